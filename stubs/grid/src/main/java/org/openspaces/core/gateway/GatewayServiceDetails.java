// Stand-in for the data grid's gateway service description (a gateway unit's instance lists it: StandInGateway).
package org.openspaces.core.gateway;

import org.openspaces.pu.service.ServiceDetails;

public interface GatewayServiceDetails extends ServiceDetails {
    String getLocalGatewayName();
}
