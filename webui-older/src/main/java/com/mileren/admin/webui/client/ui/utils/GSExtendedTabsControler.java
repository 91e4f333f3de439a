package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.widget.TabItem;
import com.mileren.admin.webui.client.ui.views.topology.detailspanel.DetailsPanelTabs;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * this class handles Machines and PU Instances tabs. These tabs handle showing the Machine and PU Instances only when they are required.
 * 
 */
public abstract class GSExtendedTabsControler extends GSTabsControler implements GSMachineComponentActions, GSPUInstanceComponentActions {

    /**
     * Cached machines and PU instances, kept even while their component tab is not shown, so they
     * can be handed to that component when its tab is first selected.
     */
    private List<MachineWrapper> _machinesList = new ArrayList<MachineWrapper>();
    private List<PuInstanceWrapper> _puInstancesList = new ArrayList<PuInstanceWrapper>();
    private DetailsPanelTabs.ComparisonType _comparisonType;

    // per-tab flags telling whether the tab's data has already been loaded
    private boolean[] _extFlags = new boolean[20]; // twenty tabs by default

    public GSExtendedTabsControler(DetailsPanelTabs.ComparisonType type) {
	this(new String[] {}, type);
    }

    public GSExtendedTabsControler(String[] pluggableTabsIds, DetailsPanelTabs.ComparisonType type) {
	super(pluggableTabsIds, true);
	_comparisonType = type;
    }

    /**
     * On a tab's first selection, or after clear(), pushes the cached list that matches the
     * comparison type: LOGICAL feeds PU instances and PHYSICAL feeds machines.
     */
    @Override
    public void tabSelectionChanged(int index) {
	super.tabSelectionChanged(index);

	if (!_extFlags[index]) {
	    switch (_comparisonType) {
	    case LOGICAL:
		setProcessingUnitInstances(_puInstancesList);
		break;
	    case PHYSICAL:
		setMachines(_machinesList);
		break;
	    }
	} 
    }

    @Override
    public TabItem add(Widget widget, String name, int closeable, String tabItemStyle, String headerStyle, AbstractImagePrototype icon,
	    String tooltip, String tabItemId) {
	TabItem tabItem = super.add(widget, name, closeable, tabItemStyle, headerStyle, icon, tooltip, tabItemId);
	_extFlags[closeable] = false;
	return tabItem;
    }

    /**
     * Only the selected component is refreshed, and only when there is cached data of the kind
     * matching the comparison type.
     */
    @Override
    public void refresh() {
	switch (_comparisonType) {
	case LOGICAL:
	    if (!_puInstancesList.isEmpty()) {
		GSPUInstanceComponentActions c = getPuInstanceComponentActionsIfSelected();
					if (c != null) {
		    c.refresh();
					}
	    }
	    break;
	case PHYSICAL:
	    if (!_machinesList.isEmpty()) {
		GSMachineComponentActions c = getMachineComponentActionsIfSelected();
					if (c != null) 
		    c.refresh();
				}
	    break;
	}
    }

    /**
     * Dropping the cached list also resets the loaded flags, so every tab is fed again on its next
     * selection.
     */
    @Override
    public void clear() {
	switch (_comparisonType) {
	case LOGICAL:
	    _puInstancesList.clear();
	    updateFlags();
	    GSPUInstanceComponentActions ca = getPuInstanceComponentActionsIfSelected();
			if (ca != null) 
		ca.clear();
	    break;
	case PHYSICAL:
	    _machinesList.clear();
	    updateFlags();
	    GSMachineComponentActions c = getMachineComponentActionsIfSelected();
			if (c != null) 
		c.clear();
	    break;
	}
    }

    /**
     * Resets only the flags of the tabs that currently exist, indexes 0 to getItemCount() - 1.
     */
    private void updateFlags() {
	int itemsCount = getItemCount();
	for (int i = 0; i < itemsCount; i++) {
	    _extFlags[i] = false;
	}
    }

    /**  If and only if the machines control is selected will return it,otherwise null. */
    protected abstract GSMachineComponentActions getMachineComponentActionsIfSelected();

    /**  Will return the underlying machines component actions, even if it is not selected. */
    protected abstract GSMachineComponentActions getMachineComponentActions();

    /**  If and only if the PUI control is selected will return it,otherwise null. */
    protected abstract GSPUInstanceComponentActions getPuInstanceComponentActionsIfSelected();

    /** Will return the underlying PUI component actions, even if it is not selected.  */
    protected abstract GSPUInstanceComponentActions getPuInstanceComponentActions();

    @Override
    public boolean isDataLoaded(int index) {
	return _extFlags[index];
    }

    /**
     * The machine is always cached and also handed to the machines component, selected or not; tabs
     * not yet loaded receive the cache when they are loaded.
     */
    @Override
    public void addMachine(MachineWrapper machineWrapper) {
	_machinesList.add(machineWrapper);
	GSMachineComponentActions machineActions = getMachineComponentActions();
	if (machineActions != null) {
	    machineActions.addMachine(machineWrapper);
	}
	}

    @Override
    public void removeMachine(MachineWrapper machineWrapper) {
	_machinesList.remove(machineWrapper);

	// Uses the getter that ignores selection, so a component loaded earlier also drops the machine
	// while its tab is hidden.
	GSMachineComponentActions machineActions = getMachineComponentActions();
	if (machineActions != null) {
	    machineActions.removeMachine(machineWrapper);
	}
    }

    @Override
    public void setObject(Object obj) {
	// Switching to a different object empties the caches and resets the flags before the base
	// class takes the object.
	if (!isIdentical(_curObj, obj)) {
	    clear();
	}

	super.setObject(obj);
    }

    /**
     * Does nothing if the selected tab is already loaded or its component is not the machines one;
     * the flag then stays false and the next selection tries again.
     */
    @Override
    public void setMachines(List<MachineWrapper> machines) {
	int selIndex = getSelectedIndex();
	if (!_extFlags[selIndex]) {
	    GSMachineComponentActions machineActions = getMachineComponentActionsIfSelected();
	    if (machineActions != null) {
		machineActions.setMachines(machines);
		machineActions.refresh();
		// Mark the selected tab as loaded so it isn't reloaded on reselection
		if (selIndex >= 0 && selIndex < _extFlags.length) {
		    _extFlags[selIndex] = true;
		}
	    }
	} 
    }

    @Override
    public void setProcessingUnitInstances(List<PuInstanceWrapper> puInstances) {
	int selIndex = getSelectedIndex();
	if (!_extFlags[selIndex]) {
	    GSPUInstanceComponentActions puInstanceActions = getPuInstanceComponentActionsIfSelected();
	    if (puInstanceActions != null) {
		puInstanceActions.setProcessingUnitInstances(puInstances);
		puInstanceActions.refresh();
		// Mark the selected tab as loaded so it isn't reloaded on reselection
		if (selIndex >= 0 && selIndex < _extFlags.length) {
		    _extFlags[selIndex] = true;
		}
	    }
    }
	}

    @Override
    public void addProcessingUnitInstance(PuInstanceWrapper puInstanceWrapper) {
	_puInstancesList.add(puInstanceWrapper);
	GSPUInstanceComponentActions puInstanceActions = getPuInstanceComponentActions();
	if (puInstanceActions != null) {
	    puInstanceActions.addProcessingUnitInstance(puInstanceWrapper);
	}

    }

    @Override
    public void removeProcessingUnitInstance(PuInstanceWrapper puInstanceWrapper) {
	_puInstancesList.remove(puInstanceWrapper);
	// Uses the getter that ignores selection, so a PU instance component loaded earlier also drops
	// the instance while its tab is hidden.
	GSPUInstanceComponentActions puInstanceActions = getPuInstanceComponentActions();
	if (puInstanceActions != null) {
	    puInstanceActions.removeProcessingUnitInstance(puInstanceWrapper);
	}
    }

}
