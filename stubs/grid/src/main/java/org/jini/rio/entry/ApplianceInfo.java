// Stand-in for Rio's ApplianceInfo entry: the machine a service runs on.
package org.jini.rio.entry;

import net.jini.entry.AbstractEntry;

public class ApplianceInfo extends AbstractEntry {
    public String hostName;
    public String hostAddress;
    public String osName;
    public String osVersion;
    public String arch;

    public ApplianceInfo() {
    }
}
