// Stand-in for the grid's Constants: the names of the space cluster schemas.
package com.j_spaces.core;

public interface Constants {
    interface Schemas {
        String DEFAULT_SCHEMA = "default";
        String CACHE_SCHEMA = "cache";
        String PERSISTENT_SCHEMA = "persistent";
        String MIRROR_SCHEMA = "mirror";
        String[] ALL_SCHEMAS_ARRAY = {DEFAULT_SCHEMA, CACHE_SCHEMA, PERSISTENT_SCHEMA, MIRROR_SCHEMA};
    }
}
