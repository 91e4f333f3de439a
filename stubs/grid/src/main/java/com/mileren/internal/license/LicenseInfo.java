// Stand-in for the grid's licence details shown to the user.
package com.mileren.internal.license;

public class LicenseInfo {

    private final String licenseMessage;

    public LicenseInfo(String licenseMessage) {
        this.licenseMessage = licenseMessage;
    }

    public String getLicenseMessage() {
        return licenseMessage;
    }
}
