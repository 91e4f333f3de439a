// Stand-in for the grid's description of a client-side view of a space and its queries.
package com.mileren.management.space;

import java.util.Collection;

import com.mileren.management.transport.ConnectionEndpointDetails;

public class LocalViewDetails extends LocalCacheDetails {

    private final Collection<SpaceQueryDetails> queries;

    public LocalViewDetails(String id, ConnectionEndpointDetails connectionDetails, Collection<SpaceQueryDetails> queries) {
        super(id, connectionDetails);
        this.queries = queries;
    }

    public Collection<SpaceQueryDetails> getQueries() {
        return queries;
    }
}
