/*
 * Groups the gateway processing units that share one gateway name, keyed by each unit's uid. Reads
 * go through an array snapshot, so an iteration is unaffected by units added or removed meanwhile.
 */
package com.mileren.admin.webui.client.admin.gateway;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * Represents a gateway configuration object.
 *
 */
public class WebGateway implements Iterable<WebGatewayProcessingUnit>{

    private final String _gatewayName;
    private final Map<String,WebGatewayProcessingUnit> _gatewayProcessingUnits = new HashMap<String,WebGatewayProcessingUnit>();

    public WebGateway( String gatewayName) {
        this._gatewayName = gatewayName;
    }

    public void addGatewayProcessingUnit( WebGatewayProcessingUnit gatewayProcessingUnit) {
        // A unit whose uid is already present replaces the earlier one.
        _gatewayProcessingUnits.put(gatewayProcessingUnit.getUid(), gatewayProcessingUnit);
    }

    public void removeGatewayProcessingUnit( String gatewayPuUid) {
        _gatewayProcessingUnits.remove(gatewayPuUid);
    }

    public WebGatewayProcessingUnit[] getGatewayProcessingUnits(){
        return _gatewayProcessingUnits.values().toArray(new WebGatewayProcessingUnit[] {});
    }

    @Override
    public Iterator<WebGatewayProcessingUnit> iterator() {
        // Iterates a fresh copy of the values, so removing units during the loop does not disturb
        // it.
        return Arrays.asList(getGatewayProcessingUnits()).iterator();
    }

    public String getName() {
        return _gatewayName;
    }

    public Map<String, WebGatewayProcessingUnit> getNames() {
        Map<String, WebGatewayProcessingUnit> names = new HashMap<String, WebGatewayProcessingUnit>();
        for (WebGatewayProcessingUnit gatewayProcessingUnit : this) {
            // Keys by the underlying processing unit's name; if two units share that name only one
            // remains, whichever the unordered map visits last.
            names.put(gatewayProcessingUnit.getProcessingUnit().getName(), gatewayProcessingUnit);
        }
        return names;
    }

    public int getSize() {
        // Copies all values into an array just to count them.
        return getGatewayProcessingUnits().length;
    }

    public boolean isEmpty() {
        return getSize() == 0;
    }
}
