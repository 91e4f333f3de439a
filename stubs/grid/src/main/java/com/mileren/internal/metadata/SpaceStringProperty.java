// Stand-in for the grid's string value kept in a space in its own form (the stand-in's spaces keep plain strings).
package com.mileren.internal.metadata;

public interface SpaceStringProperty {
    String getPropertyValue();
}
