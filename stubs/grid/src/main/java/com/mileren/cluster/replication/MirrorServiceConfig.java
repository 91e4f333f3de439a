// Stand-in for the grid's mirror service settings of a replicated space.
package com.mileren.cluster.replication;

import com.j_spaces.core.client.SpaceURL;

public class MirrorServiceConfig {

    public String memberName;
    public SpaceURL serviceURL;

    public MirrorServiceConfig(String memberName, SpaceURL serviceURL) {
        this.memberName = memberName;
        this.serviceURL = serviceURL;
    }
}
