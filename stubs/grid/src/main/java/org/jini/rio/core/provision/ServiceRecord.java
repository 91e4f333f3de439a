// Stand-in for Rio's ServiceRecord: what a container reports about one service it runs.
package org.jini.rio.core.provision;

import net.jini.id.Uuid;

import org.jini.rio.core.ServiceElement;

public class ServiceRecord implements java.io.Serializable {
    private final Uuid serviceID;
    private final ServiceElement sElem;
    private final String hostName;

    public ServiceRecord(Uuid serviceID, ServiceElement sElem, String hostName) {
        this.serviceID = serviceID;
        this.sElem = sElem;
        this.hostName = hostName;
    }

    public String getName() {
        return sElem.getName();
    }

    public ServiceElement getServiceElement() {
        return sElem;
    }

    public Uuid getServiceID() {
        return serviceID;
    }

    public String getHostName() {
        return hostName;
    }
}
