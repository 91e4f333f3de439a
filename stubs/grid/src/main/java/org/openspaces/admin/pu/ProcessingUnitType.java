// Stand-in for the data grid's admin API: kinds of processing units.
package org.openspaces.admin.pu;

public enum ProcessingUnitType {
    STATEFUL, STATELESS, MIRROR, WEB, UNIVERSAL, GATEWAY, DATA_GATEWAY, UNKNOWN
}
