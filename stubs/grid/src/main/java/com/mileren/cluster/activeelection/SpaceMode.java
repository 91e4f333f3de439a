// Stand-in for the data grid's space mode: primary or backup.
package com.mileren.cluster.activeelection;

public enum SpaceMode {
    NONE, PRIMARY, BACKUP
}
