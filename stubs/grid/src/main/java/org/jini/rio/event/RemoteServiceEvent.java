// Stand-in for Rio's RemoteServiceEvent: an event a service sends to its registered listeners.
package org.jini.rio.event;

import java.util.EventObject;

public class RemoteServiceEvent extends EventObject {
    public RemoteServiceEvent(Object source) {
        super(source);
    }
}
