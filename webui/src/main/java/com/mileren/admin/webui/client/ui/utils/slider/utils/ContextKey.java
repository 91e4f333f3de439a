package com.mileren.admin.webui.client.ui.utils.slider.utils;

/**
 * Names one slider context: a key that identifies it and a value shown to the user.
 * Two keys are equal when their key strings are equal.
 */
public class ContextKey {
    private final String _key;
    private final String _value;

    public ContextKey(String key, String value) {
        _key = key;
        _value = value;
    }

    public String getKey() {
        return _key;
    }

    public String getValue() {
        return _value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContextKey && _key.equals(((ContextKey) o)._key);
    }

    @Override
    public int hashCode() {
        return _key.hashCode();
    }

    @Override
    public String toString() {
        return _key;
    }
}
