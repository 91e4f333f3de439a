/*
 * Declares the compiled-in default for every name that I18NDynamicConstants tries to read from the
 * page dictionaries; as a GWT Constants interface, each method returns the value bound to its
 * name.
 */
package com.mileren.admin.webui.client.ui.i18n;

import com.google.gwt.i18n.client.Constants;

public interface I18NDynamicConstantsFallback extends Constants  {

    String serviceName();
    String serviceInstanceName();
    String servicesName();
    String serviceInstancesName();

    String gsaName();
    String gsmName();
    String gscName();
    String esmName();
    String lusName();
    String gsaInstancesName();
    String gsmInstancesName();
    String gscInstancesName();
    String esmInstancesName();
    String lusInstancesName();

    String appTitle();

}
