// Stand-in for the code editor's language modes.
package com.mileren.codemirror_gwt.client.util;

public enum Mode {
    PLSQL, LOGS, PROPERTIES,
    GROOVY, SHELL, PYTHON, RUBY, MARKDOWN, NONE
}
