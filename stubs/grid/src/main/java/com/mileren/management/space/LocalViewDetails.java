// Stand-in for the grid's description of a client-side view of a space and its queries: a unit's pu.xml declares them (StandInLocalView).
package com.mileren.management.space;

import java.util.Collection;

public interface LocalViewDetails extends LocalCacheDetails {
    Collection<SpaceQueryDetails> getQueries();
}
