/*
 * Lists the suspend states, each paired with a localized display string that is read from
 * I18N.CONSTANTS once, when the enum is initialized.
 */
package com.mileren.admin.webui.client.admin.space;

import com.mileren.admin.webui.client.ui.i18n.I18N;

public enum WebSuspendType {
	NONE (I18N.CONSTANTS.spaceSuspendTypeNone()),
	QUIESCED (I18N.CONSTANTS.spaceSuspendTypeQuiesced()),
	DEMOTING (I18N.CONSTANTS.spaceSuspendTypeDemoting()),
	DISCONNECTED (I18N.CONSTANTS.spaceSuspendTypeDisconnected());
	
	private String _value;

	private WebSuspendType(String value) {
		_value = value;
	}
	
	public String getValue() {
		return _value;
	}
}
