/*
 * Shows one grid row per space instance with its inbound traffic counts, and keeps those rows in
 * step with each refresh passed to addRemoteActivitiesDetails. Each refresh map is merged against
 * _gridNodeMap: unseen keys become new nodes, known keys update their node in place, and keys
 * absent from the refresh are dropped from both the store and the map. Cell renderers read the
 * node's properties, and the space mode column reuses one cached Image per space instance uid.
 * Each row's cog button fetches connected client details from the remote activity service and
 * shows them in one dialog shared by all rows. _grid and _listStore are created in onRender, so
 * they are null until the panel has rendered.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.inboundremoteactivity;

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
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSColumnModel;
import com.mileren.admin.webui.client.ui.utils.GSGridViewConfigImpl;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.inboundremoteactivity.models.InboundRemoteActivityGridNode;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.ClientLocationDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.InboundRemoteActivityDTO;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Remote Activity Panel to display incoming traffic per space instance.
 * <li> Space mode, space instance name, pid and host IP
 * <li> Received, generated and total traffic
 * <li> Actions in Cog button 
 */
public class InboundRemoteActivityGridPanel extends LayoutContainer implements GSBasicComponentActions, InboundRemoteActivityConstants {

	/**
	 * Row store behind the grid; it is created in createGrid, so it stays null until onRender
	 * runs.
	 */
	private ListStore<InboundRemoteActivityGridNode> _listStore;
	private Grid<InboundRemoteActivityGridNode> _grid;
	/**
	 * Rows reused across refreshes; entries are stored under the node's getId() but looked up by
	 * the keys of the refresh map.
	 */
	private final Map<String, InboundRemoteActivityGridNode> _gridNodeMap = new HashMap<String, InboundRemoteActivityGridNode>();
	/**
	 * Space mode icons keyed by space instance uid, so repaints reuse one Image; an entry is
	 * evicted when its node reports a mode change, and clear() empties the cache.
	 */
	private final Map<String, Image> _spaceModeImageCacheMap = new HashMap<String, Image>();

	/**
	 * Cached instance of ColumnModel, holding data of all columns. 
	 */
	private ColumnModel _columnModel;
	private GSBasicMediator _mediator;
	private final WebAdmin _webAdmin;

	/**
	 * Only stores the admin model, which is used later to resolve the space instance behind each
	 * new row.
	 */
	public InboundRemoteActivityGridPanel(WebAdmin webAdmin) {
		_webAdmin = webAdmin;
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

	private Grid<InboundRemoteActivityGridNode> createGrid() {
		_listStore = new ListStore<InboundRemoteActivityGridNode>();
		// Keys join the node id and its identity hash, so two nodes with the same id still get
		// distinct keys, for example id "a" with hashCode 17 gives "a__17".
		_listStore.setKeyProvider(new ModelKeyProvider<InboundRemoteActivityGridNode>() {

			@Override
			public String getKey(InboundRemoteActivityGridNode model) {
				return model.getId() + "__" + model.hashCode();
			}
		});

		_columnModel = createColumnModel();

		Grid<InboundRemoteActivityGridNode> grid = new GsGrid<InboundRemoteActivityGridNode>(_listStore, _columnModel, true);
		grid.setTrackMouseOver(false);
		grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		// The name must match the column id given in createAllColumns, so that this column absorbs
		// the spare width.
		grid.setAutoExpandColumn("space_instance_name");
		grid.disableTextSelection(false);
		grid.setId("gs-inbound-remote-activity-grid");
		GridView gridView = grid.getView();
		gridView.setShowDirtyCells(false);
		gridView.setAutoFill(true);
		// Header sorting is off, so rows keep the order in which they were added to the store.
		gridView.setSortingEnabled(false);
		gridView.setViewConfig(new GSGridViewConfigImpl());

		return grid;
	}

	private List<ColumnConfig> createAllColumns() {
		// Eight columns in display order; their ids double as the node property names the
		// renderers read, and the mode and actions columns are narrow and untitled.
		ColumnConfig spaceModeColumn = new ColumnConfig("space_mode", null, 10);
		spaceModeColumn.setAlignment(Style.HorizontalAlignment.CENTER);
		spaceModeColumn.setRenderer(getSpaceModeRenderer());

		ColumnConfig spaceInstanceNameColumn = new ColumnConfig("space_instance_name", I18N.CONSTANTS.remoteActivitySpaceInstanceName(), 200);
		spaceInstanceNameColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));

		ColumnConfig pidColumn = new ColumnConfig("pid", I18N.CONSTANTS.pid(), 80);
		pidColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));

		ColumnConfig hostIpColumn = new ColumnConfig("host_ip", I18N.CONSTANTS.remoteActivityHostIp(), 80);
		hostIpColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));

		ColumnConfig receivedTrafficColumn = new ColumnConfig("received_traffic_count", I18N.CONSTANTS.inboundRemoteActivityReceivedTraffic(), 100);
		// The three traffic columns share CountCellRenderer, which expects a Long under its
		// property.
		receivedTrafficColumn.setRenderer(new CountCellRenderer("gs-text-menu-1"));

		ColumnConfig generatedTrafficColumn = new ColumnConfig("generated_traffic_count", I18N.CONSTANTS.inboundRemoteActivityGeneratedTraffic(), 100);
		generatedTrafficColumn.setRenderer(new CountCellRenderer("gs-text-menu-1"));

		ColumnConfig totalColumn = new ColumnConfig("total_traffic_count", I18N.CONSTANTS.inboundRemoteActivityTotalTraffic(), 100);
		totalColumn.setRenderer(new CountCellRenderer("gs-text-menu-1"));

		ColumnConfig toolsColumn = new ColumnConfig("actions", 15);
		GridCellRenderer<InboundRemoteActivityGridNode> toolButtonRenderer = getToolButtonRenderer();
		toolsColumn.setRenderer(toolButtonRenderer);

		return Arrays.asList(spaceModeColumn, spaceInstanceNameColumn, pidColumn, hostIpColumn, receivedTrafficColumn, generatedTrafficColumn, totalColumn, toolsColumn);
	}

	/**
	 * Creates the column model from all the column configurations.
	 */
	private ColumnModel createColumnModel() {
		List<ColumnConfig> allColumns = createAllColumns();
		ColumnModel columnModel = new GSColumnModel(allColumns);
		return columnModel;
	}

	private GridCellRenderer<InboundRemoteActivityGridNode> getToolButtonRenderer() {
		GridCellRenderer<InboundRemoteActivityGridNode> toolButtonRenderer = new GridCellRenderer<InboundRemoteActivityGridNode>() {

			@Override
			public Object render(InboundRemoteActivityGridNode model, String property, ColumnData config, int rowIndex,
					int colIndex, ListStore<InboundRemoteActivityGridNode> store, Grid<InboundRemoteActivityGridNode> grid) {

				String tooltip = I18N.CONSTANTS.remoteActivityActions();
				// Runs on every repaint of the row; initSettingsButton decides whether the
				// listener still has to be attached.
				Button settingsButton = initSettingsButton(model, tooltip);
				return settingsButton;
			}
		};

		return toolButtonRenderer;
	}

	/**
	 * Initialize Actions button in Cog image for a node. If the button was not 
	 * created yet - adds click listener to display the connected clients dialog.
	 */
	protected Button initSettingsButton(InboundRemoteActivityGridNode model, String tooltip) {
		// Read before Helper.initSettingsButton runs, so the flag shows whether the node had a
		// button before this call; the listener is added only in that case, keeping repeated
		// renders from stacking listeners.
		boolean buttonNotCreated = model.getActionsButton() == null;

		Button button = Helper.initSettingsButton(model, tooltip);

		if (buttonNotCreated) {
			button.addSelectionListener(new ButtonSelectionListener(model));
		}

		return button;
	}

	/**
	 * Removes all the data (Grid listStore and node map).
	 */
	public void clearData() {
		// Guarded because clearData may be called before the panel has rendered and created the
		// store.
		if (_listStore != null) {
			_listStore.removeAll();
		}
		_gridNodeMap.clear();
	}


	public void setMediator(GSBasicMediator mediator) {
		_mediator = mediator;
	}

	@Override
	public void setObject(Object object) {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void clear() {
		// Unlike clearData, this also empties the icon cache, so every icon is rebuilt on the next
		// render.
		_gridNodeMap.clear();
		_spaceModeImageCacheMap.clear();
		
		this._listStore.removeAll();
	}

	@Override
	public GSBasicMediator getMediator() {
		return _mediator;
	}

	/**
	 * Updates the grid with the new remote activities: adds new nodes, updates
	 * changed ones and removes the ones no longer present.
	 * 
	 * @param remoteActivitiesDetails remote activities for current refresh
	 */
	public void addRemoteActivitiesDetails(Map<String, InboundRemoteActivityDTO> remoteActivitiesDetails) {
		
		// Collects only newly created nodes, so they reach the store in one batch add instead of
		// one add per row.
		List<InboundRemoteActivityGridNode> displayedList = new ArrayList<InboundRemoteActivityGridNode>(remoteActivitiesDetails.size());
		
		// Every key that has a node after this refresh, whether new or existing; used below to
		// find rows that disappeared.
		Map<String, InboundRemoteActivityGridNode> currentRemoteActivitiesGridNodes = new HashMap<String, InboundRemoteActivityGridNode>();
		Set<String> keySet = remoteActivitiesDetails.keySet();
		for (String key : keySet) {
			InboundRemoteActivityDTO remoteActivityDTO = remoteActivitiesDetails.get(key);
			
			InboundRemoteActivityGridNode gridNode = _gridNodeMap.get(key);
			
			if (gridNode == null) {
				
				String spaceInstanceUid = remoteActivityDTO.getSpaceInstanceUid();
				WebSpaceInstance spaceInstance = _webAdmin.getSpaceInstances().getSpaceInstance(spaceInstanceUid);
				
				// A key whose space instance is unknown gets no node and is not recorded, so it is
				// tried again on the next refresh.
				if (spaceInstance != null) { // skip space instances unknown to the admin
					gridNode = new InboundRemoteActivityGridNode(remoteActivityDTO, spaceInstance);
					displayedList.add(gridNode);
				}
				
			}
			else {
				
				boolean isChanged = gridNode.updateRemoteActivityDetails(remoteActivityDTO);
				// A changed mode evicts the cached icon so the renderer builds a new one with the
				// matching style and qtip.
				boolean isSpaceModeChanged = gridNode.updateSpaceMode();
				if (isSpaceModeChanged) {
					_spaceModeImageCacheMap.remove(gridNode.getSpaceInstanceUid());
				}
				
				// The row is repainted only when its details or mode actually changed.
				if (isChanged || isSpaceModeChanged) {
					_listStore.update(gridNode);
				}
			}
			
			if (gridNode != null) {
				currentRemoteActivitiesGridNodes.put(key, gridNode);
			}
		}
		
		//Add all created grid nodes
		if (!displayedList.isEmpty()) {
			_listStore.add(displayedList);
		}
		
		// New nodes are registered after the batch add, under their own id.
		for (InboundRemoteActivityGridNode gridNode : displayedList) {
			String key = gridNode.getId();
			_gridNodeMap.put(key, gridNode);
		}
		
		//handle removed space instances
		List<InboundRemoteActivityGridNode> removedList = new ArrayList<InboundRemoteActivityGridNode>();
		Set<String> existingGridNodesSet = _gridNodeMap.keySet();
		for (String key : existingGridNodesSet) {
			if (!currentRemoteActivitiesGridNodes.containsKey(key)) {
				InboundRemoteActivityGridNode removedGridNode = _gridNodeMap.get(key);
				removedList.add(removedGridNode);
			}
		}
		
		//remove all the non-existing nodes from the grid
		for (InboundRemoteActivityGridNode removedModel : removedList) {
			_listStore.remove(removedModel);
			_gridNodeMap.remove(removedModel.getId());
		}
	}
	
	/**
	 * 
	 * Grid Cell Renderer to render the traffic counts as MB, with the byte count in the tooltip.
	 *
	 */
	public static class CountCellRenderer implements GridCellRenderer<InboundRemoteActivityGridNode> {

		/**
		 * CSS style name applied to the span holding the formatted value.
		 */
		private String _style;

		public CountCellRenderer(String style) {
			_style = style;
		}
		
		@Override
		public Object render(InboundRemoteActivityGridNode model, String property, ColumnData config, int rowIndex, int colIndex,
				ListStore<InboundRemoteActivityGridNode> store, Grid<InboundRemoteActivityGridNode> grid) {
			Object val = model.get(property);
		    String wrapper = "";
		    // A null or blank value renders an empty cell; otherwise the value is cast to Long,
		    // shown in MB with two decimals, and its raw byte count plus the bytes label goes into
		    // the quick tip.
		    if (val != null && val.toString().trim().length() > 0) {
		    	wrapper = Helper.createSpanWithQTip(_style, Helper.formatBytesToMBValueWith2DigitsAfterFloat(((Long)val).longValue()), val + " " + I18N.CONSTANTS.remoteActivityOperationBytes());
		    }
		    
			return wrapper;
		}
		
	}
	
	private GridCellRenderer<InboundRemoteActivityGridNode> getSpaceModeRenderer() {
		GridCellRenderer<InboundRemoteActivityGridNode> renderer = new GridCellRenderer<InboundRemoteActivityGridNode>() {
			
			@Override
			public Object render(InboundRemoteActivityGridNode model, String property, ColumnData config,
					int rowIndex, int colIndex, ListStore<InboundRemoteActivityGridNode> store,
					Grid<InboundRemoteActivityGridNode> grid) {
				WebSpaceMode mode = model.getMode();
				// Rows with no mode yet show an empty cell instead of an icon.
				if (null == mode) {
					return "";
				}
				
				ImageResource imageResource = Helper.getSpaceModeImageResource(mode);

				String uid = model.getSpaceInstanceUid();
				Image image = _spaceModeImageCacheMap.get(uid);
				
				// The first render for a uid builds the icon with style "gs-space-mode-" plus the
				// mode and a qtip holding the mode value; later renders return the cached Image
				// until a mode change evicts it.
				if (null == image) {
					image = AbstractImagePrototype.create(imageResource).createImage();

					String styleName = "gs-space-mode-" + mode;
					image.setStyleName(styleName);
					image.getElement().setAttribute("qtip", mode.getValue());
					_spaceModeImageCacheMap.put(uid, image);
				}
				
				return image;
			}
		};

		return renderer;
	}

	/**
	 * Retrieve the space instance uid of the selected row, or null if nothing is selected.
	 */
	public String getSelectedSpaceInstanceUid() {
	    // Relies on _grid, so this must be called after the panel has rendered.
	    final InboundRemoteActivityGridNode selectedItem = _grid.getSelectionModel().getSelectedItem();
	    return selectedItem == null ? null : selectedItem.getSpaceInstanceUid();
	}

	/**
	 * Retrieve the grid selection model to be able to add a listener.
	 */
	public GridSelectionModel<InboundRemoteActivityGridNode> getGridSelectionModel() {
		return _grid.getSelectionModel();
	}

	/**
	 * Retrieve the grid.
	 */
	public Grid<InboundRemoteActivityGridNode> getGrid() {
		return _grid;
	}
	
	/**
	 *	 Action Listener to be set on the action button in each row
	 */
	static class ButtonSelectionListener extends SelectionListener<ButtonEvent> {

        private final InboundRemoteActivityGridNode _remoteActivityGridNode;
        /**
         * Static, so a single dialog is shared by every row and reused after its first creation.
         */
        private static ConnectedClientsAndInvokedMethodsDialog _dialog;

        private ButtonSelectionListener(InboundRemoteActivityGridNode remoteActivityGridNode) {
            _remoteActivityGridNode = remoteActivityGridNode;
        }

        @Override
        public void componentSelected(ButtonEvent ce) {

        	// The space instance and its space are read from the node at click time, not when the
        	// listener was made.
        	final WebSpaceInstance spaceInstance = _remoteActivityGridNode.getSpaceInstance();
			WebSpace space = spaceInstance.getSpace();
			
			// Every click fetches fresh client details. The dialog opens only once the server
			// replies, and a failure is shown in an alert box.
			SpaceRemoteActivityService.App.getInstance().getSpaceInstanceInboundRemoteTrackingDetails(space.getUid(), spaceInstance.getUid(), new AsyncCallback<ArrayList<ClientLocationDTO>>() {

				@Override
				public void onSuccess(ArrayList<ClientLocationDTO> result) {
					
					// The dialog is created lazily on the first successful reply and then refilled
					// for each later click.
					if (_dialog == null) {
						_dialog = new ConnectedClientsAndInvokedMethodsDialog();
					}

					_dialog.showClients(spaceInstance.getInstanceName(), result);
					_dialog.show();
				}

				// String.valueOf shows "null" in the alert when the exception carries no message.
				public void onFailure(Throwable caught) {
					caught.printStackTrace();
					MessageBox.alert(I18N.CONSTANTS.remoteActivityActions(), String.valueOf(caught.getMessage()), null);
				}
			});
		}
	}
}
