// Stand-in for the data grid's web request monitors (none in the stand-in).
package org.openspaces.pu.container.jee.stats;

import org.openspaces.pu.service.ServiceMonitors;

public interface WebRequestsServiceMonitors extends ServiceMonitors {
}
