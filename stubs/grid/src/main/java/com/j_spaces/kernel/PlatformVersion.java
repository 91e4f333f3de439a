// Stand-in for the grid's PlatformVersion: the edition of this installation (a setting, none by default).
package com.j_spaces.kernel;

public class PlatformVersion {
    public static final String EDITION = System.getProperty("com.gs.edition", "");
}
