// Stand-in for Rio's BasicEventConsumer: registers a listener with each service that produces the described events.
package org.jini.rio.event;

import java.util.ArrayList;
import java.util.List;

import net.jini.config.Configuration;
import net.jini.core.lookup.ServiceItem;

import org.jini.rio.standin.RioGrid;

public class BasicEventConsumer {
    private final EventDescriptor descriptor;
    private final RemoteServiceEventListener listener;
    private final List<Object> producers = new ArrayList<Object>();

    /**
     * This stub never stores or reads the configuration, while Rio's consumer uses it to set up
     * the remote listener it exports.
     */
    public BasicEventConsumer(EventDescriptor descriptor, RemoteServiceEventListener listener, Configuration config) {
        this.descriptor = descriptor;
        this.listener = listener;
    }

    public void register(ServiceItem item) {
        synchronized (producers) {
            if (producers.contains(item.service))
                return;
            producers.add(item.service);
        }
        RioGrid.get().addEventListener(item.service, descriptor.eventClass, listener);
    }

    public void terminate() {
        synchronized (producers) {
            for (Object producer : producers)
                RioGrid.get().removeEventListener(producer, listener);
            producers.clear();
        }
    }
}
