/*
 * Tree node for a WebGSM that also stores a restUrl display property.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.clientbundle.client.images.ImageRepository;

public class GSMTreeNode extends ServiceTreeNode<WebGSM> implements HasMeterBar {
    private static final ServiceType SERVICE_TYPE = ServiceType.GSM;

	public GSMTreeNode(WebGSM gsm, String idPrefix, boolean isSetVmProperries, boolean isSetAgentProperties) {
        super(gsm, idPrefix, SERVICE_TYPE, ImageRepository.IMAGES.gsm(), isSetVmProperries, isSetAgentProperties);
        String restUrl;
        // Only the first entry of the comma-separated URL list is kept, so "a,b" gives "a".
        // Without a managers config, or with a null URL list, the not-available text is shown
        // instead.
        if (gsm.hasManagersConfig() && gsm.getManagerRestConnectorsUrl() != null) {
        	restUrl = gsm.getManagerRestConnectorsUrl().split(",")[0];
        } else {
        	restUrl = I18N.CONSTANTS.notAvailable();
        }
        set("restUrl", restUrl);
    }
	
	/**
	 * A positive agent id counts as managed.
	 */
	public boolean isManagedByGSA() {
		final int agentId = getGridComponent().getAgentId();
		return agentId > 0;
	}
	
}
