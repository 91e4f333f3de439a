/*
 * Three space modes, each holding a label from I18N.CONSTANTS that getValue returns.
 */
package com.mileren.admin.webui.client.admin.space;

import com.mileren.admin.webui.client.ui.i18n.I18N;

public enum WebSpaceMode {
	
    NONE(I18N.CONSTANTS.spaceModeNone()),
    BACKUP(I18N.CONSTANTS.spaceModeBackup()), 
    PRIMARY(I18N.CONSTANTS.spaceModePrimary());

    private String _value;

    WebSpaceMode(String value) {
    	this._value = value;
    }
    
    public String getValue() {
    	return _value;
    }
}
