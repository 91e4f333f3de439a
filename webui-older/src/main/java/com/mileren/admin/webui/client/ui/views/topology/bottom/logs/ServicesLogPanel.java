/*
 * Combines a west selection panel of services with a LogsPanel in the center, and routes selection
 * events from the selection panels to the log panel. Both child panels are created in onRender.
 * When the platform version check passes, a second controller selection panel is placed below the
 * services tree, and this class listens to both panels. A cleared selection empties the logs, and
 * any other selection points the LogsPanel at the chosen component's uid. Selecting in one panel
 * clears the other's selection, so that only one item is selected at a time.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.logs;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.ui.views.topology.bottom.BaseTopologySplitPanel;
import com.mileren.admin.webui.client.ui.views.topology.utils.TopologyView;
import com.mileren.admin.webui.shared.ServiceType;
import com.google.gwt.user.client.Element;

public class ServicesLogPanel extends BaseTopologySplitPanel implements GridComponentSelectionChangeListener {

	private final WebAdmin _webAdmin;
	
	private ServicesLogSelectionPanel _servicesLogSelectionPanel;
	private LogsPanel _logsPanel;
	
	private ControllerLogSelectionPanel _controllerSelectionPanel;

	
	public ServicesLogPanel(WebAdmin webAdmin) {
		// The split is built with its side panel in the west region.
		super(Style.LayoutRegion.WEST);
	
		_webAdmin = webAdmin;
	}
	
	@Override
	protected void onRender(Element parent, int index) {
		// The children are created before super.onRender, so provideWestContainer and
		// provideCenterContainer return them instead of null from then on.
		this._servicesLogSelectionPanel = new ServicesLogSelectionPanel(this._webAdmin);
		this._logsPanel = new LogsPanel(this._webAdmin.getAdminService(), this._webAdmin.getClientid());
		
		super.onRender(parent, index);		
		
		if (_webAdmin.getPlatformVersion().isCloudify()) {
			addContorllerLogsPanel();
		}
		
		// Registered after the optional controller panel is added; both panels report to
		// serviceSelectionChanged.
		this._servicesLogSelectionPanel.addGridComponentSelectionChangeListener(this);
		
	}

	/**
	 * add ControllerLogSelectionPanel to tree
	 */
	private void addContorllerLogsPanel() {
		this._controllerSelectionPanel = new ControllerLogSelectionPanel(this._webAdmin);
		this._controllerSelectionPanel.addGridComponentSelectionChangeListener(this);
		this._controllerSelectionPanel.setBodyBorder(false);

		// The controller panel takes 27% of the selection panel's height, south of the tree, with
		// a draggable split.
		BorderLayoutData southBorderData = new BorderLayoutData(Style.LayoutRegion.SOUTH,0.27f);
		southBorderData.setSplit(true);
		this._servicesLogSelectionPanel.add(this._controllerSelectionPanel, southBorderData);		
	}

	
	public void selectProcessingUnitInstance(WebProcessingUnitInstance puInstance) {
		this._servicesLogSelectionPanel.selectProcessingUnitInstance(puInstance);
	}

	
	/** handle selection updates -> display logs for selected service
	 */
	@Override
	public void serviceSelectionChanged(GridComponentSelectionEvent gridComponentSelectionEvent) {
		
		boolean isServiceSelectionCleared = gridComponentSelectionEvent.isServiceSelectionCleared();		
		
		//clear the current logs data -> no selection
		if (isServiceSelectionCleared){					
			
			this._logsPanel.clear();
		}else{
			// The source tells which selection panel fired, so the other one can be cleared before
			// the logs switch.
			Object source = gridComponentSelectionEvent.getSource();
			WebAbstractGridComponent gridComponent = gridComponentSelectionEvent.getGridComponent();
			ServiceType serviceType = gridComponentSelectionEvent.getSelServiceType();
			
			//handle only one selection on controllers/tree
			handleOnlyOneSelection(source);
			
			if (gridComponent == null) {
				// No component means setService clears the output and, with a null uid, starts no
				// fetch.
				this._logsPanel.setService(null, null, null);				
			}
			else {
				this._logsPanel.setService(gridComponent.getUid(), serviceType, gridComponent.getName());
			}

		}
	}
	
	/** handle only one selection within topology
	 * 
	 * @param source
	 */
	private void handleOnlyOneSelection(Object source) {
		// With no controller panel, there is only one selection source, so nothing needs clearing.
		if (this._controllerSelectionPanel != null){
			if (source.equals(this._controllerSelectionPanel)){
				this._servicesLogSelectionPanel.clearTreeSelection();
			}else if (source.equals(this._servicesLogSelectionPanel)){
				this._controllerSelectionPanel.clearTreeSelection();
			}
		}
	}

	
	@Override
	public TopologyView getTopologyView() {	
		
		return TopologyView.LOGS;
	}

	/** get the center component (log panel)
	 * @see com.mileren.admin.webui.client.ui.views.topology.bottom.BaseTopologySplitPanel#provideCenterContainer()
	 */
	@Override
	protected LayoutContainer provideCenterContainer() {
		return this._logsPanel;
	}

	/**
	 * get the west component (tree)
	 * @see com.mileren.admin.webui.client.ui.views.topology.bottom.BaseTopologySplitPanel#provideWestContainer()
	 */
	@Override
	protected LayoutContainer provideWestContainer() {		
		return this._servicesLogSelectionPanel;
	}

	

}
