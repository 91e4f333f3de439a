/*
 * Keeps the known gateways keyed by gateway name; adding a gateway whose name is already present
 * replaces the older one. Iteration and size work from a fresh array copy.
 */
package com.mileren.admin.webui.client.admin.gateway;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebGateways implements Iterable<WebGateway> {

    private final Map<String,WebGateway> _gateways = new HashMap<String, WebGateway>();

    public void addGateway( WebGateway gateway) {
        this._gateways.put(gateway.getName(), gateway);
    }

    public void removeGateway( String gatewayName){
        this._gateways.remove(gatewayName);
    }

    public WebGateway[] getGateways(){
        return _gateways.values().toArray(new WebGateway[] {});
    }

    public WebGateway getGateway( String gatewayName){
        return _gateways.get(gatewayName);
    }

    @Override
    public Iterator<WebGateway> iterator() {
        return Arrays.asList(getGateways()).iterator();
    }

    public Map<String, WebGateway> getNames() {
        Map<String, WebGateway> names = new HashMap<String, WebGateway>();
        // The result has the same keys as the internal map, but it is a new map, so changing it
        // leaves this collection untouched.
        for (WebGateway gateway : this) {
            names.put(gateway.getName(), gateway);
        }
        return names;
    }

    public int getSize() {
        // Size is counted by copying every gateway into an array.
        return getGateways().length;
    }

    public boolean isEmpty() {
        return getSize() == 0;
    }
}
