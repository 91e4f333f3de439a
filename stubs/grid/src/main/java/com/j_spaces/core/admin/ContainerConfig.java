// Stand-in for the grid's container configuration: home directory and naming-service address.
package com.j_spaces.core.admin;

public class ContainerConfig {

    public String homeDir;

    private final String jndiPublicUrl;

    public ContainerConfig(String homeDir, String jndiPublicUrl) {
        this.homeDir = homeDir;
        this.jndiPublicUrl = jndiPublicUrl;
    }

    /** host:port of the container's naming service. */
    public String getJndiPublicURL() {
        return jndiPublicUrl;
    }
}
