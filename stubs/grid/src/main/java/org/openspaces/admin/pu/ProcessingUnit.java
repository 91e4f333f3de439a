// Stand-in for the data grid's admin API: a deployed processing unit and its instances.
package org.openspaces.admin.pu;

import java.util.concurrent.TimeUnit;

import org.openspaces.admin.gsm.GridServiceManager;
import org.openspaces.admin.internal.standin.EventRegistration;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceAddedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitSpaceCorrelatedEventListener;
import org.openspaces.admin.quiesce.QuiesceDetails;
import org.openspaces.admin.quiesce.QuiesceRequest;
import org.openspaces.admin.quiesce.QuiesceResult;
import org.openspaces.admin.space.Space;

import com.mileren.admin.quiesce.QuiesceState;

public interface ProcessingUnit extends Iterable<ProcessingUnitInstance> {
    String getName();
    ProcessingUnitType getType();
    DeploymentStatus getStatus();
    int getNumberOfInstances();
    int getNumberOfBackups();
    int getPlannedNumberOfInstances();
    int getMaxInstancesPerVM();
    int getMaxInstancesPerMachine();
    boolean isManaged();
    GridServiceManager getManagingGridServiceManager();
    GridServiceManager[] getBackupGridServiceManagers();
    ProcessingUnitInstance[] getInstances();
    Space getSpace();
    Space[] getSpaces();
    EventRegistration<ProcessingUnitInstanceAddedEventListener> getProcessingUnitInstanceAdded();
    EventRegistration<ProcessingUnitSpaceCorrelatedEventListener> getSpaceCorrelated();
    QuiesceDetails getQuiesceDetails();
    QuiesceResult quiesce(QuiesceRequest request);
    void unquiesce(QuiesceRequest request);
    boolean waitFor(QuiesceState state, long timeout, TimeUnit unit);
    void undeployAsync();
}
