// Stand-in for the grid's constants: the space schemas the in-memory grid offers.
package com.j_spaces.core;

public interface Constants {

    interface Schemas {
        String DEFAULT_SCHEMA = "default";
        String PERSISTENT_SCHEMA = "persistent";
        String MIRROR_SCHEMA = "mirror";
        String[] ALL_SCHEMAS_ARRAY = { DEFAULT_SCHEMA, PERSISTENT_SCHEMA, MIRROR_SCHEMA };
    }
}
