/*
 * Three channel states; ordinals follow declaration order, DISCONNECTED first.
 */
package com.mileren.admin.webui.shared.statistics.replication;

public enum ChannelState {
    DISCONNECTED,   
    CONNECTED,
    ACTIVE ;
}
