// Stand-in for Rio's EventDescriptor: the class and id of the events a consumer asks for.
package org.jini.rio.event;

public class EventDescriptor implements java.io.Serializable {
    public final Class eventClass;
    public final Long eventID;

    public EventDescriptor(Class eventClass, Long eventID) {
        this.eventClass = eventClass;
        this.eventID = eventID;
    }
}
