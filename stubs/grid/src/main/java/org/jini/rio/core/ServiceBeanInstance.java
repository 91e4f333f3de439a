// Stand-in for Rio's ServiceBeanInstance: one running instance of a service, its id, proxy and host.
package org.jini.rio.core;

import java.io.IOException;

import net.jini.id.Uuid;
import net.jini.io.MarshalledInstance;

public class ServiceBeanInstance implements java.io.Serializable {
    private final Uuid id;
    private final MarshalledInstance mi;
    private final ServiceBeanConfig sbConfig;
    private final String hostAddress;

    public ServiceBeanInstance(Uuid id, MarshalledInstance mi, ServiceBeanConfig sbConfig, String hostAddress) {
        this.id = id;
        this.mi = mi;
        this.sbConfig = sbConfig;
        this.hostAddress = hostAddress;
    }

    public Uuid getServiceBeanID() {
        return id;
    }

    public MarshalledInstance getMarshalledInstance() {
        return mi;
    }

    public ServiceBeanConfig getServiceBeanConfig() {
        return sbConfig;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public Object getService() throws IOException, ClassNotFoundException {
        return mi.get(false);
    }

    public boolean equals(Object o) {
        return o instanceof ServiceBeanInstance && id.equals(((ServiceBeanInstance) o).id);
    }

    public int hashCode() {
        return id.hashCode();
    }
}
