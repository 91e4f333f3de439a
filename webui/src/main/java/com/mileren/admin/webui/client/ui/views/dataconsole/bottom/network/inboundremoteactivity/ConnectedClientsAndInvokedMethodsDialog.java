/*
 * Shows the clients connected to one space instance in a modal tree grid, with the remote methods
 * each client invoked beneath it and their traffic in MB. Each client row also shows its share of
 * the instance's traffic. The constructor builds the tree store and grid at once, so showClients
 * can fill the store before or after the dialog renders; onRender only sizes the dialog and places
 * the grid. showClients turns each ClientLocationDTO into a root row and its methods into child
 * rows. The two nested renderers format the byte columns from the values it stores under the
 * shared column keys.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.inboundremoteactivity;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGrid;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.StyledQTipTreeGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.grid.GSTreeGridView;
import com.mileren.admin.webui.client.ui.utils.grid.GsTreeGrid;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.ClientLocationDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.MethodMonitoringDetailsDTO;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectedClientsAndInvokedMethodsDialog extends Dialog
		implements InboundRemoteActivityConstants {

	private static final int WIDTH = 810;
	private static final int HEIGHT = 350;

	/**
	 * Created in createTreeGrid and refilled by each showClients call; the grid reads its rows
	 * from it.
	 */
	private TreeStore<ModelData> _treeStore;
	private TreeGrid<ModelData> _grid;
	private GSTreeGridView _treeGridView;

	/**
	 * Instantiates a new connected clients and invoked methods dialog.
	 */
	public ConnectedClientsAndInvokedMethodsDialog() {
		setClosable(false);
		addStyleName("gs-dialog-box");
		_grid = createTreeGrid();
	}

	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		setId("gs-balance-dialog");
		setBodyBorder(false);
		setWidth(WIDTH);
		setHeight(HEIGHT);
		setHideOnButtonClick(true);
		setModal(true);
		// FitLayout stretches the grid, the dialog's single child, to the dialog's fixed 810 by
		// 350 size.
		setLayout(new FitLayout());
		add(_grid);
		@SuppressWarnings("unused")
		GSQuickTip qtip = new GSQuickTip(_grid);
	}

	/**
	 * Builds the store with its key provider and the grid over it. The grid uses _treeGridView as
	 * its view and lets the CLIENT_METHOD_ID column take any width left over.
	 */
	private TreeGrid<ModelData> createTreeGrid() {
		_treeStore = new TreeStore<ModelData>();
		_treeStore.setKeyProvider(new ModelKeyProvider<ModelData>() {
			@Override
			public String getKey(ModelData model) {
				// the hash code is appended since the same client_method_id
				// may appear in several rows
				return model.get(CLIENT_METHOD_ID) + "__" + model.hashCode();
			}
		});

		ColumnModel cm = createColumnModel();

		_treeGridView = new GSTreeGridView();
		TreeGrid<ModelData> treeGrid = new GsTreeGrid<ModelData>(_treeStore, cm,
				_treeGridView);
		treeGrid.setAutoWidth(true);
		treeGrid.setHeight("100%");

		treeGrid.getView().setAutoFill(true);
		treeGrid.getView().setForceFit(true);
		treeGrid.setAutoExpandColumn(CLIENT_METHOD_ID);
		treeGrid.disableTextSelection(false);
		treeGrid.setStateful(true);
		return treeGrid;
	}

	/**
	 * Builds the six columns, each keyed by a constant that showClients sets on the row models.
	 * The three traffic columns use the byte renderers below; the rest show plain styled text.
	 */
	private ColumnModel createColumnModel() {
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

		ColumnConfig config = new ColumnConfig(CLIENT_METHOD_ID,
				I18N.CONSTANTS.inboundRemoteActivityMethodName(), 230);
		config.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));
		columns.add(config);
		// the tree column gets the tree renderer
		config.setRenderer(new StyledQTipTreeGridCellRenderer(
				"gs-text-content-1"));


		config = new ColumnConfig(CLIENT_VERSION,
				I18N.CONSTANTS.inboundRemoteActivityClientVersion(), 70);
		config.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));
		columns.add(config);

		config = new ColumnConfig(METHOD_INVOCATION_COUNT,
				I18N.CONSTANTS.inboundRemoteActivityMethodInvocationsCount(),
				60);
		config.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));
		columns.add(config);

		config = new ColumnConfig(CLIENT_TOTAL_RECEIVED_TRAFFIC,
				I18N.CONSTANTS.inboundRemoteActivityReceivedTraffic(), 80);
		config.setRenderer(new CountCellRenderer("gs-text-content-1"));
		columns.add(config);

		config = new ColumnConfig(CLIENT_TOTAL_GENERATED_TRAFFIC,
				I18N.CONSTANTS.inboundRemoteActivityGeneratedTraffic(), 100);
		config.setRenderer(new CountCellRenderer("gs-text-content-1"));
		columns.add(config);

		// Only this column shows a percentage, read from the companion
		// CLIENT_TOTAL_TRAFFIC_PERCENT value that showClients sets on client rows.
		config = new ColumnConfig(CLIENT_TOTAL_TRAFFIC,
				I18N.CONSTANTS.inboundRemoteActivityTotalTraffic(), 70);
		config.setRenderer(new CountAndPercentageCellRenderer("gs-text-content-1"));
		columns.add(config);

		ColumnModel cm = new ColumnModel(columns);
		return cm;
	}

	/**
	 * Clears the store and rebuilds it from result under a heading naming spaceInstanceName. The
	 * first pass must finish before any percentage is computed, since each share divides by the
	 * sum over all clients.
	 */
	public void showClients(String spaceInstanceName,
			List<ClientLocationDTO> result) {
		_treeStore.removeAll();
		setHeadingHtml(I18N.MESSAGES
				.connectedToSpaceClients(spaceInstanceName));

		//1st pass: add a root item per client and sum up the space instance traffic.
		//2nd pass: add the client's methods as children and set the client's traffic percentage.
		Map<ClientLocationDTO, ModelData> rootModels = new HashMap<ClientLocationDTO, ModelData>();

		long totalSpaceInstanceTraffic = 0;
		List<ModelData> models = new ArrayList<ModelData>();
		for (ClientLocationDTO clientLocationDTO : result) {
			String hostAddress = clientLocationDTO.getHostAddress();
			long pid = clientLocationDTO.getPid();
			// A client row is identified as host:pid, e.g. host hostA with pid 4312 gives
			// hostA:4312.
			String clientId = hostAddress + ":" + pid;
			long generatedTraffic = clientLocationDTO.getTotalGeneratedTraffic();
			long receivedTraffic = clientLocationDTO.getTotalReceivedTraffic();
			String version = clientLocationDTO.getversion();
			long totalTraffic = generatedTraffic + receivedTraffic;
			totalSpaceInstanceTraffic += totalTraffic;
			ModelData data = new BaseModelData();
			data.set(CLIENT_METHOD_ID, clientId);
			data.set(CLIENT_VERSION, version);
			data.set(CLIENT_TOTAL_GENERATED_TRAFFIC, generatedTraffic);
			data.set(CLIENT_TOTAL_RECEIVED_TRAFFIC, receivedTraffic);
			data.set(CLIENT_TOTAL_TRAFFIC, totalTraffic);
			models.add(data);
			// Lets the second pass find the root row built for the same DTO; the lookup depends on
			// ClientLocationDTO's equals and hashCode.
			rootModels.put(clientLocationDTO, data);
		}
		// Roots go into the store first, because the later add with a parent needs that parent to
		// be present already.
		_treeStore.add(models, true);
		
		//we know how much traffic is on the space. Find percentage of each client and fill model.
		for (ClientLocationDTO clientLocationDTO : result) {
			//find the root corresponding to this.

			ModelData parentModelData = rootModels.get(clientLocationDTO);

			HashMap<String, MethodMonitoringDetailsDTO> methods = clientLocationDTO
					.getMethods();
			Collection<MethodMonitoringDetailsDTO> methodValues = methods.values();
			List<ModelData> childModels = new ArrayList<ModelData>();
			// Summed over the client's methods and stored on the root row, e.g. methods invoked 3
			// and 5 times give the client row 8.
			long clientTotalInvocationCount = 0;
			for (MethodMonitoringDetailsDTO methodDTO : methodValues) {
				String methodName = methodDTO.getMethodName();
				long generatedTraffic = methodDTO.getGeneratedTraffic();
				long receivedTraffic = methodDTO.getReceivedTraffic();
				long totalMethodTraffic = generatedTraffic + receivedTraffic;
				long invocationCount = methodDTO.getInvocationCount();

				ModelData data = new BaseModelData();
				data.set(CLIENT_METHOD_ID, methodName);
				data.set(METHOD_INVOCATION_COUNT, invocationCount);
				data.set(CLIENT_TOTAL_GENERATED_TRAFFIC, generatedTraffic);
				data.set(CLIENT_TOTAL_RECEIVED_TRAFFIC, receivedTraffic);
				data.set(CLIENT_TOTAL_TRAFFIC, totalMethodTraffic);
				childModels.add(data);
				clientTotalInvocationCount += invocationCount;
			}

			// Repeats the sum the first pass added to totalSpaceInstanceTraffic for this client.
			long clientTotalTraffic = clientLocationDTO
					.getTotalGeneratedTraffic()
					+ clientLocationDTO.getTotalReceivedTraffic();

			// Stored as a fraction under CLIENT_TOTAL_TRAFFIC_PERCENT, e.g. clients with 300 and
			// 100 bytes give 0.75 and 0.25. The cast makes this a floating-point division, so if
			// every client has zero traffic the result is NaN rather than an exception. Method
			// rows get no such value.
			parentModelData.set(CLIENT_TOTAL_TRAFFIC + PERCENT_SUFFIX,
					(double) clientTotalTraffic / totalSpaceInstanceTraffic);
			parentModelData.set(METHOD_INVOCATION_COUNT,
					clientTotalInvocationCount);

			// Attaches this client's method rows as children of its root. Sorting after each
			// client keeps rows ordered by total traffic, largest first.
			_treeStore.add(parentModelData, childModels, true);
			_treeStore.sort(CLIENT_TOTAL_TRAFFIC, Style.SortDir.DESC);
		}
	}

	/**
	 * Renders a byte count as MB text, with the exact byte count in a tooltip; a null or blank
	 * value renders as an empty string. The value must be a Long, which is how showClients stores
	 * it.
	 */
	public static class CountCellRenderer implements
			GridCellRenderer<ModelData> {

		private String _style;

		public CountCellRenderer(String style) {
			_style = style;
		}

		@Override
		public Object render(ModelData model, String property, ColumnData config,
				int rowIndex, int colIndex, ListStore<ModelData> store,
				Grid<ModelData> grid) {
			Object val = model.get(property);
			String wrapper = "";
			if ((val != null) && (val.toString().trim().length() > 0)){
				wrapper = Helper.createSpanWithQTip(_style, Helper.formatBytesToMBValueWith2DigitsAfterFloat((Long)val), val +  " " + I18N.CONSTANTS.remoteActivityOperationBytes());
			}
			
			return wrapper;
		}
	}
	
	/**
	 * Works like CountCellRenderer, but appends the row's share of traffic when a percentage value
	 * exists for the column.
	 */
	public static class CountAndPercentageCellRenderer implements
	GridCellRenderer<ModelData> {

		private String _style;

		public CountAndPercentageCellRenderer(String style) {
			_style = style;
		}

		@Override
		public Object render(ModelData model, String property, ColumnData config,
				int rowIndex, int colIndex, ListStore<ModelData> store,
				Grid<ModelData> grid) {

			Object val = model.get(property);
			String wrapper = "";

			if ((val != null) && (val.toString().trim().length() > 0)){
				String formmattedValue = Helper.formatBytesToMBValueWith2DigitsAfterFloat((Long)val);
				// Looks up property plus PERCENT_SUFFIX; only client rows carry this value, so
				// method rows show the MB value alone.
				Double percVal = (Double) model.get(property + PERCENT_SUFFIX);
				if (percVal != null) {
					// Converts the stored fraction to percent before formatting, e.g. 0.25 becomes
					// 25.0.
					String percStr = Helper.formatWith1DigitAfterFloat(100.0 * percVal);
					formmattedValue = I18N.MESSAGES.valueAndPercentage(formmattedValue, percStr);
				}
				wrapper = Helper.createSpanWithQTip(_style, formmattedValue, val + " " + I18N.CONSTANTS.remoteActivityOperationBytes());
			}
			return wrapper;
		}
	}
}
