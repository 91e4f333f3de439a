// Stand-in for Rio's OperationalStringEntry: names the deployment a service belongs to.
package org.jini.rio.entry;

import net.jini.entry.AbstractEntry;

public class OperationalStringEntry extends AbstractEntry {
    public String name;

    public OperationalStringEntry() {
    }

    public OperationalStringEntry(String name) {
        this.name = name;
    }
}
