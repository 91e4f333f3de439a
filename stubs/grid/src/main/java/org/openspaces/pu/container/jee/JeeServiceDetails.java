// Stand-in for the data grid's description of a web application instance (served by no container in the stand-in).
package org.openspaces.pu.container.jee;

import org.openspaces.pu.service.ServiceDetails;

public interface JeeServiceDetails extends ServiceDetails {
    String getHost();
    int getPort();
    int getSslPort();
    String getContextPath();
    boolean isShared();
}
