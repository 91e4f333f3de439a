/*
 * Declares localized labels through GWT's Constants mechanism, where each method returns the value
 * stored under its own name in the locale's properties. The labels cover singular and plural
 * service names, actions, the title and one integer timeout.
 */
package com.mileren.admin.webui.client.ui.i18n;

import com.google.gwt.i18n.client.Constants;

public interface I18NDynamicConstantsFallback extends Constants {
    String serviceName(); // service singular
    String serviceInstanceName(); // service instance singular
    String servicesName();  // service plural
    String serviceInstancesName(); // service instance plural
    
    String gsaName();
    String gsmName();
    String gscName(); 
    String esmName();
    String lusName();
    
    String managerName();
    String managersName();
    
    String gsaInstancesName();
    String gsmInstancesName();
    String gscInstancesName(); 
    String esmInstancesName();
    String lusInstancesName();
    
    String deployAction();
    String undeployAction();
    
    String appTitle();
    
    /**
     * This is the only non-String entry, so its localized value must parse as an int.
     */
    int rpcRequestTimeout();
}
