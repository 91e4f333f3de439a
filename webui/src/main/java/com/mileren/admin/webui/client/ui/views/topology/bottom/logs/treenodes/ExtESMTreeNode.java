package com.mileren.admin.webui.client.ui.views.topology.bottom.logs.treenodes;

import com.mileren.admin.webui.client.admin.esm.WebESM;
import com.mileren.admin.webui.client.ui.treenodes.ESMTreeNode;

/**
 * A elastic service manager in the services-log tree, under one processing unit: its id is prefixed with the
 * unit's name, so the same component under two units gives two nodes.
 */
public class ExtESMTreeNode extends ESMTreeNode {

    public ExtESMTreeNode(WebESM esm, String puName) {
        super(esm, puName, false, false);
    }
}
