// Stand-in for Rio's OperationalString: a named deployment of services, its nested deployments and status.
package org.jini.rio.core;

import java.net.URL;

public interface OperationalString extends java.io.Serializable {
    int UNDEPLOYED = 0, SCHEDULED = 1, DEPLOYED = 2, BROKEN = 3, COMPROMISED = 4, INTACT = 5;

    String getName();

    ServiceElement[] getServices();

    OperationalString[] getNestedOperationalStrings();

    int getStatus();

    URL loadedFrom();

    void addService(ServiceElement sElem);

    void removeService(ServiceElement sElem);
}
