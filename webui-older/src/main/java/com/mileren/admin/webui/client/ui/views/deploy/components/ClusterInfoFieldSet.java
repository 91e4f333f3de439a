/*
 * Builds the cluster settings group of a deploy form: a schema drop-down and four whole-number
 * spinners for instance count, backup count, and per-VM and per-machine instance limits. The
 * backups spinner is enabled only while the partitioned-sync2backup schema is chosen. Choosing any
 * other schema disables and clears it, so getNumOfBackups then returns null. Clicking or typing in
 * the backups spinner puts 1 into an empty per-VM limit when backups are above zero. Callers read
 * the values through the getters and can call checkDataValidation before using them.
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
import com.google.gwt.i18n.client.NumberFormat;

public class ClusterInfoFieldSet extends FieldSet {

	private ComboBox<ModelData> _cluterSchemaComboBox;
	private SpinnerField _maxInstPerVMSpinnerField;
	private SpinnerField _maxInstPerMachineSpinnerField;
	private SpinnerField _numOfInstancesSpinnerField;
	private SpinnerField _numOfBackupsSpinnerField;
	
	/**
	 * The four schema items are kept as fields so the selection listener, getSelectedClusterSchema
	 * and checkDataValidation can compare the current choice against them with equals.
	 */
	private BaseModelData _clusterSchemaNoneComboItem;
	private BaseModelData _clusterSchemaSyncReplicatedComboItem;
	private BaseModelData _clusterSchemaAsyncReplicatedComboItem;
	private BaseModelData _clusterSchemaPartSync2BackupComboItem;
	
	public ClusterInfoFieldSet(KeyListener keyListener, FormData formData, boolean isSync2BackupSelectedByDefault) {
		FormLayout layout= new FormLayout();
		layout.setLabelWidth(165);
		setLayout(layout);
			
		setHeading("Cluster Info");
				
		_numOfInstancesSpinnerField = new SpinnerField();
		_numOfInstancesSpinnerField.setIncrement(1);
		// Short typing makes the spinner parse its text as a Short, and the "0" format shows whole
		// numbers with no decimals or grouping.
		_numOfInstancesSpinnerField.getPropertyEditor().setType(Short.class);
		_numOfInstancesSpinnerField.getPropertyEditor().setFormat(NumberFormat.getFormat("0"));
		_numOfInstancesSpinnerField.setFieldLabel("Number of Instances");
		_numOfInstancesSpinnerField.setId("num_of_instances");
		// The range runs from 1 to 1000, so the spinner's limits never allow zero instances, but
		// the field can still be left empty.
		_numOfInstancesSpinnerField.setMinValue(1);
		_numOfInstancesSpinnerField.setMaxValue(1000);
		_numOfInstancesSpinnerField.addKeyListener(keyListener);
		
		_numOfBackupsSpinnerField = new SpinnerField();
		// The spinner starts disabled and is enabled only by the sync2backup default below or by
		// choosing that schema later.
		_numOfBackupsSpinnerField.setEnabled(false);
		_numOfBackupsSpinnerField.setIncrement(1);
		_numOfBackupsSpinnerField.getPropertyEditor().setType(Short.class);
		_numOfBackupsSpinnerField.getPropertyEditor().setFormat(NumberFormat.getFormat("0"));
		_numOfBackupsSpinnerField.setFieldLabel("Number of Backups");
		_numOfBackupsSpinnerField.setId("num_of_backups");
		_numOfBackupsSpinnerField.setMinValue(0);
		_numOfBackupsSpinnerField.setMaxValue(1000);
		_numOfBackupsSpinnerField.addKeyListener(keyListener);
		// Clicks on the spinner arrows and key releases both run the per-VM check, so either way
		// of changing the backup count is covered.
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
		
		_cluterSchemaComboBox = new ComboBox<ModelData>();
		_cluterSchemaComboBox.setDisplayField("name");
		_cluterSchemaComboBox.setName("name");
		_cluterSchemaComboBox.setId("cluster_schema");
		_cluterSchemaComboBox.setFieldLabel("Cluster schema");
		_cluterSchemaComboBox.setEditable(false);
		_cluterSchemaComboBox.setTriggerAction(ComboBox.TriggerAction.ALL);
		ListStore<ModelData> store = new ListStore<ModelData>();
		// fillClusterSchemas must run before setValue because it creates the item fields; called
		// later, setValue would receive null.
		fillClusterSchemas(store);
		if(isSync2BackupSelectedByDefault) {
			_cluterSchemaComboBox.setValue(_clusterSchemaPartSync2BackupComboItem);
			_numOfBackupsSpinnerField.setEnabled(true);
		} else {
			_cluterSchemaComboBox.setValue(_clusterSchemaNoneComboItem);
		}
		_cluterSchemaComboBox.setStore(store);
		_cluterSchemaComboBox.addSelectionChangedListener(new SelectionChangedListener<ModelData>() {
			@Override
			public void selectionChanged(SelectionChangedEvent<ModelData> se) {
				ModelData selectedItem = se.getSelectedItem();
				System.out.println("Sel item: " + selectedItem.get("name"));
				
				// Any schema other than sync2backup also clears the spinner, so a backup count
				// entered earlier does not stay behind while hidden.
				if(selectedItem.equals(_clusterSchemaPartSync2BackupComboItem)) {
					_numOfBackupsSpinnerField.setEnabled(true);
				}
				else {
					_numOfBackupsSpinnerField.setEnabled(false);
					_numOfBackupsSpinnerField.clear();
				}
			}
		});
		
		_maxInstPerVMSpinnerField = new SpinnerField();
		_maxInstPerVMSpinnerField.setIncrement(1);
		_maxInstPerVMSpinnerField.getPropertyEditor().setType(Short.class);
		_maxInstPerVMSpinnerField.getPropertyEditor().setFormat(NumberFormat.getFormat("0"));
		_maxInstPerVMSpinnerField.setFieldLabel("Max Inst. per VM");
		_maxInstPerVMSpinnerField.setId("max_instances_per_vm");
		_maxInstPerVMSpinnerField.setMinValue(0);
		_maxInstPerVMSpinnerField.setMaxValue(100);
		_maxInstPerVMSpinnerField.addKeyListener(keyListener);
		
		_maxInstPerMachineSpinnerField = new SpinnerField();
		_maxInstPerMachineSpinnerField.setIncrement(1);
		_maxInstPerMachineSpinnerField.getPropertyEditor().setType(Short.class);
		_maxInstPerMachineSpinnerField.getPropertyEditor().setFormat(NumberFormat.getFormat("0"));
		_maxInstPerMachineSpinnerField.setFieldLabel("Max Inst. per Machine");
		_maxInstPerMachineSpinnerField.setId("max_inst_per_machine");
		_maxInstPerMachineSpinnerField.setMinValue(0);
		_maxInstPerMachineSpinnerField.setMaxValue(100);
		_maxInstPerMachineSpinnerField.addKeyListener(keyListener);
		
		// The order of these add calls sets the top-to-bottom order of the fields in the form.
		add(_cluterSchemaComboBox, formData);
		add(_numOfInstancesSpinnerField, formData);
		add(_numOfBackupsSpinnerField, formData);
		add(_maxInstPerVMSpinnerField, formData);
		add(_maxInstPerMachineSpinnerField, formData);
	}
	
	/**
	 * Creates the four items, assigns their fields and adds them to the store in display order,
	 * with "[None]" first.
	 */
	private void fillClusterSchemas(ListStore<ModelData> store) {
		_clusterSchemaNoneComboItem = createComboBoxItem("[None]");
		_clusterSchemaSyncReplicatedComboItem = createComboBoxItem("sync_replicated");
		_clusterSchemaAsyncReplicatedComboItem = createComboBoxItem("async_replicated");
		_clusterSchemaPartSync2BackupComboItem = createComboBoxItem("partitioned-sync2backup");
		
		store.add(_clusterSchemaNoneComboItem);
		store.add(_clusterSchemaSyncReplicatedComboItem);
		store.add(_clusterSchemaAsyncReplicatedComboItem);
		store.add(_clusterSchemaPartSync2BackupComboItem);
	}
	
	/**
	 * Each item holds only a "name" property, which is both the combo's display field and the
	 * string getSelectedClusterSchema returns.
	 */
	private BaseModelData createComboBoxItem(String name) {
		BaseModelData modelData = new BaseModelData();
		modelData.set("name", name);
		return modelData;
	}
	
	/**
	 * With backups at 2 and an empty per-VM field, the per-VM field becomes 1. With backups empty
	 * or 0, nothing changes. A per-VM value already set, such as 3, is left alone.
	 */
	private void handleMaxInstancesPerVmFieldValue() {
		Number value = _numOfBackupsSpinnerField.getValue();
		if(value == null || value.intValue() <= 0) {
			return;
		}
		
		if(_maxInstPerVMSpinnerField.getValue() == null) {
			_maxInstPerVMSpinnerField.setValue(1);
		}
	}	
	
	public Number getNumOfInstances() {
		return (Number)_numOfInstancesSpinnerField.getValue();
	}
		
	public Number getMaxInstancesPerMachine() {
		return (Number)_maxInstPerMachineSpinnerField.getValue();
	}
	
	public Number getMaxInstancesPerVM() {
		return (Number)_maxInstPerVMSpinnerField.getValue();
	}
	
	/**
	 * Returns the chosen schema's name, for example "async_replicated", or null when "[None]" is
	 * chosen or nothing is selected.
	 */
	public String getSelectedClusterSchema() {
		String clusterSchema = null;
		ModelData value = _cluterSchemaComboBox.getValue();
		
		if(value != null && !value.equals(_clusterSchemaNoneComboItem)) {
			clusterSchema = (String)value.get("name");
		}
		return clusterSchema;
	}
	
	/**
	 * Returns null whenever the spinner is disabled, which is whenever any schema other than
	 * sync2backup is chosen, even if it still shows a number.
	 */
	public Number getNumOfBackups() {
		Number numOfBackupsNum = null;
		if(_numOfBackupsSpinnerField.isEnabled()) {
			numOfBackupsNum = (Number)_numOfBackupsSpinnerField.getValue();
		}
		return numOfBackupsNum;
	}
	
	/**
	 * Fails only when a schema other than "[None]" is chosen and the instance count is empty. In
	 * that case it shows an alert and returns false.
	 */
	public boolean checkDataValidation() {
		if(!_cluterSchemaComboBox.getValue().equals(_clusterSchemaNoneComboItem) && _numOfInstancesSpinnerField.getValue() == null) {
			MessageBox.alert("Validation", 
					"When providing cluster schema number of instances must be provided as well", 
					null);
			return false;
		}
		return true;
	}
}
