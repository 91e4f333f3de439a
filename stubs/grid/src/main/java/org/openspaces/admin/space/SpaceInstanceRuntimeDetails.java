// Stand-in for the data grid's admin API: what a space instance holds, by type, and its local caches and views.
package org.openspaces.admin.space;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openspaces.admin.internal.standin.StandInLocalView;

import com.mileren.management.space.LocalCacheDetails;
import com.mileren.management.space.LocalViewDetails;

public class SpaceInstanceRuntimeDetails extends SpaceRuntimeDetails {
    private final Map<String, LocalCacheDetails> localCaches = new HashMap<String, LocalCacheDetails>();
    private final Map<String, LocalViewDetails> localViews = new HashMap<String, LocalViewDetails>();

    public SpaceInstanceRuntimeDetails(Map<String, Integer> countPerClassName, List<String> notifyTemplateClassNames,
            List<StandInLocalView> clients) {
        super(countPerClassName, notifyTemplateClassNames);
        for (StandInLocalView client : clients) {
            if (client.isView()) {
                localViews.put(client.getId(), client);
            } else {
                localCaches.put(client.getId(), client);
            }
        }
    }

    /** The local caches of the instances whose units declare one over this space. */
    public Map<String, LocalCacheDetails> getLocalCacheDetails() {
        return localCaches;
    }

    /** The local views of the instances whose units declare one over this space. */
    public Map<String, LocalViewDetails> getLocalViewDetails() {
        return localViews;
    }
}
