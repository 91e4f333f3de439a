/*
 * Login redirect settings. The redirect URL stays null until it is set, while the logout suffix
 * starts with a default that setLogoutRedirectSuffix replaces.
 */
package com.mileren.admin.webui.shared.beans;

import com.google.gwt.user.client.rpc.IsSerializable;

public class LoginConf implements IsSerializable {
    private String redirectUrl;
    private String logoutRedirectSuffix = "/Gs_webui.html";

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getLogoutRedirectSuffix() {
        return logoutRedirectSuffix;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setLogoutRedirectSuffix(String logoutRedirectSuffix) {
        this.logoutRedirectSuffix = logoutRedirectSuffix;
    }
}
