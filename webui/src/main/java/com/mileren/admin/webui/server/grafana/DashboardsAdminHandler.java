/*
 * Turns space and processing-unit lifecycle events into dashboard create and delete calls on the
 * dashboards singleton. A dashboard name is a type prefix plus the processing unit name or the
 * space uid. All four callbacks are synchronized on the one shared instance, so events are handled
 * one at a time. Every failure from the delegate is caught and logged here, so an event callback
 * never throws back into the admin event thread.
 */
package com.mileren.admin.webui.server.grafana;

import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.events.ProcessingUnitAddedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitRemovedEventListener;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.events.SpaceLifecycleEventListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for adding and removing admin dashboards to Grafna Data Base based on PU or Space added/removed events
 *
 */
public class DashboardsAdminHandler implements SpaceLifecycleEventListener, ProcessingUnitAddedEventListener, ProcessingUnitRemovedEventListener {

    private static Logger _logger = LoggerFactory.getLogger("com.mileren.webui.common");
    /**
     * Taken at class initialization, which forces the dashboards handler's constructor (config
     * load and Grafana ping) to run the first time this class is loaded.
     */
    private DashboardsInfluxDbHandler _dashboardsInfluxDbHandler = DashboardsInfluxDbHandler.getInstance();
    private static DashboardsAdminHandler instance = new DashboardsAdminHandler();
    /**
     * DashboardsInfluxDbHandler.addDashboard reads both prefixes to choose a template file, so
     * renaming either one changes which template is used.
     */
    final static String PROCESSING_UNIT_NAME_PREFIX = "ProcessingUnit-";
    final static String SPACE_NAME_PREFIX = "Space-";

    public static DashboardsAdminHandler getInstance(){
        return instance;
    }

    @Override
    public synchronized void processingUnitAdded(ProcessingUnit processingUnit) {
        addDashboard(getProcessingUnitDashboardName(processingUnit), processingUnit.getName());
    }

    @Override
    public synchronized void processingUnitRemoved(ProcessingUnit processingUnit) {
        removeDashboard(getProcessingUnitDashboardName(processingUnit));
    }

    @Override
    public synchronized void spaceAdded(Space space) {
        // Spaces are keyed by uid, not name, both in the dashboard name and in the value placed
        // into the template.
        addDashboard(getSpaceDashboardName(space), space.getUid());
    }

    @Override
    public synchronized void spaceRemoved(Space space) {
        removeDashboard(getSpaceDashboardName(space));
    }

    private void removeDashboard(String name){
        try {
          _dashboardsInfluxDbHandler.deleteDashboard(name);
        }
        catch (Throwable t){
            if(_logger.isErrorEnabled()){
                _logger.error(t.toString(),t);
            }
        }
    }

    /**
     * @param name dashboard name
     * @param serviceUid processing unit name or space uid
     */
    private void addDashboard(String name, String serviceUid) {
        try {
            // The existence check keeps a repeated added event from posting a second copy; when
            // Grafana is unavailable it returns false and addDashboard then does nothing.
            if(!_dashboardsInfluxDbHandler.hasDashboard(name)){
                _dashboardsInfluxDbHandler.addDashboard(name, serviceUid);
            }
        }
        catch (Throwable t){
            if(_logger.isErrorEnabled()){
                _logger.error(t.toString(),t);
            }
        }
    }

    private String getSpaceDashboardName(Space space) {
        return  SPACE_NAME_PREFIX + space.getUid();
    }

    private String getProcessingUnitDashboardName(ProcessingUnit processingUnit){
        return PROCESSING_UNIT_NAME_PREFIX + processingUnit.getName();
    }

    private DashboardsAdminHandler(){
    }
}
