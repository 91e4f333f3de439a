/*
 * Shows a headerless grid of the processing-unit instances on one machine, one row per instance
 * with a color box, the unit name and the instance name. populateGrid looks the machine up by uid
 * and appends rows for each requested unit name. clearGrid empties the store, so call it first
 * when a fresh list is needed.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.physical;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.ProcessingUnitColorMap;
import com.mileren.admin.webui.client.ui.utils.SimpleQTipGridCellRenderer;
import com.mileren.svgcomponents.client.colorboxes.ColorBoxCanvas;

import java.util.ArrayList;
import java.util.List;

public class PUIsGridPanel extends LayoutContainer {
	
	private Grid<BaseModelData> _grid;

	private ListStore<BaseModelData> _store;

	public PUIsGridPanel() {
		_store = new ListStore<BaseModelData>();
		ColumnModel cm = createColumnModel();
	
		_grid = new Grid<BaseModelData>(_store, cm);
		_grid.setId("gs-popup-grid-instances");
		_grid.setHideHeaders(true);
		_grid.setBorders(false);
		_grid.setTrackMouseOver(false);
		_grid.setAutoWidth(true);
		_grid.setAutoHeight(true);
		// The name column takes up whatever width the color and instance-id columns leave.
		_grid.setAutoExpandColumn("popupGridInstancesName");
		
		new GSQuickTip(_grid);

		add(_grid);

	}

	private ColumnModel createColumnModel() {
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

		ColumnConfig col = new ColumnConfig("popupGridInstancesColor", 26);
		col.setAlignment(Style.HorizontalAlignment.CENTER);
		// Returns the row's ColorBoxCanvas widget as the cell content, so every row in the store
		// must be a PUIsModelData or the cast fails.
		col.setRenderer(new GridCellRenderer<ModelData>() {

			@Override
			public Object render(ModelData model, String property,
					ColumnData config, int rowIndex, int colIndex,
					ListStore<ModelData> store, Grid<ModelData> grid) {
				ColorBoxCanvas colorBoxCanvas = ((PUIsModelData) model)
						.getColorBoxCanvas();
				return colorBoxCanvas;
			}
		});
		columns.add(col);

		col = new ColumnConfig("popupGridInstancesName", 100);
		col.setRenderer(SimpleQTipGridCellRenderer.getInstance());
		columns.add(col);

		col = new ColumnConfig("popupGridInstancesInstanceId", 100);
		col.setRenderer(SimpleQTipGridCellRenderer.getInstance());
		columns.add(col);

		ColumnModel cm = new ColumnModel(columns);
		return cm;
	}

	public ListStore<BaseModelData> getStore() {
		return _store;
	}

	public void clearGrid() {
		_store.removeAll();
	}

	/**
	 * Rows are appended, not replaced, so calling this twice without clearGrid repeats them. Each
	 * unit's rows get the color mapped to that unit's name, and a unit with no instances on the
	 * machine adds no rows.
	 */
	public void populateGrid(WebAdmin webAdmin, String machineUid,
			String[] puNames) {
		WebMachine machine = webAdmin.getMachines().getMachineByUID(machineUid);
		

		for (String name : puNames) {

			WebProcessingUnitInstance[] instances = machine
					.getProcessingUnitInstances(name);
			// Rows for one unit are collected first and added in a single store call per unit
			// name.
			List<PUIsModelData> modelDataList = new ArrayList<PUIsModelData>(
					instances.length);

			for (WebProcessingUnitInstance instance : instances) {
				String instanceName = instance.getInstanceName();
				String color = ProcessingUnitColorMap.getInstance().get(name);

				modelDataList.add(new PUIsModelData(color, name, instanceName));
			}
			_store.add(modelDataList);
		}
	}

	public void updateGridInstanceModelStatus(WebAlert webAlert) {
	}

}
