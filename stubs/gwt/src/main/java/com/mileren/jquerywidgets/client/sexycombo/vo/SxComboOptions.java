// Stand-in for the jQuery widgets' combo options.
package com.mileren.jquerywidgets.client.sexycombo.vo;

import com.mileren.jquerywidgets.client.sexycombo.util.SxComboSkin;

public class SxComboOptions {

    private String _emptyText = "";
    private SxComboSkin _skin = SxComboSkin.PLAIN;

    /** Accepted; a list box has no typed text to complete. */
    public SxComboOptions autoFill(boolean autoFill) {
        return this;
    }

    public SxComboOptions emptyText(String emptyText) {
        _emptyText = emptyText;
        return this;
    }

    public SxComboOptions skin(SxComboSkin skin) {
        _skin = skin;
        return this;
    }

    public String getEmptyText() {
        return _emptyText;
    }

    public SxComboSkin getSkin() {
        return _skin;
    }
}
