package com.mileren.admin.webui.client.ui.views.topology.bottom.logs.treenodes;

import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.ui.treenodes.GSCTreeNode;

/**
 * A grid service container in the services-log tree, under one processing unit: its id is prefixed with the
 * unit's name, so the same component under two units gives two nodes.
 */
public class ExtGSCTreeNode extends GSCTreeNode {

    public ExtGSCTreeNode(WebGSC gsc, String puName) {
        super(gsc, puName, false, false);
    }
}
