// Stand-in for the data grid's admin API: something placed in zones.
package org.openspaces.admin.zone;

import java.util.Map;

public interface ZoneAware {
    Map<String, Zone> getZones();
}
