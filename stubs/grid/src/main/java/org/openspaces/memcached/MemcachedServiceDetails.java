// Stand-in for the data grid's memcached service description (none in the stand-in).
package org.openspaces.memcached;

import org.openspaces.pu.service.ServiceDetails;

public interface MemcachedServiceDetails extends ServiceDetails {
    int getPort();
}
