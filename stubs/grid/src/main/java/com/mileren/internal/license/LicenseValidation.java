// Stand-in for the grid's licence validation of the management tools: it always fails, there is no licence.
package com.mileren.internal.license;

import com.mileren.license.LicenseException;

public class LicenseValidation {

    public enum ManagementToolType {
        WEBUI
    }

    public static LicenseInfo handleLicense(ManagementToolType toolType, Encoder encoder) throws LicenseException {
        LicenseManager.getInstance().validate(toolType.name(), LicenseType.PREMIUM);
        return null;
    }

    public static String handlePlatformHelpUrlWithParameter(ManagementToolType toolType) throws LicenseException {
        LicenseManager.getInstance().validate(toolType.name(), LicenseType.PREMIUM);
        return null;
    }
}
