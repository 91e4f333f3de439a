/*
 * Builds a form group with a cluster schema combo box and four integer spinners, and exposes their
 * values through getters for the caller that owns the form. The chosen schema controls the backups
 * spinner: only the "partitioned" item enables it, and any other item disables and clears it.
 * Because of this, getNumOfBackups yields null unless partitioned is selected. Clicking or typing
 * in the backups spinner fills an empty max-instances-per-VM field with 1 once backups is
 * positive. Callers run checkDataValidation before reading values, so a schema is never submitted
 * without an instance count.
 */
package com.mileren.admin.webui.client.ui.views.deploy.components;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.SpinnerField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.google.gwt.i18n.client.NumberFormat;

public class ClusterInfoFieldSet extends FieldSet {
	
	/**
	 * Holds the four schema items built in fillClusterSchemas and shows each item's "name"
	 * property.
	 */
	private ComboBox<ModelData> _clusterSchemaComboBox;
	private SpinnerField _maxInstPerVMSpinnerField;
	private SpinnerField _maxInstPerMachineSpinnerField;
	private SpinnerField _numOfInstancesSpinnerField;
	private SpinnerField _numOfBackupsSpinnerField;
	
	/**
	 * The four items are kept in fields so the selection listener, getSelectedClusterSchema and
	 * checkDataValidation can compare the current value against them with equals.
	 */
	private BaseModelData _clusterSchemaNoneComboItem;
	private BaseModelData _clusterSchemaSyncReplicatedComboItem;
	private BaseModelData _clusterSchemaAsyncReplicatedComboItem;
	private BaseModelData _clusterSchemaPartitionedComboItem;
	
	/**
	 * keyListener is attached to all four spinners and formData lays out all five fields. When
	 * isSync2BackupSelectedByDefault is true the form starts on "partitioned" with backups
	 * enabled; otherwise it starts on "[None]" with backups disabled.
	 */
	public ClusterInfoFieldSet(KeyListener keyListener, FormData formData, boolean isSync2BackupSelectedByDefault) {
		super();
		
		FormLayout layout = new FormLayout();
		layout.setLabelWidth(165);
		setLayout(layout);
		
		setHeadingHtml(I18N.CONSTANTS.clusterInfoFieldSet());

		_numOfInstancesSpinnerField = new SpinnerField();
		_numOfInstancesSpinnerField.setIncrement(1);
		// Values are parsed as Short with the pattern "0", so no decimals are shown. The 1..1000
		// range fits in a Short.
		_numOfInstancesSpinnerField.getPropertyEditor().setType(Short.class);
		_numOfInstancesSpinnerField.getPropertyEditor().setFormat(NumberFormat.getFormat("0"));
		_numOfInstancesSpinnerField.setFieldLabel(I18N.CONSTANTS.numOfInstancesSpinnerField());
		_numOfInstancesSpinnerField.setId("num_of_instances");
		_numOfInstancesSpinnerField.setMinValue(1);
		_numOfInstancesSpinnerField.setMaxValue(1000);
		_numOfInstancesSpinnerField.addKeyListener(keyListener);
		
		_numOfBackupsSpinnerField = new SpinnerField();
		// Starts disabled to match the "[None]" default; the branch after fillClusterSchemas
		// enables it when partitioned is preselected.
		_numOfBackupsSpinnerField.setEnabled(false);
		_numOfBackupsSpinnerField.setIncrement(1);
		_numOfBackupsSpinnerField.getPropertyEditor().setType(Short.class);
		_numOfBackupsSpinnerField.getPropertyEditor().setFormat(NumberFormat.getFormat("0"));
		_numOfBackupsSpinnerField.setFieldLabel(I18N.CONSTANTS.numOfBackupsSpinnerField());
		_numOfBackupsSpinnerField.setId("num_of_backups");
		_numOfBackupsSpinnerField.setMinValue(0);
		_numOfBackupsSpinnerField.setMaxValue(1000);
		_numOfBackupsSpinnerField.addKeyListener(keyListener);
		// Both click (the spin arrows) and key-up rerun the check, so the default for max-per-VM
		// applies whether the user spins or types.
		_numOfBackupsSpinnerField.addListener(Events.OnClick, new Listener<BaseEvent>() {
			public void handleEvent(BaseEvent be) {
				handleMaxInstancesPerVmFieldValue();
			}
		});
		_numOfBackupsSpinnerField.addListener(Events.OnKeyUp, new Listener<BaseEvent>() {
			public void handleEvent(BaseEvent be) {
				handleMaxInstancesPerVmFieldValue();
			}
		});

		_clusterSchemaComboBox = new ComboBox<ModelData>();
		_clusterSchemaComboBox.setDisplayField("name");
		_clusterSchemaComboBox.setName("name");
		_clusterSchemaComboBox.setId("cluster_schema");
		_clusterSchemaComboBox.setFieldLabel(I18N.CONSTANTS.clusterSchemaComboBox());
		_clusterSchemaComboBox.setEditable(false);
		_clusterSchemaComboBox.setTriggerAction(ComboBox.TriggerAction.ALL);
		ListStore<ModelData> store = new ListStore<ModelData>();
		// Must run before the setValue calls below, because the item fields stay null until
		// fillClusterSchemas assigns them.
		fillClusterSchemas(store);
		if(isSync2BackupSelectedByDefault) {
			_clusterSchemaComboBox.setValue(_clusterSchemaPartitionedComboItem);
			_numOfBackupsSpinnerField.setEnabled(true);
		} else {
			_clusterSchemaComboBox.setValue(_clusterSchemaNoneComboItem);
		}
		_clusterSchemaComboBox.setStore(store);
		_clusterSchemaComboBox.addSelectionChangedListener(new SelectionChangedListener<ModelData>() {
			public void selectionChanged(SelectionChangedEvent<ModelData> se) {
				ModelData selectedItem = se.getSelectedItem();
				System.out.println("Sel item: " + selectedItem.get("name"));
				// Clearing on every other schema means the field comes back empty when partitioned
				// is chosen again. getNumOfBackups also ignores the field while it is disabled.
				if (selectedItem.equals(_clusterSchemaPartitionedComboItem)) {
					_numOfBackupsSpinnerField.setEnabled(true);
				} else {
					_numOfBackupsSpinnerField.setEnabled(false);
					_numOfBackupsSpinnerField.clear();
				}
			}

		});

		_maxInstPerVMSpinnerField = new SpinnerField();
		_maxInstPerVMSpinnerField.setIncrement(1);
		_maxInstPerVMSpinnerField.getPropertyEditor().setType(Short.class);
		_maxInstPerVMSpinnerField.getPropertyEditor().setFormat(NumberFormat.getFormat("0"));
		_maxInstPerVMSpinnerField.setFieldLabel(I18N.CONSTANTS.maxInstPerVMSpinnerField());
		_maxInstPerVMSpinnerField.setId("max_instances_per_vm");
		// Unlike the instances spinner, the two max fields allow 0 and stop at 100.
		_maxInstPerVMSpinnerField.setMinValue(0);
		_maxInstPerVMSpinnerField.setMaxValue(100);
		_maxInstPerVMSpinnerField.addKeyListener(keyListener);

		_maxInstPerMachineSpinnerField = new SpinnerField();
		_maxInstPerMachineSpinnerField.setIncrement(1);
		_maxInstPerMachineSpinnerField.getPropertyEditor().setType(Short.class);
		_maxInstPerMachineSpinnerField.getPropertyEditor().setFormat(NumberFormat.getFormat("0"));
		_maxInstPerMachineSpinnerField.setFieldLabel(I18N.CONSTANTS.maxInstPerMachineSpinnerField());
		_maxInstPerMachineSpinnerField.setId("max_inst_per_machine");
		_maxInstPerMachineSpinnerField.setMinValue(0);
		_maxInstPerMachineSpinnerField.setMaxValue(100);
		_maxInstPerMachineSpinnerField.addKeyListener(keyListener);
		
		// The add order sets the on-screen order: schema, instances, backups, then the two max
		// fields.
		this.add(_clusterSchemaComboBox, formData);
		this.add(_numOfInstancesSpinnerField, formData);
		this.add(_numOfBackupsSpinnerField, formData);
		this.add(_maxInstPerVMSpinnerField, formData);
		this.add(_maxInstPerMachineSpinnerField, formData);
	}

	/**
	 * The store order puts "[None]" first, then partitioned, sync_replicated and async_replicated.
	 */
	private void fillClusterSchemas(ListStore<ModelData> store) {
		_clusterSchemaNoneComboItem = createComboBoxItem("[None]");
		_clusterSchemaPartitionedComboItem = createComboBoxItem("partitioned");
		_clusterSchemaSyncReplicatedComboItem = createComboBoxItem("sync_replicated");
		_clusterSchemaAsyncReplicatedComboItem = createComboBoxItem("async_replicated");
		store.add(_clusterSchemaNoneComboItem);
		store.add(_clusterSchemaPartitionedComboItem);
		store.add(_clusterSchemaSyncReplicatedComboItem);
		store.add(_clusterSchemaAsyncReplicatedComboItem);
	}
	
	private BaseModelData createComboBoxItem(String name) {
		BaseModelData modelData = new BaseModelData();
		modelData.set("name", name);
		return modelData;
	}
	
	/**
	 * Example: backups 2 with max-per-VM empty sets max-per-VM to 1. Backups 0, backups empty, or
	 * a max-per-VM value already present leaves max-per-VM unchanged, so a user's entry is never
	 * overwritten.
	 */
	private void handleMaxInstancesPerVmFieldValue() {
		Number value = _numOfBackupsSpinnerField.getValue();
		if(value != null && value.intValue() > 0 && _maxInstPerVMSpinnerField.getValue() == null) {
			_maxInstPerVMSpinnerField.setValue(1);
		}
	}
	
	public Number getNumOfInstances() {
		return _numOfInstancesSpinnerField.getValue();
	}
	
	public Number getMaxInstancesPerMachine() {
		return _maxInstPerMachineSpinnerField.getValue();
	}
	
	public Number getMaxInstancesPerVM() {
		return _maxInstPerVMSpinnerField.getValue();
	}
	
	/**
	 * Returns the item's name, for example "partitioned", or null when nothing is selected or
	 * "[None]" is selected.
	 */
	public String getSelectedClusterSchema() {
		ModelData selClusterSchema =  _clusterSchemaComboBox.getValue();
		String clusterSchema = null;
		if(selClusterSchema != null && !selClusterSchema.equals(_clusterSchemaNoneComboItem)) {
			clusterSchema = (String)selClusterSchema.get("name");
		}
		return clusterSchema;
	}
	
	/**
	 * Returns null while the spinner is disabled, that is whenever the schema is not partitioned,
	 * even if a value is still displayed.
	 */
	public Number getNumOfBackups() {
		Number numOfBackupsNum = null;
		if (_numOfBackupsSpinnerField.isEnabled()) {
			numOfBackupsNum = _numOfBackupsSpinnerField.getValue();
		}
		return numOfBackupsNum;
	}
	
	/**
	 * Returns false and shows an alert when a schema other than "[None]" is chosen but the
	 * instance count is empty. In every other case it returns true.
	 */
	public boolean checkDataValidation() {
		if(!_clusterSchemaComboBox.getValue().equals(_clusterSchemaNoneComboItem) && _numOfInstancesSpinnerField.getValue() == null) {
			MessageBox.alert("Validation", "When providing cluster schema number of instances must be provided as well", null);
			return false;
		}
		
		return true;
	}
}
