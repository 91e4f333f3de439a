// Stand-in for Rio's RemoteServiceEventListener.
package org.jini.rio.event;

import java.util.EventListener;

public interface RemoteServiceEventListener extends EventListener {
    void notify(RemoteServiceEvent event);
}
