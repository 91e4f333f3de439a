// Stand-in for the code editor widget: a plain text area that holds and edits the text.
package com.mileren.codemirror_gwt.client;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.user.client.ui.TextArea;
import com.mileren.codemirror_gwt.client.config.CodeMirrorOptionsImpl;

public class CodeMirrorImpl extends TextArea implements CodeMirror {

    public CodeMirrorImpl(CodeMirrorOptionsImpl options) {
        setStyleName("CodeMirror");
        getElement().setAttribute("wrap", options.isLineWrapping() ? "soft" : "off");
        getElement().setAttribute("data-mode", String.valueOf(options.getMode()).toLowerCase());
        getElement().setAttribute("spellcheck", "false");
    }

    public void setForceFit(boolean forceFit) {
        if (forceFit) {
            setSize("100%", "100%");
        }
    }

    public JavaScriptObject unwrap() {
        return getElement();
    }
}
