// Stand-in for the grid's index on a property path of a space type.
package com.mileren.metadata.index;

public interface SpaceIndex {

    String getName();

    SpaceIndexType getIndexType();
}
