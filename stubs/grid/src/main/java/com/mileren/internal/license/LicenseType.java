// Stand-in for the grid's licence kinds; the stand-in holds none of the paid ones.
package com.mileren.internal.license;

public enum LicenseType {
    NONE, PREMIUM
}
