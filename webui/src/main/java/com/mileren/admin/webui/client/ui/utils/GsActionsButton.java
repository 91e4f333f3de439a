/*
 * Small 20 by 19 settings-style button that opens its own menu when clicked, with an optional
 * extra style name.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.Button;

public class GsActionsButton extends Button {

	public GsActionsButton() {
		// Null means no extra style is added.
		this(null);
	}

	public GsActionsButton(String additionalButtonStyle) {

		setSize(20, 19);
		addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				Button button = ce.getButton();
				button.showMenu();
			}
		});
        addStyleName("icon-xap-setting");
		addStyleName("icon-xap");
		if (additionalButtonStyle != null) {
			addStyleName(additionalButtonStyle);
		}
	}
	
}
