// Stand-in for the grid's description of a client-side cache of a space.
package com.mileren.management.space;

import com.mileren.management.transport.ConnectionEndpointDetails;

public class LocalCacheDetails {

    private final String id;
    private final ConnectionEndpointDetails connectionDetails;

    public LocalCacheDetails(String id, ConnectionEndpointDetails connectionDetails) {
        this.id = id;
        this.connectionDetails = connectionDetails;
    }

    public String getId() {
        return id;
    }

    public ConnectionEndpointDetails getConnectionDetails() {
        return connectionDetails;
    }
}
