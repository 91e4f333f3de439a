// Stand-in for the grid's description of one property of a space type.
package com.mileren.metadata;

public interface SpacePropertyDescriptor {

    String getName();

    String getTypeDisplayName();

    String getStorageAdapterName();
}
