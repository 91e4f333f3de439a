/*
 * Implements the web UI's remote-activity service, which switches LRMI transport monitoring on or
 * off per space and turns the fetched monitoring details into DTOs for the client. A call to
 * setSpaceRemoteActivityMonitoringEnabled records the flag in servlet-context collections,
 * registers space added and removed listeners once, and installs a per-space lifecycle listener
 * that applies the flag to each space instance's transport. That listener map, keyed by space UID,
 * is the shared state the query methods read: each query first checks that the space has a
 * listener whose flag is true, and otherwise throws IllegalStateException. Inbound queries sum
 * client traffic per space instance, and outbound queries sum notification-proxy traffic per
 * source VM.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.SpaceRemoteActivityService;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.ClientLocationDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.InboundRemoteActivityDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.InboundSpaceRemoteActivitiesDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.MethodMonitoringDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.OutboundMethodMonitoringDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.OutboundRemoteActivityDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.OutboundSpaceRemoteActivitiesDTO;
import com.mileren.internal.client.spaceproxy.events.MultiplexDataEventListener;
import com.mileren.internal.client.spaceproxy.events.SpaceProxyDataEventListener;
import com.mileren.internal.server.space.SpaceImpl;
import com.mileren.internal.version.PlatformLogicalVersion;
import com.mileren.logger.GSLogConfigLoader;
import com.mileren.lrmi.LRMIInboundMonitoringDetails;
import com.mileren.lrmi.LRMIMethodMonitoringDetails;
import com.mileren.lrmi.LRMIMonitoringDetails;
import com.mileren.lrmi.LRMIOutboundMonitoringDetails;
import com.mileren.lrmi.LRMIProxyMonitoringDetails;
import com.mileren.lrmi.LRMIServiceClientMonitoringDetails;
import com.mileren.lrmi.LRMIServiceClientMonitoringId;
import com.mileren.lrmi.LRMIServiceMonitoringDetails;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;

import org.openspaces.admin.Admin;
import org.openspaces.admin.AdminException;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.admin.space.events.SpaceAddedEventListener;
import org.openspaces.admin.space.events.SpaceInstanceLifecycleEventListener;
import org.openspaces.admin.space.events.SpaceRemovedEventListener;
import org.openspaces.admin.transport.Transport;
import org.openspaces.admin.transport.TransportLRMIMonitoring;
import org.openspaces.admin.vm.VirtualMachine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the lifecycle listener map and the one-time registration flag as instance state, so they
 * are shared by every request this servlet instance serves; the monitoring flags live in
 * servlet-context attributes created in init.
 */
public class SpaceRemoteActivityServiceImpl extends GsRemoteServiceServlet implements SpaceRemoteActivityService {

    /**
     * Assigned only in init, while the static setLRMIMonitoringEnabledIfNeeded and all the query
     * methods log through it, so init has to run before any of them is called.
     */
    private static Logger _loggerRemoteActivities;   
    private static Logger _loggerCommon;

    /**
     * Keyed by space UID; an entry exists for every space whose monitoring was set in either
     * direction, and its flag, not just its presence, decides whether the query methods run or
     * throw.
     */
    private final Map<String, SpaceInstanceLifecycleEventListenerImpl> _spaceInstanceLifecycleListenersMap = new ConcurrentHashMap<String, SpaceInstanceLifecycleEventListenerImpl>();
    /**
     * Guards the one-time registration of the space added and removed listeners; it is read and
     * set only inside the synchronized setter.
     */
    private boolean _isSpaceLifecycleListenerAdded = false;
    /**
     * Service details may arrive as "class <name>"; this prefix is stripped and the remainder
     * trimmed, so "class foo" becomes " foo" and then "foo".
     */
    private final String CLASS_PREFIX = "class";
    /**
     * Outbound proxies are counted only when their stripped service details equal one of these two
     * class names.
     */
    private static final String SPACE_PROXY_NOTIFICATION_DELEGATOR_CLASS_NAME = SpaceProxyDataEventListener.class.getName();
    private static final String MULTIPLEX_DATA_EVENT_CLASS_NAME = MultiplexDataEventListener.class.getName(); 
    
    static {
        // The "webui" log configuration is loaded before the common logger is obtained, so the
        // logger picks up that configuration from its first use.
        GSLogConfigLoader.getLoader("webui");
        _loggerCommon = LoggerFactory.getLogger("com.mileren.webui.common");
        _loggerCommon.debug("SpaceRemoteActivityServiceImpl initialized");
    }
    
    /**
     * Creates both servlet-context collections as thread-safe structures because the space
     * listeners registered later read and update them from threads other than the request thread.
     */
    public void init() throws ServletException {
        _loggerRemoteActivities = LoggerFactory.getLogger("com.mileren.webui.remote.activities");
        // Maps space UID to the last flag set for it, true or false.
        getServletContext().setAttribute("space_remote_activities",new ConcurrentHashMap<String, Boolean>());
        // Holds only the UIDs whose flag is currently true; spaceAdded consults it to decide
        // whether a newly appearing space needs a listener.
        getServletContext().setAttribute("enabled_only_space_remote_activities",Collections.synchronizedSet(new HashSet<String>()));
    }

    /**
     * Synchronized so that the one-time listener registration and the replacement of a space's
     * lifecycle listener cannot interleave between concurrent requests. The space is looked up
     * after the bookkeeping, so a UID with no current space still has its flag recorded and is
     * acted on when the space appears.
     */
    @SuppressWarnings("unchecked")
    public synchronized void setSpaceRemoteActivityMonitoringEnabled(String spaceUid, boolean enabled) {
        Admin admin = ServerHelper.getAdmin(getServletContext(), getThreadLocalRequest());
        final Map<String, Boolean> spaceRemoteActivitiesMap = (Map<String, Boolean>) getServletContext().getAttribute("space_remote_activities");
        // Records the flag for any UID, even one that no space currently carries.
        spaceRemoteActivitiesMap.put(spaceUid, enabled);
        final Set<String> enabledOnlySpaceRemoteActivitiesSet = (Set<String>) getServletContext().getAttribute("enabled_only_space_remote_activities");
        // Keeps the enabled-only set in step with the map: enabling adds the UID, disabling
        // removes it, and a repeated call with the same flag leaves the set unchanged.
        if(enabled) {
            enabledOnlySpaceRemoteActivitiesSet.add(spaceUid);
        } else {
            enabledOnlySpaceRemoteActivitiesSet.remove(spaceUid);
        }
        
        // The anonymous listeners capture the two servlet-context collections and this servlet
        // instance, so they keep working after the request that registered them has ended.
        if(!_isSpaceLifecycleListenerAdded) {
            admin.getSpaces().getSpaceAdded().add(new SpaceAddedEventListener() {
                
                // A space whose UID is in the enabled-only set gets a fresh lifecycle listener
                // with the flag true; other spaces are ignored here.
                public void spaceAdded(Space sp) {
                    if(enabledOnlySpaceRemoteActivitiesSet.contains(sp.getUid())) {
                         //add space instance listener if needed                
                         SpaceRemoteActivityServiceImpl.this.handleSpaceInstanceLifecycleEventListener(sp, true);
                    }
                }
            }, false);
            
            admin.getSpaces().getSpaceRemoved().add(new SpaceRemovedEventListener() {
                
                // Clears all per-space state for a departing space. The enabled-only set is left
                // untouched, so a space that returns with the same UID is picked up again by
                // spaceAdded.
                public void spaceRemoved(Space sp) {
                    String removedSpaceUid = sp.getUid();
                    // Drops the recorded flag for the removed space.
                    spaceRemoteActivitiesMap.remove(removedSpaceUid);
                    
                    // Removing the listener from the map first makes the query methods treat the
                    // space as unmonitored, then the listener is detached and, if its flag was
                    // true, monitoring is switched off on the instances still reachable through
                    // the space.
                    SpaceInstanceLifecycleEventListenerImpl listener = SpaceRemoteActivityServiceImpl.this._spaceInstanceLifecycleListenersMap.remove(removedSpaceUid);
                    if (listener != null) {
                        sp.removeLifecycleListener(listener);
                        listener.disableSpaceLRMIMonitoringIfNeeded();
                    }
                }
            });
            // Set only after both listeners are added, so a failure while adding leaves the flag
            // false and the next call tries again.
            _isSpaceLifecycleListenerAdded = true;

        }
        
        // A null result means no space with this UID is currently known; the recorded flag is then
        // applied later through spaceAdded.
        Space space = admin.getSpaces().getSpaceByUID(spaceUid);
        if (space != null) {      
            //add space instance listener if needed                
            handleSpaceInstanceLifecycleEventListener(space, enabled);
            //apply the monitoring setting to the already existing space instances
            for(SpaceInstance spaceInstance : space) {
                // Applies the new flag to instances that already exist, since the lifecycle
                // listener acts only on instances added or removed later; each instance's
                // transport is switched only when its VM hosts no other space instance.
                setLRMIMonitoringEnabledIfNeeded(spaceInstance, enabled);
            }
        } 
    }

    /**
     * Replaces, rather than updates, the space's lifecycle listener: an existing one is detached
     * before the new listener carrying the requested flag is attached and stored, so a space never
     * keeps two listeners and the map always points at the one attached. The admin lookup result
     * is not used here.
     */
    private void handleSpaceInstanceLifecycleEventListener(Space space, boolean enabled) {
        Admin admin = ServerHelper.getAdmin(getServletContext(), getThreadLocalRequest());
        // Looked up by the space's UID, the same key the query methods and spaceRemoved use.
        SpaceInstanceLifecycleEventListenerImpl existingSpaceInstanceLifecycleEventListenerImpl = _spaceInstanceLifecycleListenersMap.get(space.getUid());
        if (existingSpaceInstanceLifecycleEventListenerImpl != null) {
            space.removeLifecycleListener(existingSpaceInstanceLifecycleEventListenerImpl);
        }
        SpaceInstanceLifecycleEventListenerImpl spaceInstanceLifecycleEventListener = new SpaceInstanceLifecycleEventListenerImpl(space, enabled);
        space.addLifecycleListener(spaceInstanceLifecycleEventListener);
        // Storing the listener here is what makes the query methods accept the space when the flag
        // is true.
        _spaceInstanceLifecycleListenersMap.put(space.getUid(), spaceInstanceLifecycleEventListener);
    }
   
    /**
     * Carries one space and one flag; the flag is fixed at construction, which is why a change of
     * setting is done by creating a new listener rather than changing this one.
     */
    private class SpaceInstanceLifecycleEventListenerImpl implements SpaceInstanceLifecycleEventListener {
        private Space _space;
        /**
         * Read directly by the query methods and by isSpacesRemoteActivityEnabled as the space's
         * current monitoring state.
         */
        private boolean _lrmiMonitoringEnabled;
        public SpaceInstanceLifecycleEventListenerImpl(Space space, boolean lrmiMonitoringEnabled) {
            this._space = space;
            this._lrmiMonitoringEnabled = lrmiMonitoringEnabled;
        }
        
        /**
         * A departing instance only triggers a disable when monitoring was on, and the disable
         * goes through the VM check, so a shared VM's transport stays as it is.
         */
        @Override
        public void spaceInstanceRemoved(SpaceInstance spaceInstance) {
            if(_lrmiMonitoringEnabled) {
                setLRMIMonitoringEnabledIfNeeded(spaceInstance, false);
            }
        }

        /**
         * A new instance's transport is set straight from the flag, without the other-instances
         * check used by setLRMIMonitoringEnabledIfNeeded.
         */
        @Override
        public void spaceInstanceAdded(SpaceInstance spaceInstance) {
            Transport transport = spaceInstance.getTransport();
            final TransportLRMIMonitoring lrmiMonitoring = transport.getLRMIMonitoring();

            if(_lrmiMonitoringEnabled) {
                lrmiMonitoring.enableMonitoring();
            } else {
                lrmiMonitoring.disableMonitoring();
            }
        }
        
        /**
         * Called from spaceRemoved; with the flag false nothing is done, and with it true each
         * instance still iterated from the space goes through the VM check before its transport is
         * disabled.
         */
        public void disableSpaceLRMIMonitoringIfNeeded() {
            if(_lrmiMonitoringEnabled) {
                for(SpaceInstance spaceInstance : _space) {
                    setLRMIMonitoringEnabledIfNeeded(spaceInstance, false);
                }
            }
        }
        
    }

    /**
     * Returns false both when the space has no listener and when its listener carries a false
     * flag.
     */
    public boolean isSpacesRemoteActivityEnabled(String spaceUid) {
        boolean enabled = false;
        
        SpaceInstanceLifecycleEventListenerImpl spaceInstanceLifecycleEventListenerImpl = _spaceInstanceLifecycleListenersMap.get(spaceUid);
        if (spaceInstanceLifecycleEventListenerImpl != null) {
            enabled = spaceInstanceLifecycleEventListenerImpl._lrmiMonitoringEnabled;

        }
        return enabled;
    }
    
    /**
     * Groups the space's instances by transport so each transport's monitoring details are fetched
     * once, then keeps only service entries whose stripped name matches an instance on that
     * transport. Each match yields one DTO holding the sums of received and generated traffic over
     * all of that service's clients; the DTOs are sorted and returned in a LinkedHashMap keyed by
     * instance UID.
     */
    public InboundSpaceRemoteActivitiesDTO getSpaceInboundRemoteActivities(String spaceUid) {
        SpaceInstanceLifecycleEventListenerImpl spaceInstanceLifecycleEventListenerImpl = _spaceInstanceLifecycleListenersMap.get(spaceUid);
        if (spaceInstanceLifecycleEventListenerImpl != null && spaceInstanceLifecycleEventListenerImpl._lrmiMonitoringEnabled) {

            // Transport to (instance name to instance); instances that share a transport land in
            // the same inner map, so two instances on one transport cost one fetch.
            Map<Transport, Map<String, SpaceInstance>> transportsMap = new HashMap<Transport, Map<String, SpaceInstance>>();
            Space space = spaceInstanceLifecycleEventListenerImpl._space;
            for(SpaceInstance spaceInstance : space) {
                // The key is the name built from SpaceImpl and the instance, and it must equal the
                // stripped service details for a service entry to be attributed to this instance.
                String fullSpaceInstanceName = AdminHelper.createSpaceInstanceName(SpaceImpl.class, spaceInstance);
                Transport transport = spaceInstance.getTransport();

                Map<String,SpaceInstance> spaceInstancesMap = transportsMap.get(transport);
                if(spaceInstancesMap == null) {
                    spaceInstancesMap = new HashMap<String,SpaceInstance>();
                    transportsMap.put(transport,spaceInstancesMap);
                }
                
                spaceInstancesMap.put(fullSpaceInstanceName,spaceInstance);
            }
            
            if (_loggerRemoteActivities.isDebugEnabled()) {
                _loggerRemoteActivities.debug("TRANSPORT OBJECTS:" + transportsMap.size());
            }
            List<InboundRemoteActivityDTO> totalClientTrafficsList = new ArrayList<InboundRemoteActivityDTO>();
            // Iterates the HashMap's keys, so the order in which DTOs are collected is
            // unspecified; the later sort fixes the returned order.
            for (Transport transport : transportsMap.keySet()) {
                if (_loggerRemoteActivities.isDebugEnabled()) {
                    _loggerRemoteActivities.debug("START retrive LRMI monitoring details for TRANSPORT UID [" + transport.getUid() + "]");
                }
                Map<String, SpaceInstance> transportSpaceInstancesMap = transportsMap.get(transport);
                final TransportLRMIMonitoring lrmiMonitoring = transport.getLRMIMonitoring();
                LRMIMonitoringDetails fetchedMonitoringDetails = null;
                // A failed fetch leaves the details null and the transport is skipped, so one
                // unreachable or unmonitored transport does not fail the whole request. The warn
                // branch needs both the expected message text and warn level enabled; any other
                // case is logged at error level when that level is enabled.
                try {
                    fetchedMonitoringDetails = lrmiMonitoring.fetchMonitoringDetails();
                } catch (AdminException adminExc) {
                    //verify that the exception is a result of disabled LRMI monitoring and not something else
                    if (adminExc.getMessage().contains("LRMI monitoring must be enabled") && _loggerRemoteActivities.isWarnEnabled()) {
                            _loggerRemoteActivities.warn(adminExc.toString(), adminExc);
                    } else if(_loggerRemoteActivities.isErrorEnabled()) {
                        _loggerRemoteActivities.error(adminExc.toString(), adminExc);
                    }
                }
                // Skipped transports contribute no DTOs, so their instances are simply absent from
                // the result.
                if(fetchedMonitoringDetails == null) {
                    continue;
                }

                LRMIInboundMonitoringDetails inboundMonitoringDetails = fetchedMonitoringDetails.getInboundMonitoringDetails();
                LRMIServiceMonitoringDetails[] servicesMonitoringDetailsArray = inboundMonitoringDetails.getServicesMonitoringDetails();

                if (_loggerRemoteActivities.isDebugEnabled()) {
                    _loggerRemoteActivities.debug("---START getInboundMonitoringDetails---");
                }
                for (LRMIServiceMonitoringDetails servicesMonitoringDetails : servicesMonitoringDetailsArray) {
                    String serviceDetails = servicesMonitoringDetails.getServiceDetails();
                    // Strips the "class" prefix so that, for example, "class foo" compares as
                    // "foo" against the instance-name keys.
                    if (serviceDetails.startsWith(CLASS_PREFIX)) {
                        serviceDetails = serviceDetails.substring(CLASS_PREFIX.length());
                        serviceDetails = serviceDetails.trim();
                    }
                    // Services with no matching instance on this transport, such as other exported
                    // objects, are ignored.
                    SpaceInstance spaceInstance = transportSpaceInstancesMap.get(serviceDetails);
                    if(spaceInstance != null) {
                        // Sums start at zero per matching service; a service with no tracked
                        // clients still yields a DTO with both totals zero.
                        long totalReceivedTraffic = 0;
                        long totalGeneratedTraffic = 0;
                        
                        if (_loggerRemoteActivities.isDebugEnabled()) {
                            _loggerRemoteActivities.debug("---LRMIServiceMonitoringDetails--, service details:" + serviceDetails);
                        }

                        
                        Map<LRMIServiceClientMonitoringId, LRMIServiceClientMonitoringDetails> clientsTrackingDetails = servicesMonitoringDetails.getClientsTrackingDetails();
                        Set<Entry<LRMIServiceClientMonitoringId, LRMIServiceClientMonitoringDetails>> entrySet = clientsTrackingDetails.entrySet();
                        if (_loggerRemoteActivities.isDebugEnabled()) {
                            _loggerRemoteActivities.debug("---LRMIServiceMonitoringDetails--, clientsTrackingDetails COUNT:" + clientsTrackingDetails.size() + "\n");
                        }
                        
                        for (Entry<LRMIServiceClientMonitoringId, LRMIServiceClientMonitoringDetails> entry : entrySet) {
                            LRMIServiceClientMonitoringId key = entry.getKey();
                            LRMIServiceClientMonitoringDetails serviceClientMonitoringDetails = entry.getValue();
                            // Adds each client's totals; for example clients with received traffic
                            // 100 and 250 give totalReceivedTraffic 350.
                            totalReceivedTraffic += serviceClientMonitoringDetails.getTotalReceivedTraffic();
                            totalGeneratedTraffic += serviceClientMonitoringDetails.getTotalGeneratedTraffic();

                            if (_loggerRemoteActivities.isDebugEnabled()) {
                                _loggerRemoteActivities.debug(
                                        ">>>>> totalReceivedTraffic=" + totalReceivedTraffic + ", totalGeneratedTraffic=" + totalGeneratedTraffic + ", LRMIServiceClientMonitoring key:" + key + ", serviceClientMonitoringDetails:"
                                                + serviceClientMonitoringDetails 
                                                + ", total received instance traffic:" 
                                                + serviceClientMonitoringDetails.getTotalReceivedTraffic()
                                                + ", total generated instance traffic:" 
                                                + serviceClientMonitoringDetails.getTotalGeneratedTraffic()
                                                + ", full space instance name:" + serviceDetails + ", instance name=" + spaceInstance.getSpaceInstanceName());
                            } 
                                                    
                        }

                        if (_loggerRemoteActivities.isDebugEnabled()) {
                            _loggerRemoteActivities.debug("PUT to totalClientTrafficsMap, current list size:" + totalClientTrafficsList.size() + ", space instance name:" + spaceInstance.getSpaceInstanceName() + ", uid:" + spaceInstance.getUid());
                        }
                        // One DTO per matching service entry, keyed later by the instance UID.
                        totalClientTrafficsList.add(new InboundRemoteActivityDTO(spaceInstance.getUid(), totalReceivedTraffic, totalGeneratedTraffic));
                    }
                }
                if (_loggerRemoteActivities.isDebugEnabled())
                    _loggerRemoteActivities.debug("---END getInboundMonitoringDetails---");
                if (_loggerRemoteActivities.isDebugEnabled()) {
                    _loggerRemoteActivities.debug("END retrive LRMI monitoring details for TRANSPORT UID [" + transport.getUid() + "]\n");
                }
            }
            if (_loggerRemoteActivities.isDebugEnabled()) {
                _loggerRemoteActivities.debug("END - Before return SpaceRemoteActivitiesDTO \n\n");
            }

            //to guarantee that they are sorted
            Collections.sort(totalClientTrafficsList);
     
            // After sorting by the DTO's own ordering, insertion into the LinkedHashMap preserves
            // that order for the client. If two DTOs carry the same instance UID, the later value
            // replaces the earlier one but keeps the earlier one's position.
            int listSize = totalClientTrafficsList.size();
            Map<String,InboundRemoteActivityDTO> totalClientTrafficsMap = new LinkedHashMap<String,InboundRemoteActivityDTO>();
            for (int index = 0; index < listSize; index++) {
                InboundRemoteActivityDTO remoteActivityDTO = totalClientTrafficsList.get(index);
                totalClientTrafficsMap.put(remoteActivityDTO.getSpaceInstanceUid(),remoteActivityDTO);
            }
            
            return new InboundSpaceRemoteActivitiesDTO(spaceUid, totalClientTrafficsMap);
        } else {
            // Reached both when no listener exists and when the listener's flag is false.
            throw new IllegalStateException("LRMI monitoring is not turned on for space [" + spaceUid + "]");
        }
    }
            
    /**
     * Returns per-client details for one instance: it finds the instance by UID, fetches its
     * transport's details, and builds one ClientLocationDTO per client of the service entry whose
     * stripped name matches the instance name. Unlike the aggregate inbound query, a fetch failure
     * here is not caught and propagates to the caller.
     */
    public ArrayList<ClientLocationDTO> getSpaceInstanceInboundRemoteTrackingDetails(String spaceUid, String spaceInstanceUidWithTrackingDetails) {
        
        SpaceInstanceLifecycleEventListenerImpl spaceInstanceLifecycleEventListenerImpl = _spaceInstanceLifecycleListenersMap.get(spaceUid);
        if (spaceInstanceLifecycleEventListenerImpl != null && spaceInstanceLifecycleEventListenerImpl._lrmiMonitoringEnabled) {
        
       
            ArrayList<ClientLocationDTO> clientsList = null;
            // A null instance UID skips the search and the method returns null.
            if (spaceInstanceUidWithTrackingDetails != null) {
                Space space = spaceInstanceLifecycleEventListenerImpl._space;
                
                for(SpaceInstance spaceInstance : space) {
                    String fullSpaceInstanceName = AdminHelper.createSpaceInstanceName(SpaceImpl.class, spaceInstance);
                    // Instances are matched by UID; the name computed above is needed only for the
                    // later service-details comparison.
                    if(!(spaceInstanceUidWithTrackingDetails.equals(spaceInstance.getUid()))) {
                        continue;
                    }
                    Transport transport = spaceInstance.getTransport();

                    final TransportLRMIMonitoring lrmiMonitoring = transport.getLRMIMonitoring();
                    // Fetched only for the matching instance, so at most one transport is queried
                    // per call.
                    LRMIMonitoringDetails fetchedMonitoringDetails = lrmiMonitoring.fetchMonitoringDetails();
                    LRMIInboundMonitoringDetails inboundMonitoringDetails = fetchedMonitoringDetails.getInboundMonitoringDetails();
                    LRMIServiceMonitoringDetails[] servicesMonitoringDetailsArray = inboundMonitoringDetails.getServicesMonitoringDetails();

                    // Created once the instance is found, so a found instance with no matching
                    // service returns an empty list, while a UID matching no instance returns
                    // null.
                    clientsList = new ArrayList<ClientLocationDTO>();
                    for (LRMIServiceMonitoringDetails servicesMonitoringDetails : servicesMonitoringDetailsArray) {

                        String serviceDetails = servicesMonitoringDetails.getServiceDetails();
                        if (serviceDetails.startsWith(CLASS_PREFIX)) {
                            serviceDetails = serviceDetails.substring(CLASS_PREFIX.length());
                            serviceDetails = serviceDetails.trim();
                        }

                        // Only the service entry for this exact instance contributes clients;
                        // entries for other instances on the same transport are skipped.
                        if(!(serviceDetails.equals(fullSpaceInstanceName))) {
                            continue;
                        }

                        Map<LRMIServiceClientMonitoringId, LRMIServiceClientMonitoringDetails> clientsTrackingDetails = servicesMonitoringDetails.getClientsTrackingDetails();
                        Set<Entry<LRMIServiceClientMonitoringId, LRMIServiceClientMonitoringDetails>> entrySet = clientsTrackingDetails.entrySet();
                        for (Entry<LRMIServiceClientMonitoringId, LRMIServiceClientMonitoringDetails> entry : entrySet) {
                            LRMIServiceClientMonitoringId key = entry.getKey();

                            LRMIServiceClientMonitoringDetails serviceClientMonitoringDetails = entry.getValue();
                            // Each client entry becomes its own DTO with its address, process id,
                            // traffic totals, version and per-method details.
                            ClientLocationDTO clientLocationDTO = createClientLocationDTO(key, serviceClientMonitoringDetails); 
                            clientsList.add(clientLocationDTO);
                            if(_loggerRemoteActivities.isDebugEnabled()) {
                               _loggerCommon.debug("Space instance:" + fullSpaceInstanceName + ", key:" + key + ", serviceClientMonitoringDetails:"
                                    + serviceClientMonitoringDetails + ", instance name:" + spaceInstance.getSpaceInstanceName() + ", TotalReceivedTraffic="
                                    + serviceClientMonitoringDetails.getTotalReceivedTraffic() + ", clientLocationDTO=" + clientLocationDTO );
                            } 
                            

                        }
                    }

                    // Stops after the first instance with the requested UID, so at most one
                    // instance's clients are returned.
                    break;
                }
            }

            // Null when the UID was null or matched no instance, otherwise a list that may be
            // empty.
            return clientsList;
             
        } else {
            throw new IllegalStateException("LRMI monitoring is not turned on for space [" + spaceUid + "]");
        }
    }
    
    /**
     * Builds the DTO first with an empty method map that it holds, then fills that map; entries
     * added after construction are visible through the DTO, and each method DTO is given the
     * parent DTO.
     */
    private ClientLocationDTO createClientLocationDTO(
            LRMIServiceClientMonitoringId lrmiServiceClientMonitoringId,
            LRMIServiceClientMonitoringDetails serviceClientMonitoringDetails) {

        // Both the textual host address and the resolved host name are taken from this address;
        // getHostName may involve a name lookup.
        InetAddress remoteInetAddress = lrmiServiceClientMonitoringId.getRemoteInetAddress();


        HashMap<String, MethodMonitoringDetailsDTO> clientMethodsMap = new HashMap<String, MethodMonitoringDetailsDTO>();

        // The version is turned into a string for the DTO, so a client entry is expected to carry
        // a version.
        PlatformLogicalVersion version = serviceClientMonitoringDetails.getVersion();
        ClientLocationDTO clientLocationDTO = new ClientLocationDTO(
                remoteInetAddress.getHostAddress(), 
                remoteInetAddress.getHostName(),
                lrmiServiceClientMonitoringId.getSourcePid(),
                serviceClientMonitoringDetails.getTotalGeneratedTraffic(),
                serviceClientMonitoringDetails.getTotalReceivedTraffic(),
                version.toString(),
                clientMethodsMap);

        Map<String, LRMIMethodMonitoringDetails> trDetails = serviceClientMonitoringDetails.getTrackingDetails();
        Set<Entry<String, LRMIMethodMonitoringDetails>> trackingDetailsEntrySet = trDetails.entrySet();

        // Each tracked method name appears once in the source map, so each gets exactly one new
        // method DTO; the setters add the LRMI counters for generated traffic, invocations and
        // received traffic onto the values the new DTO starts with.
        for (Entry<String, LRMIMethodMonitoringDetails> setEntry : trackingDetailsEntrySet) {
            String methodName = setEntry.getKey();
            LRMIMethodMonitoringDetails lrmiMethodMonitoringDetails = setEntry.getValue();
            if (_loggerRemoteActivities.isDebugEnabled()) {
                _loggerRemoteActivities.debug("get" + methodName);
                _loggerRemoteActivities.debug(">lrmiMethodMonitoringDetails=" + lrmiMethodMonitoringDetails);
            }
            
            MethodMonitoringDetailsDTO methodMonitoringDetailsDTO = new MethodMonitoringDetailsDTO(clientLocationDTO, methodName);
            clientMethodsMap.put(methodName, methodMonitoringDetailsDTO);
            
            methodMonitoringDetailsDTO.setGeneratedTraffic(methodMonitoringDetailsDTO.getGeneratedTraffic() + lrmiMethodMonitoringDetails.getGeneratedTraffic());
            methodMonitoringDetailsDTO.setInvocationCount(methodMonitoringDetailsDTO.getInvocationCount() + lrmiMethodMonitoringDetails.getInvocationCount());
            methodMonitoringDetailsDTO.setReceivedTraffic(methodMonitoringDetailsDTO.getReceivedTraffic() + lrmiMethodMonitoringDetails.getReceivedTraffic());
            
        }
        return clientLocationDTO;
    }
    
    /**
     * Produces one DTO per transport used by the space's instances, covering only proxies that
     * deliver notifications (the two listener class names). Traffic totals come from each proxy's
     * own totals while the invocation count is summed over its per-method details; the DTOs are
     * sorted and returned in a LinkedHashMap keyed by VM UID.
     */
    public OutboundSpaceRemoteActivitiesDTO getSpaceOutboundRemoteActivities(String spaceUid) {
        SpaceInstanceLifecycleEventListenerImpl spaceInstanceLifecycleEventListenerImpl = _spaceInstanceLifecycleListenersMap.get(spaceUid);
        if (spaceInstanceLifecycleEventListenerImpl != null && spaceInstanceLifecycleEventListenerImpl._lrmiMonitoringEnabled) {
            // A set, so a transport shared by several instances is fetched and counted once.
            Set<Transport> transportsSet = new HashSet<Transport>();
            Space space = spaceInstanceLifecycleEventListenerImpl._space;
            for(SpaceInstance spaceInstance : space) {
                Transport transport = spaceInstance.getTransport();
                transportsSet.add(transport);
            }
            
            if (_loggerRemoteActivities.isDebugEnabled()) {
                _loggerRemoteActivities.debug("TRANSPORT OBJECTS:" + transportsSet.size());
            }
            List<OutboundRemoteActivityDTO> totalClientTrafficsList = new ArrayList<OutboundRemoteActivityDTO>();
            for (Transport transport : transportsSet) {
                // The VM's UID becomes the DTO key, so the result identifies the source JVM rather
                // than a space instance.
                VirtualMachine virtualMachine = transport.getVirtualMachine();
                if (_loggerRemoteActivities.isDebugEnabled()) {
                    _loggerRemoteActivities.debug("START retrive LRMI monitoring details for TRANSPORT UID [" + transport.getUid() + "] , its spaces instances:" + Arrays.toString(virtualMachine.getSpaceInstances()));
                }
                final TransportLRMIMonitoring lrmiMonitoring = transport.getLRMIMonitoring();
                // Same handling as the inbound query: a failed fetch is logged and the transport
                // is skipped.
                LRMIMonitoringDetails fetchedMonitoringDetails = null;
                    try {
                        fetchedMonitoringDetails = lrmiMonitoring.fetchMonitoringDetails();
                    }catch (AdminException adminExc) {
                        //verify that the exception is a result of disabled LRMI monitoring and not something else
                        if (adminExc.getMessage().contains("LRMI monitoring must be enabled") && _loggerRemoteActivities.isWarnEnabled()) {
                                _loggerRemoteActivities.warn(adminExc.toString(), adminExc);
                        } else if(_loggerRemoteActivities.isErrorEnabled()) {
                            _loggerRemoteActivities.error(adminExc.toString(), adminExc);
                        }
                    }
                    if(fetchedMonitoringDetails == null) {
                        continue;
                    }
                LRMIOutboundMonitoringDetails outboundMonitoringDetails = fetchedMonitoringDetails.getOutboundMonitoringDetails();
                LRMIProxyMonitoringDetails[] proxiesMonitoringDetails = outboundMonitoringDetails.getProxiesMonitoringDetails();

                if (_loggerRemoteActivities.isDebugEnabled())
                    _loggerRemoteActivities.debug("---START getOutboundMonitoringDetails---");
                // Totals are reset per transport and accumulated over all its notification
                // proxies, so two such proxies on one transport merge into one DTO.
                long totalReceivedTraffic = 0;
                long totalGeneratedTraffic = 0;
                long totalInvocationCount = 0;
                // A transport with no notification proxy adds no DTO, instead of a DTO with zero
                // totals.
                boolean isNotificationDetailsFound = false;
                for (LRMIProxyMonitoringDetails proxyMonitoringDetails : proxiesMonitoringDetails) {
                    String serviceDetails = proxyMonitoringDetails.getServiceDetails();
                    
                    if (_loggerRemoteActivities.isDebugEnabled()) {
                        _loggerRemoteActivities.debug("---Within if over proxiesMonitoringDetails---");
                        _loggerRemoteActivities.debug("---serviceDetails=" + serviceDetails);
                        _loggerRemoteActivities.debug("---proxyMonitoringDetails=" + proxyMonitoringDetails);
                    } 
                    
                    if (serviceDetails.startsWith(CLASS_PREFIX)) {
                        serviceDetails = serviceDetails.substring(CLASS_PREFIX.length());
                        serviceDetails = serviceDetails.trim();
                    }

                    // Only notification proxies count; other outbound proxies on the transport are
                    // ignored.
                    if (serviceDetails.equals(SPACE_PROXY_NOTIFICATION_DELEGATOR_CLASS_NAME) || serviceDetails.equals(MULTIPLEX_DATA_EVENT_CLASS_NAME)) {
                        isNotificationDetailsFound = true;
                        if (_loggerRemoteActivities.isDebugEnabled()) {
                            _loggerRemoteActivities.debug("---LRMI Proxy ServiceMonitoringDetails--, service details:" + serviceDetails);
                        }
                        Map<String, LRMIMethodMonitoringDetails> trackingDetails = proxyMonitoringDetails.getTrackingDetails();
                        // Traffic is taken from the proxy-level totals, not summed per method.
                        totalReceivedTraffic += proxyMonitoringDetails.getTotalReceivedTraffic();
                        totalGeneratedTraffic += proxyMonitoringDetails.getTotalGeneratedTraffic();

                        Set<Entry<String, LRMIMethodMonitoringDetails>> entrySet = trackingDetails.entrySet();
                        if (_loggerRemoteActivities.isDebugEnabled()) {
                            _loggerRemoteActivities.debug("---LRMI Proxy ServiceMonitoringDetails--, clientsTrackingDetails COUNT:" + trackingDetails.size() + "\n");
                        }

                        for (Entry<String, LRMIMethodMonitoringDetails> entry : entrySet) {
                            String key = entry.getKey();
                            LRMIMethodMonitoringDetails methodMonitoringDetails = entry.getValue();

                            // Invocations are summed per method; for example methods with 3 and 5
                            // invocations add 8 to the transport's count.
                            totalInvocationCount += methodMonitoringDetails.getInvocationCount();
                            if (_loggerRemoteActivities.isDebugEnabled()) {
                                _loggerRemoteActivities.debug(
                                        ">>>>> "
                                        + ", totalInvocationCount="
                                        + totalInvocationCount
                                        +", LRMIMethodMonitoringDetails key:" 
                                        + key 
                                        + ", full space instance name:" 
                                        + serviceDetails);
                            }
                        }
                    }
                }
                // The DTO is added once per transport after all its proxies have been examined.
                if(isNotificationDetailsFound) {
                    if (_loggerRemoteActivities.isDebugEnabled()) {
                          _loggerRemoteActivities.debug(
                                "> totalReceivedTraffic=" + totalReceivedTraffic + ", totalGeneratedTraffic=" + totalGeneratedTraffic );
                    }
                    totalClientTrafficsList.add(new OutboundRemoteActivityDTO(virtualMachine.getUid(), totalReceivedTraffic, totalGeneratedTraffic, totalInvocationCount));
                }
                
                if (_loggerRemoteActivities.isDebugEnabled())
                    _loggerRemoteActivities.debug("---END getOutboundMonitoringDetails---");
                if (_loggerRemoteActivities.isDebugEnabled()) {
                    _loggerRemoteActivities.debug("END retrive LRMI method monitoring details for TRANSPORT UID [" + transport.getUid() + "]\n");
                }
            }
            if (_loggerRemoteActivities.isDebugEnabled()) {
                _loggerRemoteActivities.debug("END - Before return SpaceRemoteActivitiesDTO \n\n");
            }

            //to guarantee that they are sorted
            Collections.sort(totalClientTrafficsList);

            // Same sort-then-LinkedHashMap pattern as the inbound query, here keyed by VM UID.
            int listSize = totalClientTrafficsList.size();
            Map<String, OutboundRemoteActivityDTO> totalTrafficsMap = new LinkedHashMap<String,OutboundRemoteActivityDTO>();
            for (int index = 0; index < listSize; index++) {
                OutboundRemoteActivityDTO outboundRemoteActivityDTO = totalClientTrafficsList.get(index);
                totalTrafficsMap.put(outboundRemoteActivityDTO.getVmUid(), outboundRemoteActivityDTO);
            }
            
            return new OutboundSpaceRemoteActivitiesDTO(spaceUid, totalTrafficsMap);
        } else {
            // Reached both when no listener exists and when the listener's flag is false.
            throw new IllegalStateException("LRMI monitoring is not turned on for space [" + spaceUid + "]");
        }
    }

    /**
     * Lists the notification proxies of one source VM: it locates a transport of the space whose
     * VM UID equals sourceVmUid, fetches its outbound details and returns one DTO per matching
     * proxy with hostname, process id, version and totals summed from the per-method details.
     */
    public ArrayList<OutboundMethodMonitoringDTO> getSpaceOutboundRemoteTrackingDetails(String spaceUid, String sourceVmUid) {
        SpaceInstanceLifecycleEventListenerImpl spaceInstanceLifecycleEventListenerImpl = _spaceInstanceLifecycleListenersMap.get(spaceUid);
        // Created before the monitoring check so that a missing VM or a failed fetch yields an
        // empty list rather than null.
        ArrayList<OutboundMethodMonitoringDTO> resultList = new ArrayList<OutboundMethodMonitoringDTO>();
        if (spaceInstanceLifecycleEventListenerImpl != null && spaceInstanceLifecycleEventListenerImpl._lrmiMonitoringEnabled) {
            Transport sourceTransport = null;
            Space space = spaceInstanceLifecycleEventListenerImpl._space;
            for(SpaceInstance spaceInstance : space) {            
                Transport transport = spaceInstance.getTransport();
                VirtualMachine virtualMachine = transport.getVirtualMachine(); 
                // Instances with no VM are skipped; if several instances share the VM, the last
                // transport found is used.
                if (virtualMachine != null && virtualMachine.getUid().equals(sourceVmUid)) {
                    sourceTransport = transport; 
                }
            }
            // An unknown sourceVmUid leaves this null and the empty list is returned.
            if (sourceTransport != null) {
                    final TransportLRMIMonitoring lrmiMonitoring = sourceTransport.getLRMIMonitoring();
                    LRMIMonitoringDetails fetchedMonitoringDetails = null;
                        try {
                            fetchedMonitoringDetails = lrmiMonitoring.fetchMonitoringDetails();
                        }catch (AdminException adminExc) {
                            //verify that the exception is a result of disabled LRMI monitoring and not something else
                            if (adminExc.getMessage().contains("LRMI monitoring must be enabled") && _loggerRemoteActivities.isWarnEnabled()) {
                                    _loggerRemoteActivities.warn(adminExc.toString(), adminExc);
                            } else if(_loggerRemoteActivities.isErrorEnabled()) {
                                _loggerRemoteActivities.error(adminExc.toString(), adminExc);
                            }
                        }
                        // A failed fetch was logged above and leaves the result empty.
                        if (fetchedMonitoringDetails != null) {
                            LRMIOutboundMonitoringDetails outboundMonitoringDetails = fetchedMonitoringDetails.getOutboundMonitoringDetails();
                            LRMIProxyMonitoringDetails[] proxiesMonitoringDetails = outboundMonitoringDetails.getProxiesMonitoringDetails();
                    
                            if (_loggerRemoteActivities.isDebugEnabled()) {
                                _loggerRemoteActivities.debug("---START getOutboundMonitoringDetails---");
                            }
                            for (LRMIProxyMonitoringDetails proxyMonitoringDetails : proxiesMonitoringDetails) {
                                String serviceDetails = proxyMonitoringDetails.getServiceDetails();

                                if (_loggerRemoteActivities.isDebugEnabled()) {
                                    _loggerRemoteActivities.debug("---Within if over proxiesMonitoringDetails---");
                                    _loggerRemoteActivities.debug("---serviceDetails=" + serviceDetails);
                                    _loggerRemoteActivities.debug("---proxyMonitoringDetails=" + proxyMonitoringDetails);
                                } 
                                if (serviceDetails.startsWith(CLASS_PREFIX)) {
                                    serviceDetails = serviceDetails.substring(CLASS_PREFIX.length());
                                    serviceDetails = serviceDetails.trim();
                                }
                                // Each notification proxy yields its own DTO, unlike the aggregate
                                // query, which merges them per transport.
                                if (serviceDetails.equals(SPACE_PROXY_NOTIFICATION_DELEGATOR_CLASS_NAME) || serviceDetails.equals(MULTIPLEX_DATA_EVENT_CLASS_NAME)) {
                                    if (_loggerRemoteActivities.isDebugEnabled()) {
                                        _loggerRemoteActivities.debug("---LRMI Proxy ServiceMonitoringDetails--, service details:" + serviceDetails);
                                    }
                                    Map<String, LRMIMethodMonitoringDetails> trackingDetails = proxyMonitoringDetails.getTrackingDetails();
                                    // Totals reset per proxy, and here traffic is summed from the
                                    // per-method details rather than read from proxy totals.
                                    long totalReceivedTraffic = 0;
                                    long totalGeneratedTraffic = 0;
                                    long totalInvocationCount = 0;
                                    String serviceHostname = proxyMonitoringDetails.getServiceHostname();
                                    long servicePid = proxyMonitoringDetails.getServicePid();
                                    PlatformLogicalVersion serviceVersion = proxyMonitoringDetails.getServiceVersion();
            
                                    Set<Entry<String, LRMIMethodMonitoringDetails>> entrySet = trackingDetails.entrySet();
                                    if (_loggerRemoteActivities.isDebugEnabled()) {
                                        _loggerRemoteActivities.debug("---LRMI Proxy ServiceMonitoringDetails--, clientsTrackingDetails COUNT:" + trackingDetails.size() + "\n");
                                    }
                    
                                    // For example methods with received traffic 40 and 60 and
                                    // invocation counts 2 and 3 give totals of 100 and 5.
                                    for (Entry<String, LRMIMethodMonitoringDetails> entry : entrySet) {
                                        String key = entry.getKey();
                                        LRMIMethodMonitoringDetails methodMonitoringDetails = entry.getValue();
                                        totalReceivedTraffic += methodMonitoringDetails.getReceivedTraffic();
                                        totalGeneratedTraffic += methodMonitoringDetails.getGeneratedTraffic();
                                        totalInvocationCount += methodMonitoringDetails.getInvocationCount();

                                        if (_loggerRemoteActivities.isDebugEnabled()) {
                                            _loggerRemoteActivities.debug(
                                                ">>>>> totalReceivedTraffic=" 
                                                + totalReceivedTraffic 
                                                + ", totalGeneratedTraffic=" 
                                                + totalGeneratedTraffic 
                                                + ", totalInvocationCount=" 
                                                + totalInvocationCount 
                                                + ", LRMIMethodMonitoringDetails key:" 
                                                + key 
                                                + ", full space instance name:" 
                                                + serviceDetails);
                                        }
                                    } 
                                    // The version is stringified, so a matching proxy is expected
                                    // to report a service version.
                                    OutboundMethodMonitoringDTO outboundMethodMonitoringDTO = 
                                                        new OutboundMethodMonitoringDTO(
                                                                serviceHostname, 
                                                                servicePid, 
                                                                serviceVersion.toString(), 
                                                                totalGeneratedTraffic, 
                                                                totalReceivedTraffic, 
                                                                totalInvocationCount);
                                        resultList.add(outboundMethodMonitoringDTO);
                                } 
                            }
                    
                        if (_loggerRemoteActivities.isDebugEnabled()) {
                            _loggerRemoteActivities.debug("---END getOutboundMonitoringDetails---");
                        }
                    }
            }
                
                if (_loggerRemoteActivities.isDebugEnabled()) {
                    _loggerRemoteActivities.debug("END - Before return SpaceRemoteActivitiesDTO \n\n");
                }
                // Returned even when empty; the exception below is thrown only when monitoring is
                // not on for the space.
                return resultList;
        } else {
            // Reached both when no listener exists and when the listener's flag is false.
            throw new IllegalStateException("LRMI monitoring is not turned on for space [" + spaceUid + "]");
        }

    }

    /**
     * Switches the instance's transport monitoring on or off, but only when the instance's VM
     * reports no other space instances. Otherwise the transport is left as it is.
     */
    public static void setLRMIMonitoringEnabledIfNeeded(SpaceInstance spaceInstance, boolean enabled) {
        if (_loggerRemoteActivities.isDebugEnabled()) {
            _loggerRemoteActivities.debug("setLRMIMonitoringEnabledIfNeeded  LRMI Monitoring, spaceInstance:" + spaceInstance.getSpaceInstanceName() 
                    + ", enabled=" + enabled );
        }        
        // The transport is looked up before the VM check but used only when no other instance is
        // found.
        Transport transport = spaceInstance.getTransport();
        
        final TransportLRMIMonitoring lrmiMonitoring = transport.getLRMIMonitoring();

        // The VM's current list of space instances is the only input to the decision.
        SpaceInstance[] spaceInstances = spaceInstance.getVirtualMachine().getSpaceInstances();
        // Only instances other than this one count as other instances being present.
        boolean foundMoreSpaceInstancesOnVm = false;
        // The scan keeps going after a match, but one differing UID is enough to set the flag; an
        // array holding only this instance, or none, leaves it false.
        for (SpaceInstance vmSpaceInstance : spaceInstances) {
            if (!spaceInstance.getUid().equals(vmSpaceInstance.getUid())) {
                foundMoreSpaceInstancesOnVm = true;
            }
        }
        // With another instance on the VM the call does nothing, for both enable and disable, so a
        // transport shared with another space instance is never switched from here.
        if (!foundMoreSpaceInstancesOnVm) {
            if (enabled) {
                lrmiMonitoring.enableMonitoring();
            } else {
                lrmiMonitoring.disableMonitoring();
            }
        }
    }  
}
