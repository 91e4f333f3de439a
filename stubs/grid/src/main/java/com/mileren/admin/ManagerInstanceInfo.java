// Stand-in for the data grid's manager description: the host a manager runs on.
package com.mileren.admin;

public class ManagerInstanceInfo {
    private final String host;

    public ManagerInstanceInfo(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
