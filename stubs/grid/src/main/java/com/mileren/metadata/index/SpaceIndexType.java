// Stand-in for the grid's kinds of index on a space type's property.
package com.mileren.metadata.index;

public enum SpaceIndexType {
    NONE, EQUAL, ORDERED, EQUAL_AND_ORDERED
}
