// Stand-in for the grid's mirror service settings of a replicated space (the stand-in's spaces have no mirror).
package com.mileren.cluster.replication;

import com.j_spaces.core.client.SpaceURL;

public class MirrorServiceConfig {

    public String memberName;
    public SpaceURL serviceURL;
}
