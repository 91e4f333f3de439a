// Stand-in for the grid's description of a client-side cache of a space: a unit's pu.xml declares them (StandInLocalView).
package com.mileren.management.space;

import com.mileren.management.transport.ConnectionEndpointDetails;

public interface LocalCacheDetails {
    String getId();
    ConnectionEndpointDetails getConnectionDetails();
}
