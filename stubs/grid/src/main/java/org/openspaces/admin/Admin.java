// Stand-in for the data grid's admin API: one view of the in-memory grid (see internal.standin.Grid).
package org.openspaces.admin;

import java.util.Map;
import java.util.Set;

import net.jini.core.discovery.LookupLocator;

import org.openspaces.admin.alert.AlertManager;
import org.openspaces.admin.application.Applications;
import org.openspaces.admin.dump.DumpGeneratedListener;
import org.openspaces.admin.dump.DumpProvider;
import org.openspaces.admin.dump.DumpResult;
import org.openspaces.admin.esm.ElasticServiceManagers;
import org.openspaces.admin.gsa.GridServiceAgents;
import org.openspaces.admin.gsc.GridServiceContainers;
import org.openspaces.admin.gsm.GridServiceManagers;
import org.openspaces.admin.lus.LookupServices;
import org.openspaces.admin.machine.Machines;
import org.openspaces.admin.os.OperatingSystems;
import org.openspaces.admin.pu.ProcessingUnits;
import org.openspaces.admin.space.Spaces;
import org.openspaces.admin.vm.VirtualMachines;

public interface Admin {
    String[] getGroups();
    LookupLocator[] getLocators();
    Machines getMachines();
    GridServiceAgents getGridServiceAgents();
    GridServiceManagers getGridServiceManagers();
    GridServiceContainers getGridServiceContainers();
    LookupServices getLookupServices();
    ElasticServiceManagers getElasticServiceManagers();
    Applications getApplications();
    ProcessingUnits getProcessingUnits();
    Spaces getSpaces();
    VirtualMachines getVirtualMachines();
    OperatingSystems getOperatingSystems();
    AlertManager getAlertManager();
    GridComponent getGridComponentByUID(String uid);
    ManagerClusterInfo getManagerClusterInfo();
    /**
     * Takes any Object here, where the data grid's Admin takes an AdminEventListener.
     */
    void addEventListener(Object listener);
    void addEventListener(Object listener, boolean withHistory);
    void removeEventListener(Object listener);
    int getEventListenersCount();
    void startStatisticsMonitor();
    void stopStatisticsMonitor();
    boolean isMonitoring();
    void setStatisticsHistorySize(int size);
    DumpResult generateDump(String cause, Map<String, Object> context, String... processors) throws AdminException;
    DumpResult generateDump(Set<DumpProvider> providers, DumpGeneratedListener listener, String cause, Map<String, Object> context, String... processors) throws AdminException;
    void close();
}
