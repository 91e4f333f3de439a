// Stand-in for the code editor's style settings: how a text panel wraps white space.
package com.mileren.codemirror_gwt.client.util;

public class Style {
    public enum WhiteSpace {
        NORMAL, PRE, PRE_WRAP
    }
}
