// Stand-in for the grid's index factory.
package com.mileren.metadata.index;

public class SpaceIndexFactory {

    public static SpaceIndex createPathIndex(final String path, final SpaceIndexType indexType) {
        if (path == null || path.trim().isEmpty()) {
            throw new IllegalArgumentException("An index needs a property path");
        }
        return new SpaceIndex() {
            public String getName() {
                return path;
            }

            public SpaceIndexType getIndexType() {
                return indexType;
            }

            @Override
            public String toString() {
                return path + " [" + indexType + "]";
            }
        };
    }
}
