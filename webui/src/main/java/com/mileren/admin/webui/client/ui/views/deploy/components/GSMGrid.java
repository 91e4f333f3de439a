/*
 * Shows one row per WebGSM reported through the GSMLifecycleEventListener callbacks. Each row is a
 * model holding host name, address, PID and uid under the column-id keys. The grid subscribes to
 * the WebAdmin's grid service managers only in onRender, so rows arrive after rendering. _rowsMap
 * indexes rows by uid so that gsmRemoved can find them. Selection changes are passed on as a uid
 * to registered GSMSelectionListeners, and the add and remove handlers try to keep one row
 * selected, with the active manager placed first.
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
	/**
	 * Stored on each row but shown in no column; it identifies the row for selection events and
	 * for removal.
	 */
	public static final String GSM_COLUMN_ID_UID = "uid";

	/**
	 * Must stay in step with the store: rows enter both in gsmAdded, and removeAllRows clears
	 * both.
	 */
	private Map<String, ModelData> _rowsMap = new HashMap<String, ModelData>();
	private WebAdmin _webAdmin;
	private List<GSMSelectionListener> _listenersList = new ArrayList<GSMSelectionListener>(1);

	public GSMGrid(WebAdmin webAdmin, GSMColumnModel gsmColumnModel, int width, int height) {
		super(new ListStore<ModelData>(), gsmColumnModel);
		_webAdmin = webAdmin;
		setAutoExpandColumn(GSM_COLUMN_ID_HOST_NAME);
		setStripeRows(true);
		setColumnLines(true);
		setColumnReordering(false);
		setColumnLines(true);
		setHeight(height);
		setWidth(width);
		getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		setStyleName("gs-gsm-table");
		getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<ModelData>() {
			public void selectionChanged(SelectionChangedEvent<ModelData> se) {
				ModelData selectedGsmItem = se.getSelectedItem();
				// The selected item is null when the selection is cleared, and no listener is
				// notified in that case.
				if (selectedGsmItem != null) {
					String gsmUid = selectedGsmItem.get(GSMGrid.GSM_COLUMN_ID_UID);
					fireGSMSelected(gsmUid);
				}
			}
		});
	}
	
	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);
		_webAdmin.getGridServiceManagers().addGSMLifecycleListener(this);
	}
	
	/**
	 * Listeners are called in the order they were registered.
	 */
	private void fireGSMSelected(String uid) {
		for (GSMSelectionListener gsmSelectionListener : _listenersList) {
			gsmSelectionListener.gsmSelected(uid);
		}
	}
	
	public void addGSMSelectionListener(GSMSelectionListener gsmSelectionListener) {
		_listenersList.add(gsmSelectionListener);
	}

	public void removeAllRows() {
		getStore().removeAll();
		_rowsMap.clear();
	}
	
	public String getSelectedGsmUid() {
		String gsmUid = null;
		ModelData selectedGSM = getSelectionModel().getSelectedItem();
		if(selectedGSM != null) {
			gsmUid = selectedGSM.get(GSM_COLUMN_ID_UID);
		}
		return gsmUid;
	}

	/**
	 * Reads the host fields, uid and process id from the WebGSM and stores them on a new row. An
	 * active manager is inserted at index 0 and selected alone (false replaces any selection); any
	 * other entry is appended. If nothing is selected afterwards, row 0 is selected.
	 */
	public void gsmAdded(WebGSM gsm) {
		WebMachine machine = gsm.getMachine();
		String hostName = machine.getHostName();
		String hostAddress = machine.getHostAddress();
		WebVirtualMachine virtualMachine = gsm.getVirtualMachine();
		String uid = gsm.getUid();
		long pid = virtualMachine.getDetails().getPid();
		// Model data
		BaseModelData modelData = new BaseModelData();
		modelData.set(GSM_COLUMN_ID_HOST_NAME, hostName);
		modelData.set(GSM_COLUMN_ID_HOST_ADDRESS, hostAddress);
		modelData.set(GSM_COLUMN_ID_PID, pid);
		modelData.set(GSM_COLUMN_ID_UID, uid);
		
		// put into internal map
		_rowsMap.put(uid, modelData);
		
		// if active manager, insert as first row and mark as selected
		if(gsm.isActiveManager()) {
			getStore().insert(modelData, 0);
			getSelectionModel().select(0, false);
		} else {
			getStore().add(modelData);
		}
		
		// if no items were selected, select the first one
		if(getSelectionModel().getSelectedItem() == null) {
			getSelectionModel().select(0, true);
		}
	}

	public void gsmRemoved(WebGSM gsm) {
		// An unknown uid finds no row and leaves the grid unchanged.
		ModelData removedModelData = _rowsMap.remove(gsm.getUid());
		if(removedModelData != null) {
			// The selection state is read before removal because it can no longer be checked once
			// the row is gone from the store.
			boolean wasSelected = getSelectionModel().isSelected(removedModelData);
			getStore().remove(removedModelData);
			// select the first remaining row after the selected one was removed
			if(wasSelected && getStore().getCount() > 0) {
				getSelectionModel().select(0, true);
			}
		}
	}
}
