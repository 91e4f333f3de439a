// Stand-in for the data grid's memcached monitors (none in the stand-in).
package org.openspaces.memcached;

import org.openspaces.pu.service.ServiceMonitors;

public interface MemcachedServiceMonitors extends ServiceMonitors {
}
