// Stand-in for the grid's space proxy interface: the calls the web console makes on a space.
package com.j_spaces.core;

import java.rmi.RemoteException;

import com.mileren.internal.client.spaceproxy.ISpaceProxy;

public interface IJSpace {

    String getName();

    /** The space's administration side, an {@link com.j_spaces.core.admin.IInternalRemoteJSpaceAdmin}. */
    Object getAdmin() throws RemoteException;

    ISpaceProxy getDirectProxy();

    boolean isSecured();
}
