/*
 * Shared sizes, the upload servlet address built from the module base URL, and the two wizard step
 * indices used by the deployment dialogs.
 */
package com.mileren.admin.webui.client.ui.views.deploy;

import com.google.gwt.core.client.GWT;

public interface DeploymentConstants 
{
    int FORM_WIDTH = 540;
    String moduleBaseURL = GWT.getModuleBaseURL();
    String servletPath = moduleBaseURL + "rpc/fileUpload";
    
    int DIALOG_WIDTH = 560;
    int DIALOG_HEIGHT = 515;
    
    short DEPLOYMENT_FIRST_STEP = 0;
    short DEPLOYMENT_SECOND_STEP = 1;
    
    int HORIZONTAL_MARGIN = 11;
    int buttonHeight = 23;
}
