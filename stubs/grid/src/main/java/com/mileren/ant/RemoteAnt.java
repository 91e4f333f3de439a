// Stand-in for the grid's RemoteAnt: a remote service that runs build files.
package com.mileren.ant;

import java.rmi.Remote;

public interface RemoteAnt extends Remote {
}
