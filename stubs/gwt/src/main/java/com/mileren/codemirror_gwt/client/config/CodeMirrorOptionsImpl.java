// Stand-in for the code editor's options: the text area honours line wrapping and the mode; a plain text area has no electric chars or bracket matching.
package com.mileren.codemirror_gwt.client.config;

import com.mileren.codemirror_gwt.client.events.OnChangeHandler;
import com.mileren.codemirror_gwt.client.util.Mode;

public class CodeMirrorOptionsImpl {
    private boolean _lineWrapping;
    private Mode _mode;
    private boolean _readOnly;
    private OnChangeHandler _onChange;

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

    public CodeMirrorOptionsImpl lineNumbers(boolean lineNumbers) {
        return this;
    }

    public CodeMirrorOptionsImpl readOnly(boolean readOnly) {
        _readOnly = readOnly;
        return this;
    }

    /** Called with the editor each time its text changed. */
    public CodeMirrorOptionsImpl onChange(OnChangeHandler onChange) {
        _onChange = onChange;
        return this;
    }

    public boolean isReadOnly() {
        return _readOnly;
    }

    public OnChangeHandler getOnChange() {
        return _onChange;
    }
}
