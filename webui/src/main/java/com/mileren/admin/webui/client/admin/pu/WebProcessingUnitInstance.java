/*
 * Builds a client-side view of one processing unit instance from its details: the constructor
 * sorts every service detail once into typed fields and read-only maps by kind (spaces, remoting,
 * memcached, event containers with polling, notify and async-polling sub-maps, custom and JEE).
 * The UIDs of embedded spaces gathered there decide which space instances passed to
 * addSpaceInstanceIfMatching get attached. A matching instance is recorded both here and on the
 * owning processing unit, so setProcessingUnit has to be called before any match or removal.
 * Health takes the larger of this instance's own alert state and the health of its first attached
 * space instance.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A grid component whose alert map, inherited as _alertsMap, feeds the instance-level part of
 * getHealthState.
 */
public class WebProcessingUnitInstance extends WebAbstractGridComponent {

    
    /**
     * Source of everything the constructor derives; cluster info, instance id and container UID
     * are read through it on each call rather than cached.
     */
    private WebProcessingUnitDetails    _puDetails;

    /**
     * Starts empty and fills only through addSpaceInstanceIfMatching, so it holds only instances
     * whose UID is in _spacesUidSet.
     */
    private WebSpaceInstances           _spaceInstances;

    private WebServiceDetails[]         _serviceDetails;

    /**
     * Null until setProcessingUnit is called; the space add and remove methods and the
     * application-scoped health check all dereference or test it.
     */
    private WebProcessingUnit           _processingUnit;

    private WebGSC           _gridServiceContainer;
    
    
    /**
     * All four maps are keyed by service id and replaced with unmodifiable views at the end of the
     * constructor. An event container lands in the general map plus at most one of the three
     * sub-maps; one of none of those subtypes is only in the general map.
     */
    private Map<String, WebEventContainerServiceDetails> _eventContainerServiceDetails = new HashMap<String, WebEventContainerServiceDetails>();
    private Map<String, WebPollingEventContainerServiceDetails> _pollingEventContainerServiceDetails = new HashMap<String, WebPollingEventContainerServiceDetails>();
    private Map<String, WebNotifyEventContainerServiceDetails> _notifyEventContainerServiceDetails = new HashMap<String, WebNotifyEventContainerServiceDetails>();
    private Map<String, WebAsyncPollingEventContainerServiceDetails> _asyncPollingEventContainerServiceDetails = new HashMap<String, WebAsyncPollingEventContainerServiceDetails>();
    /**
     * If several remoting, memcached or custom details exist, the constructor keeps only the last
     * one seen.
     */
    private WebRemotingServiceDetails _remotingServiceDetails;
    private WebMemcachedServiceDetails _memcachedServiceDetails;
    /**
     * Subset of _spacesDetails whose space type is EMBEDDED; isEmbeddedSpaces only checks whether
     * it is non-empty.
     */
    private final WebSpaceServiceDetails[] _embeddedSpacesDetails;
    private final WebSpaceServiceDetails[] _spacesDetails;
  
    private final WebJeeServiceDetails _jeeDetails;
    private final WebCustomServiceDetails _customServiceDetails;

    
    /**
     * Holds service UIDs of embedded spaces only, so space instances of non-embedded space
     * services never pass containsSpaceInstance.
     */
    private  Set<String> _spacesUidSet = new HashSet<String>();

    /**
     * Returned by toString, so it is what a plain string conversion of this instance shows.
     */
    private final String _instanceName;

    private final String _instanceSimpleName;
    
    private final long _creationTime;

    
    public WebProcessingUnitInstance(
            WebAdmin admin, 
            String name, 
            String instanceName,
            String instanceSimpleName,
            String uid,
            long id,
            WebProcessingUnitDetails puDetails,
            long creationTime) {
        super(admin, name, uid, id);
        this._puDetails = puDetails;
        this._spaceInstances = new WebSpaceInstances();
        this._instanceName = instanceName;
        this._instanceSimpleName = instanceSimpleName;
        this._creationTime = creationTime;

        WebJeeServiceDetails jeeDetails = null;
        
        // Copies the element references into a fresh array, so replacing slots in the details'
        // array later does not affect this one. If more than one JEE detail is present, the last
        // one wins.
        this._serviceDetails = new WebServiceDetails[puDetails.getServiceDetails().length];
        for (int i = 0 ; i < puDetails.getServiceDetails().length ; i++) {
            this._serviceDetails[i] = puDetails.getServiceDetails()[i];
            if(this._serviceDetails[i] instanceof WebJeeServiceDetails) {
                jeeDetails = (WebJeeServiceDetails) this._serviceDetails[i];
            }
        }
        this._jeeDetails = jeeDetails;
        
        ArrayList<WebSpaceServiceDetails> embeddedSpacesEmbeddedList = new ArrayList<WebSpaceServiceDetails>();
        ArrayList<WebSpaceServiceDetails> spacesDetailsList = new ArrayList<WebSpaceServiceDetails>();
        WebRemotingServiceDetails remotingServiceDetails = null;
        WebMemcachedServiceDetails memcachedServiceDetails = null;
        WebCustomServiceDetails customServiceDetails = null;
        
        Map<String,List<WebServiceDetails>> servicesDetailsByServiceTypeList = new HashMap<String,List<WebServiceDetails>>();
        Map<String,WebServiceDetails> serviceDetailsByServiceId = new HashMap<String,WebServiceDetails>();
        for ( WebServiceDetails serviceDetails : this._serviceDetails) {
            serviceDetailsByServiceId.put(serviceDetails.getId(),serviceDetails);
            List<WebServiceDetails> list = servicesDetailsByServiceTypeList.get(serviceDetails.getServiceType());
            if ( list == null ) {
                list = new ArrayList<WebServiceDetails>();
                servicesDetailsByServiceTypeList.put(serviceDetails.getServiceType(),list);
            }
            list.add(serviceDetails);
            // The branches are exclusive: each detail is filed under the first type it matches,
            // and a space detail is added to the embedded list and UID set only when its type is
            // EMBEDDED.
            if (serviceDetails instanceof WebSpaceServiceDetails) {
                WebSpaceServiceDetails spaceDetails = (WebSpaceServiceDetails)serviceDetails;
                spacesDetailsList.add(spaceDetails);
                if (spaceDetails.getSpaceType() == WebSpaceType.EMBEDDED) {
                    embeddedSpacesEmbeddedList.add((WebSpaceServiceDetails)serviceDetails);
                    _spacesUidSet.add(((WebSpaceServiceDetails)serviceDetails).getServiceUID());                    
                }
            } else if (serviceDetails instanceof WebRemotingServiceDetails) {
                remotingServiceDetails = (WebRemotingServiceDetails) serviceDetails;
            } else if (serviceDetails instanceof WebMemcachedServiceDetails) {
                memcachedServiceDetails = (WebMemcachedServiceDetails) serviceDetails;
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
                customServiceDetails = (WebCustomServiceDetails) serviceDetails;
            }
        }

        // From here on the getters hand out read-only views; a caller trying to put into them gets
        // UnsupportedOperationException.
        _eventContainerServiceDetails = Collections.unmodifiableMap(_eventContainerServiceDetails);
        _pollingEventContainerServiceDetails = Collections.unmodifiableMap(_pollingEventContainerServiceDetails);
        _notifyEventContainerServiceDetails = Collections.unmodifiableMap(_notifyEventContainerServiceDetails);
        _asyncPollingEventContainerServiceDetails = Collections.unmodifiableMap(_asyncPollingEventContainerServiceDetails);
        _remotingServiceDetails = remotingServiceDetails;
        _memcachedServiceDetails = memcachedServiceDetails;
        _customServiceDetails = customServiceDetails;
        // Arrays are sized exactly, so zero spaces yield empty arrays rather than null.
        _embeddedSpacesDetails = embeddedSpacesEmbeddedList.toArray(new WebSpaceServiceDetails[embeddedSpacesEmbeddedList.size()]);
        _spacesDetails = spacesDetailsList.toArray(new WebSpaceServiceDetails[spacesDetailsList.size()]);
    }



    public WebServiceDetails[] getServiceDetails() {
        return _serviceDetails;
    }
    
    public WebSpaceServiceDetails[] getSpaceDetails() {
        return _spacesDetails;
    }

    public WebClusterInfo getClusterInfo() {
        return _puDetails.getClusterInfo();
    }

    public void setProcessingUnit(WebProcessingUnit processingUnit) {
        this._processingUnit = processingUnit;
    }

    public WebProcessingUnit getProcessingUnit() {
        return _processingUnit;
    }

    public void setGridServiceContainer(WebGSC gsc) {
        this._gridServiceContainer = gsc;
    }

    public WebGSC getGridServiceContainer() {
        return _gridServiceContainer;
    }

    /**
     * Returns -1 when the details carry no cluster info, so callers can tell a missing id from
     * instance 0.
     */
    public int getInstanceId() {
        WebClusterInfo clusterInfo = this._puDetails.getClusterInfo();
        
        if (clusterInfo != null) {
            return clusterInfo.getInstanceId();
        }
        return -1;
    }

    public String getGSCUid() {
        return this._puDetails.getGscServiceUid();
    }
    
    public WebProcessingUnitDetails getPuDetails() {
        return this._puDetails;
    }

    /**
     * Attaches the space instance only when its UID matches an embedded space of this instance,
     * and also registers its space with the processing unit. A match with no processing unit set
     * throws NullPointerException.
     */
    public void addSpaceInstanceIfMatching(WebSpaceInstance spaceInstance) {
        
        if (containsSpaceInstance(spaceInstance)) {
            this._spaceInstances.addSpaceInstance(spaceInstance);
            this._processingUnit.addEmbeddedSpace(spaceInstance.getSpace());
        }
    }

    public boolean containsSpaceInstance(WebSpaceInstance spaceInstance) {
        return _spacesUidSet.contains(spaceInstance.getUid());
    }

    /**
     * Returns whichever instance the collection's iterator yields first, or null when none is
     * attached yet; getHealthState relies on this single instance.
     */
    public WebSpaceInstance getSpaceInstance() {
        Iterator<WebSpaceInstance> spaceInstanceIterator = _spaceInstances.iterator();
        if (spaceInstanceIterator.hasNext()) {
            WebSpaceInstance spaceInstance = spaceInstanceIterator.next();
            return spaceInstance;
        }
        return null;
    }
    
    public WebRemotingServiceDetails getRemotingServiceDetails() {
        return _remotingServiceDetails;
    }
   
    public WebMemcachedServiceDetails getMemcachedServiceDetails() {
        return _memcachedServiceDetails;
    }
    
       
    /**
     * Read-only map built in the constructor; empty, not null, when the unit has no event
     * containers.
     */
    public Map<String, WebEventContainerServiceDetails> getEventContainerDetails() {
        return _eventContainerServiceDetails;
    }
    
    public Map<String, WebPollingEventContainerServiceDetails> getPollingEventContainerServiceDetails() {
        return _pollingEventContainerServiceDetails;
    }
    
    public Map<String, WebNotifyEventContainerServiceDetails> getNotifyEventContainerServiceDetails() {
        return _notifyEventContainerServiceDetails;
    }
 
    public Map<String, WebAsyncPollingEventContainerServiceDetails> getAsyncPollingEventContainerServiceDetails() {
        return _asyncPollingEventContainerServiceDetails;
    }
 
    /**
     * Only attached instances, which can be fewer than the UIDs reported by getSpaceInstancesIDs
     * until matching space instances arrive.
     */
    public WebSpaceInstance[] getSpaceInstances() {
        return _spaceInstances.getSpaceInstances();
    }
    
    public WebSpaceInstances getSpaceInstancesInstance() {
        return this._spaceInstances;
    }
    
    public WebCustomServiceDetails getCustomServiceDetails() {
        return _customServiceDetails;        
    }


    /**
     * True when at least one space detail had type EMBEDDED.
     */
    public boolean isEmbeddedSpaces() {
        return _embeddedSpacesDetails.length != 0;
    }

    public boolean isJee() {
        return _jeeDetails != null;
    }

    public WebJeeServiceDetails getJeeDetails() {
        return _jeeDetails;
    }
    
    /**
     * Linear scan comparing each detail's type with equals; for example, two details of type "x"
     * give an array of length 2, and a type with no details gives an empty array, never null.
     */
    public WebServiceDetails[] getServicesDetailsByServiceType(String serviceType) {
        List<WebServiceDetails> retValue = new ArrayList<WebServiceDetails>(1);
        
        for (WebServiceDetails serviceDetails : this._serviceDetails) {
            if (serviceDetails.getServiceType().equals(serviceType)){
                retValue.add(serviceDetails);
            }
        }
         
        return retValue.toArray(new WebServiceDetails[retValue.size()]);
    }
    
    
    /**
     * Removes the UID from this instance's attached set and from the processing unit; requires
     * setProcessingUnit to have been called first.
     */
    public void removeSpaceInstance(String uid) {
        _spaceInstances.removeSpaceInstance(uid);
        _processingUnit.removeSpaceInstance(uid);
    }

    /**
     * Built from the embedded space UIDs collected at construction, so it lists expected spaces
     * whether or not their instances are attached.
     */
    public String[] getSpaceInstancesIDs() {
        
        return _spacesUidSet.toArray(new String[_spacesUidSet.size()]);
    }

    /**
     * Own state is 1 when any alert is recorded, else 0; the result is the maximum with the first
     * space instance's health. For example, alerts present and space health 0.5 give 1, and no
     * alerts with no space instance give 0.
     */
    @Override
    public double getHealthState() {
        
        
        double puInstanceHealthState = 0;
        
        if (this._alertsMap.size() > 0) {
            puInstanceHealthState = 1;
        }
        
        double spaceInstanceHealthState = 0;
        
        WebSpaceInstance spaceInstance = getSpaceInstance();

        if (spaceInstance != null) {
        	spaceInstanceHealthState = spaceInstance.getHealthState();
        }
        
        return ((puInstanceHealthState > spaceInstanceHealthState) ? puInstanceHealthState : spaceInstanceHealthState);
    }

	/**
	 * Returns the normal health only when the owning unit is set, has an application name, and
	 * that name equals the argument; otherwise -1, so callers can skip instances of other
	 * applications. A null argument throws when the unit has an application name.
	 */
	@Override
	public double getHealthState(String applicationName) {

        WebProcessingUnit processingUnit = getProcessingUnit();	
        
		String applName =  null;
		
	    if (processingUnit != null) {
	    	applName = processingUnit.getApplicationName();
	    } 
	    
	    if (applName != null && applicationName.equals(applName)) {
	    	return getHealthState();
	    } 

    	return -1;
	}

    public String getInstanceName() {
        return this._instanceName;
    }

    public String getInstanceSimpleName() {
        return this._instanceSimpleName;
    }

    @Override
    public String toString() {
        return getInstanceName();
    }

    /**
     * Fixed at construction from the value passed in; never updated afterwards.
     */
    public long getCreationTime() {
        return _creationTime;
    }
}
