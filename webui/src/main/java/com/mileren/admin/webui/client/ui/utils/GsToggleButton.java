/*
 * Toggle button that gets the gs-image-button style, the same style GsImageButton uses, from
 * either constructor.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;

public class GsToggleButton extends ToggleButton {
	
	public GsToggleButton(String text) {
		super(text);
        addStyles();
	}
	
	public GsToggleButton(String text, SelectionListener<ButtonEvent> listener) {
		super(text, listener);
        addStyles();
	}

    private void addStyles(){
        addStyleName("gs-image-button");
    }
}
