// Stand-in for the code editor's editor interface: the text it holds and the element it draws into.
package com.mileren.codemirror_gwt.client;

import com.google.gwt.core.client.JavaScriptObject;

public interface CodeMirror {
    String getValue();

    void setValue(String value);

    void setForceFit(boolean forceFit);

    JavaScriptObject unwrap();

    String getOptionString(String option);

    void setOption(String option, String value);

    void setOption(String option, boolean value);

    void scrollTo(int x, int y);

    /** Whether both are the same editor. */
    boolean equalsUnwrapped(CodeMirror other);
}
