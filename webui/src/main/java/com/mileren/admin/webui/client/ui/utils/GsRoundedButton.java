/*
 * Button with the gs-rounded-btn style whose width is fixed just before rendering: 60 unless a
 * constructor gives another value.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class GsRoundedButton extends Button {

    private static final int DEFAULT_WIDTH = 60;
    /**
     * Stored by the constructors and applied only in beforeRender; the no-argument constructor
     * leaves it at 0.
     */
    private int _width = 0;

    public GsRoundedButton(String text, AbstractImagePrototype icon, SelectionListener<ButtonEvent> listener) {
        this(text, icon, listener, DEFAULT_WIDTH);
    }

    public GsRoundedButton(String text, AbstractImagePrototype icon, SelectionListener<ButtonEvent> listener, int width) {
        super(text, icon, listener);
        _width = width;
    }

    public GsRoundedButton(String text, AbstractImagePrototype icon) {
        this(text, icon, DEFAULT_WIDTH);
    }

    public GsRoundedButton(String text, AbstractImagePrototype icon, int width) {
        super(text, icon);
        _width = width;
    }

    public GsRoundedButton(String text, SelectionListener<ButtonEvent> listener) {
        this(text, listener, DEFAULT_WIDTH);
    }

    public GsRoundedButton(String text, SelectionListener<ButtonEvent> listener, int width) {
        super(text, listener);
        _width = width;
    }

    public GsRoundedButton(String text) {
        this(text, DEFAULT_WIDTH);
    }

    public GsRoundedButton(String text, int width) {
        super(text);
        _width = width;
    }

    public GsRoundedButton() {
    }

    @Override
    protected void beforeRender() {
        super.beforeRender();
        addStyleName("gs-rounded-btn");
        // Applied here rather than in the constructor, so the rendered button gets the width
        // stored at construction.
        setWidth(_width);
    }

}
