/*
 * Wraps one outgoing replication channel in a stats model driven by a slider. It also stores the
 * source space instance name under "source_name" so that getSourceSpaceInstanceName can read it
 * back.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.outbound.models;

import com.mileren.admin.webui.client.admin.utils.AdminHelper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelStatsModel;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;

public class GatewayChannelStatsModel extends AbstractChannelStatsModel {
	public GatewayChannelStatsModel(Slider slider, String sourceSpaceInstanceName,
			OutgoingChannelDTO outgoingChannel) {
		// The first argument joins the source instance name and the short target member name with
		// no separator. The gateway name is taken from the full target member name.
		super(sourceSpaceInstanceName + outgoingChannel.getShortTargetMemberName(), slider, true, outgoingChannel, AdminHelper.retriveTargetGatewayName(outgoingChannel.getTargetMemberName()));
		
		setSourceSpaceInstanceName(sourceSpaceInstanceName);
	}
	
	public String getSourceSpaceInstanceName() {
		return get("source_name");
	}
	
	private void setSourceSpaceInstanceName(String sourceSpaceInstanceName) {
		set("source_name", sourceSpaceInstanceName);
	}
}
