/*
 * A 20-pixel-wide button styled "gs-actions-button" that opens its attached menu when clicked.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.Button;

public class GsActionsButton extends Button {

    /**
     * Generic actions button
     */
    public GsActionsButton() {
        setWidth(20);
        // The listener shows the menu of the clicked button, so callers supply the actions by
        // setting a menu on it.
        this.addSelectionListener(new SelectionListener<ButtonEvent>(){
            @Override
            public void componentSelected(ButtonEvent ce) {
                Button button = ce.getButton();
                button.showMenu();
            }});
        this.addStyleName("gs-actions-button");
    }

}
