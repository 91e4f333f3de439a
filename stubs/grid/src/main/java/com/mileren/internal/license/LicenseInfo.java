// Stand-in for the grid's licence details shown to the user (the licence stand-in always refuses, so none exist).
package com.mileren.internal.license;

public interface LicenseInfo {
    String getLicenseMessage();
}
