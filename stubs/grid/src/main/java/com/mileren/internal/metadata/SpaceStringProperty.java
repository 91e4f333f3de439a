// Stand-in for the grid's string value kept in a space in its own form.
package com.mileren.internal.metadata;

public class SpaceStringProperty implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private final String propertyValue;

    public SpaceStringProperty(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    @Override
    public String toString() {
        return propertyValue;
    }
}
