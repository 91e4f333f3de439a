// Stand-in for the data grid's admin API: a manager that deploys processing units onto containers.
package org.openspaces.admin.gsm;

import org.openspaces.admin.Admin;
import org.openspaces.admin.LogProviderGridComponent;
import org.openspaces.admin.dump.DumpProvider;
import org.openspaces.admin.internal.support.InternalAgentGridComponent;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.topology.ProcessingUnitConfigHolder;

public interface GridServiceManager extends InternalAgentGridComponent, LogProviderGridComponent, DumpProvider {
    Admin getAdmin();
    ProcessingUnit deploy(ProcessingUnitConfigHolder deployment);
    boolean isDeployed(String processingUnitName);
    boolean isActiveManager();
}
