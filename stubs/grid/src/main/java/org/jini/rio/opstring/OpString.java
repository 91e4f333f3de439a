// Stand-in for Rio's OpString: the plain OperationalString.
package org.jini.rio.opstring;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jini.rio.core.OperationalString;
import org.jini.rio.core.ServiceElement;

public class OpString implements OperationalString {
    private String name;
    private final URL loadedFrom;
    private int deployed = UNDEPLOYED;
    private final List<ServiceElement> services = new ArrayList<ServiceElement>();
    private final List<OperationalString> nested = new ArrayList<OperationalString>();

    public OpString(String name, URL loadedFrom) {
        this.name = name;
        this.loadedFrom = loadedFrom;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeployed(int deployed) {
        this.deployed = deployed;
    }

    public synchronized ServiceElement[] getServices() {
        return services.toArray(new ServiceElement[services.size()]);
    }

    public synchronized OperationalString[] getNestedOperationalStrings() {
        return nested.toArray(new OperationalString[nested.size()]);
    }

    public synchronized void addOperationalString(OperationalString opString) {
        nested.add(opString);
    }

    /** Undeployed, scheduled (nothing running yet), broken (no instance), compromised (fewer than planned) or intact. */
    public synchronized int getStatus() {
        if (deployed == UNDEPLOYED || deployed == SCHEDULED)
            return deployed;
        int planned = 0, actual = 0;
        for (ServiceElement sElem : services) {
            planned += sElem.getPlanned();
            actual += sElem.getActual();
        }
        if (planned == 0 || actual >= planned)
            return INTACT;
        return actual == 0 ? BROKEN : COMPROMISED;
    }

    public URL loadedFrom() {
        return loadedFrom;
    }

    public synchronized void addService(ServiceElement sElem) {
        services.add(sElem);
    }

    public synchronized void removeService(ServiceElement sElem) {
        services.remove(sElem);
    }

    public boolean equals(Object o) {
        return o instanceof OperationalString && name.equals(((OperationalString) o).getName());
    }

    public int hashCode() {
        return name.hashCode();
    }
}
