// Stand-in for Rio's ProvisionManager: a service that provisions services onto containers.
package org.jini.rio.core.provision;

import java.rmi.Remote;

public interface ProvisionManager extends Remote {
}
