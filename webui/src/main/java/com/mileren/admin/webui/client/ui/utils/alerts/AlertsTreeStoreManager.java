/*
 * Keeps a GXT tree store of alerts grouped by group id, fed through alertTriggered once
 * addAlertsListener has registered this object with the admin's alert manager. Each group has one
 * top-level row that shows its latest alert, and earlier alerts are pushed beneath it as children.
 * A resolved group starts a fresh row on the next alert. Rows created or changed while the view is
 * hidden are flagged unread, and their store updates wait in a set until
 * visibilityOnScreenChanged(true) replays them.
 */
package com.mileren.admin.webui.client.ui.utils.alerts;

import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.client.admin.alert.events.AlertTriggeredEventListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AlertsTreeStoreManager implements Serializable,
        AlertTriggeredEventListener {

    private static final long serialVersionUID = 1L;
    private final TreeStore<AlertModelData> _viewStore;
    /**
     * Maps each group id to the top-level row that currently represents it. A newer row for the
     * same id replaces the mapping, but the older row stays in the store.
     */
    private final HashMap<String, AlertModelData> _grpModel;
    private boolean _visibleOnScreen;
    // rows changed while hidden, applied to the store once visible again
    private Set<AlertModelData> _rowDataForUpdate = new HashSet<AlertModelData>();
    private final WebAdmin _webAdmin;

    public AlertsTreeStoreManager(WebAdmin webAdmin, Component parent) {
        _viewStore = new TreeStore<AlertModelData>();
        // This will cause the correct event to be fired (update), in the grid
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

    private void push(WebAlert alert) {
        // The unread flag is the inverse of visibility, so an alert that arrives while the view is
        // hidden is shown highlighted.
        AlertModelData amd = new AlertModelData(alert, !_visibleOnScreen);
        // Index 0 puts the newest group row at the top. The trailing true asks the store to add
        // the model's children with it.
        _viewStore.insert(amd, 0, true);
        _grpModel.put(alert.getGroupId(), amd);
    }

    @SuppressWarnings("unused")
    private void pop(WebAlert alert) {

    }

    private void pushChild(WebAlert alert, int parentIndex) {
        handlePushChild(alert, parentIndex);
    }

    /**
     * Does nothing when parentIndex is past the number of top-level rows. Otherwise the row takes
     * the new alert and its previous alert becomes child 0, so the children run newest first.
     */
    private void handlePushChild(WebAlert alert, int parentIndex) {
        AlertModelData parent = null;
        int childCount = _viewStore.getChildCount();
        if (parentIndex < childCount) {
            parent = _viewStore.getChild(parentIndex);
            if (parent != null) {
                WebAlert oldAlert = parent.getAlert();
                parent.update(alert, !_visibleOnScreen);
                parent.insert(new AlertModelData(oldAlert, !_visibleOnScreen), 0);
                if (parent.getChildCount() > 5) {
                    popChild(alert, parentIndex);
                }
                updateRow(parent);
            }
        }
    }

    /**
     * Reached only when the row has more than five children. The child at getChildCount() - 2 is
     * removed, which is index 4 when there are six children.
     */
    private void popChild(WebAlert alert, int parentIndex) {
        AlertModelData parent = _viewStore.getChild(parentIndex);
        parent.remove(parent.getChildCount() - 2);
        updateRow(parent);
    }

    private void updateRow(AlertModelData rowData) {
        if (_visibleOnScreen) {
            _viewStore.update(rowData);
        } else {
            _rowDataForUpdate.add(rowData);
        }
    }

    /**
     * Returns -1 when the group id has never been seen, or when its row is not among the store's
     * top-level items.
     */
    public int indexOfGroup(WebAlert alert) {
        AlertModelData amd = _grpModel.get(alert.getGroupId());
        if (amd != null) {
            return _viewStore.indexOf(amd);
        }
        return -1;
    }

    @Override
    public void alertTriggered(WebAlert alert) {
        int grpIndex = indexOfGroup(alert);
        // A RESOLVED latest alert closes the group, so the next alert opens a new row instead of
        // extending that row's history.
        if (grpIndex == -1 || _viewStore.getChild(grpIndex).getAlert().getAlertStatus().equals(WebAlertStatus.RESOLVED)) {
            push(alert);
        } else {
            pushChild(alert, grpIndex);
        }
    }

    @Override
    public String getApplicationName() {
        return null;
    }

    /**
     * Going visible replays the queued updates and then empties the queue. Going hidden clears the
     * unread flag on each model that getModels() returns, so highlighting lasts only until the
     * view is next hidden.
     */
    public void visibilityOnScreenChanged(boolean visibleOnScreen) {
        _visibleOnScreen = visibleOnScreen;
        if (_visibleOnScreen) {
            for (AlertModelData alertModeldata : _rowDataForUpdate) {
                _viewStore.update(alertModeldata);
            }
            _rowDataForUpdate.clear();
        } else {
            for (AlertModelData alertModeldata : _viewStore.getModels()) {
                if (alertModeldata.isUnread()) {
                    alertModeldata.setUnread(false);
                    _viewStore.update(alertModeldata);
                }
            }
        }
    }
}
