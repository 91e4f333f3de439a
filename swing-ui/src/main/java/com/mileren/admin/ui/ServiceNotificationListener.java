package com.mileren.admin.ui;

import net.jini.core.lookup.ServiceItem;

/**
 * Told of every service that is discovered, changes its attributes or goes away.
 */
public interface ServiceNotificationListener {
    void serviceAdded(ServiceItem item);

    void serviceChanged(ServiceItem item);

    void serviceRemoved(ServiceItem item);
}
