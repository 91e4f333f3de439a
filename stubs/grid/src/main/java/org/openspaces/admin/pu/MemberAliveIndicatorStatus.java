// Stand-in for the data grid's admin API: liveness of an instance as its container sees it.
package org.openspaces.admin.pu;

public enum MemberAliveIndicatorStatus {
    ALIVE, SUSPECTING_FAILURE, DETECTED_FAILURE
}
