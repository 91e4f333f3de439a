/*
 * Keeps the known machines in three maps, keyed by uid, host address and host name, and tells
 * registered lifecycle listeners when a machine is added or removed. The uid map decides
 * membership: addMachine fires an added event only for a new uid, and removeMachine drops a
 * machine only if the stored one has no virtual machines. Size, iteration and the machine array
 * all read the uid map, while the two host maps only serve lookups. Health is averaged over the
 * machines, and processing-unit health is counted as one more entry whenever that average is not
 * exactly 1.0.
 */
package com.mileren.admin.webui.client.admin.machine;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.machine.events.WebElasticDecisionEventManager;
import com.mileren.admin.webui.client.admin.machine.events.WebElasticFailureEventManager;
import com.mileren.admin.webui.client.admin.machine.listeners.MachineLifecycleEventListener;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.utils.AlertsHelper;
import com.mileren.admin.webui.client.admin.utils.HealthStateProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A Holder of {@link com.mileren.admin.webui.client.admin.machine.WebMachine} objects.
 * Provides operations on the collection of the machines
 */
public class WebMachines implements HealthStateProvider {

	/**
	 * Membership map keyed by uid; getSize, isEmpty, iterator and getMachines read only this map.
	 */
	private final Map<String, WebMachine> _machinesById = new HashMap<String, WebMachine>();
	/**
	 * Lookup maps by host address and host name; a later machine on the same host overwrites the
	 * entry, so removal checks identity before deleting it.
	 */
	private final Map<String, WebMachine> _machinesByHostAddress = new HashMap<String, WebMachine>();
    private final Map<String, WebMachine> _machinesByHostNames = new HashMap<String, WebMachine>();

    /**
     * Listeners in registration order; the fire methods walk this plain list directly, so it must
     * not be changed while an event is being delivered.
     */
    private List<MachineLifecycleEventListener> _listenersList = new ArrayList<MachineLifecycleEventListener>();

    /**
     * Created once here and handed out by the getters at the end, so every caller shares the same
     * listener lists.
     */
    private final WebElasticFailureEventManager _machineElasticFailureEventManager;
    private final WebElasticDecisionEventManager _machineElasticDecisionEventManager;

    private WebAdmin _webAdmin;

	public WebMachines(WebAdmin webAdmin) {
        _webAdmin = webAdmin;
        _machineElasticFailureEventManager = new WebElasticFailureEventManager();
        _machineElasticDecisionEventManager = new WebElasticDecisionEventManager();
    }

    //adds listener and fires events for existing machines
    public void addMachineLifecycleListener(MachineLifecycleEventListener machineLifecycleEventListener) {
        //add new listener to the listener list
        _listenersList.add(machineLifecycleEventListener);
        //add existing machines
		addExistingMachines(machineLifecycleEventListener);
    }

    /**
     * Replays an added event for each machine already in the uid map to this one listener only, so
     * a late listener sees the same machines as one registered before they arrived.
     */
    private void addExistingMachines(MachineLifecycleEventListener machineLifecycleEventListener){
        Collection<WebMachine> machinesCollection = _machinesById.values();
        Iterator<WebMachine> iterator = machinesCollection.iterator();
        while (iterator.hasNext()){
            machineLifecycleEventListener.machineAdded(iterator.next());
        }

    }

    /**
     * Removes one equal entry; machines already reported are not retracted and no removed events
     * are sent.
     */
    public void removeMachineLifecycleListener(MachineLifecycleEventListener machineLifecycleEventListener){
        _listenersList.remove(machineLifecycleEventListener);
    }

	/**
	 * Host maps are overwritten unconditionally, but the added event fires only when put on the
	 * uid map returns null. Example: adding two objects with uid A fires once, and the uid and
	 * host lookups then return the second object.
	 */
	public void addMachine(final WebMachine machine) {
		_machinesByHostAddress.put(machine.getHostAddress(), machine);
        _machinesByHostNames.put(machine.getHostName(), machine);
        WebMachine existingMachine = _machinesById.put(machine.getUid(), machine);
		if (existingMachine == null) {
			fireMachineAdded(machine);
		}
	}

	public WebMachine removeMachine(final WebMachine machine) {
        String removedMachineUid = machine.getUid();
        String removedHostName = machine.getHostName();
        String removedHostAddress = machine.getHostAddress();

		// Removal happens only when a machine is stored under this uid and that stored machine has
		// no virtual machines; otherwise nothing changes and no event fires, yet the argument is
		// still returned.
		if (_machinesById.get(removedMachineUid) != null
                && _machinesById.get(removedMachineUid).getVirtualMachines().isEmpty()) {
			WebMachine removedMachine = _machinesById.remove(removedMachineUid);
			// The identity check keeps a host entry that now belongs to another machine registered
			// later on the same address or name.
			if (_machinesByHostAddress.get(removedHostAddress) == removedMachine) {
				_machinesByHostAddress.remove(removedHostAddress);
			}
            if (_machinesByHostNames.get(removedHostName) == removedMachine) {
                _machinesByHostNames.remove(removedHostName);
            }
			// The event carries the argument, which can be a different object from the removed one
			// when only the uid matched.
			fireMachineRemoved(machine);
		}
		return machine;
	}

	/**
	 * Snapshot array sized from the uid map; later adds and removes do not change it.
	 */
	public WebMachine[] getMachines() {
		return _machinesById.values().toArray(new WebMachine[_machinesById.size()]);
	}

	private void fireMachineAdded(final WebMachine machine) {
        for(MachineLifecycleEventListener machineLifecycleEventListener: _listenersList){
            machineLifecycleEventListener.machineAdded(machine);
        }

	}

	private void fireMachineRemoved(final WebMachine machine) {
        for(MachineLifecycleEventListener machineLifecycleEventListener: _listenersList){
            machineLifecycleEventListener.machineRemoved(machine);
        }
	}

	public int getSize(){ return _machinesById.size(); }

	public boolean isEmpty(){ return _machinesById.size() == 0; }

	/**
	 * Iterator over the live uid map values; its remove would drop only the uid entry and leave
	 * both host maps untouched, and calling addMachine or removeMachine during iteration makes it
	 * fail.
	 */
	public Iterator<WebMachine> iterator() {

		return _machinesById.values().iterator();

	}

	public WebMachine getMachineByUID(String uid){

		return _machinesById.get(uid);
	}

	/**
	 * Returns the machine most recently added with this address, or null if none.
	 */
	public WebMachine getMachineByHostAddress(String ipAddress){
		return _machinesByHostAddress.get(ipAddress);
	}

    public WebMachine getMachineByHostName(String hostName){
         return _machinesByHostNames.get(hostName);
    }

    /**
     * These are read-only views, not copies: they reflect later adds and removes and reject
     * modification.
     */
    public Map<String, WebMachine> getUids(){
         return Collections.unmodifiableMap(_machinesById);
     }

     public Map<String, WebMachine> getHostsByAddress(){
         return Collections.unmodifiableMap(_machinesByHostAddress);
     }

     public Map<String, WebMachine> getHostsByName(){
         return Collections.unmodifiableMap(_machinesByHostNames);
     }

    /**
     * Averages machine health; when that average is not exactly 1.0, the health of all processing
     * units from the admin counts as one more entry. Example: machines at 1.0 and 0.5 average
     * 0.75, so a processing-unit value of 0.0 gives 1.5 / 3 = 0.5. With no machines the result is
     * 0.0.
     */
    @Override
    public double getHealthState() {
        double totalHealthState = 0.0;
        WebMachine[] machines = getMachines();
        int machinesCount = machines.length;
        for (WebMachine machine : machines) {
            totalHealthState += machine.getHealthState();
        }

        if (machinesCount != 0 && totalHealthState / machinesCount != 1.0) {
            // check PU statuses
            double processingUnitsHealthState = AlertsHelper.calculateProcessingUnitsHealthState(_webAdmin.getProcessingUnits());
            machinesCount++;
            totalHealthState += processingUnitsHealthState;

        }
        return machinesCount != 0 ? totalHealthState / machinesCount : 0.0;
    }

    /**
     * Only machines whose health for the application is non-negative count. The application's
     * processing units join only if the application exists and their value is also non-negative.
     * Example: machine values -1, 1.0 and 0.0 give 1.0 / 2 = 0.5, and a processing-unit value of
     * 1.0 then gives 2.0 / 3.
     */
    @Override
    public double getHealthState(String applicationName) {
        double totalHealthState = 0.0;
        WebMachine[] machines = getMachines();
        int machinesCount = 0;
        for (WebMachine machine : machines) {
            double machineHealthState = machine.getHealthState(applicationName);
            if (machineHealthState >=0.0) {
                totalHealthState += machineHealthState;
                machinesCount++;
            }
        }

        if (machinesCount != 0 && totalHealthState / machinesCount != 1.0) {
            // check PU statuses
            WebApplication application = _webAdmin.getApplications().getApplication(applicationName);
            if (application != null) {
                WebProcessingUnits appProcessingUnits = application.getProcessingUnits();
                double processingUnitsHealthState = AlertsHelper.calculateProcessingUnitsHealthState(appProcessingUnits);
                if (processingUnitsHealthState >= 0.0) {
                    machinesCount++;
                    totalHealthState += processingUnitsHealthState;
                }
            }
        }
        return machinesCount != 0 ? totalHealthState / machinesCount : 0.0;
    }

    public WebElasticFailureEventManager getElasticFailureEventChanged() {
        return _machineElasticFailureEventManager;
    }

    public WebElasticDecisionEventManager getElasticDecisionEventChanged() {
        return _machineElasticDecisionEventManager;
    }
}
