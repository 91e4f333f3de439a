package com.mileren.admin.webui.client.ui.views.dashboard.bottom.alerts;

import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.client.admin.alert.events.AlertTriggeredEventListener;
import com.mileren.admin.webui.client.ui.utils.stores.GSTreeStore;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps one top-level row per alert group. The row shows the newest alert, and older ones appear
 * as children. Updates to existing rows are deferred while the tab is hidden.
 */
public class AlertsTreeStoreManager 
	implements Serializable, AlertTriggeredEventListener
{
    private static final long serialVersionUID = 1L;
    private final TreeStore<AlertModelData> _viewStore;
    /**
     * Maps a group id to the latest top-level row for that group. After a resolved group gets a
     * new alert, the old row stays in the store but is no longer mapped.
     */
    final private HashMap<String, AlertModelData> _grpModel;
    private boolean _visibleOnScreen;
    
    //Backlog rows for UI update when tab is not active 
    private Set<AlertModelData> _rowDataForUpdate = new HashSet<AlertModelData>();
    
    private final WebAdmin _webAdmin;

    public AlertsTreeStoreManager(WebAdmin webAdmin, Component ownerComponent) {
    	_viewStore = new GSTreeStore<AlertModelData>(
    			ownerComponent, MainNavigationView.DASHBOARD);
        _viewStore.setMonitorChanges(true);
        _webAdmin = webAdmin;
        _grpModel = new HashMap<String, AlertModelData>();
    }
    
    public void addAlertsListener() {
    	_webAdmin.getAlertManager().addAlertTriggeredEventListener(this);
    }

    public TreeStore<AlertModelData> getStore() {
        return _viewStore;
    }

    /**
     * Push WebAlert object into AlertModelData model.
     * @param alert
     */
    private void push(final WebAlert alert) {
        AlertModelData amd = new AlertModelData(alert);
        // New groups go straight into the store at the top even when hidden. Only updates to
        // existing rows are deferred.
        _viewStore.insert(amd, 0, true);
        _grpModel.put(alert.getGroupId(), amd);
    }
    
    private void pop(final WebAlert alert) {
    }
    
    /**
     * This method pushes an alert into the existing group row at the given parent index.
     * 
     * The group row takes the new alert, and the alert it showed before is added
     * as the row's first child. New groups are created by push(alert).
     */
    private void pushChild(final WebAlert alert, final int parentIndex){
        handlePushChild(alert, parentIndex);
    }
    
    private void handlePushChild(final WebAlert alert, final int parentIndex){
        
        AlertModelData parent = null;
        final int childCount = _viewStore.getChildCount();
        
        if(parentIndex < childCount){
            
            parent = _viewStore.getChild(parentIndex);
            if(parent != null){
                
                final WebAlert oldAlert = parent.getAlert();
                // The old alert is taken before update() replaces it. It then becomes child 0, so
                // children run newest first.
                parent.update(alert);
                parent.insert(new AlertModelData(oldAlert), 0);

				// Example: with 6 children, index 4 is removed. The newest child at 0 and the
				// oldest at 5, the group's first alert, stay, leaving 5 children.
				if (parent.getChildCount() > 5) {
					popChild(alert, parentIndex); // maximum 5 children
				}
                
                updateRow(parent);
                
            }
        }
    }

    private void popChild(final WebAlert alert, final int parentIndex) {
        final AlertModelData parent = _viewStore.getChild(parentIndex);
		parent.remove(parent.getChildCount() - 2); // two last elements
													// should not be deleted :
													// first alert and latest
													// alert
        updateRow(parent);
        
    }
    
    private void updateRow(AlertModelData rowData) {
        if(_visibleOnScreen) {
            _viewStore.update(rowData);
        }
        else {
            // A set, so a row updated many times while hidden is refreshed once.
            _rowDataForUpdate.add(rowData);  //Add row to be updated when tab gets active
        }
    }
    
    public int indexOfGroup(WebAlert alert) {
    	
    	final AlertModelData amd = _grpModel.get(alert.getGroupId());
        
    	if(amd != null) {
        	return _viewStore.indexOf(amd);
    	}
        // -1 means the group is unknown.
        return -1;
    }

	@Override
	public void alertTriggered(WebAlert alert) {
		
		final int grpIndex = indexOfGroup(alert);
		// A new alert for a resolved group starts a new top-level row instead of extending the
		// resolved one.
		if(grpIndex == -1 || _viewStore.getChild(grpIndex).getAlert().getAlertStatus().equals(WebAlertStatus.RESOLVED)) {
			//a new group 
			push(alert);
		}
		else {
			//a new alert in an existing group
			pushChild(alert, grpIndex);
		}
		
	}
	
	@Override
	public String getApplicationName() {
		return null;
	}

    /**
     * This is a notification triggered by the alert panel, when the tab is being selected 
     * or deselected.
     * When the tab gets visible, the row elements that are not updated, are refreshed due to 
     * all updates done to them during the time the tab was inactive 
     */
    public void visibilityOnScreenChanged(boolean visibleOnScreen) {
    	
        _visibleOnScreen = visibleOnScreen;
        if(_visibleOnScreen) {
            
            // Applies the updates held back while hidden, then empties the backlog. Becoming
            // hidden flushes nothing.
            for (AlertModelData alertModeldata : _rowDataForUpdate) {
                _viewStore.update(alertModeldata);
            }
            
            //clean the collection
            _rowDataForUpdate.clear();
        }
        
   }
    
}
