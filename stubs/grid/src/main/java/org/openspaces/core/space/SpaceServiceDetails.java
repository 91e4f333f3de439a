// Stand-in for the data grid's description of the space a processing unit instance holds.
package org.openspaces.core.space;

import java.util.HashMap;
import java.util.Map;

import net.jini.core.lookup.ServiceID;

import org.openspaces.pu.service.ServiceDetails;

public class SpaceServiceDetails implements ServiceDetails {
    private final String name;
    private final String containerName;
    private final String url;
    private final ServiceID serviceID;
    private final boolean clustered;
    private final String localGatewayName;

    /** localGatewayName: the gateway the space belongs to (attribute local-site-name), or null. */
    public SpaceServiceDetails(String name, String containerName, String url, ServiceID serviceID, boolean clustered, String localGatewayName) {
        this.name = name;
        this.containerName = containerName;
        this.url = url;
        this.serviceID = serviceID;
        this.clustered = clustered;
        this.localGatewayName = localGatewayName;
    }

    public String getId() { return "space:" + name; }
    public String getServiceType() { return "space"; }
    public String getServiceSubType() { return "embedded-space"; }
    public String getDescription() { return url; }
    public String getLongDescription() { return url; }
    public Map<String, Object> getAttributes() {
        Map<String, Object> attributes = new HashMap<String, Object>();
        if (localGatewayName != null) {
            attributes.put("local-site-name", localGatewayName);
        }
        return attributes;
    }
    public String getName() { return name; }
    public String getContainerName() { return containerName; }
    public String getUrl() { return url; }
    public ServiceID getServiceID() { return serviceID; }
    public boolean isClustered() { return clustered; }
    /**
     * This stub always reports a non-mirror EMBEDDED space, whatever it was built from, while the
     * library's class reports the mirror flag and space type it was given.
     */
    public boolean isMirror() { return false; }
    public SpaceType getSpaceType() { return SpaceType.EMBEDDED; }
}
