/*
 * The topology screen's content: an application map in the top third and a bottom view below it.
 * Both are created in onRender. The lifecycle hook beforeLifecycleEventsRegistration then adds the
 * bottom view as a node selection listener on the map's graph canvas, so it depends on onRender
 * having run first. When the selected application changes, the map's listeners are swapped from
 * the old selection to the new one. After an application is added to the combo, a selection left
 * in the GXT Registry takes priority over the default behavior.
 */
package com.mileren.admin.webui.client.ui.views.topology;

import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.InfoConfig;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GsInfo;
import com.mileren.admin.webui.client.ui.utils.applicationcontext.ApplicationContextObserver;
import com.mileren.admin.webui.client.ui.utils.applicationcontext.BaseApplicationContextPanel;
import com.mileren.admin.webui.client.ui.views.topology.bottom.TopologyBottomPanelView;
import com.mileren.graphs.client.dracula.GraphCanvas;
import com.google.gwt.user.client.Element;

public class TopologyContentPanel extends BaseApplicationContextPanel {

	private final WebAdmin _webAdmin;
	private ApplicationMapPanel _appMapPanel;
	private TopologyBottomPanelView _topologyBottomView;
	
	public TopologyContentPanel(WebAdmin webAdmin) {
		super(webAdmin, ApplicationContextObserver.TOPOLOGY);
		_webAdmin = webAdmin;
	}
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		
		setLayout(new BorderLayout());
		
		_appMapPanel = new ApplicationMapPanel(null, _webAdmin);
		_topologyBottomView = new TopologyBottomPanelView(_webAdmin, this);
		
		// A float under 1 gives the north region a fraction of the height, here about one third.
		BorderLayoutData northData = new BorderLayoutData(Style.LayoutRegion.NORTH, 0.33f);
		BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
		centerData.setMargins(new Margins(6));
		
		add(_appMapPanel, northData);
		add(_topologyBottomView, centerData);
	}

	@Override
	protected void beforeLifecycleEventsRegistration() {
		registerGraphCanvasListeners();
	}
	
	private void registerGraphCanvasListeners(){
        GraphCanvas canvas = _appMapPanel.getGraphCanvas();
        canvas.addNodeSelectionListener(_topologyBottomView);
	}
	
	@Override
	protected void afterApplicationSelectionChanged(String prevSelection, String currSelection){
		
		// The "unassigned services" entry is a pseudo selection with its own listener calls, so
		// each side of the swap checks for it separately.
		if (!prevSelection.equals(I18N.CONSTANTS.unassignedServices())){
			_appMapPanel.unregisterApplicationSpecificListeners(prevSelection);
		} else {
			_appMapPanel.unregisterUnassignedModulesListeners();
		}
		
		// The map is cleared after the old listeners are removed and before the new ones are
		// registered, so nothing from the previous application stays on it.
		_appMapPanel.resetMap();
		
		if(!currSelection.equals(I18N.CONSTANTS.unassignedServices())){
			_appMapPanel.registerApplicationSpecificListeners(currSelection);
		} else {
			_appMapPanel.registerUnassignedModulesListeners();
		}
	}
	
	
	public TopologyBottomPanelView getTopologyBottomView() {
		return _topologyBottomView;
	}
	
	public void showInstallationProgressMessage(String applicationName) {
		InfoConfig config = new InfoConfig(null, I18N.MESSAGES.applicationMapInstallationStarted(applicationName));
		// The message stays up for 4500 ms.
		config.display = 4500;
		// The message is placed 10 px right of and 10 px below the map panel's top-left corner.
		GsInfo.display(config, _appMapPanel.getAbsoluteLeft() + 10, _appMapPanel.getAbsoluteTop() + 10);
	}

	@Override
	protected void afterComboApplicationAdded() {
		// A pending selection that another part of the UI may have stored in the Registry under
		// this key.
		Object o = Registry.get("designated.application.selection");
		String appName;
		// The designated selection applies only once the combo actually contains that name. Until
		// then it stays registered and the default handling runs.
		if (o!= null && _appComboBox.contains(appName = String.valueOf(o))) {
			performManualSelection(appName);
			// The key is removed after use, so later additions to the combo fall back to the
			// default behavior.
			Registry.unregister("designated.application.selection");
		} else {
			super.afterComboApplicationAdded();
		}
	}
	
}
