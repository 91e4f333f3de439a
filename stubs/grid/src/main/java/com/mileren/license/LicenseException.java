// Stand-in for the grid's licence error.
package com.mileren.license;

public class LicenseException extends Exception {

    private static final long serialVersionUID = 1L;

    public LicenseException(String message) {
        super(message);
    }
}
