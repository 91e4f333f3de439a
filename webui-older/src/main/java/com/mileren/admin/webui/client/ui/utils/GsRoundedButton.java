/*
 * A Button subclass whose constructors only forward to Button. The "gs-rounded-btn" style and a
 * fixed 60-pixel width are added just before rendering, whatever constructor was used.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

/**
 * This is a rounded button that always has the same width.
 *
 */
public class GsRoundedButton extends Button {

    public GsRoundedButton() {
        super();
    }


    public GsRoundedButton(String text, AbstractImagePrototype icon, SelectionListener<ButtonEvent> listener) {
        super(text, icon, listener);
    }


    public GsRoundedButton(String text, AbstractImagePrototype icon) {
        super(text, icon);
    }


    public GsRoundedButton(String text, SelectionListener<ButtonEvent> listener) {
        super(text, listener);
    }


    public GsRoundedButton(String text) {
        super(text);
    }

    /**
     * Setting the style and width in beforeRender covers all five constructors in one place. The
     * width is set to 60 at render time, after any width a caller set earlier.
     */
    @Override
    protected void beforeRender() {
        super.beforeRender();
        addStyleName("gs-rounded-btn");
        setWidth(60);
    }

}
