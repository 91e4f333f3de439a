// Stand-in for the grid's client-side listener of space data events; its class name marks notification traffic.
package com.mileren.internal.client.spaceproxy.events;

public interface SpaceProxyDataEventListener {
}
