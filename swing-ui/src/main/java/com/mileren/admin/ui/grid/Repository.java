/*
 * Keeps one shared registry of admin-UI state: the lookup registrars and service items found so
 * far, plus the event tables, panels and tree worker that other UI code wires in through setters.
 * Services and registrars sit in static synchronized lists; readers scan array snapshots to find
 * an item by ServiceID, Uuid or proxy. When a service item is added and its proxy is a
 * ProvisionMonitor, it is also wrapped in a holder, and getNextDeployAdmin hands those holders out
 * in turn. Operational string queries go through the TreeWorker and return null until
 * setTreeWorker has been called.
 */
package com.mileren.admin.ui.grid;

import com.mileren.admin.ui.grid.gsc.GSCPanel;
import com.mileren.admin.ui.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.id.Uuid;

import org.jini.rio.core.OperationalStringManager;
import org.jini.rio.core.ServiceElement;
import org.jini.rio.entry.ComputeResourceUtilization;
import org.jini.rio.event.BasicEventConsumer;
import org.jini.rio.monitor.DeployAdmin;
import org.jini.rio.monitor.ProvisionMonitor;
import org.jini.rio.monitor.ProvisionMonitorAdmin;

public class Repository {

    /**
     * Static, so it is shared through the single instance; each add, remove or toArray call locks
     * the list, and scans work on a copy from getServiceItems.
     */
    private static List serviceList = Collections.synchronizedList(new ArrayList());
    /**
     * When the last registrar is removed from this list, removeLookup also empties serviceList.
     */
    private static List lusList = Collections.synchronizedList(new ArrayList());
    /**
     * Built eagerly, and the constructor is private, so getInstance is the only way in.
     */
    private static Repository instance = new Repository();
    private TreeWorker treeWorker;
    private ProvisionFailureEventTable provisionFailureTable;
    private SLAEventTable slaEventTable;
    private UIExceptionTable uiExceptionTable;
    /**
     * Guarded by synchronizing on the list itself; its order sets the round-robin order of
     * getNextDeployAdmin.
     */
    private LinkedList monitorList = new LinkedList();
    private BasicEventConsumer provisionMonitorEventConsumer;
    private GSCPanel gscPanel;
    /**
     * Created in the constructor, so the property methods never see it null.
     */
    private Properties uiProps;

    public ServiceItem[] getServiceItems() {
	// Returns a copy, so callers can loop over it without holding the list's lock.
	return (ServiceItem[]) serviceList.toArray(new ServiceItem[serviceList.size()]);
    }

    public int getServiceCount() {
	return serviceList.size();
    }

    public void setProperties(Properties props) {
	// Merges into the existing properties; keys not present in props keep their old values.
	if (props != null)
	    uiProps.putAll(props);
    }

    public void setProperty(String key, String value) {
	// Properties is a Hashtable and throws NullPointerException on a null key or value, so such a
	// pair is silently skipped.
	if (key != null && value != null)
	    uiProps.put(key, value);
    }

    public Properties getProperties() {
	// Hands out a copy, so changes made by the caller do not reach uiProps.
	Properties props = new Properties();
	props.putAll(uiProps);
	return props;
    }

    public OperationalStringManager getOperationalStringManager(ServiceElement sElem) {
	if (treeWorker == null)
	    return null;
	OperationalStringManager opMgr = null;
	DefaultMutableTreeNode oNode = treeWorker.getOpStringTreeNode(sElem.getOperationalStringName());
	if (oNode != null) {
	    TreeWorker.OpStringHolder osh = (TreeWorker.OpStringHolder) oNode.getUserObject();
	    // findPrimary must run before getPrimary so the holder has picked its primary manager; the
	    // result is null when no tree node has the element's operational string name.
	    osh.findPrimary();
	    opMgr = osh.getPrimary();
	}
	return opMgr;
    }

    public TreeWorker.OpStringHolder getOperationalStringManager(String opStringName) {
	if (treeWorker == null)
	    return null;
	TreeWorker.OpStringHolder osh = null;
	DefaultMutableTreeNode oNode = treeWorker.getOpStringTreeNode(opStringName);
	if (oNode != null)
	    osh = (TreeWorker.OpStringHolder) oNode.getUserObject();
	return osh;
    }

    public ServiceItem getServiceItem(Uuid uuid) {
	// Builds a ServiceID from the same 128 bits, so both overloads find the same item.
	return getServiceItem(new ServiceID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits()));
    }

    public ServiceItem getServiceItem(ServiceID serviceID) {
	ServiceItem item = null;
	ServiceItem[] items = getServiceItems();
	for (int i = 0; i < items.length; i++) {
	    // The first item whose ServiceID is equal wins; the result is null when none match.
	    if (items[i].serviceID.equals(serviceID)) {
		item = items[i];
		break;
	    }
	}
	return item;
    }

    public String getHostAddress(Object service) {
	String hostAddress = null;
	ServiceItem[] items = getServiceItems();
	for (int i = 0; i < items.length; i++) {
	    if (items[i].service.equals(service)) {
		// The address comes from the item's ComputeResourceUtilization attribute; it stays null if
		// no proxy matches or that attribute is absent.
		ComputeResourceUtilization cru = ComputeResourcePanel.getComputeResourceUtilization(items[i].attributeSets);
		if (cru != null)
		    hostAddress = cru.address;
		break;
	    }
	}
	return hostAddress;
    }

    public int getNumSLAThresholdEvents(String opStringName) {
	// Reports zero events until setSLAEventTable is called.
	if(slaEventTable==null)
	    return 0;
	return slaEventTable.getNumEvents(opStringName);
    }
    
    public int getNumProvisionFailureEvents(String opStringName) {
	if(provisionFailureTable==null)
	    return 0;
	return provisionFailureTable.getNumEvents(opStringName);
    }
    
    public static Repository getInstance() {
	return instance;
    }

    private Repository() {
	uiProps = new Properties();
    }

    void setTreeWorker(TreeWorker treeWorker) {
	this.treeWorker = treeWorker;
    }
    
    public void setSLAEventTable(SLAEventTable slaEventTable) {
	this.slaEventTable = slaEventTable;
    }
    
    public SLAEventTable getSLAEventTable() {
	return slaEventTable;
    }
    
    public void setProvisionFailureEventTable(ProvisionFailureEventTable provisionFailureTable) {
	this.provisionFailureTable = provisionFailureTable;
    }
    
    public ProvisionFailureEventTable getProvisionFailureEventTable() {
	return provisionFailureTable;
    }

    public void setProvisionMonitorEventConsumer(BasicEventConsumer provisionMonitorEventConsumer) {
	this.provisionMonitorEventConsumer = provisionMonitorEventConsumer;
    }

    public void setUIExceptionTable(UIExceptionTable uiExceptionTable) {
	this.uiExceptionTable = uiExceptionTable;
    }

    public UIExceptionTable getUIExceptionTable() {
	return uiExceptionTable;
    }

    public void addLookup(ServiceRegistrar lookup) {
	// Duplicates are found with equals, so adding the same registrar again does nothing.
	if (haveLookup(lookup))
	    return;
	lusList.add(lookup);
    }

    public void removeLookup(ServiceRegistrar lookup) {
	lusList.remove(lookup);
	// Services stay cached while any registrar remains, even ones learned through the registrar
	// just removed.
	if (lusList.size() == 0)
	    serviceList.clear();
    }

    public ServiceRegistrar[] getLookups() {
	return (ServiceRegistrar[]) lusList.toArray(new ServiceRegistrar[lusList.size()]);
    }

    boolean haveLookup(ServiceRegistrar reg) {
	boolean haveIt = false;
	ServiceRegistrar[] items = getLookups();
	for (int i = 0; i < items.length; i++) {
	    if (items[i].equals(reg)) {
		haveIt = true;
		break;
	    }
	}
	return haveIt;
    }

    void addService(ServiceItem item) {
	// Duplicates are found by proxy equality, not by ServiceID.
	if (haveService(item))
	    return;
	serviceList.add(item);
	// Only ProvisionMonitor proxies also get a holder for deploy rotation.
	if (item.service instanceof ProvisionMonitor)
	    addProvisionMonitor(item);
    }

    public void removeService(ServiceItem item) {
	ServiceItem[] items = getServiceItems();
	for (int i = 0; i < items.length; i++) {
	    // Matches by proxy equality and removes only the first match.
	    if (items[i].service.equals(item.service)) {
		serviceList.remove(items[i]);
		break;
	    }
	}
	// Runs even when no cached item matched, so a monitor holder is still removed.
	if (item.service instanceof ProvisionMonitor)
	    removeProvisionMonitor(item);
    }

    boolean haveService(ServiceItem item) {
	boolean haveIt = false;
	ServiceItem[] items = getServiceItems();
	for (int i = 0; i < items.length; i++) {
	    if (items[i].service.equals(item.service)) {
		haveIt = true;
		break;
	    }
	}
	return haveIt;
    }

    public void setGSCPanel(GSCPanel gscPanel) {
	this.gscPanel = gscPanel;
    }

    public int getGSCCount() {
	if (gscPanel == null)
	    return 0;
	return gscPanel.getGSCCount();
    }

    public void updateGSC(String host) {
	if (gscPanel != null)
	    gscPanel.update(host);
    }

    /////////////////////
    // Monitor methods //
    /////////////////////
     
    public DeployAdmin getNextDeployAdmin() {
        DeployAdmin deployAdmin = null;
        // Takes the head and puts it back at the tail, so with monitors A, B and C successive
        // calls return A, B, C, then A again. Callers need getMonitorCount() > 0, because
        // removeFirst throws NoSuchElementException on an empty list.
        synchronized(monitorList) {
            ProvisionMonitorHolder pmh = (ProvisionMonitorHolder)monitorList.removeFirst();
            deployAdmin = pmh.deployAdmin;
            monitorList.addLast(pmh);
        }
        return deployAdmin;
    }

    void addProvisionMonitor(ServiceItem item) {
        synchronized(monitorList) {
            monitorList.add(new ProvisionMonitorHolder(item));
        }
    }

    public void removeProvisionMonitor(ServiceItem item) {
        // Searches a snapshot and locks the list only for the remove itself.
        ProvisionMonitorHolder[] pmh = getProvisionMonitorHolders();
        for (int i = 0; i < pmh.length; i++) {
            if (pmh[i].item.service.equals(item.service)) {
                synchronized(monitorList) {
                    monitorList.remove(pmh[i]);
                }
                break;
            }
        }
    }

    public int getMonitorCount() {
        int count = 0;
        synchronized(monitorList) {
            count = monitorList.size();
        }
        return count;
    }

    public ProvisionMonitorHolder[] getProvisionMonitorHolders() {
        ProvisionMonitorHolder[] pmh = null;
        synchronized(monitorList) {
            // The copy is made under the lock, so it holds a consistent set of holders.
            pmh =
            (ProvisionMonitorHolder[])monitorList.toArray(new ProvisionMonitorHolder[monitorList.size()]);
        }
        return pmh;
    }

    /**
     * An inner class, so every holder is tied to the Repository instance that created it.
     */
    public class ProvisionMonitorHolder {
        ServiceItem item;
        ProvisionMonitor monitor;
        ProvisionMonitorAdmin admin;
        DeployAdmin deployAdmin;
        /**
         * Either the host address from the utilization attribute or, without one, the ServiceID as
         * text.
         */
        String computeResource;

        ProvisionMonitorHolder(ServiceItem item) {
            this.item = item;
            this.monitor = (ProvisionMonitor) item.service;
            ComputeResourceUtilization cru =
                ComputeResourcePanel.getComputeResourceUtilization(item.attributeSets);
            if(cru!=null)
                this.computeResource = cru.address;
            else
                this.computeResource = item.serviceID.toString();
            // If the remote getAdmin call fails, an error dialog is shown and admin and
            // deployAdmin stay null, yet the holder is still added, so getNextDeployAdmin can
            // return null.
            try {
                this.admin = (ProvisionMonitorAdmin) monitor.getAdmin();
                // The same admin object, kept again under the DeployAdmin type for the rotation.
                this.deployAdmin = admin;
            } catch(Exception e) {
                UIHelper.showError(e, "Getting remote GSM objects");
            }
        }
        
        public ServiceItem getServiceItem() {
            return item;
        }
        
        public ProvisionMonitor getProvisionMonitor() {
            return monitor;
        }
    }
}
