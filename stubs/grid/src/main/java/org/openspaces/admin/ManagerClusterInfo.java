// Stand-in for the data grid's admin API: the managers of the grid (here the managers of this machine).
package org.openspaces.admin;

import java.util.List;

import com.mileren.admin.ManagerInstanceInfo;

public class ManagerClusterInfo {
    private final List<ManagerInstanceInfo> managers;

    public ManagerClusterInfo(List<ManagerInstanceInfo> managers) {
        this.managers = managers;
    }

    public List<ManagerInstanceInfo> getManagers() {
        return managers;
    }
}
