// Stand-in for the data grid's admin API: one instance of a processing unit placed on a container.
package org.openspaces.admin.pu;

import org.openspaces.admin.GridComponent;
import org.openspaces.admin.gsc.GridServiceContainer;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.core.cluster.ClusterInfo;
import org.openspaces.pu.container.jee.JeeServiceDetails;

public interface ProcessingUnitInstance extends GridComponent {
    String getName();
    String getProcessingUnitInstanceName();
    int getInstanceId();
    int getBackupId();
    ClusterInfo getClusterInfo();
    ProcessingUnit getProcessingUnit();
    GridServiceContainer getGridServiceContainer();
    SpaceInstance getSpaceInstance();
    JeeServiceDetails getJeeDetails();
    ProcessingUnitInstanceStatistics getStatistics();
    void restart();
    ProcessingUnitInstance relocate(GridServiceContainer gridServiceContainer);
}
