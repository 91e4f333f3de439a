// Stand-in for the data grid's space suspend type: running, quiesced or demoting.
package com.mileren.server.space.suspend;

public enum SuspendType {
    NONE, QUIESCED, DEMOTING, DISCONNECTED
}
