// Stand-in for the grid's container administration interface.
package com.j_spaces.core.admin;

import java.rmi.RemoteException;

public interface IJSpaceContainerAdmin {

    ContainerConfig getConfig() throws RemoteException;
}
