/*
 * Lists the data types of a space in a grid showing counts, keys and indexed fields, and keeps the
 * list in step with space runtime events. On render the panel masks itself with a loading message
 * and subscribes to runtime-change events. The first event handled while the panel is visible and
 * current fills the store and lifts the mask. Each event is treated as the full set of types: new
 * names get new models, known names are updated in place, and names missing from the event are
 * dropped from both the store and the map. Each row has an actions button that can clear a type
 * after a yes/no confirmation or run a default query, and each action fires an event on the shared
 * bus.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.datatypes;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GsBaseGridPanelNode;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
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

public class DataTypesListPanel extends GsBaseGridPanelNode implements Constants, SpaceRuntimeDetailsChangeEventHandler{
    /**
     * Mirrors the store's rows by data type name. runtimeDetailsChanged and clearContent keep this
     * map and the store in step.
     */
    private Map<String, DataTypeModel> _dataTypeModelMap = new HashMap<String, DataTypeModel>();
    /**
     * Defaults to false; until it is set, every runtime event is ignored.
     */
    private boolean _dataTypesVisibleOnScreen;

    
    public DataTypesListPanel(ContextKey contextKey, Slider slider,boolean createNextButtonColumn) {
        super(contextKey, slider,createNextButtonColumn,MainNavigationView.DATA_CONSOLE);
    }
    
    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        // The mask stays in place until runtimeDetailsChanged handles its first qualifying event.
        showLoadingMessage();
        EventsUtils.EVENT_BUS.addHandler(SpaceRuntimeDetailsChangeEvent.TYPE, this);
    }
    
    public void setDataTypesVisibleOnScreen(boolean visibleOnScreen){
        this._dataTypesVisibleOnScreen = visibleOnScreen;
    }
    
    @Override
    public void runtimeDetailsChanged(BaseSpaceRuntimeDetailsDTO runtimeDTO) {
        // Events are processed only when the panel is flagged visible and the slider is currently
        // showing this panel.
        if(runtimeDTO != null
        && _dataTypesVisibleOnScreen
        && _slider.getCurrentNode() != null
        && _slider.getCurrentNode().equals(this)){
            Map<String, Integer> countMap = runtimeDTO.getCountMap();            
            Map<String, Integer> templateMap = runtimeDTO.getTemplateCountMap();
            Map<String, DataTypeInfoDTO> dataTypeInfoMap = runtimeDTO.getDataTypeInfoMap();
            // The keys of countMap decide which types exist in this snapshot. templateMap and
            // dataTypeInfoMap only supply extra values, and dataTypeInfoMap may be null.
            Set<Map.Entry<String, Integer>> entrySet = countMap.entrySet();
            Iterator<Map.Entry<String, Integer>> iterator = entrySet.iterator();
            List<DataTypeModel> displayedResultList = new ArrayList<DataTypeModel>(countMap.size());
            Map<String, DataTypeModel> currentDataTypeModels = new HashMap<String, DataTypeModel>(countMap.size());
            while(iterator.hasNext()){
                Map.Entry<String, Integer> entryMap = iterator.next();
                String className = entryMap.getKey();
                DataTypeModel dataTypeModel = _dataTypeModelMap.get(className);
                DataTypeInfoDTO dataTypeInfoDTO = null;
                if(dataTypeInfoMap != null){
                    dataTypeInfoDTO = dataTypeInfoMap.get(className);
                }
                Integer objectsCount = entryMap.getValue();
                // This is null when templateMap has no entry for the name, and the null is passed
                // on as is.
                Integer templatesCount = templateMap.get(className);
                // A type not seen before gets a new model, which is collected so that all new rows
                // go into the store in one batch.
                if(dataTypeModel == null){
                    dataTypeModel = new DataTypeModel(className,objectsCount,templatesCount,dataTypeInfoDTO,_slider,_createNextButtonColumn);
                    displayedResultList.add(dataTypeModel);            
                }
                else{
                    // updateRuntimeDetails reports whether anything changed, and only then is the
                    // row re-rendered.
                    boolean isChanged = dataTypeModel.updateRuntimeDetails(objectsCount, templatesCount, dataTypeInfoDTO);
                    if(isChanged){
                        _store.update(dataTypeModel);
                    }
                }
                // Records every name present in this event, whether new or already known, for the
                // removal pass below.
                currentDataTypeModels.put(className, dataTypeModel);
            }
            _store.add(displayedResultList);
            
            // New models join the map after being added to the store, so the removal pass counts
            // them as current.
            for(DataTypeModel dataTypeModel: displayedResultList){
                _dataTypeModelMap.put(dataTypeModel.getDataTypeName(), dataTypeModel);
            }
            
            // Stale models are gathered first and removed in a second loop, because removing from
            // _dataTypeModelMap while iterating its key set would throw
            // ConcurrentModificationException. Example: the map holds A and B and the event
            // carries A and C; C is added, B is removed, and the map ends up holding A and C.
            List<DataTypeModel> removedModelsList = new ArrayList<DataTypeModel>();
            for(Iterator<String> iter = _dataTypeModelMap.keySet().iterator();iter.hasNext();){
                String className = iter.next();
                if(!currentDataTypeModels.containsKey(className)){
                    DataTypeModel dataTypeModel = _dataTypeModelMap.get(className);
                    removedModelsList.add(dataTypeModel);
                }
            }
            for(DataTypeModel removedModel: removedModelsList){
                String dataTypeName = removedModel.getDataTypeName();
                _store.remove(removedModel);
                _dataTypeModelMap.remove(dataTypeName);
            }
            
            
            
            // Commits any pending record changes in the store after the adds, updates and
            // removals.
            _store.commitChanges();
            
            // Lifts the loading mask from onRender once data has been applied; later events find
            // no mask.
            if(isMasked()){
                unmask();
            }
        }
    }
    
    @Override
    public void fillContent() {
        
        
    }
    
    void showLoadingMessage() {
        mask(I18N.CONSTANTS.dataTypesMask());
    }

    @Override
    protected List<ColumnConfig> provideColumns() {
        int columnsCount = 8;
        int actionsColumnWidth = 40;
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>(columnsCount);
        
        // The fixed 40-pixel actions column is taken off first. Example: a component width of 1040
        // leaves 1000, which gives a name column of 344 (1000/2.9, truncated) and 93 for each of
        // the seven other columns, leaving 5 pixels unused.
        int width = _slider.getCompWidth()-actionsColumnWidth;
        int dataTypeNameColumnWidth = (int)(width/2.9);
        // The seven columns sharing the width include the storage-type and priority-group columns,
        // which are hidden below, so hiding them leaves their share blank.
        int restColumnsWidth = (width- dataTypeNameColumnWidth)/7;
        ColumnConfig classNameColumnConfig=  new ColumnConfig("data_type_name", I18N.CONSTANTS.dataTypeName(), dataTypeNameColumnWidth);
        ColumnConfig instancesCountColumnConfig = new ColumnConfig("data_type_objects_count",I18N.CONSTANTS.dataTypeInstancesCount(),restColumnsWidth);
        ColumnConfig templatesCountColumnConfig=  new ColumnConfig("data_type_templates_count", I18N.CONSTANTS.dataTypeTemplatesCount(), restColumnsWidth);
        ColumnConfig storageTypeColumnConfig = new ColumnConfig("data_type_storage_type",I18N.CONSTANTS.dataTypeStorageType(),restColumnsWidth);
        ColumnConfig priorityGroupColumnConfig = new ColumnConfig("data_type_priority_group",I18N.CONSTANTS.dataTypePriorityGroup(),restColumnsWidth);
        ColumnConfig spaceKeyColumnConfig=  new ColumnConfig("data_type_space_key", I18N.CONSTANTS.dataTypeSpaceKey(), restColumnsWidth);
        ColumnConfig spaceRoutingKeyColumnConfig = new ColumnConfig("data_type_space_routing_key", I18N.CONSTANTS.dataTypeSpaceRoutingKey(), restColumnsWidth);
        ColumnConfig indexedFieldsColumnConfig = new ColumnConfig("data_type_indexed_fields",I18N.CONSTANTS.dataTypeIndexedFields(), restColumnsWidth);
        ColumnConfig actionsColumnConfig = createToolBoxColumnConfig(actionsColumnWidth);
        
        // The renderer is given the store that holds this grid's rows.
        classNameColumnConfig.setRenderer(new DataTypesLinkGridCellRenderer(_store));
        // These two columns are still part of the column model but start hidden.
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
    
    private ColumnConfig createToolBoxColumnConfig(int width) {
        ColumnConfig toolsColumn = new ColumnConfig("data_type_tools", "",width); 
        GridCellRenderer<DataTypeModel> toolButtonRenderer = new GridCellRenderer<DataTypeModel>() {
            @Override
            public Object render(final DataTypeModel model, String property, ColumnData config, int rowIndex,int colIndex, ListStore<DataTypeModel> store, Grid<DataTypeModel> grid) {
                // A button the model already holds is reused. Otherwise a new one is built with
                // the clear and query items for this row's type.
                Button b = model.getActionsButton();
                if(b == null){
                    List<MenuItem> menuItems = new ArrayList<MenuItem>();
                    String dataTypeName = model.getDataTypeName();
                    menuItems.add(createClearDataTypeMenuItem(dataTypeName));
                    menuItems.add(createQueryDataTypeMenuItem(dataTypeName));
                    b = Helper.initActionsButton(model, null, menuItems);
                }
                return b; 
            }
        };
        toolsColumn.setRenderer(toolButtonRenderer);
        return toolsColumn;
    }
    
    private MenuItem createClearDataTypeMenuItem(final String dataTypeName){
        MenuItem menuItem = new GSMenuItem();
        menuItem.setText(I18N.CONSTANTS.clearDataType());
        menuItem.setId("clear_data_type");
        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                Listener<MessageBoxEvent> l = new Listener<MessageBoxEvent>() {
                    @Override
                    public void handleEvent(MessageBoxEvent ce) {
                        Button btn = ce.getButtonClicked();
                        // The clear event fires only when the clicked button's text is "yes",
                        // ignoring case; any other choice does nothing.
                        if(btn.getText().equalsIgnoreCase("yes")){
                            EventsUtils.EVENT_BUS.fireEvent(new ClearDataTypeEvent(dataTypeName));
                        }
                    }
                };
                // Only the dialog text uses the formatted name; the event fired above still
                // carries the plain dataTypeName.
                String formattedDataTypeName = Helper.insertStrings(dataTypeName, "\\.",".","<wbr>");
                MessageBox.confirm(I18N.CONSTANTS.confirmClearDataType(), I18N.MESSAGES.confirmClearDataType(formattedDataTypeName),l);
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
            public void componentSelected(MenuEvent ce) {
                // Unlike clearing, the query runs at once, with no confirmation step.
                EventsUtils.EVENT_BUS.fireEvent(new ExecuteDefaultQueryEvent(dataTypeName));
            }
        });
        return menuItem;
    }
    
    @Override
    public void clearContent(){
        // Empties the map whether or not the store exists yet, so a later event re-creates every
        // row as new.
        _dataTypeModelMap.clear();
        if(_store != null){
            _store.removeAll();
        }
    }
    
}
