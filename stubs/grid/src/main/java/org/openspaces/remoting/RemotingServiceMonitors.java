// Stand-in for the data grid's remoting service monitors (none in the stand-in).
package org.openspaces.remoting;

import org.openspaces.pu.service.ServiceMonitors;

public interface RemotingServiceMonitors extends ServiceMonitors {
}
