// Stand-in for the data grid's admin API: processing unit facts beyond the public ones.
package org.openspaces.admin.internal.pu;

import java.util.Map;

import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitInstance;

public interface InternalProcessingUnit extends ProcessingUnit {
    String getSimpleName();
    String getClusterSchema();
    String getApplicationName();
    String getApplicationDependencies();
    Map<String, String> getElasticProperties();
    Map<String, String> getContextProperties();
    ProcessingUnitInstance getProcessingUnitInstanceByUid(String uid);
}
