package com.mileren.admin.webui.client.ui.views.topology.bottom.logs.treenodes;

import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.ui.treenodes.GSATreeNode;

/**
 * A grid service agent in the services-log tree, under one processing unit: its id is prefixed with the
 * unit's name, so the same component under two units gives two nodes.
 */
public class ExtGSATreeNode extends GSATreeNode {

    public ExtGSATreeNode(WebGSA gsa, String puName) {
        super(gsa, puName, false, false);
    }
}
