/*
 * Represents one WebLUS process as an agent-hosted grid component with no state of its own; its
 * name is built from ServiceType.LUS, the agent id and the pid.
 */
package com.mileren.admin.webui.client.admin.lus;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.utils.WebAbstractAgentGridComponent;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.ServiceType;

public class WebLUS extends WebAbstractAgentGridComponent {

    public WebLUS(WebAdmin webAdmin, String uid, long pid, int agentId, String agentUid) {
        super(webAdmin, Helper.createGridServiceName(ServiceType.LUS, agentId, pid, null), uid, pid, agentId, agentUid);
    }

    /**
     * Ignores applicationName and returns the no-argument health value.
     */
    @Override
    public double getHealthState(String applicationName) {
        return this.getHealthState();
    }
}
