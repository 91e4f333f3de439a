// Stand-in for the grid's description of a client-side view of a space and its queries (the stand-in's spaces have none).
package com.mileren.management.space;

import java.util.Collection;

public interface LocalViewDetails extends LocalCacheDetails {
    Collection<SpaceQueryDetails> getQueries();
}
