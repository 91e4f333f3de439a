package com.mileren.admin.webui.client.admin.gsa;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.ServiceType;

/**
 * Represents a Grid Service Agent JVM process and the processes it started.
 */
public class WebGSA extends WebAbstractGridComponent {

    private final WebAgentProcessesDetails _processesDetails;

    /**
     * The grid service name is built from the GSA service type and the pid; an agent has no agent id.
     */
    public WebGSA(WebAdmin admin, String uid, long pid, WebAgentProcessesDetails processesDetails) {
        super(admin, Helper.createGridServiceName(ServiceType.GSA, -1, pid, null), uid, pid);
        _processesDetails = processesDetails;
    }

    public WebAgentProcessesDetails getProcessesDetails() {
        return _processesDetails;
    }
}
