// Stand-in for the data grid's admin API: processing unit instance facts beyond the public ones.
package org.openspaces.admin.internal.pu;

import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.pu.container.servicegrid.PUServiceBean;

public interface InternalProcessingUnitInstance extends ProcessingUnitInstance {
    String getProcessingUnitInstanceSimpleName();
    PUServiceBean getPUServiceBean();
}
