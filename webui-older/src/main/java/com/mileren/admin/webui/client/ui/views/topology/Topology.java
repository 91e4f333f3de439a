/*
 * A full-size container for the topology screen that holds a single TopologyContentPanel. The
 * panel is created in the constructor and added under a FitLayout at render time. When a recipe
 * installation starts, recipeInstallationInvoked first shows a message on the content panel and
 * then switches the bottom tabs to installation progress.
 */
package com.mileren.admin.webui.client.ui.views.topology;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.google.gwt.user.client.Element;

public class Topology extends LayoutContainer {

	private WebAdmin _webAdmin;
	private final TopologyContentPanel _topologyContent;

	public Topology(WebAdmin webAdmin) {
		_webAdmin = webAdmin;
		_topologyContent = new TopologyContentPanel(_webAdmin);
	}

	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);
		addStyleName("gs-app-background");
		setLayout(new FitLayout());
		add(_topologyContent);
	}

	/**
	 * Shows an installation progress message and switches to the installation progress tab item.
	 */
	public void recipeInstallationInvoked(String applicationName) {
		showInstallationProgressMessage(applicationName);
		showInstallationProgressView();
	}
	
	private void showInstallationProgressView() {
		// getTopologyBottomView returns null until the content panel has been rendered, so this
		// call only works after rendering.
		_topologyContent.getTopologyBottomView().getTabPanel().navigateToInstallationProgress();
	}
	
	
	private void showInstallationProgressMessage(String applicationName) {
		_topologyContent.showInstallationProgressMessage(applicationName);
	}
}
