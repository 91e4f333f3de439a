// Stand-in for the grid's result of adding indexes to a space type.
package com.mileren.metadata.index;

public class AddTypeIndexesResult {

    private final String typeName;
    private final SpaceIndex[] indexes;

    public AddTypeIndexesResult(String typeName, SpaceIndex[] indexes) {
        this.typeName = typeName;
        this.indexes = indexes;
    }

    public String getTypeName() {
        return typeName;
    }

    public SpaceIndex[] getIndexes() {
        return indexes;
    }
}
