/*
 * Holds the instances of one partition of a processing unit, keyed by uid, with the partition id
 * and owning unit fixed at construction.
 */
package com.mileren.admin.webui.client.admin.pu;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebProcessingUnitPartition implements Iterable<WebProcessingUnitInstance>{

    private final WebProcessingUnit                         _processingUnit;
    private final int                                                   _patitionId;
    /**
     * Keyed by uid: adding an instance with an existing uid replaces the stored one, and removing
     * an unknown uid does nothing.
     */
    private final Map<String, WebProcessingUnitInstance>  _processingUnitInstances    = new HashMap<String, WebProcessingUnitInstance>();
    
    public WebProcessingUnitPartition(WebProcessingUnit processingUnit, int patitionId)
    {
        _processingUnit = processingUnit;
        _patitionId = patitionId;
    }

    public int getPartitionId()
    {
        return _patitionId;
    }
    
    /**
     * Returns a new array in HashMap order; the iterator below walks the live values view instead.
     */
    public WebProcessingUnitInstance[] getInstances()
    {
        return _processingUnitInstances.values().toArray(new WebProcessingUnitInstance[_processingUnitInstances.size()]);
    }
    
    public WebProcessingUnit getProcessingUnit()
    {
        return _processingUnit;
    }
    
    public WebProcessingUnitInstance getPrimary()
    {
        return null;
    }
    
    public WebProcessingUnitInstance getBackup()
    {
        return null;
    }

    public void addProcessingUnitInstance(WebProcessingUnitInstance processingUnitInstance)
    {
        _processingUnitInstances.put(processingUnitInstance.getUid(), processingUnitInstance);
    }

    public void removeProcessingUnitInstance(String uid)
    {
        _processingUnitInstances.remove(uid);
    }

    @Override
    public Iterator<WebProcessingUnitInstance> iterator()
    {
        return _processingUnitInstances.values().iterator();
    }
}
