/*
 * Builds the dashboard's alerts table as a tree grid over the store owned by an
 * AlertsTreeStoreManager, which the constructor creates along with a shared dump window. Columns
 * and the grid are built only in onRender, and only then is the manager registered for triggered
 * alerts, so rows arrive into a store that is already on screen. Each row's actions column renders
 * a button whose menu generates a dump of the services related to that alert, shown through the
 * shared window. Shift+Right logs the group and total row counts to the console.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.bottom.alerts;

import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGrid;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGridCellRenderer;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGridView;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.esm.WebESMs;
import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.gsc.WebGSCs;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.gsm.WebGSMs;
import com.mileren.admin.webui.client.admin.lus.WebLUSs;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.ConsoleJS;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSMenuItem;
import com.mileren.admin.webui.client.ui.views.ServicesDumpWindow;
import com.mileren.admin.webui.shared.AlertType;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlertsGrid 
	extends LayoutContainer
{
	private WebAdmin _webAdmin;
	/**
	 * Stays null until onRender builds it; onAttach and both count helpers dereference it.
	 */
	private TreeGrid<AlertModelData> _grid;
    private ColumnModel _cm;
    private AlertsTreeStoreManager _manager;
    private ServicesDumpWindow _servicesDumpWindow;
    
	/**
	 * The manager gets this container as the owner of its store, and the store exists from here
	 * on, so onRender can bind the grid to it.
	 */
	public AlertsGrid(WebAdmin webAdmin)
	{
		_webAdmin = webAdmin;
		_manager = new AlertsTreeStoreManager(webAdmin, this);
		_servicesDumpWindow = new ServicesDumpWindow(webAdmin);
	}
	
    protected void onRender(Element parent, int index) 
    {
        super.onRender(parent, index);
        
        setLayout(new FitLayout());
        
        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
        // The status column uses a tree cell renderer, so this first column carries the expand and
        // collapse joints of each group row.
        ColumnConfig column = new ColumnConfig("alertsGridStatus", I18N.CONSTANTS.alertsGridColHeadingStatus(), 120);
        column.setRenderer((TreeGridCellRenderer<AlertModelData>)new TreeGridCellRenderer() );
        configs.add(column);
        
        column = new ColumnConfig("alertsGridType", I18N.CONSTANTS.alertsGridColHeadingType(), 160);
        column.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));
        configs.add(column);
        
        column = new ColumnConfig("alertsGridDescription", I18N.CONSTANTS.alertsGridColHeadingDescription(), 300);
        column.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));
        configs.add(column);
        
        column = new ColumnConfig("alertsGridLocation", I18N.CONSTANTS.alertsGridColHeadingLocation(), 250);
        column.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));
        configs.add(column);
        
        column = new ColumnConfig("alertsGridLastUpdate", I18N.CONSTANTS.alertsGridColHeadingLastUpdate(), 125);
        column.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));
        configs.add(column);
        
        // The actions column has no heading text; its cells hold the per-row button built by
        // getToolButtonRenderer.
        column = new ColumnConfig("alertsGridActionsButton", 25);
        column.setRenderer(getToolButtonRenderer());
        configs.add(column);

        // This column has only an id and is hidden, so it never shows in the table.
        column = new ColumnConfig();
        column.setId("alertsGridHiddenSorter");
        column.setHidden(true);
        configs.add(column);
        
        
        _cm = new ColumnModel(configs);
        
        _grid = new AlertsTreeGrid<AlertModelData>(_manager.getStore(), _cm);
        TreeGridView alertsGridView = _grid.getTreeView();
        // Header sorting is turned off, so rows keep the store's order, in which the manager
        // inserts each new group at index 0.
        alertsGridView.setSortingEnabled(false);
        // The description column takes the width the fixed columns leave, up to 1200 pixels.
        _grid.setAutoExpandMax( 1200 );
        _grid.setAutoExpandColumn("alertsGridDescription");
        _grid.setTrackMouseOver(false);
        _grid.disableTextSelection(false);
        
        add(_grid);
        
        new GSQuickTip(_grid);
        
        // Registration comes after the grid is bound to the store, so each triggered alert lands
        // in a store that is already displayed.
        _manager.addAlertsListener();
        
            addLogsKeyListener();
       
    }
    
    @Override
    protected void onAttach() {
    	super.onAttach();
        TreeGridView alertsGridView = _grid.getTreeView();
        // Gives the first element of the grid body a fixed DOM id; this needs the view's body,
        // which only exists once the grid is rendered.
        alertsGridView.getBody().firstChild().setId("gs-alerts-grid-body");
    }
       
    /**
     * Only Shift together with the right arrow does anything; every other key is ignored. The two
     * counts are appended with no separator, so 3 groups and 7 rows log as "Parent Alerts
     * Count:3Alerts Count:7".
     */
    private void addLogsKeyListener()
    {
        // add keyDown listener: Shift+Right logs the alerts counts to the console
        addDomHandler(new KeyDownHandler(){
            public void onKeyDown(KeyDownEvent event) {

                int keyCode = event.getNativeEvent().getKeyCode();
                boolean isShiftKeyDown = event.isShiftKeyDown();
                if(isShiftKeyDown)
                {
                    switch(keyCode)
                    {
                        case KeyCodes.KEY_RIGHT :
                             StringBuilder str = new StringBuilder();

                             str.append("Parent Alerts Count:");
                             str.append(getParentAlertsCount());
                             str.append( "Alerts Count:");
                             str.append(getAlertsCount());
                             
                             ConsoleJS.log(str.toString());
                             
                            break;
                    }

                }
            }

        }, KeyDownEvent.getType());       
    }
    
    public AlertsTreeStoreManager getManager() {
    	return _manager;
    }
    
    /**
     * A button and its menu are built only when the model has none yet; the model is passed to
     * Helper.initActionsButton along with the tooltip and the single dump item.
     */
    private GridCellRenderer<AlertModelData> getToolButtonRenderer()
    {
    	GridCellRenderer<AlertModelData> toolButtonRenderer = new GridCellRenderer<AlertModelData>()
    	{
			@Override
			public Object render(AlertModelData model,
					             String property, 
					             ColumnData config, 
					             int rowIndex, 
					             int colIndex,
					             ListStore<AlertModelData> store, 
					             Grid<AlertModelData> grid) {
				
				Button actionsButton = model.getActionsButton();
				
				if(actionsButton == null) { 
				    WebAlert alert = model.getAlert();
				    String tooltip = I18N.CONSTANTS.alertActionsTooltip();
    				List<MenuItem> menuItems = new ArrayList<MenuItem>();

    				// Dump option
    				Set<WebAbstractGridComponent> alertComponents = retrieveAlertComponents(alert);
    				// An empty component set leaves the array null, and the menu item then shows
    				// an info box instead of opening the dump window.
    				WebAbstractGridComponent alertsGridComponentsArray[] = null;
    				if (alertComponents != null && !alertComponents.isEmpty()) {
    					alertsGridComponentsArray = alertComponents.toArray(new WebAbstractGridComponent[alertComponents.size()]);
    				}
    				MenuItem dumpMenuItem = createAlertDumpMenuItem(alert.getName(), alertsGridComponentsArray);
    				menuItems.add(dumpMenuItem);
    				
    				actionsButton = Helper.initActionsButton(model, tooltip, menuItems);
				}
				
				return actionsButton;
			}
    	};
    	return toolButtonRenderer;
    }

	/**
	 * First resolves the alert's own component by UID. For a disconnected replication channel with
	 * no such component, it treats the UID as a space instance and uses its machine's agent.
	 * Agents, including the agent of every grid service manager, go into their own set. Each agent
	 * then contributes every lookup service, container, manager and elastic manager on its
	 * machine, plus itself. For example, a container alert with one manager on machine B gives the
	 * container plus all services on B and B's agent. The HashSets drop duplicates.
	 */
	private Set<WebAbstractGridComponent> retrieveAlertComponents(WebAlert alert)
	{
		Set<WebAbstractGridComponent> components = new HashSet<WebAbstractGridComponent>();
		Set<WebGSA> gsas = new HashSet<WebGSA>();
		String uid = alert.getComponentUid();
		WebAbstractGridComponent alertComp = _webAdmin.getGridComponentByUID(uid); 
		if (alertComp == null){
			AlertType type = alert.getAlertType();
			if (type == AlertType.REPLICATION_CHANNEL_DISCONNECTED){
				WebSpaceInstance spaceInstance = _webAdmin.getSpaceInstances().getSpaceInstance(uid);
				if (spaceInstance != null){
					WebMachine machine = spaceInstance.getMachine();
					if (machine != null){
						alertComp = machine.getGridServiceAgent();
					}
				}
			}
		} 
		if (alertComp != null){
			if (alertComp instanceof WebGSA) {
				gsas.add((WebGSA)alertComp);
			} else {
				components.add(alertComp);
			}
		}
		// cross check for all gsm and it's gsa
		WebGSMs allGsms = _webAdmin.getGridServiceManagers();
		for(WebGSM gsm : allGsms) {
			WebGSA gsmGsa = gsm.getGridServiceAgent();
			if (gsmGsa != null){
				gsas.add(gsmGsa);
			}
		}
		for(WebGSA gsa : gsas) {
			WebMachine machine = gsa.getMachine();
			WebLUSs luss = machine.getLookupServices();
			WebGSMs gsms = machine.getGridServiceManagers();
			WebESMs esms = machine.getElasticServiceManagers();
			WebGSCs gscs = machine.getGridServiceContainers();
			components.addAll(luss.getLookupServicesCollection());
			components.addAll(gscs.getContainersCollection());
			components.addAll(gsms.getManagersCollection());
			components.addAll(esms.getElasticServiceManagersCollection());
			components.add(gsa);
		}
		return components;
	}

	/**
	 * Fixes the menu text and the DOM id, so every row's dump item shares the same id.
	 */
	private MenuItem createAlertDumpMenuItem(final String dumpName, final WebAbstractGridComponent ... components) {

    	return createDumpMenuItem(I18N.CONSTANTS.generateDump(), "gs-alerts-grid-dump", dumpName, components);
    	
    }
    
    private MenuItem createDumpMenuItem(
    		String itemText, 
    		String itemId,
    		final String dumpName, 
    		final WebAbstractGridComponent ... components) {
        
    	final MenuItem menuItem = new GSMenuItem();
    	menuItem.setText(itemText);
    	menuItem.setId(itemId);
        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            
            public void componentSelected(MenuEvent ce) {
                // A null array means nothing was found for the alert. Because the dump window is
                // shared by all rows, each selection replaces the name and components set by the
                // previous one before showing it.
                if (components == null) {
                	showNoComponentsMessage();
                } else { 
                	_servicesDumpWindow.setDumpProviders(dumpName, false, components);
                	_servicesDumpWindow.show(); 
                }
            }
        });
        return menuItem;
        
    }
    
    private void showNoComponentsMessage() {
    	MessageBox.info(
    			I18N.CONSTANTS.messageBoxTitleMessage(), 
    			I18N.CONSTANTS.dumpDialogMessage(), 
    			null);
    }
    
    private int getParentAlertsCount()
    {
        // Counts only the top-level rows of the tree store, that is, one per alert group.
        return _grid.getTreeStore().getChildCount();
    }
    
    private int getAlertsCount()
    {
        // Counts every row in the store, group rows and their child rows alike.
        return _grid.getTreeStore().getAllItems().size();
    }

}
