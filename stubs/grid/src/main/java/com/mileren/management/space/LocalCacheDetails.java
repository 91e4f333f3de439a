// Stand-in for the grid's description of a client-side cache of a space (the stand-in's spaces have none).
package com.mileren.management.space;

import com.mileren.management.transport.ConnectionEndpointDetails;

public interface LocalCacheDetails {
    String getId();
    ConnectionEndpointDetails getConnectionDetails();
}
