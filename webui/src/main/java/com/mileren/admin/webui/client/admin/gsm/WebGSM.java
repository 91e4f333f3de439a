/*
 * Describes one WebGSM process as an agent-hosted grid component, adding a managers configuration
 * list, a REST connectors URL and an active-manager flag. The name is built once in the
 * constructor from ServiceType.GSM, the agent id and the pid, and the flag stays false until
 * setActiveManager changes it.
 */
package com.mileren.admin.webui.client.admin.gsm;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.manager.WebManagerConfig;
import com.mileren.admin.webui.client.admin.utils.WebAbstractAgentGridComponent;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.ServiceType;

import java.util.List;

public class WebGSM extends WebAbstractAgentGridComponent {

    private final List<WebManagerConfig> managersConfig;
    private final String managerRestConnectorsUrl;
    private boolean activeManager;


    public WebGSM(WebAdmin admin, String uid, long pid, int agentId, String agentUid,
                  List<WebManagerConfig> managersConfig, String managerRestConnectorsUrl) {
        super(admin, Helper.createGridServiceName(ServiceType.GSM, agentId, pid, null), uid, pid, agentId,
                agentUid);
        this.managersConfig = managersConfig;
        this.managerRestConnectorsUrl = managerRestConnectorsUrl;
    }

    /**
     * Ignores applicationName and returns the same value as the no-argument getHealthState.
     */
    @Override
    public double getHealthState(String applicationName) {
        return this.getHealthState();
    }

    public boolean hasManagersConfig() {
        // Requires managersConfig to be non-null, since the list is dereferenced directly.
        return !managersConfig.isEmpty();
    }

    public WebManagerConfig[] getManagersConfig() {
        // Allocates a new array on every call, so changing its slots does not alter the stored
        // list.
        return managersConfig.toArray(new WebManagerConfig[managersConfig.size()]);
    }

    public String getManagerRestConnectorsUrl() {
        return managerRestConnectorsUrl;
    }

    public void setActiveManager(boolean activeManager) {
        this.activeManager = activeManager;
    }

    public boolean isActiveManager() {
        return activeManager;
    }
}
