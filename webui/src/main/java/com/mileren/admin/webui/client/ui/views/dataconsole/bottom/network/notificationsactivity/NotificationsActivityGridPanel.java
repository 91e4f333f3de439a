/*
 * Shows notifications activity per grid service container in a single-selection grid and keeps it
 * in step with snapshots passed to addRemoteActivitiesDetails. Each snapshot's VM uids are
 * resolved to containers; rows are created for new containers, updated when counts differ and
 * dropped when their container is absent, with _gridNodeMap indexing the rows held by the
 * ListStore. Each row's actions button fetches outbound tracking details for that container's VM
 * asynchronously and shows them in one shared dialog. The mediator must be set before rows render,
 * because the button listener reads its space.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.notificationsactivity;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.event.ButtonEvent;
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
import com.extjs.gxt.ui.client.widget.grid.GridSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.GridView;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.SpaceRemoteActivityService;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSColumnModel;
import com.mileren.admin.webui.client.ui.utils.GSGridViewConfigImpl;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.notificationsactivity.models.NotificationsActivityGridNode;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.OutboundMethodMonitoringDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.OutboundRemoteActivityDTO;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NotificationsActivityGridPanel extends LayoutContainer implements GSBasicComponentActions,
NotificationsActivityConstants{
    
    /**
     * Store backing the grid; created in createGrid during onRender, so it is null before the
     * panel renders.
     */
    private ListStore<NotificationsActivityGridNode> _listStore;
    private Grid<NotificationsActivityGridNode> _grid;
    /**
     * Index of displayed rows, kept in step with _listStore so a snapshot can find an existing row
     * without scanning the store.
     */
    private final Map<String, NotificationsActivityGridNode> _gridNodeMap = new HashMap<String, NotificationsActivityGridNode>();
    private ColumnModel _columnModel;
    private NotificationsActivityMediator _mediator;
    private final WebAdmin _webAdmin;

    
    public NotificationsActivityGridPanel(WebAdmin webAdmin) {
        super();
        this._webAdmin = webAdmin;
    }
    
    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);
        setLayout(new BorderLayout());
        addStyleName("gs-app-background");
        
        _grid = createGrid();
        
        BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);       
        add(_grid, centerData);
        
        new GSQuickTip(_grid);
    }
    
    private Grid<NotificationsActivityGridNode> createGrid() {
        _listStore = new ListStore<NotificationsActivityGridNode>();
        // Row keys combine the node id with its hashCode, separated by two underscores; for id g1
        // and hash 42 the key is g1__42.
        _listStore.setKeyProvider(new ModelKeyProvider<NotificationsActivityGridNode>() {
            
            @Override
            public String getKey(NotificationsActivityGridNode model) {
                return model.getId() + "__" + model.hashCode();
            }
        });
        
        _columnModel = createColumnModel();
        Grid<NotificationsActivityGridNode> grid = new GsGrid<NotificationsActivityGridNode>(_listStore, _columnModel, true);
        grid.setTrackMouseOver(false);
        // Single selection limits getSelectedItem, used by getSelectedGscUid, to at most one row.
        grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
        // The container name column takes any width the fixed-width columns leave over.
        grid.setAutoExpandColumn(GSC_NAME);
        grid.disableTextSelection(false);
        grid.setId("gs-outbound-remote-activity-grid");
        GridView gridView = grid.getView();
        gridView.setShowDirtyCells(false);
        gridView.setAutoFill(true);
        gridView.setSortingEnabled(false);
        gridView.setViewConfig(new GSGridViewConfigImpl());
        
        return grid;
    }
    
    /**
     * The list order is the on-screen column order. The three traffic columns render through
     * CountCellRenderer, which expects Long byte counts; invocation count and the identity columns
     * use the styled tip renderer; the narrow actions column draws a button per row.
     */
    private List<ColumnConfig> createAllColumns() {
        ColumnConfig gscNameColumn = new ColumnConfig(GSC_NAME, I18N.CONSTANTS.outboundRemoteActivityGscName(), 150);
        gscNameColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));

        ColumnConfig pidColumn = new ColumnConfig(PID, I18N.CONSTANTS.pid(), 80);
        pidColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));

        ColumnConfig hostIpColumn = new ColumnConfig(HOST_IP, I18N.CONSTANTS.remoteActivityHostIp(), 80);
        hostIpColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));
        
        ColumnConfig totalReceivedTrafficColumn = new ColumnConfig(RECEIVED_TRAFFIC_COUNT, I18N.CONSTANTS.outboundRemoteActivityReceivedTraffic(), 100);
        totalReceivedTrafficColumn.setRenderer(new CountCellRenderer("gs-text-menu-1"));
        
        ColumnConfig totalGeneratedTrafficColumn = new ColumnConfig(GENERATED_TRAFFIC_COUNT, I18N.CONSTANTS.outboundRemoteActivityGeneratedTraffic(), 100);
        totalGeneratedTrafficColumn.setRenderer(new CountCellRenderer("gs-text-menu-1"));

        ColumnConfig totalTrafficColumn = new ColumnConfig(TOTAL_TRAFFIC_COUNT, I18N.CONSTANTS.outboundRemoteActivityTotalTraffic(), 100);
        totalTrafficColumn.setRenderer(new CountCellRenderer("gs-text-menu-1"));
        
        ColumnConfig totalInvocationCountColumn = new ColumnConfig(TOTAL_INVOCATION_COUNT, I18N.CONSTANTS.outboundRemoteActivityTotalInvocationCount(), 100);
        totalInvocationCountColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));
        
        ColumnConfig toolsColumn = new ColumnConfig(ACTIONS, 15);
        GridCellRenderer<NotificationsActivityGridNode> toolButtonRenderer = getToolButtonRenderer();
        toolsColumn.setRenderer(toolButtonRenderer);
        
        return Arrays.asList(gscNameColumn, pidColumn, hostIpColumn, totalReceivedTrafficColumn, totalGeneratedTrafficColumn, totalTrafficColumn, totalInvocationCountColumn, toolsColumn);
    }

    private ColumnModel createColumnModel() {
        List<ColumnConfig> allColumns = createAllColumns();
        return new GSColumnModel(allColumns);
    }

    /**
     * Runs for each render of an actions cell; the returned Button widget is what the cell
     * displays.
     */
    private GridCellRenderer<NotificationsActivityGridNode> getToolButtonRenderer() {
    
    	GridCellRenderer<NotificationsActivityGridNode> toolButtonRenderer = new GridCellRenderer<NotificationsActivityGridNode>() {
    		
    		@Override
    		public Object render(NotificationsActivityGridNode model, String property, ColumnData config, int rowIndex,
    				int colIndex, ListStore<NotificationsActivityGridNode> store, Grid<NotificationsActivityGridNode> grid) {
    			String tooltip = I18N.CONSTANTS.remoteActivityActions();
    			Button settingsButton = initSettingsButton(model, tooltip);
    			return settingsButton;
    		}

    	};	    
    	return toolButtonRenderer;
    }
    
    /**
     * Checks for an existing button before calling Helper.initSettingsButton and adds the click
     * listener only when the node had none, so a button the node already carries does not get
     * another listener on each redraw. Needs _mediator set, since the listener captures the
     * mediator's space here.
     */
    protected Button initSettingsButton(NotificationsActivityGridNode model, String tooltip) {
        boolean buttonNotCreated = model.getActionsButton() == null;
    	Button button = Helper.initSettingsButton(model, tooltip);
        if(buttonNotCreated){
            button.addSelectionListener(new ButtonSelectionListener(model,_mediator.getSpace()));
        }
        return button;
	}


	/**
	 * Works before rendering too, since the store is null-checked; clear() below assumes the store
	 * already exists.
	 */
	public void clearData() {
        if (this._listStore != null) {
            this._listStore.removeAll();
        }
        this._gridNodeMap.clear();
    }

    /**
     * Cast to NotificationsActivityMediator; any other mediator type fails here with a
     * ClassCastException.
     */
    public void setMediator(GSBasicMediator mediator) {
        this._mediator = (NotificationsActivityMediator) mediator;
    }

    @Override
    public void setObject(Object object) {
        
    }

    @Override
    public void refresh() {
        
    }

    @Override
    public void clear() {
        this._gridNodeMap.clear();
        this._listStore.removeAll();
    }

    @Override
    public GSBasicMediator getMediator() {
        return _mediator;
    }
    
    /**
     * Merges a snapshot keyed by VM uid in three passes: update or create rows, add the new ones
     * in one batch, then remove rows not seen this time. Entries whose VM is unknown to WebAdmin
     * or has no container are skipped, so an existing row for them is removed too. Example: rows
     * for containers A and B, snapshot covering B and a new C: B is pushed to the store only if
     * its counts differ, C is added, A is removed.
     */
    public void addRemoteActivitiesDetails(Map<String, OutboundRemoteActivityDTO> remoteActivitiesDetails) {
    	List<NotificationsActivityGridNode> displayedList = new ArrayList<NotificationsActivityGridNode>(remoteActivitiesDetails.size());
    	Map<String, NotificationsActivityGridNode> currentRemoteActivitiesGridNodes = new HashMap<String, NotificationsActivityGridNode>();
        Set<String> keySet = remoteActivitiesDetails.keySet();
        for (String key : keySet) {
            String vmUid = key;
        	WebGSC gsc = null;
        	// The lookup may return null; gsc then stays null and the entry is skipped.
        	WebVirtualMachine virtualMachine = _webAdmin.getVirtualMachines().getVirtualMachineByUID(vmUid);
        	if (virtualMachine != null) {
        		gsc = virtualMachine.getGridServiceContainer();
        	}
			if (gsc != null) {
				String gscUid = gsc.getUid();
				OutboundRemoteActivityDTO remoteActivityDTO = remoteActivitiesDetails.get(key);
				NotificationsActivityGridNode gridNode = _gridNodeMap.get(gscUid);
				// New container: build the row now but add it to the store later with the others
				// in one call. Known container: push it to the store only if a count changed, so
				// unchanged rows are not redrawn.
				if (gridNode == null) {
					gridNode = new NotificationsActivityGridNode(remoteActivityDTO ,gsc);
					displayedList.add(gridNode);			
				} else  {
					boolean isChanged = gridNode.updateRemoteActivityDetails(remoteActivityDTO);
					if (isChanged) {
						_listStore.update(gridNode);
					}
				}
				// Records each container present in this snapshot; the first node seen for a uid
				// is the one kept.
				if (!currentRemoteActivitiesGridNodes.containsKey(gscUid)) {
					currentRemoteActivitiesGridNodes.put(gscUid, gridNode);
				}
			}
		}
        
        if (!displayedList.isEmpty()) {
        	_listStore.add(displayedList);
        }
        // New rows enter the index only after the first loop, so lookups in that loop see only
        // rows from earlier calls.
        for (NotificationsActivityGridNode gridNode : displayedList) {
        	String key = gridNode.getId();
        	_gridNodeMap.put(key, gridNode);
        }
        // Stale rows are collected first and removed afterwards, because removing from
        // _gridNodeMap while iterating its keySet would throw ConcurrentModificationException.
        List<NotificationsActivityGridNode> removedList = new ArrayList<NotificationsActivityGridNode>();
        Set<String> existingGridNodesSet = _gridNodeMap.keySet();
        for (String key : existingGridNodesSet) {
			if (!currentRemoteActivitiesGridNodes.containsKey(key)) {
				NotificationsActivityGridNode removedGridNode = _gridNodeMap.get(key);
				removedList.add(removedGridNode);
			}
		}
        for (NotificationsActivityGridNode removedModel : removedList) {
            this._listStore.remove(removedModel);
            _gridNodeMap.remove(removedModel.getId());
        }
    }
    
    /**
     * Renders a byte-count property as a styled span whose text is Helper's megabyte formatting
     * and whose tooltip shows the raw count followed by the bytes label. Null or blank values
     * render as an empty string; any other value must be a Long, since it is cast.
     */
    public static class CountCellRenderer implements GridCellRenderer<NotificationsActivityGridNode> {

        private String _style;
        
        public CountCellRenderer(String style) {
            this._style = style;
        }
        
        @Override
        public Object render(NotificationsActivityGridNode model, String property, ColumnData config, int rowIndex,
                int colIndex, ListStore<NotificationsActivityGridNode> store, Grid<NotificationsActivityGridNode> grid) {
            Object val = model.get(property);
            String wrapper = "";
            if (val != null && val.toString().trim().length() > 0) {
                wrapper = Helper.createSpanWithQTip(this._style, Helper.formatBytesToMBValueWith2DigitsAfterFloat((Long) val), val + " " + I18N.CONSTANTS.remoteActivityOperationBytes());
            }
            return wrapper;
        }
        
    }


    /**
     * Returns null when no row is selected; the grid must already be rendered.
     */
    public String getSelectedGscUid() {
        NotificationsActivityGridNode selectedItem = _grid.getSelectionModel().getSelectedItem();
        return selectedItem == null ? null : selectedItem.getGSCUid();
    }


    /**
     * Gives callers the grid's selection model, for example to listen for selection changes.
     */
    public GridSelectionModel<NotificationsActivityGridNode> getGridSelectionModel() {
        return _grid.getSelectionModel();
    }


    public Grid<NotificationsActivityGridNode> getGrid() {
        return _grid;
    }
    

    /**
     * Handles clicks on one row's actions button; the space is captured when the listener is
     * created, and the container is read from the row at click time.
     */
    static class ButtonSelectionListener extends SelectionListener<ButtonEvent>{
        private final NotificationsActivityGridNode _outboundRemoteActivityGridNode;
        private WebSpace _space;
		/**
		 * Static, so one dialog is shared by every listener and every panel instance; it is
		 * created on the first successful fetch and reused afterwards.
		 */
		private static NotificationsActivityTargetsDialog _dialog;
	
	    private ButtonSelectionListener(NotificationsActivityGridNode outboundRemoteActivityGridNode, WebSpace space) {
	        this._outboundRemoteActivityGridNode = outboundRemoteActivityGridNode;
	        this._space = space;
	    }

		@Override
		public void componentSelected(ButtonEvent ce) {
			final WebGSC gridServiceContainer = this._outboundRemoteActivityGridNode.getGridServiceContainer();
			WebVirtualMachine virtualMachine = gridServiceContainer.getVirtualMachine();
    		final String vmUid = virtualMachine.getUid();
			// Requests outbound tracking details for the captured space uid and the container's VM
			// uid; the result arrives later in one of the callbacks below.
			SpaceRemoteActivityService.App.getInstance().getSpaceOutboundRemoteTrackingDetails(_space.getUid(), vmUid, new AsyncCallback<ArrayList<OutboundMethodMonitoringDTO>>() {

				@Override
				public void onFailure(Throwable caught) {
					// On failure an alert is shown to the user; the dialog stays closed.
					caught.printStackTrace();
					MessageBox.alert(I18N.CONSTANTS.remoteActivityActions(), caught.getMessage(), null);
				}

				@Override
				public void onSuccess(ArrayList<OutboundMethodMonitoringDTO> result) {
        			// Each successful fetch passes the shared dialog this container's name and
        			// result, then shows it.
        			if (_dialog == null) {
        				_dialog = new NotificationsActivityTargetsDialog();
					}
				        _dialog.showData(gridServiceContainer.getName(), result);
				        _dialog.show();

				}

				
			});
		}

}
}
