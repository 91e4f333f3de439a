/*
 * Shows alerts in a tree grid, with one actions button per row that opens a dump window for the
 * services related to that alert. The constructor creates an AlertsTreeStoreManager, which owns
 * the store and listens for alerts. onRender builds columns whose ids match the property keys set
 * by AlertModelData. The actions renderer resolves the alert's component, widens it to every
 * service on the relevant machines and wires a dump menu item. onAttach records header heights on
 * the first attach and writes them back on every attach.
 */
package com.mileren.admin.webui.client.ui.utils.alerts;

import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnHeader;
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

public class AlertsGrid extends LayoutContainer {

    /**
     * Source of the grid components, space instances and managers used to resolve an alert's
     * related services.
     */
    private WebAdmin _webAdmin;
    private TreeGrid<AlertModelData> _grid;
    @SuppressWarnings("unused")
    private ColumnModel _cm;
    /**
     * Owns the store the grid shows; it starts listening for alerts in the constructor, before any
     * rendering.
     */
    private AlertsTreeStoreManager _manager;
    /**
     * One dump window shared by every row's menu item; each selection replaces its providers.
     */
    private ServicesDumpWindow _servicesDumpWindow;
    /**
     * Header height captured on the first attach and written back on each attach.
     */
    private int _gridHeaderHeight;
    /**
     * Set once the first attach has captured the heights, so later attaches only restore them.
     */
    private boolean _isOnAttachInvoked = false;

    /**
     * Height of each column head, indexed by column position; heads not rendered at the first
     * attach keep zero.
     */
    private int[] _headerHeadsHeights;

    public AlertsGrid(WebAdmin webAdmin) {
        _webAdmin = webAdmin;
        _manager = new AlertsTreeStoreManager(_webAdmin, this);
        _manager.addAlertsListener();
        _servicesDumpWindow = new ServicesDumpWindow(_webAdmin);
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);

        setLayout(new FitLayout());
        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();

        // The tree renderer on the first column puts the expand and collapse controls in the
        // status cell.
        ColumnConfig column = new ColumnConfig("alertsGridStatus", I18N.CONSTANTS.alertsGridColHeadingStatus(), 120);
        column.setRenderer(new TreeGridCellRenderer());
        configs.add(column);

        column = new ColumnConfig("alertsGridType", I18N.CONSTANTS.alertsGridColHeadingType(), 160);
        column.setRenderer(new StyledQTipGridCellRendererExt("gs-text-content-1", "gs-text-content-1-bold"));
        configs.add(column);

        column = new ColumnConfig("alertsGridDescription", I18N.CONSTANTS.alertsGridColHeadingDescription(), 300);
        column.setRenderer(new StyledQTipGridCellRendererExt("gs-text-content-1", "gs-text-content-1-bold"));
        configs.add(column);

        column = new ColumnConfig("alertsGridLocation", I18N.CONSTANTS.alertsGridColHeadingLocation(), 250);
        column.setRenderer(new StyledQTipGridCellRendererExt("gs-text-content-1", "gs-text-content-1-bold"));
        configs.add(column);
        
        column = new ColumnConfig("alertsGridLastUpdate", I18N.CONSTANTS.alertsGridColHeadingLastUpdate(), 125);
        column.setRenderer(new StyledQTipGridCellRendererExt("gs-text-content-1", "gs-text-content-1-bold"));
        configs.add(column);

        // Narrow column with no heading; its renderer returns a Button widget per row instead of
        // text.
        column = new ColumnConfig("alertsGridActionsButton", 25);
        column.setRenderer(getToolButtonRenderer());
        configs.add(column);

        // Hidden column with no header or renderer; it carries only the id alertsGridHiddenSorter.
        column = new ColumnConfig();
        column.setId("alertsGridHiddenSorter");
        column.setHidden(true);
        configs.add(column);

        _cm = new ColumnModel(configs);

        _grid = new AlertsTreeGrid<AlertModelData>(_manager.getStore(), _cm);

        TreeGridView alertsGridView = _grid.getTreeView();
        // Header sorting is off, so rows keep the order the store gives them.
        alertsGridView.setSortingEnabled(false);
        // The description column takes the leftover width, capped at 1200 pixels.
        _grid.setAutoExpandMax(1200);
        _grid.setAutoExpandColumn("alertsGridDescription");
        _grid.setTrackMouseOver(false);
        // Passing false leaves cell text selectable.
        _grid.disableTextSelection(false);

        add(_grid);

        new GSQuickTip(_grid);

        // add logging key listener
        addLogsKeyListener();
    }

    /**
     * Debug aid: Shift plus the right arrow key inside this container logs two counts to the
     * browser console, top-level alerts and all alerts; other keys do nothing.
     */
    private void addLogsKeyListener() {
        addDomHandler(new KeyDownHandler() {
            public void onKeyDown(KeyDownEvent event) {
                int keyCode = event.getNativeEvent().getKeyCode();
                boolean isShiftKeyDown = event.isShiftKeyDown();

                if (isShiftKeyDown) {
                    switch (keyCode) {
                        case KeyCodes.KEY_RIGHT:
                            StringBuilder strBuilder = new StringBuilder();
                            strBuilder.append("Parent Alerts Count:");
                            strBuilder.append(getParentAlertsCount());
                            strBuilder.append("Alerts Count:");
                            strBuilder.append(getAlertsCount());

                            ConsoleJS.log(strBuilder.toString());
                            break;
                        default:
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
     * A model that already holds a button gets that button back unchanged. Otherwise a new button
     * is built with a single dump menu item. An empty component set becomes a null array, which
     * the menu item treats as nothing to dump.
     */
    private GridCellRenderer<AlertModelData> getToolButtonRenderer() {
        GridCellRenderer<AlertModelData> toolButtonRenderer = new GridCellRenderer<AlertModelData>() {

            public Object render(AlertModelData model, String property, ColumnData config,
                                 int rowIndex, int colIndex, ListStore<AlertModelData> store,
                                 Grid<AlertModelData> grid) {

                Button actionsButton = model.getActionsButton();
                
                if(actionsButton == null) {
                    
                    WebAlert alert = model.getAlert();
                    String tooltip = I18N.CONSTANTS.alertActionsTooltip();

                    List<MenuItem> menuItems = new ArrayList<MenuItem>();
                    Set<WebAbstractGridComponent> alertComponents = retrieveAlertComponents(alert);

                    WebAbstractGridComponent[] alertsGridComponentsArray = null;
                    if (alertComponents != null && !alertComponents.isEmpty()) {
                    	alertsGridComponentsArray = alertComponents.toArray(new WebAbstractGridComponent[alertComponents.size()]);
                    }
                    
                    // The array itself is passed, not its elements, so the varargs parameter
                    // receives that same array and a null stays null.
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
     * Collects the services to dump for an alert. The alert's component is looked up by UID. If
     * that fails and the alert is a replication-channel-disconnected alert, the UID is treated as
     * a space instance, and the agent of that instance's machine is used. The result is never
     * null, but can be empty.
     */
    private Set<WebAbstractGridComponent> retrieveAlertComponents(WebAlert alert) {
        Set<WebAbstractGridComponent> components = new HashSet<WebAbstractGridComponent>();
        // Agents are kept apart because each one stands for its whole machine in the loop below.
        Set<WebGSA> gsas = new HashSet<WebGSA>();

        String uid = alert.getComponentUid();

        WebAbstractGridComponent alertComp = _webAdmin.getGridComponentByUID(uid);
        if (alertComp == null) {
            AlertType type = alert.getAlertType();
            if (type == AlertType.REPLICATION_CHANNEL_DISCONNECTED) {
                WebSpaceInstance spaceInstance = _webAdmin.getSpaceInstances().getSpaceInstance(uid);
                if (spaceInstance != null) {
                    WebMachine machine = spaceInstance.getMachine();
                    if (machine != null) {
                        alertComp = machine.getGridServiceAgent();
                    }
                }
            }
        }

        // An agent is widened to its machine later; any other component is added as it is.
        if (alertComp != null) {
            if (alertComp instanceof WebGSA) {
                gsas.add((WebGSA) alertComp);
            }
            else {
                components.add(alertComp);
            }
        }
        
        // The machines of all managers that have an agent are always included, whatever the
        // alert's component.
        WebGSMs allGsms = _webAdmin.getGridServiceManagers();
        for (WebGSM gsm : allGsms) {
            WebGSA gsmGsa = gsm.getGridServiceAgent();
            if (gsmGsa != null) {
                gsas.add(gsmGsa);
            }
        }

        // For example, a container alert yields that container plus, for each collected agent, the
        // lookup services, containers, managers, elastic managers and the agent on its machine.
        for (WebGSA gsa : gsas) {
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
     * The menu item uses the generic generate-dump label, with the alert's name as the dump name.
     */
    private MenuItem createAlertDumpMenuItem(String dumpName, WebAbstractGridComponent... components) {
    	return createDumpMenuItem(I18N.CONSTANTS.generateDump(), "gs-alerts-grid-dump", dumpName, components);
    }

    /**
     * The listener captures dumpName and components, so every click dumps the set computed when
     * the row's button was built.
     */
    private MenuItem createDumpMenuItem(String itemText, String itemId, final String dumpName,
    									final WebAbstractGridComponent... components) {
        MenuItem menuItem = new GSMenuItem();
        menuItem.setText(itemText);
        menuItem.setId(itemId);

        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
            	// A null array, from an alert with no related services, shows an info message
            	// instead of the dump window.
            	if (components == null) {
            		showNoComponentsMessage();
            	}
            	else {
            		// Reuses the one shared window, replacing providers set by an earlier row
            		// before showing it.
            		_servicesDumpWindow.setDumpProviders(dumpName, false, components);
            		_servicesDumpWindow.show();
            	}
            }
        });
        return menuItem;
    }
    
    private void showNoComponentsMessage() {
    	MessageBox.info(I18N.CONSTANTS.messageBoxTitleMessage(), I18N.CONSTANTS.dumpDialogMessage(), null);
    }

    /**
     * On the first call super.onAttach runs before the heights are measured; on later calls it
     * runs after they are restored. The local flag makes super.onAttach run exactly once per call.
     */
    @Override
    protected void onAttach() {
    	boolean _isOnAttachInvokedLocal = false;
    	
    	if (!_isOnAttachInvoked) {
	        super.onAttach();
	        
	        TreeGridView alertsGridView = _grid.getTreeView();
	
	        // Gives the grid body element a fixed DOM id, set only on the first attach.
	        alertsGridView.getBody().firstChild().setId("gs-alerts-grid-body");
	
	        ColumnHeader header = _grid.getView().getHeader();
	        _gridHeaderHeight = header.getHeight();
	
	        int columnCount = _grid.getColumnModel().getColumnCount();
	        _headerHeadsHeights = new int[columnCount];
	
	        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
	            ColumnHeader.Head head = header.getHead(columnIndex);
	            if (head.isRendered())
	                _headerHeadsHeights[columnIndex] = head.getHeight();
	        }
	        
	        _isOnAttachInvoked = true;
	        _isOnAttachInvokedLocal = true;
    	}
    	
        // grid heights need to be set again if the grid has been re-attached
        ColumnHeader header = _grid.getView().getHeader();
        int columnCount = _grid.getColumnModel().getColumnCount();

        // On the first attach this writes back the values just read, so only later attaches change
        // anything.
        header.setHeight(_gridHeaderHeight);

        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            ColumnHeader.Head head = header.getHead(columnIndex);
            if (head.isRendered())
                head.setHeight(_headerHeadsHeights[columnIndex]);
        }
        
        if (!_isOnAttachInvokedLocal) {
        	super.onAttach();
        }
    }

    // testing purpose method
    @SuppressWarnings("unused")
    private int getParentAlertsCount() {
        // Counts only the root-level alerts in the store.
        return _grid.getTreeStore().getChildCount();
    }

    // testing purpose method
    @SuppressWarnings("unused")
    private int getAlertsCount() {
        // Counts every alert in the store, roots and children alike.
        return _grid.getTreeStore().getAllItems().size();
    }
}
