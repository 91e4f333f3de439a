// Stand-in for the jQuery widgets' combo skins.
package com.mileren.jquerywidgets.client.sexycombo.util;

public enum SxComboSkin {
    PLAIN
}
