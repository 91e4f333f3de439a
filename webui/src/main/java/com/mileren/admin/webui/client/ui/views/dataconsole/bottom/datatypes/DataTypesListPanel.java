/*
 * Lists the data types of a space in a filterable grid panel inside the data console slider, with
 * each type's object and template counts, and keeps the rows in step with space runtime detail
 * events from the shared event bus. Rendering masks the panel and registers it as a handler, and
 * the first accepted update lifts the mask. Each accepted update reconciles the store against the
 * reported counts: new types are added, known ones are updated in place, and types no longer
 * reported are removed. Each row's actions menu fires clear events (after a confirmation) or
 * default query events on the same bus.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.datatypes;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.StoreFilterField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.BasicColumnConfig;
import com.mileren.admin.webui.client.ui.utils.GsBaseGridPanelNode;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSMenuItem;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.ClearDataTypeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.ExecuteDefaultQueryEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceRuntimeDetailsChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceRuntimeDetailsChangeEventHandler;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.DataTypeInfoDTO;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataTypesListPanel extends GsBaseGridPanelNode implements Constants, SpaceRuntimeDetailsChangeEventHandler {

	/**
	 * Holds, by data type name, the same model instances that are rows in _store; reconciliation
	 * finds existing rows through it, so it must change together with the store.
	 */
	private Map<String, DataTypeModel> _dataTypeModelMap = new HashMap<String, DataTypeModel>();
	/**
	 * While false, runtimeDetailsChanged ignores every update, so the grid keeps its last rows.
	 */
	private boolean _dataTypesVisibleOnScreen;

	public DataTypesListPanel(ContextKey contextKey, Slider slider) {
		super(contextKey, slider, true, MainNavigationView.DATA_CONSOLE,
				new StoreFilterField<BaseSliderModelData>() {
					@Override
					protected boolean doSelect(Store<BaseSliderModelData> store, BaseSliderModelData parent, BaseSliderModelData record, String property, String filter) {
						// Records that are not DataTypeModel never match; names are matched
						// case-insensitively by substring, so filter "per" keeps "com.x.Person".
						if (record instanceof DataTypeModel) {
							DataTypeModel dataTypeModel = (DataTypeModel)record;
							String dataTypeName = dataTypeModel.getDataTypeName();
							dataTypeName = dataTypeName.toLowerCase();
							if (dataTypeName.contains(filter.toLowerCase())) {
								return true;
							}
						}
						return false;
					}
		});
	}

	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		// The mask stays until an accepted runtime update calls removeMask, so no data means the
		// loading message remains.
		showLoadingMessage();
		// Updates can only reach the panel after it has rendered, since the handler is registered
		// here.
		EventsUtils.EVENT_BUS.addHandler(SpaceRuntimeDetailsChangeEvent.TYPE, this);
	}

	public void setDataTypesVisibleOnScreen(boolean visibleOnScreen) {
		_dataTypesVisibleOnScreen = visibleOnScreen;
	}

	public void runtimeDetailsChanged(BaseSpaceRuntimeDetailsDTO runtimeDTO) {

		// Updates are applied only when the DTO exists, data types are marked visible, and this
		// panel is the slider's current node; otherwise they are dropped.
		if (runtimeDTO != null &&
			_dataTypesVisibleOnScreen &&
			_slider.getCurrentNode() != null &&
			_slider.getCurrentNode().equals(this)) {

			// countMap decides which types exist; templateMap is read per type without a null
			// check, while dataTypeInfoMap may be null.
			Map<String, Integer> countMap = runtimeDTO.getCountMap();
			Map<String, Integer> templateMap = runtimeDTO.getTemplateCountMap();
			Map<String, DataTypeInfoDTO> dataTypeInfoMap = runtimeDTO.getDataTypeInfoMap();

			Set<Map.Entry<String, Integer>> entrySet = countMap.entrySet();
			Iterator<Map.Entry<String, Integer>> iterator = entrySet.iterator();
			// Only newly seen types go into this list; they are added to the store in one batch
			// after the loop.
			List<DataTypeModel> displayedResultList = new ArrayList<DataTypeModel>(countMap.size());
			// Records every reported type, new or known, so types missing from this update can be
			// found afterwards.
			Map<String, DataTypeModel> currentDataTypeModels = new HashMap<String, DataTypeModel>(countMap.size());

			while (iterator.hasNext()) {

				Map.Entry<String, Integer> entryMap = iterator.next();

				String className = entryMap.getKey();
				DataTypeModel dataTypeModel = _dataTypeModelMap.get(className);

				DataTypeInfoDTO dataTypeInfoDTO = null;
				if (dataTypeInfoMap != null) {
					dataTypeInfoDTO = dataTypeInfoMap.get(className);
				}

				Integer objectsCount = entryMap.getValue();
				// A type absent from templateMap yields null here, which is passed to the model as
				// is.
				Integer templatesCount = templateMap.get(className);

				if (dataTypeModel == null) {
					dataTypeModel = new DataTypeModel(className, objectsCount, templatesCount, dataTypeInfoDTO, _slider, _createNextButtonColumn);
					displayedResultList.add(dataTypeModel);

				} else {
					// The store is told to update only when the model reports a change, so
					// unchanged rows are not re-rendered.
					boolean isChanged = dataTypeModel.updateRuntimeDetails(objectsCount, templatesCount, dataTypeInfoDTO);
					if (isChanged) {
						_store.update(dataTypeModel);
					}
				}

				currentDataTypeModels.put(className, dataTypeModel);
			}

			// New models enter the store before they are registered in the map, keeping both in
			// step once the loop below ends.
			_store.add(displayedResultList);

			for (DataTypeModel dataTypeModel : displayedResultList) {
				_dataTypeModelMap.put(dataTypeModel.getDataTypeName(), dataTypeModel);
			}

			// collect models whose data types are no longer reported, then drop them
			List<DataTypeModel> removedModelsList = new ArrayList<DataTypeModel>();

			// Example: map holds A and B, update reports only A, so B's model is collected and
			// then removed from both the store and the map.
			Iterator<String> iter = _dataTypeModelMap.keySet().iterator();
			while (iter.hasNext()) {
				String className = iter.next();
				if (!currentDataTypeModels.containsKey(className)) {
					DataTypeModel dataTypeModel = _dataTypeModelMap.get(className);
					removedModelsList.add(dataTypeModel);
				}
			}

			for (DataTypeModel removedModel : removedModelsList) {
				String dataTypeName = removedModel.getDataTypeName();
				_store.remove(removedModel);
				_dataTypeModelMap.remove(dataTypeName);
			}

			_store.commitChanges();
			// Unmasks on every accepted update; removeMask checks first, so repeated calls do
			// nothing once unmasked.
			removeMask();
		}
	}

	void removeMask(){
		if(isMasked()){
			unmask();
		}
	}

	@Override
	public void fillContent() {
	}

	void showLoadingMessage(){
		mask(I18N.CONSTANTS.dataTypesMask());
	}

	@Override
	protected List<ColumnConfig> provideColumns() {

		// Counts the eight data columns; the actions column is sized separately by
		// actionsColumnWidth.
		int columnsCount = 8;
		int actionsColumnWidth = 40;
		
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>(columnsCount);

		// Example: slider width 1000 gives width 960, name column (int)(960 / 2.9) = 331, and each
		// other column (960 - 331) / 7 = 89.
		int width = _slider.getCompWidth() - actionsColumnWidth;
		int dataTypeNameColumnWidth = (int) (width / 2.9);
		int restColumnsWidth = (width - dataTypeNameColumnWidth) / (columnsCount - 1);

		// Each column starts hidden when its id is not in _visibleColumnIdSet.
		ColumnConfig classNameColumnConfig = new BasicColumnConfig("data_type_name",
				I18N.CONSTANTS.dataTypeName(), dataTypeNameColumnWidth, !_visibleColumnIdSet.contains("data_type_name"));

		ColumnConfig instancesCountColumnConfig = new BasicColumnConfig("data_type_objects_count",
				I18N.CONSTANTS.dataTypeInstancesCount(), restColumnsWidth, !_visibleColumnIdSet.contains("data_type_objects_count"));

		ColumnConfig templatesCountColumnConfig = new BasicColumnConfig("data_type_templates_count",
				I18N.CONSTANTS.dataTypeTemplatesCount(), restColumnsWidth, !_visibleColumnIdSet.contains("data_type_templates_count"));

		ColumnConfig storageTypeColumnConfig = new BasicColumnConfig("data_type_storage_type",
				I18N.CONSTANTS.dataTypeStorageType(), restColumnsWidth, !_visibleColumnIdSet.contains("data_type_storage_type"));

		ColumnConfig priorityGroupColumnConfig = new BasicColumnConfig("data_type_priority_group",
				I18N.CONSTANTS.dataTypePriorityGroup(), restColumnsWidth, !_visibleColumnIdSet.contains("data_type_priority_group"));

		ColumnConfig spaceKeyColumnConfig = new BasicColumnConfig("data_type_space_key",
				I18N.CONSTANTS.dataTypeSpaceKey(), restColumnsWidth, !_visibleColumnIdSet.contains("data_type_space_key"));

		ColumnConfig spaceRoutingKeyColumnConfig = new BasicColumnConfig("data_type_space_routing_key",
				I18N.CONSTANTS.dataTypeSpaceRoutingKey(), restColumnsWidth, !_visibleColumnIdSet.contains("data_type_space_routing_key"));

		ColumnConfig indexedFieldsColumnConfig = new BasicColumnConfig("data_type_indexed_fields",
				I18N.CONSTANTS.dataTypeIndexedFields(), restColumnsWidth, !_visibleColumnIdSet.contains("data_type_indexed_fields"));
		
		ColumnConfig actionsColumnConfig = createToolBoxColumnConfig(actionsColumnWidth);

		// Only the name column gets the link renderer, which is given the store.
		classNameColumnConfig.setRenderer(new DataTypesLinkGridCellRenderer(_store));
		// Storage type and priority group start hidden even though the default visible set
		// includes them.
		storageTypeColumnConfig.setHidden(true);
		priorityGroupColumnConfig.setHidden(true);

		columns.add(classNameColumnConfig);
		columns.add(instancesCountColumnConfig);
		columns.add(templatesCountColumnConfig);
		columns.add(storageTypeColumnConfig);
		columns.add(priorityGroupColumnConfig);
		columns.add(spaceKeyColumnConfig);
		columns.add(spaceRoutingKeyColumnConfig);
		columns.add(indexedFieldsColumnConfig);
		columns.add(actionsColumnConfig);

		return columns;
	}

	@Override
	protected String getColumnCookieName() {
		return "data_types_columns";
	}

	@Override
	protected void defineDefaultVisibleColumns() {
		// Defaults mark all eight data columns visible; the tools column has no entry here.
		_visibleColumnIdSet.add("data_type_name");
		_visibleColumnIdSet.add("data_type_objects_count");
		_visibleColumnIdSet.add("data_type_templates_count");
		_visibleColumnIdSet.add("data_type_storage_type");
		_visibleColumnIdSet.add("data_type_priority_group");
		_visibleColumnIdSet.add("data_type_space_key");
		_visibleColumnIdSet.add("data_type_space_routing_key");
		_visibleColumnIdSet.add("data_type_indexed_fields");
	}

	private ColumnConfig createToolBoxColumnConfig(int width) {
		ColumnConfig toolsColumn = new ColumnConfig("data_type_tools", "", width);

		GridCellRenderer<DataTypeModel> toolButtonRenderer = new GridCellRenderer<DataTypeModel>() {

			public Object render(final DataTypeModel model, String property, ColumnData config, final int rowIndex, final int colIndex,
					ListStore<DataTypeModel> store, Grid<DataTypeModel> grid) {

				// The button is kept on the model, so later renders of the same row return it and
				// the menu and listener are built once.
				Button b = model.getActionsButton();

				if (b == null) {
					List<MenuItem> menuItems = new ArrayList<MenuItem>();

					String dataTypeName = model.getDataTypeName();

					// Menu items capture the type name as it was at first render.
					menuItems.add(createClearDataTypeMenuItem(dataTypeName));
					menuItems.add(createQueryDataTypeMenuItem(dataTypeName));

					b = Helper.initActionsButton(model, null, menuItems);
					// select the row whose actions button was clicked
					b.addSelectionListener(new SelectionListener<ButtonEvent>() {
						@Override
						public void componentSelected(ButtonEvent buttonEvent) {
							// The row is looked up by model at click time, since rows may have
							// moved since first render.
							int currentIndex = _grid.getStore().indexOf(model);
							if (currentIndex >= 0) {
								_grid.getSelectionModel().select(currentIndex, false);
							}
						}
					});
				}

				return b;
			}

		};

		toolsColumn.setRenderer(toolButtonRenderer);

		return toolsColumn;
	}
	
	private MenuItem createClearDataTypeMenuItem(final String dataTypeName) {
		MenuItem menuItem = new GSMenuItem();
		menuItem.setText(I18N.CONSTANTS.clearDataType());
		menuItem.setId("clear_data_type");
		menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
			@Override
			public void componentSelected(MenuEvent ce) {
				Listener<MessageBoxEvent> l = new Listener<MessageBoxEvent>() {
					@Override
					@SuppressWarnings("unchecked")
					public void handleEvent(MessageBoxEvent ce) {
						Button btn = ce.getButtonClicked();
						// Only a clicked button whose text equals "yes", ignoring case, fires the
						// clear event; any other choice does nothing.
						if (btn.getHtml().equalsIgnoreCase("yes")) {
							EventsUtils.EVENT_BUS.fireEvent(new ClearDataTypeEvent(dataTypeName));
						}
					}
				};
				// allow line breaks after dots in long type names
				String formattedDataTypeName = Helper.insertStrings(dataTypeName,"\\.",".", "<wbr>");
				MessageBox.confirm(I18N.CONSTANTS.confirmClearDataType(), I18N.MESSAGES.confirmClearDataType(formattedDataTypeName), l);
			}
		});
		return menuItem;
	}
	
	private MenuItem createQueryDataTypeMenuItem(final String dataTypeName){
		MenuItem menuItem = new GSMenuItem();
		menuItem.setText(I18N.CONSTANTS.queryDataType());
		menuItem.setId("query_data_type");
		menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
			@Override
			@SuppressWarnings("unchecked")
			public void componentSelected(MenuEvent ce) {
				// Fires the default query event for this type at once, without a confirmation.
				EventsUtils.EVENT_BUS.fireEvent(new ExecuteDefaultQueryEvent(dataTypeName));
			}
		});

		return menuItem;
	}
	@Override
	public void clearContent() {
		// Empties the map and the store together so the next update treats every type as new; the
		// store may not exist yet, hence the null check.
		_dataTypeModelMap.clear();
		if (_store != null) {
			_store.removeAll();
		}
	}
}
