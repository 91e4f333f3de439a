/*
 * Contract for holders of a space runtime details DTO: one method sets it whole, the other
 * refreshes it from counts info.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.slider.nodes;

import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceRuntimeCountsInfoDTO;

public interface RuntimeDetailsProvider {
	void setRuntimeDetails(BaseSpaceRuntimeDetailsDTO runtimeDetails);
	boolean updateRuntimeDetails(SpaceRuntimeCountsInfoDTO countsInfo);
}
