// Stand-in for the grid's licence check: there is no licence, so every validation is refused.
package com.mileren.internal.license;

import com.mileren.license.LicenseException;

public class LicenseManager {

    private static final LicenseManager INSTANCE = new LicenseManager();

    public static LicenseManager getInstance() {
        return INSTANCE;
    }

    public LicenseType getLicenseType() {
        return LicenseType.NONE;
    }

    public void validate(String productName, LicenseType requiredType) throws LicenseException {
        throw new LicenseException("No valid license found: " + productName + " requires a " + requiredType
                + " license");
    }
}
