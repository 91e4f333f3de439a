/*
 * Shows grid service managers in a single-selection grid, one row per manager. Each row holds the
 * machine host name and address, the VM process id, and the manager's uid. Once rendered, the grid
 * registers for add and remove events: each add appends a row and indexes it by uid in _rowsMap so
 * a later removal can find it. A selection change is passed on as the selected row's uid to every
 * registered GSMSelectionListener. The uid has no column in GSMColumnModel, so it travels with the
 * row without being shown.
 */
package com.mileren.admin.webui.client.ui.views.deploy.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.gsm.listeners.GSMLifecycleEventListener;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GSMGrid extends Grid<ModelData> implements GSMLifecycleEventListener {

	public static final String GSM_COLUMN_ID_HOST_NAME = "hostName";
	public static final String GSM_COLUMN_ID_HOST_ADDRESS = "hostAddress";
	public static final String GSM_COLUMN_ID_PID = "pid";
	public static final String GSM_COLUMN_ID_UID = "uid";
	
	/**
	 * Maps each uid to its row, so gsmRemoved finds the row without scanning the store.
	 * removeAllRows clears it together with the store to keep the two in step.
	 */
	private Map<String, ModelData> _rowsMap = new HashMap<String, ModelData>();
	
	private WebAdmin _webAdmin;
	private List<GSMSelectionListener> _listenersList = new ArrayList<GSMSelectionListener>(1);
	
	
	public GSMGrid(WebAdmin webAdmin, GSMColumnModel gsmColumnModel, int width, int heigth) {
		super(new ListStore<ModelData>(), gsmColumnModel);
		_webAdmin = webAdmin;
		
		// The host name column stretches to fill the leftover width. The id must match the column
		// id in GSMColumnModel.
		setAutoExpandColumn(GSM_COLUMN_ID_HOST_NAME);

		setStripeRows(true);
		setColumnLines(true);
		setColumnReordering(false);

		setHeight(heigth);
		setWidth(width);

		getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		
		setStyleName("gs-gsm-table");
		
		getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<ModelData>() {
			@Override
			public void selectionChanged(SelectionChangedEvent<ModelData> se) {
				ModelData selectedGsmItem = se.getSelectedItem();
				// Clearing the selection produces a null item, and such events are not passed on
				// to listeners.
				if(selectedGsmItem != null) {
					String gsmUid = (String)selectedGsmItem.get(GSM_COLUMN_ID_UID);
					fireGSMSelected(gsmUid);
				}
			}
		});
	}
	
	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);
		// Registration happens at render time rather than in the constructor, so lifecycle events
		// reach the grid only after it is on screen.
		_webAdmin.getGridServiceManagers().addGSMLifecycleListener(this);
	}
	
	private void fireGSMSelected(String uid) {
		for(GSMSelectionListener gsmSelectionListener:_listenersList) {
			gsmSelectionListener.gsmSelected(uid);
		}
	}
	
	public void addGSMSelectionListener(GSMSelectionListener gsmSelectionListener) {
		_listenersList.add(gsmSelectionListener);
	}

	/**
	 * Empties the store and the uid map together.
	 */
	public void removeAllRows() {
		getStore().removeAll();
		_rowsMap.clear();
	}
	
	/**
	 * Returns the uid of the selected row, or null when no row is selected.
	 */
	public String getSelectedGsmUid() {
		String gsmUid = null;
		ModelData selectedGSM = getSelectionModel().getSelectedItem();
		if(selectedGSM != null) {
			gsmUid = (String)selectedGSM.get(GSM_COLUMN_ID_UID);
		}
		return gsmUid;
	}

	@Override
	public void gsmAdded(WebGSM gsm) {
		WebMachine machine = gsm.getMachine();
		String hostName = machine.getHostName();
		String hostAddress = machine.getHostAddress();
		WebVirtualMachine virtualMachine = gsm.getVirtualMachine();
		String uid = gsm.getUid();
		long pid = virtualMachine.getDetails().getPid();
		
		BaseModelData modelData = new BaseModelData();
		modelData.set(GSM_COLUMN_ID_HOST_NAME, hostName);
		modelData.set(GSM_COLUMN_ID_HOST_ADDRESS, hostAddress);
		modelData.set(GSM_COLUMN_ID_PID, pid);
		modelData.set(GSM_COLUMN_ID_UID, uid);
		_rowsMap.put(uid, modelData);
		getStore().add(modelData);
		
		// The first manager added is selected automatically, which fires the selection listener
		// and so passes its uid to listeners.
		if(getSelectionModel().getSelectedItem() == null) {			
			getSelectionModel().select(0, true);
		}
	}

	@Override
	public void gsmRemoved(WebGSM gsm) {
		// Removal events for a uid that has no row are ignored.
		ModelData removedModelData = _rowsMap.remove(gsm.getUid());
		if(removedModelData != null) {
			// select first element 
			if(getSelectionModel().isSelected(removedModelData) && getStore().getCount() > 0) {
				getSelectionModel().select(0, true);
			}
			
			// The row leaves the store only after the selection has been moved.
			getStore().remove(removedModelData);
		}
		
	}
}
