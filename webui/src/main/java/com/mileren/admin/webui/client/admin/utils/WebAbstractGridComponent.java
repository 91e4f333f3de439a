/*
 * Base for admin-view components that each run in one process and link to their machine,
 * transport, virtual machine, operating system and zones. These links start null and are filled in
 * through the setters after construction. Alerts for the component go into a map through
 * AlertsHelper, and both health methods compute their value from that same map. Identity depends
 * only on the uid: two components are equal when they share a uid and are the same concrete class.
 */
package com.mileren.admin.webui.client.admin.utils;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.dump.WebDumpProvider;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.machine.WebMachineAware;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemAware;
import com.mileren.admin.webui.client.admin.transport.WebTransport;
import com.mileren.admin.webui.client.admin.transport.WebTransportAware;
import com.mileren.admin.webui.client.admin.transport.WebTransportDetails;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineAware;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineDetails;
import com.mileren.admin.webui.client.admin.zone.WebZone;
import com.mileren.admin.webui.client.admin.zone.WebZoneAware;

import java.util.HashMap;
import java.util.Map;

public abstract class WebAbstractGridComponent implements 
																WebMachineAware,
																WebTransportAware,
																WebVirtualMachineAware,
																WebZoneAware,
																WebOperatingSystemAware,
																WebDumpProvider,
																HealthStateProvider{

	private WebOperatingSystem oprerationSystem;
	private WebVirtualMachine _virtualMachine;
	private WebMachine _machine;
	private WebTransport _transport;
	/**
	 * Keyed by zone name, so adding a second zone with the same name replaces the first.
	 */
	private final Map<String,WebZone> _zones;
	
	private long _pid;
    private String _uid;
    private String _name;
    protected WebAdmin _admin;

    /**
     * Filled only through addAlert, which hands the map to AlertsHelper.handleAlert; both
     * getHealthState variants read it back.
     */
    protected Map<String, WebAlert> _alertsMap = new HashMap<String, WebAlert>();
    
	public WebAbstractGridComponent(WebAdmin webAdmin, String name, String uid,
			long pid) {
		this._name = name;
		this._uid = uid;
		this._pid = pid;
		this._admin = webAdmin;
		this._zones = new HashMap<String, WebZone>();
	}

	public WebAdmin getAdmin() {
		return _admin;
	}

	public long getPid() {
		return _pid;
	}

	@Override
	public WebMachine getMachine() {
		return _machine;
	}
	@Override
	public void setMachine(WebMachine machine) {
		_machine = machine;
	}

	@Override
	public String getUid() {
		return _uid;
	}

	@Override
	public int hashCode() {
		// Uses only the uid, which matches equals, so equal components land in the same hash
		// bucket.
		return _uid.hashCode();
	}
	
	public String getName() {
		return _name;
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	@Override
	public void setTransport(WebTransport transport) {
		this._transport = transport;
	}
	
	@Override
	public WebTransport getTransport() {
		return _transport;
	}
	
	@Override
	public WebVirtualMachine getVirtualMachine() {
		return _virtualMachine;
	}

	@Override
	public void setVirtualMachine(WebVirtualMachine virtualMachineId) {
		this._virtualMachine = virtualMachineId;
	}
	
	public WebTransportDetails getTransportDetails() {
		// Returns null when no transport has been attached yet, instead of failing on the missing
		// link.
		return this._transport == null ? null : this._transport.getDetails();
	}
	
	public WebVirtualMachineDetails getJVMDetails() {
		// Same null rule as getTransportDetails, applied to the virtual machine link.
		return this._virtualMachine == null ? null : this._virtualMachine.getDetails();
	}
	
	@Override
	public void addZone(WebZone zone) {
		_zones.put(zone.getName(), zone);
	}

	@Override
	public  Map<String,WebZone> getZones() {
		// Returns the live map, so changes a caller makes to it change this component's zones.
		return _zones;
	}
	
	@Override
	public void setOperatingSystem(WebOperatingSystem operatingSystem) {
		this.oprerationSystem = operatingSystem;
		
	}
	@Override
	public WebOperatingSystem getOperatingSystem() {
		return this.oprerationSystem;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison means a component of one subclass is never equal to one of
		// another subclass, even with the same uid.
		if (getClass() != obj.getClass()) {
			return false;
		}
		WebAbstractGridComponent other = (WebAbstractGridComponent) obj;
		// Two components whose uids are both null count as equal.
		if (_uid == null) {
			if (other._uid != null) {
				return false;
			}
		} else if (!_uid.equals(other._uid)) {
			return false;
		}
		return true;
	}
	
	public void addAlert(final WebAlert alert) {
		// AlertsHelper decides how the new alert is merged into the stored alerts.
		AlertsHelper.handleAlert(alert, _alertsMap);
	}

	@Override
	public double getHealthState() {
		double resultHealth = AlertsHelper.calculateAlertsHealth(_alertsMap);
		return resultHealth;
	}

	@Override
	public double getHealthState(String applicationName) {
		// Passes the admin and the application name along with the alerts, so the result can
		// differ per application while using the same stored alerts.
		double resultHealth = AlertsHelper.calculateAlertsHealth(_admin,_alertsMap,applicationName);
		return resultHealth;
	}
}
