// Stand-in for the data grid's admin API: what a space instance holds, by type, and its local caches and views.
package org.openspaces.admin.space;

import java.util.HashMap;
import java.util.Map;

import com.mileren.management.space.LocalCacheDetails;
import com.mileren.management.space.LocalViewDetails;

public class SpaceInstanceRuntimeDetails extends SpaceRuntimeDetails {
    public SpaceInstanceRuntimeDetails(Map<String, Integer> countPerClassName) {
        super(countPerClassName);
    }

    /** No client of the stand-in opens a local cache. */
    public Map<String, LocalCacheDetails> getLocalCacheDetails() {
        return new HashMap<String, LocalCacheDetails>();
    }

    /** No client of the stand-in opens a local view. */
    public Map<String, LocalViewDetails> getLocalViewDetails() {
        return new HashMap<String, LocalViewDetails>();
    }
}
