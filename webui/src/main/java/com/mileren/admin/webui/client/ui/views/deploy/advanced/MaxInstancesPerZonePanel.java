/*
 * Builds a GXT panel where the user sets a maximum instance count for each of a changing set of
 * zones. Outside code supplies the zones through setDisplayedZones, addDisplayedZone and
 * removeDisplayedZone. These fill the combo used to edit a row's zone name and drop grid rows
 * whose zone is no longer offered. The + button adds a row for the first offered zone, the -
 * button deletes the selected rows, and getMaxInstancesPerZoneList reads the rows back as DTOs.
 * All widgets are created in onRender, so the public zone methods can only be called after the
 * panel has been rendered.
 */
package com.mileren.admin.webui.client.ui.views.deploy.advanced;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.NumberField;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.grid.CellEditor;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.EditorGrid;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridSelectionModel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.views.deploy.DeploymentConstants;
import com.mileren.admin.webui.shared.deploy.MaxInstancesPerZoneDTO;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MaxInstancesPerZonePanel extends LayoutContainer implements DeploymentConstants {

    private Grid<MaxInstancesPerZoneModelData> _maxInstancesPerZoneGrid;
    private ListStore<MaxInstancesPerZoneModelData> _maxInstancesPerZoneListStore;
    private Button _addZoneButton;
    private Button _removeZoneButton;
    private SimpleComboBox<String> _zonesCombo;
    /**
     * These ids serve both as grid column ids and as property keys in the row model, so each grid
     * cell reads and writes the model property of the same name.
     */
    private static final String ZONE_MAX_INSTANCES_PER_ZONE_ID = "max_instances_per_zone";
    private static final String ZONE_NAME_ID = "zone_name";
    private ToolBar _toolBar;
    
    public MaxInstancesPerZonePanel() {
        // BorderLayout is what gives meaning to the NORTH, CENTER and SOUTH regions used in
        // onRender.
        super(new BorderLayout());
    }
    
    @SuppressWarnings("synthetic-access")
    @Override
    protected void onRender(Element parent, int index) {
        
        super.onRender(parent, index);
        
        Label titleLabel = new Label(I18N.CONSTANTS.maxInstancesNumber());
        titleLabel.addStyleName("gs-basic-label");
        ToolBar zoneInstancesToolBar = createToolBar();
        createZonesInstancesGrid();
        
        // The title takes a 20 px strip at the top, the grid fills the center, and the toolbar
        // takes a 27 px strip at the bottom.
        add(titleLabel, new BorderLayoutData(Style.LayoutRegion.NORTH, 20));
        add(_maxInstancesPerZoneGrid, new BorderLayoutData(Style.LayoutRegion.CENTER));
        add(zoneInstancesToolBar, new BorderLayoutData(Style.LayoutRegion.SOUTH, 27));
    }

    private ToolBar createToolBar() {
        
        _addZoneButton = new Button("+");
        _removeZoneButton = new Button("-");
        int buttonWidth = 30;
        _addZoneButton.setSize(buttonWidth, 23);
        _removeZoneButton.setSize(buttonWidth, 23);
        _addZoneButton.setId("add_max_instances_per_zone_button");
        _removeZoneButton.setId("remove_max_instances_per_zone_button");
        // Both buttons start disabled; add is enabled once a zone is offered, and remove is
        // enabled once a row is selected or edited.
        _addZoneButton.setEnabled(false);
        _removeZoneButton.setEnabled(false);
        
        _addZoneButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                addZoneInstancesRow();
            }
        });
        _removeZoneButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                removeZoneInstancesRow();
            }
        });
        
        _toolBar = new ToolBar();
        _toolBar.add(_addZoneButton);
        _toolBar.add(new SeparatorToolItem());
        _toolBar.add(_removeZoneButton);
        _toolBar.setWidth(250);
        _toolBar.setHeight(28);
        
        return _toolBar;
    }

    @SuppressWarnings("synthetic-access")
    private void createZonesInstancesGrid() {
        
        List<ColumnConfig> columnsConfigsList = new ArrayList<ColumnConfig>(2);
        
        _zonesCombo = new SimpleComboBox<String>();
        // Forcing selection keeps the zone cell limited to zones in the combo store, and
        // TriggerAction.ALL lists every zone rather than only those matching the typed text.
        _zonesCombo.setForceSelection(true);
        _zonesCombo.setTriggerAction(ComboBox.TriggerAction.ALL);
        
        // The grid cell holds a plain zone string while the combo works with its own wrapper
        // models, so this editor converts between them. preProcessValue looks up the wrapper for
        // the string with findModel, and postProcessValue takes the "value" property back out as
        // the string. A null passes through unchanged both ways.
        CellEditor editor = new CellEditor(_zonesCombo) {
            @Override
            public Object preProcessValue(Object value) {
                if (value == null) {
                    return value;
                }
                return _zonesCombo.findModel(value.toString());
            }
            @Override
            public Object postProcessValue(Object value) {
                if (value == null) {
                    return value;
                }
                return ((ModelData) value).get("value");
            }            
        };
        ColumnConfig zoneNameColumn = new ColumnConfig();
        zoneNameColumn.setId(ZONE_NAME_ID);
        zoneNameColumn.setHeaderText(I18N.CONSTANTS.zoneNameColumnHeader());
        zoneNameColumn.setWidth(270);
        zoneNameColumn.setEditor(editor);
        columnsConfigsList.add(zoneNameColumn);
        
        ColumnConfig zoneInstancesColumn = new ColumnConfig();
        zoneInstancesColumn.setId(ZONE_MAX_INSTANCES_PER_ZONE_ID);
        zoneInstancesColumn.setHeaderText(I18N.CONSTANTS.zoneInstancesAmountColumnHeader());
        zoneInstancesColumn.setWidth(70);
        NumberField numberField = new NumberField();
        // Setting Integer as the property type stores edited counts as Integer, which matches the
        // type getInstancesNumber returns.
        numberField.setPropertyEditorType(Integer.class);
        zoneInstancesColumn.setEditor(new CellEditor(numberField));
        columnsConfigsList.add(zoneInstancesColumn);
        
        ColumnModel cm = new ColumnModel(columnsConfigsList);
        
        _maxInstancesPerZoneListStore = new ListStore<MaxInstancesPerZoneModelData>();
        _maxInstancesPerZoneGrid = new EditorGrid<MaxInstancesPerZoneModelData>(_maxInstancesPerZoneListStore, cm);
        _maxInstancesPerZoneGrid.setId("max_instances_per_zone__grid");
        
        GridSelectionModel<MaxInstancesPerZoneModelData> selectionModel = _maxInstancesPerZoneGrid.getSelectionModel();
        // Multiple selection lets one press of the - button remove several rows.
        selectionModel.setSelectionMode(Style.SelectionMode.MULTI);
        
        _maxInstancesPerZoneGrid.setAutoExpandColumn(ZONE_NAME_ID);
        _maxInstancesPerZoneGrid.setColumnReordering(false);
        _maxInstancesPerZoneGrid.setBorders(true);
        _maxInstancesPerZoneGrid.setStripeRows(true);
        _maxInstancesPerZoneGrid.setColumnLines(true);
        _maxInstancesPerZoneGrid.getView().setShowDirtyCells(false);
        
        // Starting an edit on a row enables the remove button even before a selection change
        // arrives.
        _maxInstancesPerZoneGrid.addListener(Events.BeforeEdit, new Listener<GridEvent>() {
    
            @Override
            public void handleEvent(GridEvent ge) {
                System.out.println("BeforeEdit" + ge.getModel());
                setRemoveZoneInstancesButtonsEnabled(ge.getModel() != null);                
            }
            
        });
        
        // The remove button is enabled only while at least one row is selected.
        selectionModel.addSelectionChangedListener(new SelectionChangedListener<MaxInstancesPerZoneModelData>() {
            
            @Override
            public void selectionChanged(
                    SelectionChangedEvent<MaxInstancesPerZoneModelData> se) {
                List<MaxInstancesPerZoneModelData> selection = se.getSelection();
                _removeZoneButton.setEnabled(selection != null && !selection.isEmpty());                
            }
        });
        

        _maxInstancesPerZoneGrid.setWidth(270);
    }

    
    /**
     * Deletes every row for the given zone and then refreshes both buttons. Example: with rows A,
     * B, A, removing "A" leaves only B. Matches are collected first and removed in a second loop,
     * so the store is not changed while its model list is being walked.
     */
    private void removeZoneFromGrid(String zoneName) {
        
        List<MaxInstancesPerZoneModelData> removedModels = new ArrayList<MaxInstancesPerZoneModelData>(1);
        List<MaxInstancesPerZoneModelData> models = _maxInstancesPerZoneListStore.getModels();
        
        for (MaxInstancesPerZoneModelData model : models) {
            if (model.getZoneName() != null && model.getZoneName().equals(zoneName)) {
                removedModels.add(model);
            }
        }
        
        for (MaxInstancesPerZoneModelData model : removedModels) {
            _maxInstancesPerZoneListStore.remove(model);
        }
        
        // Add stays enabled only while the combo still offers a zone; callers remove the zone from
        // the combo first, so the count here is already the new one.
        setAddZoneInstancesButtonsEnabled(_zonesCombo.getStore().getCount() > 0);
        setRemoveZoneInstancesButtonsEnabled(!_maxInstancesPerZoneGrid.getSelectionModel().getSelectedItems().isEmpty());
    }
    
    private void setAddZoneInstancesButtonsEnabled(boolean enabled) {
        _addZoneButton.setEnabled(enabled);
    }
    
    private void setRemoveZoneInstancesButtonsEnabled(boolean enabled) {
        _removeZoneButton.setEnabled(enabled);
    }

    private void addZoneInstancesRow() {
        // A new row always takes the first zone in the combo store with a count of 1. Nothing
        // stops a zone from being added twice, so the same zone can appear in several rows.
        if (_zonesCombo.getStore().getCount() > 0) {
            _maxInstancesPerZoneListStore.add(new MaxInstancesPerZoneModelData(_zonesCombo.getStore().getAt(0).getValue()));
        }
    }
    
    @SuppressWarnings("synthetic-access")
    private void removeZoneInstancesRow() {
        GridSelectionModel<MaxInstancesPerZoneModelData> selectionModel = _maxInstancesPerZoneGrid.getSelectionModel();
        // Each selected row is removed from the store, and with it from the grid.
        List<MaxInstancesPerZoneModelData> selectedItems = selectionModel.getSelectedItems();
        for (MaxInstancesPerZoneModelData zoneInstances : selectedItems) {
            _maxInstancesPerZoneListStore.remove(zoneInstances);
        }
    }
    
    @SuppressWarnings("synthetic-access")
    public void addDisplayedZone(String addedZone) {
        
        // Offering any zone makes adding possible, so the add button is enabled here
        // unconditionally.
        _zonesCombo.add(addedZone);
        setAddZoneInstancesButtonsEnabled(true);
    }
    
    @SuppressWarnings("synthetic-access")
    public void removeDisplayedZone(String removedZone) {
        
        // The zone leaves the combo before its rows are removed, so removeZoneFromGrid sees the
        // reduced combo count when it sets the add button.
        _zonesCombo.remove(removedZone);
        removeZoneFromGrid(removedZone);
        setRemoveZoneInstancesButtonsEnabled(!_maxInstancesPerZoneGrid.getSelectionModel().getSelectedItems().isEmpty());
    }
    
    /**
     * Replaces the whole set of offered zones rather than merging with it. Rows whose zone is not
     * in the new set are dropped. Example: zones {A, B} with rows A and C keeps A and removes C.
     * The add button ends up enabled only if the set is non-empty.
     */
    public void setDisplayedZones(Set<String> zones) {
        
        _zonesCombo.getStore().removeAll();
        for (String zone : zones) {
            _zonesCombo.add(zone);
        }
        
        setDisplayedGridZones(zones);
        
        _addZoneButton.setEnabled(!zones.isEmpty());
    }
    
    private void setDisplayedGridZones(Set<String> displayedZones) {
        
        // Rows to drop are gathered first and removed afterwards, so the store is not modified
        // during iteration.
        List<MaxInstancesPerZoneModelData> removedZoneInstances = new ArrayList<MaxInstancesPerZoneModelData>();
        List<MaxInstancesPerZoneModelData> models = _maxInstancesPerZoneListStore.getModels();
        
        // add models to be removed to list
        for (MaxInstancesPerZoneModelData zoneInstances : models) {
            // A row whose zone name is null is also dropped, unless the given set contains null.
            if (!displayedZones.contains(zoneInstances.getZoneName())) {
                removedZoneInstances.add(zoneInstances);
            }
        }
        
        // remove models from store
        for (MaxInstancesPerZoneModelData removedZoneInstance : removedZoneInstances) {
            _maxInstancesPerZoneListStore.remove(removedZoneInstance);
        }
    }
    
    /**
     * Turns each row into a DTO in grid order. A row whose count is null, for example after the
     * cell was cleared, is left out, while its zone name is passed through as it is.
     */
    public List<MaxInstancesPerZoneDTO> getMaxInstancesPerZoneList() {
        
        List<MaxInstancesPerZoneModelData> models = _maxInstancesPerZoneListStore.getModels();
        List<MaxInstancesPerZoneDTO> resultList = new ArrayList<MaxInstancesPerZoneDTO>();
        
        for (MaxInstancesPerZoneModelData zoneInstance : models) {
            String zoneName = zoneInstance.getZoneName();
            Integer maxInstancesPerZone = zoneInstance.getInstancesNumber();
            if (maxInstancesPerZone != null) {
                MaxInstancesPerZoneDTO maxInstancesPerZoneDTO = new MaxInstancesPerZoneDTO(zoneName, maxInstancesPerZone.intValue());
                resultList.add(maxInstancesPerZoneDTO);
            }
        }
        
        return resultList;
    }
    
    /**
     * Row model for the grid. Values are kept in the underlying property map under the column ids,
     * which lets the EditorGrid columns bind to them directly.
     */
    private class MaxInstancesPerZoneModelData extends BaseModelData {
        public MaxInstancesPerZoneModelData() {}
        public MaxInstancesPerZoneModelData(String zoneName) {
            setZoneName(zoneName);
            // A new row starts with a limit of 1, so getMaxInstancesPerZoneList includes it even
            // if the user never edits the count.
            setInstancesNumber(1);
        }
        public String getZoneName() {
            return get(ZONE_NAME_ID);
        }
        public void setZoneName(String zoneName) {
            set(ZONE_NAME_ID, zoneName);
        }
        public Integer getInstancesNumber() {
            return get(ZONE_MAX_INSTANCES_PER_ZONE_ID);
        }
        public void setInstancesNumber(int instancesNum) {
            set(ZONE_MAX_INSTANCES_PER_ZONE_ID, instancesNum);
        }
    }
}
