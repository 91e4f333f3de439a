// Stand-in for the grid's monitoring rights.
package com.mileren.security.authorities;

import com.mileren.security.Authority;

public class MonitorAuthority implements Authority {

    public enum MonitorPrivilege {
        MONITOR_JVM, MONITOR_PU
    }

    private final MonitorPrivilege privilege;

    public MonitorAuthority(MonitorPrivilege privilege) {
        this.privilege = privilege;
    }

    public MonitorPrivilege getPrivilege() {
        return privilege;
    }

    public String getAuthority() {
        return "MonitorPrivilege " + privilege.name();
    }
}
