/*
 * A read-only set of boolean feature flags. Extending GWT's IsSerializable lets implementations
 * travel between server and browser code.
 */
package com.mileren.admin.webui.shared.beans;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * flags enabling and disabling features
 */
public interface ActiveFeatures extends IsSerializable {

    public boolean isRecipesRepository();

    public boolean isNewLoginPage();

    boolean isStartAdminStatisticsMonitor();

    boolean isStartAlertsMonitor();

    boolean isUninstallApplications();

    public boolean isUserNameMandatory();
}
