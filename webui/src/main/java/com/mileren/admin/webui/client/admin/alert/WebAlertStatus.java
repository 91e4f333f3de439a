package com.mileren.admin.webui.client.admin.alert;

import java.io.Serializable;

/**
 * The status of an alert as the server reports it: a name and a value; a higher value is more pressing.
 * Two statuses are equal when their names are equal.
 */
public class WebAlertStatus implements Serializable {

    public static final WebAlertStatus NOT_INITIALIZED = new WebAlertStatus("NOT_INITIALIZED", -2);
    public static final WebAlertStatus NA = new WebAlertStatus("NA", -1);
    public static final WebAlertStatus RESOLVED = new WebAlertStatus("RESOLVED", 0);
    public static final WebAlertStatus SUPPRESSED = new WebAlertStatus("SUPPRESSED", 1);
    public static final WebAlertStatus RAISED = new WebAlertStatus("RAISED", 2);

    private String _name;
    private int _value;

    protected WebAlertStatus() {
    }

    public WebAlertStatus(String name, int value) {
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
        return o instanceof WebAlertStatus && _name.equals(((WebAlertStatus) o)._name);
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
