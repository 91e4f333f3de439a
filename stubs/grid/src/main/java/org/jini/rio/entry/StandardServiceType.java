// Stand-in for Rio's StandardServiceType entry: a service's display name and description.
package org.jini.rio.entry;

import net.jini.lookup.entry.ServiceType;

public class StandardServiceType extends ServiceType {
    public String name;
    public String description;

    public StandardServiceType() {
    }

    public StandardServiceType(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getDisplayName() {
        return name;
    }
}
