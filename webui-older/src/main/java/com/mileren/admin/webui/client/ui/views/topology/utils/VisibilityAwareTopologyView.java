/*
 * A visibility-aware component that also reports which topology view it belongs to.
 */
package com.mileren.admin.webui.client.ui.views.topology.utils;

import com.mileren.admin.webui.client.ui.utils.VisibilityAware;

public interface VisibilityAwareTopologyView extends VisibilityAware {
    
    TopologyView getTopologyView();
}
