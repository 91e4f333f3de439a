// Stand-in for the code editor widget: a plain text area that holds and edits the text.
package com.mileren.codemirror_gwt.client;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.user.client.ui.TextArea;
import com.mileren.codemirror_gwt.client.config.CodeMirrorOptionsImpl;
import com.mileren.codemirror_gwt.client.events.OnChangeHandler;

public class CodeMirrorImpl extends TextArea implements CodeMirror {

    public CodeMirrorImpl(CodeMirrorOptionsImpl options) {
        setStyleName("CodeMirror");
        getElement().setAttribute("wrap", options.isLineWrapping() ? "soft" : "off");
        getElement().setAttribute("data-mode", String.valueOf(options.getMode()).toLowerCase());
        getElement().setAttribute("spellcheck", "false");
        setReadOnly(options.isReadOnly());
        final OnChangeHandler onChange = options.getOnChange();
        if (onChange != null) {
            addKeyUpHandler(new KeyUpHandler() {
                private String _last = getText();

                @Override
                public void onKeyUp(KeyUpEvent event) {
                    if (!getText().equals(_last)) {
                        _last = getText();
                        onChange.onChange(CodeMirrorImpl.this);
                    }
                }
            });
        }
    }

    public void setForceFit(boolean forceFit) {
        if (forceFit) {
            setSize("100%", "100%");
        }
    }

    public JavaScriptObject unwrap() {
        return getElement();
    }

    /** The option's value as set (the mode is held as "mode"), or null. */
    public String getOptionString(String option) {
        String value = getElement().getAttribute("data-" + option);
        return value.isEmpty() ? null : value;
    }

    public void setOption(String option, String value) {
        getElement().setAttribute("data-" + option, value);
    }

    public void setOption(String option, boolean value) {
        setOption(option, String.valueOf(value));
    }

    public void scrollTo(int x, int y) {
        getElement().setScrollLeft(x);
        getElement().setScrollTop(y);
    }

    public boolean equalsUnwrapped(CodeMirror other) {
        return other != null && other.unwrap() == unwrap();
    }
}
