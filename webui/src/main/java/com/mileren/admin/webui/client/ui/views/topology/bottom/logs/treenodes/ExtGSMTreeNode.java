package com.mileren.admin.webui.client.ui.views.topology.bottom.logs.treenodes;

import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.ui.treenodes.GSMTreeNode;

/**
 * A grid service manager in the services-log tree, under one processing unit: its id is prefixed with the
 * unit's name, so the same component under two units gives two nodes.
 */
public class ExtGSMTreeNode extends GSMTreeNode {

    public ExtGSMTreeNode(WebGSM gsm, String puName) {
        super(gsm, puName, false, false);
    }
}
