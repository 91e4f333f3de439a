// Stand-in for the code editor's options: the text area honours line wrapping and the mode; a plain text area has no electric chars or bracket matching.
package com.mileren.codemirror_gwt.client.config;

import com.mileren.codemirror_gwt.client.util.Mode;

public class CodeMirrorOptionsImpl {
    private boolean _lineWrapping;
    private Mode _mode;

    public CodeMirrorOptionsImpl electricChars(boolean electricChars) {
        return this;
    }

    public CodeMirrorOptionsImpl lineWrapping(boolean lineWrapping) {
        _lineWrapping = lineWrapping;
        return this;
    }

    public CodeMirrorOptionsImpl matchBrackets(boolean matchBrackets) {
        return this;
    }

    public CodeMirrorOptionsImpl mode(Mode mode) {
        _mode = mode;
        return this;
    }

    public boolean isLineWrapping() {
        return _lineWrapping;
    }

    public Mode getMode() {
        return _mode;
    }
}
