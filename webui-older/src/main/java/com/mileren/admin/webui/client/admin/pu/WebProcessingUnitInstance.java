/*
 * Models one running processing-unit instance for the web admin client. The constructor reads the
 * service list from the given details once and sorts it into typed views: all spaces, embedded
 * spaces, remoting, memcached, custom, JEE, and per-kind maps of event containers. Space instances
 * arrive later through addSpaceInstanceIfMatching, which accepts only those whose uid was recorded
 * from embedded space details, and adds each one both here and to the owning processing unit;
 * removeSpaceInstance removes it from both. setProcessingUnit must be called before any space
 * instance is added or removed, because both of those paths dereference the processing unit.
 * Health is the higher of this instance's own alert flag and the health of its first space
 * instance, and statistics hold whatever snapshot was set last.
 */
package com.mileren.admin.webui.client.admin.pu;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.pu.service.WebCustomServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebAsyncPollingEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebJeeServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebMemcachedServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebNotifyEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebPollingEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebRemotingServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebSpaceServiceDetails;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstances;
import com.mileren.admin.webui.client.admin.space.WebSpaceType;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.admin.utils.WebClusterInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebProcessingUnitInstance extends WebAbstractGridComponent {
    private WebProcessingUnitPartition _processingUnitPartition;
    private WebProcessingUnitDetails _puDetails;
    private WebSpaceInstances _spaceInstances;
    private WebServiceDetails[] _serviceDetails;
    private WebProcessingUnit _processingUnit;
    private WebGSC _gridServiceContainer;

    /**
     * This map and the three below are keyed by service id. The constructor fills them and then
     * replaces each with an unmodifiable view, so callers of the getters cannot change their
     * contents.
     */
    private Map<String, WebEventContainerServiceDetails> _eventContainerServiceDetails = new HashMap<String, WebEventContainerServiceDetails>();

    private Map<String, WebPollingEventContainerServiceDetails> _pollingEventContainerServiceDetails = new HashMap<String, WebPollingEventContainerServiceDetails>();

    private Map<String, WebNotifyEventContainerServiceDetails> _notifyEventContainerServiceDetails = new HashMap<String, WebNotifyEventContainerServiceDetails>();

    private Map<String, WebAsyncPollingEventContainerServiceDetails> _asyncPollingEventContainerServiceDetails = new HashMap<String, WebAsyncPollingEventContainerServiceDetails>();

    private WebRemotingServiceDetails _remotingServiceDetails;
    private WebMemcachedServiceDetails _memcachedServiceDetails;
    private final WebSpaceServiceDetails[] _embeddedSpacesDetails;
    private final WebSpaceServiceDetails[] _spacesDetails;
    private final WebJeeServiceDetails _jeeDetails;
    private final WebCustomServiceDetails _customServiceDetails;

    private WebProcessingUnitInstanceStatistics _lastStatistics;
    /**
     * Holds the service UIDs of embedded space details only. It decides which space instances
     * addSpaceInstanceIfMatching accepts, and getSpaceInstancesIDs reports it.
     */
    private Set<String> _spacesUidSet = new HashSet<String>();
    private final String _instanceName;
    private final String _instanceSimpleName;

    private final long _creationTime;

    public WebProcessingUnitInstance(WebAdmin admin, String name, String instanceName, String instanceSimpleName, String uid, long pid, WebProcessingUnitDetails puDetails,
            long creationTime) {
        // puDetails must not be null, because its service details are read below with no check.
        super(admin, name, uid, pid);
        this._puDetails = puDetails;
        this._spaceInstances = new WebSpaceInstances();
        this._instanceName = instanceName;
        this._instanceSimpleName = instanceSimpleName;
        this._creationTime = creationTime;
        WebJeeServiceDetails jeeDetails = null;
        // Builds a new array holding the same detail objects that puDetails returns. If more than
        // one entry is a JEE detail, the last one seen becomes _jeeDetails.
        this._serviceDetails = new WebServiceDetails[puDetails.getServiceDetails().length];
        for (int i = 0; i < puDetails.getServiceDetails().length; i++) {
            _serviceDetails[i] = puDetails.getServiceDetails()[i];
            if (_serviceDetails[i] instanceof WebJeeServiceDetails) {
                jeeDetails = (WebJeeServiceDetails) _serviceDetails[i];
            }
        }
        _jeeDetails = jeeDetails;

        ArrayList<WebSpaceServiceDetails> embeddedSpacesEmbeddedList = new ArrayList<WebSpaceServiceDetails>();
        ArrayList<WebSpaceServiceDetails> spacesDetailsList = new ArrayList<WebSpaceServiceDetails>();
        WebRemotingServiceDetails remotingServiceDetailsX = null;
        WebMemcachedServiceDetails memcachedServiceDetailsX = null;
        WebCustomServiceDetails customServiceDetailsX = null;
        Map<String, List<WebServiceDetails>> servicesDetailsByServiceTypeList = new HashMap<String, List<WebServiceDetails>>();
        final Map<String, WebServiceDetails> serviceDetailsByServiceId = new HashMap<String, WebServiceDetails>();
        for (final WebServiceDetails serviceDetails : _serviceDetails) {
            serviceDetailsByServiceId.put(serviceDetails.getId(), serviceDetails);

            List<WebServiceDetails> list = servicesDetailsByServiceTypeList.get(serviceDetails.getServiceType());
            if (list == null) {
                list = new ArrayList<WebServiceDetails>();
                servicesDetailsByServiceTypeList.put(serviceDetails.getServiceType(), list);
            }
            list.add(serviceDetails);

            // Every space detail goes into _spacesDetails whatever its space type. Only EMBEDDED
            // ones also go into the embedded list and the UID set, so a non-embedded space never
            // matches addSpaceInstanceIfMatching and never counts toward isEmbeddedSpaces.
            if (serviceDetails instanceof WebSpaceServiceDetails) {
                final WebSpaceServiceDetails spaceDetails = (WebSpaceServiceDetails) serviceDetails;
                spacesDetailsList.add(spaceDetails);
                if (spaceDetails.getSpaceType() == WebSpaceType.EMBEDDED)
                {
                    embeddedSpacesEmbeddedList.add((WebSpaceServiceDetails) serviceDetails);
                    this._spacesUidSet.add(((WebSpaceServiceDetails) serviceDetails).getServiceUID());
                }
            } else if (serviceDetails instanceof WebRemotingServiceDetails) {
                remotingServiceDetailsX = (WebRemotingServiceDetails) serviceDetails;
            } else if (serviceDetails instanceof WebMemcachedServiceDetails) {
                memcachedServiceDetailsX = (WebMemcachedServiceDetails) serviceDetails;
            } else if (serviceDetails instanceof WebEventContainerServiceDetails) {
                _eventContainerServiceDetails.put(serviceDetails.getId(), (WebEventContainerServiceDetails) serviceDetails);

                if (serviceDetails instanceof WebPollingEventContainerServiceDetails) {
                    _pollingEventContainerServiceDetails.put(serviceDetails.getId(), (WebPollingEventContainerServiceDetails) serviceDetails);
                } else if (serviceDetails instanceof WebNotifyEventContainerServiceDetails) {
                    _notifyEventContainerServiceDetails.put(serviceDetails.getId(), (WebNotifyEventContainerServiceDetails) serviceDetails);
                } else if (serviceDetails instanceof WebAsyncPollingEventContainerServiceDetails) {
                    _asyncPollingEventContainerServiceDetails.put(serviceDetails.getId(), (WebAsyncPollingEventContainerServiceDetails) serviceDetails);
                }
            } else if (serviceDetails instanceof WebCustomServiceDetails) {
                customServiceDetailsX = (WebCustomServiceDetails) serviceDetails;
            }
        }

        // The wrapping happens only after the loop, because the loop must still put entries into
        // the mutable maps.
        this._eventContainerServiceDetails = Collections.unmodifiableMap(_eventContainerServiceDetails);
        this._pollingEventContainerServiceDetails = Collections.unmodifiableMap(_pollingEventContainerServiceDetails);
        this._notifyEventContainerServiceDetails = Collections.unmodifiableMap(_notifyEventContainerServiceDetails);
        this._asyncPollingEventContainerServiceDetails = Collections.unmodifiableMap(_asyncPollingEventContainerServiceDetails);

        this._remotingServiceDetails = remotingServiceDetailsX;
        this._memcachedServiceDetails = memcachedServiceDetailsX;
        this._customServiceDetails = customServiceDetailsX;

        // Arrays sized exactly to the lists, so with no space services both arrays are empty
        // rather than null.
        this._embeddedSpacesDetails = embeddedSpacesEmbeddedList.toArray(new WebSpaceServiceDetails[embeddedSpacesEmbeddedList.size()]);
        this._spacesDetails = spacesDetailsList.toArray(new WebSpaceServiceDetails[spacesDetailsList.size()]);
    }

    public WebServiceDetails[] getServiceDetails() {
        return this._serviceDetails;
    }

    public WebSpaceServiceDetails[] getSpaceDetails() {
        return this._spacesDetails;
    }

    public WebClusterInfo getClusterInfo() {
        return this._puDetails.getClusterInfo();
    }

    public void setProcessingUnit(final WebProcessingUnit processingUnit) {
        this._processingUnit = processingUnit;
    }

    public WebProcessingUnit getProcessingUnit() {
        return this._processingUnit;
    }

    public void setGridServiceContainer(WebGSC gridServiceContainer) {
        this._gridServiceContainer = gridServiceContainer;
    }

    public WebGSC getGridServiceContainer() {
        return this._gridServiceContainer;
    }

    /**
     * Returns -1 as a sentinel when the details carry no cluster info. Otherwise it returns
     * whatever instance id the cluster info reports.
     */
    public int getInstanceId() {

        // clusterInfo may be missing, so we check that clusterInfo != null
        WebClusterInfo clusterInfo = this._puDetails.getClusterInfo();
        if (clusterInfo != null) {
            return clusterInfo.getInstanceId();
        } else {
            return -1;
        }
    }

    public String getGSCUid() {
        return this._puDetails.getGscServiceUid();
    }

    public WebProcessingUnitDetails getPuDetails() {
        return this._puDetails;
    }

    /**
     * A space instance is stored only when its uid is in _spacesUidSet; any other instance is
     * ignored silently. When it matches, its space is also registered as an embedded space of the
     * processing unit, which therefore must already be set.
     */
    public void addSpaceInstanceIfMatching(WebSpaceInstance spaceInstance) {
        if (this.containsSpaceInstance(spaceInstance)) {
            this._spaceInstances.addSpaceInstance(spaceInstance);
            this._processingUnit.addEmbeddedSpace(spaceInstance.getSpace());
        }
    }

    public boolean containsSpaceInstance(WebSpaceInstance spaceInstance) {
        return this._spacesUidSet.contains(spaceInstance.getUid());
    }

    /**
     * Returns whichever space instance the iteration yields first, or null when none has been
     * added. The health calculation relies on this single instance.
     */
    public WebSpaceInstance getSpaceInstance() {
        for (WebSpaceInstance spaceInstance : this._spaceInstances) {
            return spaceInstance;
        }
        return null;
    }

    public WebRemotingServiceDetails getRemotingServiceDetails() {
        return this._remotingServiceDetails;
    }

    public WebMemcachedServiceDetails getMemcachedServiceDetails() {
        return this._memcachedServiceDetails;
    }

    public Map<String, WebEventContainerServiceDetails> getEventContainerDetails() {
        return this._eventContainerServiceDetails;
    }

    public Map<String, WebPollingEventContainerServiceDetails> getPollingEventContainerServiceDetails() {
        return this._pollingEventContainerServiceDetails;
    }

    public Map<String, WebNotifyEventContainerServiceDetails> getNotifyEventContainerServiceDetails() {
        return this._notifyEventContainerServiceDetails;
    }

    public Map<String, WebAsyncPollingEventContainerServiceDetails> getAsyncPollingEventContainerServiceDetails() {
        return this._asyncPollingEventContainerServiceDetails;
    }

    public WebSpaceInstance[] getSpaceInstances() {
        return this._spaceInstances.getSpaceInstances();
    }

    public WebSpaceInstances getSpaceInstancesInstance() {
        return this._spaceInstances;
    }

    public WebCustomServiceDetails getCustomServiceDetails() {
        return this._customServiceDetails;
    }

    /**
     * True as soon as the details listed an embedded space, even if no matching space instance has
     * been added yet.
     */
    public boolean isEmbeddedSpaces() {
        return this._embeddedSpacesDetails.length != 0;
    }

    public boolean isJee() {
        return this._jeeDetails != null;
    }

    public WebJeeServiceDetails getJeeDetails() {
        return this._jeeDetails;
    }

    /**
     * Returns all services of that type, in their stored order.
     */
    public WebServiceDetails[] getServicesDetailsByServiceType(String serviceType) {
        // Scans the full service array on each call rather than using a prebuilt index. A
        // serviceType that matches nothing gives an empty array, not null.
        List<WebServiceDetails> retValue = new ArrayList<WebServiceDetails>(1);
        for (WebServiceDetails serviceDetails : this._serviceDetails) {
            if (serviceDetails.getServiceType().equals(serviceType)) {
                retValue.add(serviceDetails);
            }
        }
        return retValue.toArray(new WebServiceDetails[retValue.size()]);

    }

    /**
     * Removes the uid from this instance's collection and from the processing unit. As with
     * adding, the processing unit must already be set.
     */
    public void removeSpaceInstance(String uid) {
        this._spaceInstances.removeSpaceInstance(uid);
        this._processingUnit.removeSpaceInstance(uid);
    }

    public void setProcessingUnitPartition(WebProcessingUnitPartition processingUnitPartition) {
        this._processingUnitPartition = processingUnitPartition;
    }

    public WebProcessingUnitPartition getPartition() {
        return this._processingUnitPartition;
    }

    public String[] getSpaceInstancesIDs() {
        // The order of the returned ids follows HashSet iteration and is not specified.
        return this._spacesUidSet.toArray(new String[this._spacesUidSet.size()]);
    }

    public void setStatistics(WebProcessingUnitInstanceStatistics puInstanceStatistics) {
        this._lastStatistics = puInstanceStatistics;
    }

    public WebProcessingUnitInstanceStatistics getStatistics() {
        return this._lastStatistics;
    }

    @Override
    public double getHealthState() {
        // Any alert on this instance counts as 1 and none counts as 0, and the result is the
        // higher of that and the space health. For example, one alert and a space health of 0.5
        // give 1, while no alerts and a space health of 0.5 give 0.5. With no space instance the
        // space side stays 0.
        double puInstanceHealthState = _alertsMap.size() > 0 ? 1 : 0;
        double spaceInstanceHealthState = 0;
        WebSpaceInstance spaceInstance = getSpaceInstance();
        if (spaceInstance != null) {
            spaceInstanceHealthState = spaceInstance.getHealthState();
        }
        return puInstanceHealthState > spaceInstanceHealthState ? puInstanceHealthState : spaceInstanceHealthState;
    }

    @Override
    public double getHealthState(String applicationName) {
        // This instance's health is reported only when its processing unit belongs to the named
        // application. The method returns -1 when the names differ, when no processing unit is
        // set, or when the unit has no application name.
        WebProcessingUnit processingUnit = getProcessingUnit();
        String applName = null;
        if (processingUnit != null) {
            applName = processingUnit.getApplicationName();
        }
        if (applName != null && applicationName.equals(applName)) {
            return getHealthState();
        }
        return -1;
    }

    public String getInstanceName() {
        return _instanceName;
    }

    public String getInstanceSimpleName() {
        return _instanceSimpleName;
    }

    @Override
    public String toString() {
        return getInstanceName();
    }

    public long getCreationTime() {
        return _creationTime;
    }

}
