/*
 * Serializable bean with a settable download URL and a REST address for the latest version lookup,
 * which only the constructor sets.
 */
package com.mileren.admin.webui.shared.beans;

import java.io.Serializable;

public class BuildProperties implements Serializable {

    /**
     * Stays null until setDownloadUrl is called.
     */
    private String downloadUrl;
    private String latestXapVersionBuildRestUrl;

    public BuildProperties() {
        latestXapVersionBuildRestUrl = "http://www.vendor.example/downloadgen/latest-xap-version/";
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }


    /**
     * No setter exists, so this always returns the constructor's value.
     */
    public String getLatestXapVersionBuildRestUrl() {
        return latestXapVersionBuildRestUrl;
    }
}
