// Stand-in for the grid's document: a type name and named properties, kept in a space.
package com.mileren.document;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class SpaceDocument implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String typeName;
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    public SpaceDocument(String typeName) {
        this.typeName = typeName;
    }

    public SpaceDocument(String typeName, Map<String, Object> properties) {
        this(typeName);
        this.properties.putAll(properties);
    }

    public String getTypeName() {
        return typeName;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public SpaceDocument setProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    @Override
    public String toString() {
        return typeName + properties;
    }
}
