package com.mileren.admin.webui.client.ui.utils;

/**
 * A regular expression as the tree filters use it: built from a pattern, tested against a text.
 */
public class RegExp {

    private final com.google.gwt.regexp.shared.RegExp _regExp;

    private RegExp(String pattern) {
        _regExp = com.google.gwt.regexp.shared.RegExp.compile(pattern);
    }

    public static RegExp create(String pattern) {
        return new RegExp(pattern);
    }

    public boolean test(String text) {
        return _regExp.test(text);
    }
}
