// Stand-in for the data grid's gateway service description (none in the stand-in).
package org.openspaces.core.gateway;

import org.openspaces.pu.service.ServiceDetails;

public interface GatewayServiceDetails extends ServiceDetails {
    String getLocalGatewayName();
}
