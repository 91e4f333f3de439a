/*
 * Models one elastic service manager process as an agent-started grid component whose display name
 * is built from the service type, agent id and process id.
 */
package com.mileren.admin.webui.client.admin.esm;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.utils.WebAbstractAgentGridComponent;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.ServiceType;

/**
 *
 * Represents an Elastic Service Manager JVM process.
 *
 */
public class WebESM extends WebAbstractAgentGridComponent {

    public WebESM(WebAdmin admin, String uid, long pid, int agentId, String agentUid) {
        super(admin, Helper.createGridServiceName(ServiceType.ESM, agentId, pid, null), uid, pid, agentId, agentUid);
    }

    /**
     * The application name is ignored, and the no-argument health state is returned for any
     * application.
     */
    @Override
    public double getHealthState(String applicationName) {
        return getHealthState();
    }
}
