// Stand-in for the data grid's admin API: the operating system of this machine.
package org.openspaces.admin.internal.standin;

import org.openspaces.admin.os.OperatingSystem;
import org.openspaces.admin.os.OperatingSystemDetails;
import org.openspaces.admin.os.OperatingSystemStatistics;

public class StandInOs implements OperatingSystem {
    public String getUid() {
        return "os-" + Grid.get().getHostAddress();
    }

    public OperatingSystemDetails getDetails() {
        return new OperatingSystemDetails(getUid());
    }

    public OperatingSystemStatistics getStatistics() {
        return Grid.get().sample(this, false, new Grid.Sampler<OperatingSystemStatistics>() {
            public OperatingSystemStatistics sample() {
                return new OperatingSystemStatistics();
            }
        });
    }
}
