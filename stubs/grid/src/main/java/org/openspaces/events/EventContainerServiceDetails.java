// Stand-in for the data grid's event container description: a unit's pu.xml declares them (StandInEventContainer).
package org.openspaces.events;

import org.openspaces.pu.service.ServiceDetails;

import com.mileren.management.space.SpaceQueryDetails;

public interface EventContainerServiceDetails extends ServiceDetails {
    String getGigaSpace();
    String getTransactionManager();
    SpaceQueryDetails getQueryDetails();
    boolean isPerformSnapshot();
}
