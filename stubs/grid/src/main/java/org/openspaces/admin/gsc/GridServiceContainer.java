// Stand-in for the data grid's admin API: a container that hosts processing unit instances.
package org.openspaces.admin.gsc;

import org.openspaces.admin.LogProviderGridComponent;
import org.openspaces.admin.dump.DumpProvider;
import org.openspaces.admin.internal.support.InternalAgentGridComponent;
import org.openspaces.admin.pu.ProcessingUnitInstance;

public interface GridServiceContainer extends InternalAgentGridComponent, LogProviderGridComponent, DumpProvider {
    ProcessingUnitInstance[] getProcessingUnitInstances();
    ProcessingUnitInstance getProcessingUnitInstanceByUID(String uid);
}
