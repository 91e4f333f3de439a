/*
 * Abstract base for grid components. It holds identity (name, uid, pid), the owning admin, and
 * links to the machine, transport, virtual machine, operating system and zones, which are attached
 * through setters after construction. Identity is by uid: equals and hashCode both use it. Alerts
 * added to the component are kept in a string-keyed map and handed to AlertsHelper to compute a
 * health state, either overall or for one application.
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

public abstract class WebAbstractGridComponent implements WebMachineAware, WebTransportAware, WebVirtualMachineAware, WebZoneAware, WebOperatingSystemAware, WebDumpProvider, 
        HealthStateProvider {

    private WebOperatingSystem _operatingSystem;
    private WebVirtualMachine _virtualMachine;
    private WebMachine _machine;
    private WebTransport _transport;
    /**
     * Zones keyed by zone name; the field is final, and getZones hands out this same map.
     */
    private final Map<String, WebZone> _zones;
    private long _pid;
    private String _uid;
    private String _name;
    protected WebAdmin _admin;
    /**
     * Protected so subclasses share the alert store that addAlert updates and the health-state
     * methods read.
     */
    protected Map<String, WebAlert> _alertsMap = new HashMap<String, WebAlert>();

    /**
     * Only identity and the admin are set here; machine, transport, virtual machine and operating
     * system stay null until their setters run.
     */
    public WebAbstractGridComponent(WebAdmin webAdmin, String name, String uid, long pid) {
        _name = name;
        _uid = uid;
        _pid = pid;
        _admin = webAdmin;

        _zones = new HashMap<String, WebZone>();
    }

    public WebAdmin getAdmin() {
        return _admin;
    }

    public long getPid() {
        return _pid;
    }

    public WebMachine getMachine() {
        return _machine;
    }

    public void setMachine(WebMachine machine) {
        _machine = machine;
    }

    public String getUid() {
        return _uid;
    }

    /**
     * Hashes on the uid alone, which matches the uid-based equals.
     */
    @Override
    public int hashCode() {
        return _uid.hashCode();
    }

    public String getName() {
        return _name;
    }

    @Override
    public String toString() {
        return getName();
    }

    public void setTransport(WebTransport transport) {
        _transport = transport;
    }

    public WebTransport getTransport() {
        return _transport;
    }

    public WebVirtualMachine getVirtualMachine() {
        return _virtualMachine;
    }

    public void setVirtualMachine(WebVirtualMachine virtualMachine) {
        _virtualMachine = virtualMachine;
    }

    /**
     * Null until setTransport has been given a transport, otherwise that transport's details.
     */
    public WebTransportDetails getTransportDetails() {
        return _transport == null ? null : _transport.getDetails();
    }

    /**
     * Same null guard as getTransportDetails, applied to the virtual machine.
     */
    public WebVirtualMachineDetails getJVMDetails() {
        return _virtualMachine == null ? null : _virtualMachine.getDetails();
    }

    /**
     * A later zone with the same name replaces the earlier one in the map.
     */
    public void addZone(WebZone zone) {
        _zones.put(zone.getName(), zone);
    }

    public Map<String, WebZone> getZones() {
        return _zones;
    }

    @Override
    public void setOperatingSystem(WebOperatingSystem operatingSystem) {
        _operatingSystem = operatingSystem;
    }

    @Override
    public WebOperatingSystem getOperatingSystem() {
        return _operatingSystem;
    }

    /**
     * Two components are equal when they have the same runtime class and equal uids, with two null
     * uids counting as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        WebAbstractGridComponent other = (WebAbstractGridComponent) obj;
        if (_uid == null) {
            if (other._uid != null)
                return false;
        } else if (!_uid.equals(other._uid))
            return false;
        return true;
    }

    /**
     * Merging the alert into the map is delegated to AlertsHelper, which receives the map itself.
     */
    public void addAlert(WebAlert alert) {
        AlertsHelper.handleAlert(alert, _alertsMap);
    }

    public double getHealthState() {
        double resultHealth = AlertsHelper.calculateAlertsHealth(_alertsMap);
        return resultHealth;
    }

    /**
     * Like getHealthState, but also passes the admin and the application name to AlertsHelper
     * together with the alerts.
     */
    public double getHealthState(String applicationName) {
        double resultHealth = AlertsHelper.calculateAlertsHealth(_admin, _alertsMap, applicationName);
        return resultHealth;
    }

}
