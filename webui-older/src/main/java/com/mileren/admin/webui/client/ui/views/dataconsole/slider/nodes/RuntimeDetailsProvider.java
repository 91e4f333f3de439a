/*
 * Declares two operations on a runtime details holder: set them from a DTO, or update them from
 * statistics with a boolean result.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.slider.nodes;

import com.mileren.admin.webui.client.admin.space.WebRuntimeStatistics;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;

public interface RuntimeDetailsProvider {
	void setRuntimeDetails(BaseSpaceRuntimeDetailsDTO baseDetails);
	boolean updateRuntimeDetails(WebRuntimeStatistics statistics);
}
