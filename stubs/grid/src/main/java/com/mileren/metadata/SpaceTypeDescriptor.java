// Stand-in for the grid's description of a space type: its properties, id, routing and indexes.
package com.mileren.metadata;

import java.util.Map;

import com.mileren.metadata.index.SpaceIndex;

public interface SpaceTypeDescriptor {

    String getTypeName();

    String getIdPropertyName();

    String getRoutingPropertyName();

    String getFifoGroupingPropertyPath();

    StorageType getStorageType();

    int getNumOfFixedProperties();

    SpacePropertyDescriptor getFixedProperty(int index);

    Map<String, SpaceIndex> getIndexes();
}
