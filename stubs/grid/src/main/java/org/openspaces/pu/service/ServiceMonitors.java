// Stand-in for the data grid's processing unit service monitors.
package org.openspaces.pu.service;

import java.util.Map;

public interface ServiceMonitors {
    String getId();
    Map<String, Object> getMonitors();
}
