/*
 * Models one grid service manager on an agent-managed machine as a grid component named from the
 * manager service type, agent id and process id.
 */
package com.mileren.admin.webui.client.admin.gsm;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.utils.WebAbstractAgentGridComponent;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.ServiceType;

public class WebGSM extends WebAbstractAgentGridComponent {
   
    
    public WebGSM( final WebAdmin admin, String uid, long pid, int agentId, String agentUid ) {
        super( admin, Helper.createGridServiceName( ServiceType.GSM, agentId, pid, null ), uid, pid, agentId, agentUid );
    }

    /**
     * The application name is ignored, so the manager reports the same health for every
     * application as the no-argument health state.
     */
    @Override
    public double getHealthState( String applicationName ) {
        return getHealthState();
    }
}
