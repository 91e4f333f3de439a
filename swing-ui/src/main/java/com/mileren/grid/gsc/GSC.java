package com.mileren.grid.gsc;

import com.mileren.ant.RemoteAnt;

import java.rmi.RemoteException;

import org.jini.rio.core.Schedule;
import org.jini.rio.cybernode.Cybernode;

/**
 * GSC defines the <code>com.mileren.grid.gsc.GSC</code> interface for the
 * <code>com.mileren.grid.gsc.GridServiceContainer</code> implementation.
 * Essentially the <code>GSC</code> interface is an extension of the Rio Cybernode
 * remote interface with extensions.
 */
public interface GSC extends Cybernode, RemoteAnt {

    /**
     * Returns the GSC schedule.
     *
     * @return Schedule
     * @throws RemoteException
     */

    Schedule getSchedule() throws RemoteException;

    /**
     * Enlists the GSC in the specfied schedule.
     *
     * @param schedule
     * @throws RemoteException
     */

    void enlist(Schedule schedule) throws RemoteException;

    /**
     * Releases the GSC from its current schedule.
     *
     * @param force
     * @throws RemoteException
     */

    void release(boolean force) throws RemoteException;


}
