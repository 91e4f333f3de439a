/*
 * Gives GXT buttons a fixed pair of CSS classes: each constructor passes its arguments to the
 * matching Button constructor and then calls addStyles, so every instance carries the
 * rounded-corner and drop-down-button classes from creation on.
 */
package com.mileren.admin.webui.client.ui.utils.styledMenuComponents;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class GSDropDownButton extends Button {

    public GSDropDownButton() {
        super();
        addStyles();
    }

    public GSDropDownButton(String text) {
        super(text);
        addStyles();
    }

    public GSDropDownButton(String text, AbstractImagePrototype icon) {
        super(text, icon);
        addStyles();
    }

    public GSDropDownButton(String text, SelectionListener<ButtonEvent> listener) {
        super(text, listener);
        addStyles();
    }

    public GSDropDownButton(String text, AbstractImagePrototype icon, SelectionListener<ButtonEvent> listener) {
        super(text, icon, listener);
        addStyles();
    }

    /**
     * Called last in each constructor, after super has built the button; a new constructor must
     * call it too, or its buttons lose both classes.
     */
    private void addStyles(){
        this.addStyleName("gs-rounded-corners-3px");
        this.addStyleName("gs-drop-down-button");
    }
}
