/*
 * Builds the advanced part of a deploy dialog as a vertical stack: a multipart upload form holding
 * one SLA override file field, an editable key/value properties grid with an add/remove toolbar,
 * and a zone selection area. All widgets are created in onRender rather than in the constructor,
 * so several public getters check for null stores or panels and return empty results before
 * rendering. Zone choices live as ZoneSelection models in a ListStore; the two radio buttons and a
 * store listener keep the MaxInstancesPerZonePanel's displayed zones in step with the checked
 * rows. The owning dialog reads results through getContextProperties, getSelectedZones and
 * getMaxInstancesPerZoneList. It calls onDeploy, which renames the upload field, and that name
 * only affects a later submitForm.
 */
package com.mileren.admin.webui.client.ui.views.deploy.advanced;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.StoreEvent;
import com.extjs.gxt.ui.client.store.StoreListener;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.CellEditor;
import com.extjs.gxt.ui.client.widget.grid.CheckColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.EditorGrid;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridSelectionModel;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.zone.WebZone;
import com.mileren.admin.webui.client.admin.zone.WebZones;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSFileUploadField;
import com.mileren.admin.webui.client.ui.views.deploy.DeploymentConstants;
import com.mileren.admin.webui.client.ui.views.deploy.DeploymentDialog;
import com.mileren.admin.webui.shared.deploy.MaxInstancesPerZoneDTO;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Panel displaying the "Advanced" mode of the deploy dialog. <p> It contains a Form panel for
 * uploading an sla override file, a grid (table) for adding additional properties for the
 * deployment command, and a zone selection UI.
 * 
 * @see com.extjs.gxt.ui.client.widget.form.FormPanel
 * @see com.extjs.gxt.ui.client.widget.form.FileUploadField
 * @see com.extjs.gxt.ui.client.widget.grid.Grid
 */

public class AdvancedDeploymentPanel extends LayoutContainer implements DeploymentConstants {
    /**
     * Supplies the zone list for the zone grid and the client id placed in the upload URL.
     */
    private WebAdmin _webAdmin;
    /**
     * Layout data used when the upload field is added to the form panel.
     */
    private final FormData _formData;
    private FormPanel _formPanel;
    private FileUploadField _slaOverrideFileUploadField;
    /**
     * Attached to the upload field so that key presses in it reach the dialog's Enter handling.
     */
    private DeploymentDialog.EnterKeyListener _enterKeyListener;
    /**
     * KEY_ID and VALUE_ID serve both as grid column ids and as PropertyObject property names, so
     * the cell editors write straight into the models.
     */
    private static final String KEY_ID = "key";
    private static final String VALUE_ID = "value";

    /**
     * Backing store of the properties grid; it stays null until onRender runs, which
     * getContextProperties checks for.
     */
    private ListStore<PropertyObject> _contextPropertiesListStore;
    private Grid<PropertyObject> _contextPropertiesGrid;
    /**
     * Total panel height given to setSize; the width is fixed at 540 in onRender.
     */
    private final int _height;
    private Radio _selectZoneRadio;
    private Radio _anyZoneRadio;

    /**
     * Like KEY_ID, these ids name both the zone grid columns and the ZoneSelection properties; the
     * check column reads and writes the boolean under ZONE_SELECTION_SELECTED_ID.
     */
    private static final String ZONE_SELECTION_SELECTED_ID = "zoneselected";
    private static final String ZONE_SELECTION_NAME_ID = "zonename";
    private Grid<ZoneSelection> _zonesSelectionGrid;
    private ListStore<ZoneSelection> _zonesSelectionListStore;
    /**
     * Right-hand panel whose displayed zones follow the radio buttons and the checked rows.
     */
    private MaxInstancesPerZonePanel _maxInstancesPerZonePanel;

    /**
     * Only stores the arguments; no widget exists until GXT renders the container and calls
     * onRender.
     */
    public AdvancedDeploymentPanel(WebAdmin webAdmin, FormData formData,
            DeploymentDialog.EnterKeyListener enterKeyListener, int height) {
        _webAdmin = webAdmin;
        _enterKeyListener = enterKeyListener;
        _formData = formData;
        _height = height;
    }


    /**
     * Order matters here: the form panel must exist before the upload field is added to it, and
     * createZonesSelectionPanel builds both zone grids. Row heights are fractions of _height:
     * 0.085 + 0.3 + 0.06 + 0.5 = 0.945, so with a height of 500 the properties grid gets about 150
     * px and the zone area 250 px.
     */
    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);

        createFormPanel();
        this.createSlaOverrideFileUploadField();
        createPropertiesGrid();
        ToolBar toolBar = createPropertiesToolBar();

        LayoutContainer zonesSelectionPanel = this.createZonesSelectionPanel();

        /*
         * Add to the Form panel the file upload field.
         */
        _formPanel.add(_slaOverrideFileUploadField, _formData);

        /*
         * Put the form panel in the Advance panel.
         */
        setLayout(new RowLayout(Style.Orientation.VERTICAL));
        add(_formPanel, new RowData(1, 0.085));

        // The properties grid and its toolbar get 11 px margins on the left and right.
        add(_contextPropertiesGrid,
            new RowData(1, 0.3d, new Margins(0, 0 + 11, 0, 0 + 11)));
        add(toolBar, new RowData(1, 0.06d, new Margins(0, 0 + 11, 0, 0 + 11)));

        add(zonesSelectionPanel, new RowData(1, 0.5d));

        // Matches the 540 px width set on the form panel, the toolbar and the properties grid.
        int totalWidth = 540;
        setSize(totalWidth, _height);

    }

    /**
     * Create the panel that contains the zone selection UI. This includes 2 radio buttons
     * ("Select the following zones" / "Any Zone"), grid of zones to select (each row with a check
     * box), and the max instances per zone panel.
     */
    private LayoutContainer createZonesSelectionPanel() {
        LayoutContainer zonesSelectionPanel = new LayoutContainer(new RowLayout(Style.Orientation.VERTICAL));

        // Create both radio buttons, and select the first one:
        _selectZoneRadio = new Radio();
        _anyZoneRadio = new Radio();
        // The specific-zone mode starts selected, so the zone grid starts enabled and only checked
        // zones count.
        _selectZoneRadio.setValue(true);

        _selectZoneRadio.setId("select_specific_zone_radio_button");
        _anyZoneRadio.setId("select_any_radio_button");

        // Switching back to specific zones re-enables the grid and rebuilds the displayed set from
        // checked rows only, replacing the full set that any-zone mode showed.
        _selectZoneRadio.addListener(Events.OnClick, new Listener<FieldEvent>() {

            @Override
            public void handleEvent(FieldEvent fe) {
                System.out.println("_selectZoneRadio OnClick" + fe);

                _zonesSelectionGrid.setEnabled(true);
                // Show only selected zones in the right-hand panel:
                Set<String> selectedZones = new HashSet<String>();
                List<ZoneSelection> models = _zonesSelectionListStore.getModels();
                for (ZoneSelection zoneSelection : models) {
                    if (zoneSelection.isSelected()) {
                        selectedZones.add(zoneSelection.getZoneName());
                    }
                }
                _maxInstancesPerZonePanel.setDisplayedZones(selectedZones);
            }
        });
        // Any-zone mode disables the checkboxes and shows every zone in the instances panel,
        // checked or not, so a limit can be entered for each.
        _anyZoneRadio.addListener(Events.OnClick, new Listener<FieldEvent>() {

            @Override
            public void handleEvent(FieldEvent fe) {
                System.out.println("_anyZoneRadio OnClick" + fe);

                _zonesSelectionGrid.setEnabled(false);
                // Select all zones in the right-hand panel:
                Set<String> allZones = new HashSet<String>();
                List<ZoneSelection> models = _zonesSelectionListStore.getModels();
                for (ZoneSelection zoneSelection : models) {
                    allZones.add(zoneSelection.getZoneName());
                }
                _maxInstancesPerZonePanel.setDisplayedZones(allZones);
            }
        });

        _selectZoneRadio.setBoxLabel(I18N.CONSTANTS.selectZoneRadio());
        _anyZoneRadio.setBoxLabel(I18N.CONSTANTS.anyZoneRadio());

        // The radios are laid out one by one below, not as the group; the group only ties them
        // together so that checking one clears the other.
        RadioGroup radioGroup = new RadioGroup();
        radioGroup.setFieldLabel("zones");
        radioGroup.add(_selectZoneRadio);
        radioGroup.add(_anyZoneRadio);

        // The grid must be built before fillZonesGrid and createGridsPanel use its store and
        // widget. Filling the store fires add events, not updates, so the storeUpdate listener
        // does not run for the initial rows. The listener uses _maxInstancesPerZonePanel, which
        // createGridsPanel creates next, before any checkbox can be clicked.
        createZonesSelectionGrid();
        fillZonesGrid();

        LayoutContainer gridsPanel = createGridsPanel();
        // The three rows use 0.14 + 0.74 + 0.12 = 1.0 of the zone area; the grids are indented 22
        // px on the left under the first radio.
        zonesSelectionPanel.add(_selectZoneRadio, new RowData(1, .14, new Margins(4, 0, 1, 4)));
        zonesSelectionPanel.add(gridsPanel, new RowData(1, 0.74, new Margins(0, 0 + 11, 0, 0 + 22)));
        zonesSelectionPanel.add(_anyZoneRadio, new RowData(1, .12, new Margins(2, 0, 2, 4)));

        return zonesSelectionPanel;
    }

    /** Create the panel that holds both grids: selected zones and max instances per zone */
    private LayoutContainer createGridsPanel() {
        // The zone grid and the instances panel each take half the width, with a 2 px margin on
        // their facing sides.
        _maxInstancesPerZonePanel = new MaxInstancesPerZonePanel();

        // Now create the LayoutContainer, within which we'll put both the _zonesSelectionGrid and
        // the _maxInstancesPerZonePanel:
        LayoutContainer gridsContainer = new LayoutContainer(new RowLayout(Style.Orientation.HORIZONTAL));

        gridsContainer.add(_zonesSelectionGrid, new RowData(0.5, 1, new Margins(0, 2, 0, 0)));
        gridsContainer.add(_maxInstancesPerZonePanel, new RowData(0.5, 1, new Margins(0, 0, 0, 2)));

        return gridsContainer;
    }


    /** Let the {@link #_zonesSelectionGrid} know all zones available. */
    private void fillZonesGrid() {
        // Adds one unchecked row per zone, in the order WebZones iterates; an empty zone list
        // leaves the store empty and skips the add call.
        WebZones zones = _webAdmin.getZones();
        List<ZoneSelection> allZones = new ArrayList<ZoneSelection>();
        for (WebZone zone : zones) {
            String zoneName = zone.getName();
            ZoneSelection zoneSelection = new ZoneSelection(zoneName);
            allZones.add(zoneSelection);
        }
        if (!allZones.isEmpty()) {
            _zonesSelectionListStore.add(allZones);
        }

    }

    /**
     * Fixed 540 px width with 95 px reserved for field labels; the header is hidden because the
     * dialog frames the panel.
     */
    private void createFormPanel() {
        _formPanel = new FormPanel();
        final int totalWidth = 540;
        _formPanel.setWidth(totalWidth);
        _formPanel.setHeaderVisible(false);

        _formPanel.setLabelWidth(95);

        defineUploadProperties();
    }

    private void defineUploadProperties() {
        // A file upload needs a multipart POST. The action carries the admin client id as a query
        // parameter, so a client id abc gives moduleBaseURL + "rpc/fileUpload?clientId=abc".
        _formPanel.setEncoding(FormPanel.Encoding.MULTIPART);
        _formPanel.setMethod(FormPanel.Method.POST);
        _formPanel.setAction(moduleBaseURL + "rpc/fileUpload" + "?" + "clientId" + "="
                + _webAdmin.getClientId());
    }


    /**
     * Create a tool bar for the properties grid, containing add / remove buttons.
     */
    private ToolBar createPropertiesToolBar() {
        ToolBar toolBar = new ToolBar();

        toolBar.getAriaSupport().setLabel("Grid Options");

        final Button addButton = new Button("+");
        final Button removeButton = new Button("-");
        final int buttonWidth = 30;
        // Both buttons are 30 by 23 px so that the single-character labels stay compact.
        addButton.setSize(buttonWidth, 23);
        removeButton.setSize(buttonWidth, 23);

        Button loadPropertiesButton = new Button(I18N.CONSTANTS.loadPropertiesButtonText());

        addButton.setId("add_context_property_button");
        removeButton.setId("remove_context_property_button");

        // Each listener only forwards to a private method, so the row logic can be changed without
        // touching the toolbar.
        addButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                addPropertiesRow();
            }
        });

        removeButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                removePropertiesRow();
            }
        });

        loadPropertiesButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                loadProperties();
            }
        });

        // Add child panels, and a separator, to the toolBar:
        toolBar.add(addButton);
        toolBar.add(new SeparatorToolItem());
        toolBar.add(removeButton);

        final int totalWidth = 540;
        toolBar.setWidth(totalWidth);


        new GSFileUploadField();

        return toolBar;
    }

    /**
     * A new blank row is added only when every existing key is non-blank; because the new row has
     * a null key, a second click is refused until that key is filled in.
     */
    private void addPropertiesRow() {
        boolean isValid = validateExistingKeys();
        if (isValid) {
            _contextPropertiesListStore.add(new PropertyObject());
        }
    }

    /**
     * Removes every selected row, since the grid allows multiple selection; with nothing selected
     * the loop does nothing.
     */
    private void removePropertiesRow() {
        GridSelectionModel<PropertyObject> selectionModel = _contextPropertiesGrid.getSelectionModel();
        List<PropertyObject> selectedItems = selectionModel.getSelectedItems();
        for (PropertyObject propertyObject : selectedItems) {
            _contextPropertiesListStore.remove(propertyObject);
        }
    }


    /**
     * Returns false and shows an info box when any key is blank; the box does not block, so
     * callers must act on the return value.
     */
    public boolean validateExistingKeys() {
        boolean retValue = true;
        if (isAnyExistingKeyEmpty()) {
            retValue = false;
            MessageBox.info(I18N.CONSTANTS.emptyKeyTitle(), I18N.CONSTANTS.emptyKeyMessage(), null);
        }
        return retValue;
    }

    /** @return true iff there's an existing row where the key (in the first column) is empty. */
    boolean isAnyExistingKeyEmpty() {
        boolean retValue = false;
        List<PropertyObject> models = _contextPropertiesListStore.getModels();
        for (PropertyObject model : models) {
            if (model.getKey() == null || model.getKey().trim().length() == 0) {
                retValue = true;
                break;
            }

        }
        return retValue;
    }

    private void loadProperties() {
    }


    /**
     * Blank is allowed, so the form stays valid without a file; the browse button shows "..." and
     * the field is 270 px wide.
     */
    private void createSlaOverrideFileUploadField() {
        _slaOverrideFileUploadField = new GSFileUploadField();
        _slaOverrideFileUploadField.setFieldLabel(I18N.CONSTANTS.slaOverrideTextField());
        _slaOverrideFileUploadField.setId("sla_override");
        _slaOverrideFileUploadField.getMessages().setBrowseText("...");
        _slaOverrideFileUploadField.setAllowBlank(true);

        _slaOverrideFileUploadField.addKeyListener(_enterKeyListener);
        _slaOverrideFileUploadField.setWidth(270);
    }

    /**
     * Keeps key and value under KEY_ID and VALUE_ID, the same ids as the grid columns, so the
     * TextField editors update these properties.
     */
    private class PropertyObject extends BaseModelData {

        public String getKey() {
            return (String) get(KEY_ID);
        }

        public void setKey(String key) {
            set(KEY_ID, key);
        }

        public String getValue() {
            return (String) get(VALUE_ID);
        }

        public void setValue(String value) {
            set(VALUE_ID, value);
        }
    }

    /**
     * Both columns get a TextField cell editor on an EditorGrid, so cells are edited in place.
     * Multiple selection lets the minus button remove several rows at once, and the key column
     * stretches to fill any spare width.
     */
    private void createPropertiesGrid() {
        List<ColumnConfig> columnsConfigsList = new ArrayList<ColumnConfig>(2);
        ColumnConfig keyColumn = new ColumnConfig();
        keyColumn.setId(KEY_ID);
        keyColumn.setHeaderText(I18N.CONSTANTS.propertiesKey());
        final int width = 250;
        keyColumn.setWidth(width);
        TextField<String> keyText = new TextField<String>();
        keyColumn.setEditor(new CellEditor(keyText));
        columnsConfigsList.add(keyColumn);

        ColumnConfig valueColumn = new ColumnConfig();
        valueColumn.setId(VALUE_ID);
        valueColumn.setHeaderText(I18N.CONSTANTS.propertiesValue());
        final int width2 = 200;
        valueColumn.setWidth(width2);
        TextField<String> valueText = new TextField<String>();
        valueColumn.setEditor(new CellEditor(valueText));
        columnsConfigsList.add(valueColumn);

        ColumnModel cm = new ColumnModel(columnsConfigsList);
        _contextPropertiesListStore = new ListStore<PropertyObject>();
        _contextPropertiesGrid = new EditorGrid<PropertyObject>(_contextPropertiesListStore, cm);
        _contextPropertiesGrid.setId("context_properties_grid");
        _contextPropertiesGrid.getSelectionModel().setSelectionMode(Style.SelectionMode.MULTI);
        _contextPropertiesGrid.setAutoExpandColumn(KEY_ID);
        _contextPropertiesGrid.setColumnReordering(false);
        _contextPropertiesGrid.setBorders(true);
        _contextPropertiesGrid.setStripeRows(true);
        _contextPropertiesGrid.setColumnLines(true);
        // Hides the marker GXT draws on edited cells; edits are written straight to the models.
        _contextPropertiesGrid.getView().setShowDirtyCells(false);

        _contextPropertiesGrid.setWidth(540);
    }

    /**
     * Create the Grid of zones (left-hand panel in the zone selection UI), that contains a check-box
     * and the zone name in each row.
     */
    private void createZonesSelectionGrid() {
        List<ColumnConfig> columnsConfigsList = new ArrayList<ColumnConfig>(2);
        // The check column is 45 px wide. It only toggles on click because it is also added as a
        // grid plugin further down; each toggle changes the model's selected property.
        CheckColumnConfig checkColumn = new CheckColumnConfig(ZONE_SELECTION_SELECTED_ID,
                I18N.CONSTANTS.selectZoneColumnHeader(), 45);
        CellEditor checkBoxEditor = new CellEditor(new CheckBox());
        checkColumn.setEditor(checkBoxEditor);
        columnsConfigsList.add(checkColumn);

        ColumnConfig zoneNameColumn = new ColumnConfig();
        zoneNameColumn.setId(ZONE_SELECTION_NAME_ID);
        zoneNameColumn.setHeaderText(I18N.CONSTANTS.zoneNameColumnHeader());
        final int width2 = 200;
        zoneNameColumn.setWidth(width2);
        columnsConfigsList.add(zoneNameColumn);

        ColumnModel cm = new ColumnModel(columnsConfigsList);
        _zonesSelectionListStore = new ListStore<ZoneSelection>();
        // Each checkbox toggle fires a store update. Checking a zone adds it to the instances
        // panel and unchecking removes it, so that panel mirrors the checked rows one change at a
        // time.
        _zonesSelectionListStore.addStoreListener(new StoreListener<ZoneSelection>() {
            public void storeUpdate(StoreEvent<ZoneSelection> se) {
                ZoneSelection updatedModel = se.getModel();
                boolean isZoneSelected = updatedModel.isSelected();
                String zoneName = updatedModel.getZoneName();
                // Selected = false --> remove from set of displayed zones in the instances panel
                if (isZoneSelected) {
                    _maxInstancesPerZonePanel.addDisplayedZone(zoneName);
                } else {
                    _maxInstancesPerZonePanel.removeDisplayedZone(zoneName);
                }
                System.out.println(">>> storeUpdate, zone name:" + zoneName + ", selected:"
                        + isZoneSelected);
            }
        });

        _zonesSelectionGrid = new EditorGrid<ZoneSelection>(_zonesSelectionListStore, cm);
        _zonesSelectionGrid.setId("selected_zones_grid");
        // Row selection is single and separate from the checkbox state; only the checkbox decides
        // whether a zone is chosen.
        _zonesSelectionGrid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
        _zonesSelectionGrid.setAutoExpandColumn(ZONE_SELECTION_NAME_ID);
        _zonesSelectionGrid.setColumnReordering(false);
        _zonesSelectionGrid.setBorders(true);
        _zonesSelectionGrid.setStripeRows(true);
        _zonesSelectionGrid.setColumnLines(true);
        _zonesSelectionGrid.getView().setShowDirtyCells(false);
        _zonesSelectionGrid.addPlugin(checkColumn);

        _zonesSelectionGrid.setWidth(270);
    }

    /** @return A set of all available zones */
    private Set<String> getAvailableZones() {
        WebZones zones = _webAdmin.getZones();
        return zones.getNames().keySet();
    }

    /**
     * True only for a non-blank value; a value of only spaces counts as no file.
     */
    public boolean isSlaOverrideFileSelected() {
        return _slaOverrideFileUploadField.getValue() != null
                && _slaOverrideFileUploadField.getValue().trim().length() > 0;
    }

    /**
     * Returns null before onRender has created the field.
     */
    public String getSlaOverrideFileName() {
        return _slaOverrideFileUploadField == null ? null : _slaOverrideFileUploadField.getValue();
    }

    /**
     * Renames the upload field to the chosen path, so the multipart part that submitForm sends is
     * named after the file; with no file selected the name is left unchanged.
     */
    public void onDeploy() {
        if (isSlaOverrideFileSelected()) {
            _slaOverrideFileUploadField.setName(_slaOverrideFileUploadField.getValue());
        }
    }

    /**
     * Posts the form to the upload action set in defineUploadProperties.
     */
    public void submitForm() {
        _formPanel.submit();
    }

    /**
     * Since the upload field allows blank, an empty field does not make the form invalid.
     */
    public boolean isFormValid() {
        return _formPanel.isValid();
    }

    /**
     * Later rows overwrite earlier ones with the same key: rows (a,1) and (a,2) give {a=2}. A row
     * whose key was never edited is stored under a null key, which HashMap accepts.
     */
    public Map<String, String> getContextProperties() {
        if (_contextPropertiesListStore == null) {
            return Collections.emptyMap();
        }
        Map<String, String> retValue = new HashMap<String, String>(_contextPropertiesListStore.getCount());
        List<PropertyObject> models = _contextPropertiesListStore.getModels();
        for (PropertyObject propertyObject : models) {
            retValue.put(propertyObject.getKey(), propertyObject.getValue());
        }
        return retValue;
    }

    /** @return A {@link Set} of all selected zones, as shown in _zonesSelectionGrid */
    public Set<String> getSelectedZones() {
        // An empty set is returned in three cases: before rendering, in any-zone mode, and in
        // specific-zone mode with nothing checked. With zones A and B and only B checked, the
        // result is {B}.
        if (_zonesSelectionListStore == null || Boolean.TRUE.equals(_anyZoneRadio.getValue())) {
            return Collections.emptySet();
        }
        Set<String> resultSet = new HashSet<String>();
        List<ZoneSelection> models = _zonesSelectionListStore.getModels();
        for (ZoneSelection zoneSelection : models) {
            if (zoneSelection.isSelected()) {
                resultSet.add(zoneSelection.getZoneName());
            }
        }
        return resultSet;
    }

    /**
     * @return A List of {@link MaxInstancesPerZoneDTO} taken from the max instances per zone
     *         panel, or an empty list if that panel was not created yet.
     */
    public List<MaxInstancesPerZoneDTO> getMaxInstancesPerZoneList() {
        // Return the list of MaxInstancesPerZoneDTO from _maxInstancesPerZonePanel
        return _maxInstancesPerZonePanel == null ? Collections.<MaxInstancesPerZoneDTO> emptyList()
                : _maxInstancesPerZonePanel.getMaxInstancesPerZoneList();
    }

    /**
     * util Class that stores zone name and whether it's selected. This class is used as the
     * model of the ListStore for the grid showing all available zones, as the user can select
     * whether a given zone should be used.
     */
    private class ZoneSelection extends BaseModelData {
        /**
         * Leaves the selected property unset; isSelected treats that as false.
         */
        public ZoneSelection() {
            super();
        }

        /**
         * Stores an explicit false so that the check column starts with a Boolean value rather
         * than null.
         */
        public ZoneSelection(String zoneName) {
            super();
            setZoneName(zoneName);
            setSelected(false);
        }

        public String getZoneName() {
            return (String) get(ZONE_SELECTION_NAME_ID);

        }

        private void setZoneName(String zoneName) {
            set(ZONE_SELECTION_NAME_ID, zoneName);
        }

        /**
         * A missing value reads as false, so a model made with the no-argument constructor never
         * causes an unboxing NullPointerException.
         */
        public boolean isSelected() {
            return get(ZONE_SELECTION_SELECTED_ID) == null ? false : (Boolean) get(ZONE_SELECTION_SELECTED_ID);
        }

        /**
         * The boolean is autoboxed and stored under the id that the check column toggles, so a
         * call here and a click on the checkbox change the same value.
         */
        public void setSelected(boolean sel) {
            set(ZONE_SELECTION_SELECTED_ID, sel);
        }
    }

}
