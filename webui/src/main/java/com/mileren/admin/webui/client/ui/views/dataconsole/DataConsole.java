/*
 * Outer data console container: it builds the content panel when constructed but attaches it only
 * at render, inside a fit layout on the app background. Layout resets and selections are passed
 * straight to that panel.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.utils.LayoutStateAware;
import com.google.gwt.user.client.Element;

public class DataConsole extends LayoutContainer implements LayoutStateAware {

	private final DataConsoleContentPanel _dataConsolePanel;
	
	public DataConsole(WebAdmin webAdmin) {
	    _dataConsolePanel = new DataConsoleContentPanel(webAdmin);
	}

	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);
		setLayout(new FitLayout());
		addStyleName("gs-app-background");
		add(_dataConsolePanel);
	}
	
	@Override
	public void resetLayout() {
		_dataConsolePanel.resetLayout();
	}

	public void select(String appName, String spaceUid, String spaceInstanceUid, int selBottomViewIndex) {
		// Passes -1 as the sub-view index.
		select(appName, spaceUid, spaceInstanceUid, selBottomViewIndex, -1);
	}
	
	public void select(String appName, String spaceUid, String spaceInstanceUid, int selBottomViewIndex, int selBottomSubViewIndex) {
		// The slider selection is requested before the bottom view is switched.
		_dataConsolePanel.selectInSlider(spaceUid, spaceInstanceUid);
		_dataConsolePanel.setSelectedBottomViewAt(selBottomViewIndex, selBottomSubViewIndex);
	}

	
}
