/*
 * Pairs a zone name with a maximum instance count for deployment, as a serializable value set only
 * through the constructor.
 */
package com.mileren.admin.webui.shared.deploy;

import java.io.Serializable;

public class MaxInstancesPerZoneDTO implements Serializable{
    private String _zoneName;
    private int _instancesNum;

    /**
     * The default form leaves the name null and the count zero.
     */
    public MaxInstancesPerZoneDTO() {
    }

    public MaxInstancesPerZoneDTO(String zoneName, int instancesNum)
    {
        _zoneName = zoneName;
        _instancesNum = instancesNum;
    }

    public String getZoneName() {
        return _zoneName;
    }

    public int getInstancesNum() {
        return _instancesNum;
    }

}
