package com.mileren.admin.webui.client.admin.alert;

import java.io.Serializable;

/**
 * The severity of an alert as the server reports it: a name and a value; a higher value is more severe.
 * Two severities are equal when their names are equal.
 */
public class WebAlertSeverity implements Serializable {

    public static final WebAlertSeverity NOT_INITIALIZED = new WebAlertSeverity("NOT_INITIALIZED", -1);
    public static final WebAlertSeverity INFO = new WebAlertSeverity("INFO", 0);
    public static final WebAlertSeverity WARNING = new WebAlertSeverity("WARNING", 1);
    public static final WebAlertSeverity SEVERE = new WebAlertSeverity("SEVERE", 2);

    private String _name;
    private int _value;

    protected WebAlertSeverity() {
    }

    public WebAlertSeverity(String name, int value) {
        _name = name;
        _value = value;
    }

    public String getName() {
        return _name;
    }

    public int getValue() {
        return _value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WebAlertSeverity && _name.equals(((WebAlertSeverity) o)._name);
    }

    @Override
    public int hashCode() {
        return _name.hashCode();
    }

    @Override
    public String toString() {
        return _name;
    }
}
