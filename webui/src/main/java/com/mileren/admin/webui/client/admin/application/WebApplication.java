/*
 * Holds one application's processing units and processing unit instances, and identifies the
 * application by its name alone. Each add and remove call forwards to one of the two collections
 * it owns, passing the admin timestamp through unchanged on removal.
 */
package com.mileren.admin.webui.client.admin.application;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstances;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;

public class WebApplication {

    private final WebProcessingUnits _processingUnits;
    private final WebProcessingUnitInstances _processingUnitInstances;

    private final String _name;
    
    public WebApplication(String name, int statsHistorySize) {
        super();
        this._processingUnits = new WebProcessingUnits();
        this._processingUnitInstances = new WebProcessingUnitInstances();
        this._name = name;
    }
    
    public WebProcessingUnits getProcessingUnits() {
        return _processingUnits;
    }
    
    public WebProcessingUnitInstances getProcessingUnitInstances() {
        return _processingUnitInstances;
    }
    
    public String getName() {
        return _name;
    }
    
    /**
     * Two applications with the same name are equal whatever units they hold, and a null name
     * would make equals and hashCode throw.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WebApplication that = (WebApplication) o;

        return _name.equals(that._name);
    }

    @Override
    public int hashCode() {
        return _name.hashCode();
    }

    public void addProcessingUnit(WebProcessingUnit processingUnit) {
        _processingUnits.addProcessingUnit(processingUnit);
    }

    /**
     * Processing units are removed by name, and instances by uid below.
     */
    public void removeProcessingUnit(String processingUnitName, long adminTimestamp) {
        _processingUnits.removeProcessingUnit(processingUnitName, adminTimestamp);
    }

    /**
     * Instances go into their own collection, separate from the processing units added above.
     */
    public void addProcessingUnitInstance(WebProcessingUnitInstance processingUnitInstance) {
        _processingUnitInstances.addInstance(processingUnitInstance);
    }

    public void removeProcessingUnitInstance(String uid, long adminTimestamp) {
        _processingUnitInstances.removeInstance(uid, adminTimestamp);
    }
}
