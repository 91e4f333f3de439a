/*
 * A GXT tab panel that hands one shared object to the component inside whichever tab is selected,
 * and loads each tab only when it is first needed. setObject stores the object and enables the
 * panel. It then finds the first GSBasicComponentActions inside the selected tab, clears it, sets
 * the object on it and refreshes it, and marks that tab as loaded in _flags. Selecting a tab fires
 * TabListener, which calls tabSelectionChanged. If that tab is not yet loaded, tabSelectionChanged
 * re-runs setObject with the current object, then notifies the selection listeners. Switching to a
 * different object, or calling clear, resets every flag so each tab reloads on its next selection.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.TabPanelEvent;
import com.extjs.gxt.ui.client.widget.Container;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.LayoutData;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GSTabsControler extends TabPanel implements GSBasicComponentActions {
    /**
     * Set only after the selection listeners run, so inside tabSelected it still holds the
     * previously selected index; it is 0 before any selection.
     */
    private int _prevTabIndex;
    protected Object _curObj = null;
    protected final static int MAX_TABS = 20;
    /**
     * Per-tab loaded flags indexed by the index passed to add; add only accepts indexes below
     * MAX_TABS, so this array covers every accepted tab.
     */
    private boolean[] _flags = new boolean[MAX_TABS];
    private List<GSTabSelectionListener> _tabSelectionListeners = new ArrayList<GSTabSelectionListener>();
    /**
     * When true, the panel stays enabled even when there is no current object; see setObject.
     */
    private boolean _isTabsAlwaysEnabled = false;
    /**
     * Item ids whose own enabled state setEnabled keeps when the whole panel is enabled.
     */
    private String[] _disabledTabIds;


    public GSTabsControler() {
        // Default: no preserved tab ids, and tabs stay enabled even without an object.
        this(new String[0], true);
    }

    public GSTabsControler(boolean isTabsAlwaysEnabled) {
        this(new String[0], isTabsAlwaysEnabled);
    }

    public GSTabsControler(String[] disabledTabIds, boolean isTabsAlwaysEnabled) {
        this._disabledTabIds = disabledTabIds;
        this._isTabsAlwaysEnabled = isTabsAlwaysEnabled;
    }

    public void addTabSelectionListener(GSTabSelectionListener tabSelectionListener) {
        this._tabSelectionListeners.add(tabSelectionListener);
    }

    public void removeTabSelectionListener(GSTabSelectionListener tabSelectionListener) {
        this._tabSelectionListeners.remove(tabSelectionListener);
    }

    @Override
    public GSBasicMediator getMediator() {
        // Returns null here, so tabSelectionChanged calls this panel's own setObject unless a
        // subclass returns a mediator.
        return null;
    }

    public void tabSelectionChanged(int index) {
        // Only a tab not yet loaded triggers a reload; a tab already shown for the current object
        // just fires the listeners.
        if (!_flags[index]) {
            if(getMediator() == null){
                this.setObject(_curObj);
            }else{
                this.getMediator().setObject(_curObj);
            }
        }
        fireTabSelected(index);
        _prevTabIndex = index;
    }

    private void fireTabSelected(int index) {
        for (GSTabSelectionListener tabSelectionListener : this._tabSelectionListeners) {
            tabSelectionListener.tabSelected(index);
        }
    }

    public int getPrevTabIndex() {
        return _prevTabIndex;
    }

    public TabItem add(Widget widget, String title, int index, String tabItemStyle, String tabItemHeaderStyle, AbstractImagePrototype icon, String tooltip, String tabItemId) {
        return add(widget, title, index, tabItemStyle, tabItemHeaderStyle, icon, tooltip, tabItemId, null);
    }

    public TabItem add(Widget widget, String title, int index, String tabItemStyle, String tabItemHeaderStyle, AbstractImagePrototype icon, String tooltip, String tabItemId, LayoutData layoutData) {
        // An index below 0, or of 20 and above, adds nothing and returns null.
        if (index >= 0 && index < MAX_TABS) {
            TabItem tabItem = new TabItem();
            // The listener keeps the index given here, and tabSelectionChanged and _flags later
            // use that index.
            TabListener tabListener = new TabListener(index);
            tabItem.addListener(Events.Select, tabListener);
            tabItem.setLayout(new FitLayout());
            if (icon != null) {
                tabItem.setIcon(icon);
            }
            if (title != null) {
                tabItem.setText(title);
                // The title doubles as the item id, e.g. title "Details" gives id "Details" unless
                // a non-null tabItemId below replaces it.
                tabItem.setId(title);
            }

            if (tooltip != null) {
                tabItem.getHeader().setToolTip(tooltip);
            }

            tabItem.setMonitorWindowResize(true);
            if (tabItemStyle != null) {
                tabItem.addStyleName(tabItemStyle);
            }
            if (tabItemHeaderStyle != null) {
                tabItem.getHeader().addStyleName(tabItemHeaderStyle);
            }

            if (tabItemId != null) {
                tabItem.setId(tabItemId);
            }

            this.insert(tabItem, index);

            if (layoutData != null) {
                tabItem.add(widget, layoutData);
            } else {
                tabItem.add(widget);
            }

            // A newly added tab starts as not loaded, so its first selection sends it the current
            // object.
            _flags[index] = false;
            return tabItem;
        }
        return null;
    }

    public void selectTab(String tabName) {
        int itemsCount = this.getItemCount();
        // Matching ignores case, and the loop has no break, so if several tabs have matching text
        // the last one ends up selected.
        for (int i = 0; i < itemsCount; i++) {
            String tabHtml = this.getItem(i).getHtml();
            if (tabHtml != null && tabHtml.equalsIgnoreCase(tabName)) {
                this.setSelectedIndex(i);
            }
        }
    }

    public void setObject(Object obj) {
        // isIdentical compares with equals, so an equal but distinct object keeps the flags; only
        // an unequal object resets them.
        if (!isIdentical(_curObj, obj)) {
            int itemsCount = this.getItemCount();
            for (int i = 0; i < itemsCount; i++) {
                _flags[i] = false;
            }
            _curObj = obj;
        }
        boolean isEnabled = _curObj != null;
        // With no object the panel is disabled unless _isTabsAlwaysEnabled is set.
        this.setEnabled(_isTabsAlwaysEnabled || isEnabled);

        // Only the selected tab's component receives the object now; other tabs get it when they
        // are selected, through tabSelectionChanged.
        GSBasicComponentActions iob = findComponentActions(getSelectedItem());
        if (iob != null) {
            iob.clear();
            if(iob.getMediator() == null){
                iob.setObject(obj);
            }else{
                iob.getMediator().setObject(obj);
            }
            iob.refresh();
        }
        int selIndex = getSelectedIndex();
        // Guards against -1 (no selection) before marking the tab as loaded.
        if (selIndex >= 0 && selIndex < MAX_TABS) {
            _flags[selIndex] = true;
        }
    }

    public void setEnabled(boolean enabled) {
        Map<String, Boolean> disabledIndexesStateMap = new HashMap<String, Boolean>(_disabledTabIds.length);
        // When enabling, the enabled state of each listed tab is read before super.setEnabled and
        // written back after it. Those tabs therefore keep the state they had rather than whatever
        // enabling the panel gives them; disabling skips both passes.
        if(enabled) {
            for (int index=0; index<_disabledTabIds.length; index++) {
                String disabledTabId = _disabledTabIds[index];
                boolean state = isTabEnabled(disabledTabId);
                disabledIndexesStateMap.put(disabledTabId, state);
            }
        }
        super.setEnabled(enabled);

        if(enabled) {
            for (int index=0; index<_disabledTabIds.length; index++) {
                String disabledTabId = _disabledTabIds[index];
                boolean state = disabledIndexesStateMap.get(disabledTabId);
                setTabEnabled(disabledTabId, state);
            }
        }
    }

    protected int getSelectedIndex() {
        TabItem selectedItem = this.getSelectedItem();
        List<TabItem> allTabItems = this.getItems();
        int allItemsAmount = allTabItems.size();
        int index = -1;
        // Linear search by equals; the result stays -1 when nothing is selected.
        for (int i = 0; i < allItemsAmount; i++) {
            TabItem tabItem = allTabItems.get(i);
            if (tabItem.equals(selectedItem)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void setSelectedIndex(int index) {
        this.setSelection(getItem(index));
    }

    public void setTabEnabledAt(int index , boolean enabled){
        this.getItem(index).setEnabled(enabled);
    }

    public void setTabEnabled(String itemId , boolean enabled){
        this.getItemByItemId(itemId).setEnabled(enabled);
    }

    public boolean isTabEnabledAt(int index){
        return this.getItem(index).isEnabled();
    }

    public boolean isTabEnabled(String tabId){
        return this.getItemByItemId(tabId).isEnabled();
    }

    public void refresh() {
        // Without an object there is nothing to refresh.
        if (_curObj != null) {
            GSBasicComponentActions c = findComponentActions(getSelectedItem());
            if (c != null) {
                c.refresh();
            }
        }
    }

    public void clear() {
        _curObj = null;
        GSBasicComponentActions c = findComponentActions(getSelectedItem());
        if (c != null) {
            c.clear();
        }
        // Flags are reset for all current items, so every tab reloads after the next setObject.
        int itemsCount = this.getItemCount();
        for(int i = 0 ; i < itemsCount ; i++){
            _flags[i] = false;
        }
    }

    /**
     * Depth-first search: returns the widget itself if it implements the interface. Otherwise it
     * returns the first match among a container's items in order, recursing into nested
     * containers, or null if there is none.
     */
    protected GSBasicComponentActions findComponentActions(Widget w) {
        if (w instanceof GSBasicComponentActions) {
            return (GSBasicComponentActions) w;
        }
        if (w instanceof Container<?>) {
            Container<?> container = (Container<?>) w;
            int itemsCount = container.getItemCount();
            for (int i=0 ; i<itemsCount ; i++) {
                GSBasicComponentActions componentActions = findComponentActions(container.getItem(i));
                if (componentActions != null) {
                    return componentActions;
                }
            }
        }
        return null;
    }

    /**
     * Null-safe equality: two nulls count as identical, a single null does not, and otherwise
     * equals decides.
     */
    protected boolean isIdentical(Object obj1, Object obj2) {
        if (obj1 == obj2) {
            return true;
        }
        if (obj1 == null || obj2 == null) {
            return false;
        }
        return obj1.equals(obj2);
    }

    public boolean isDataLoaded(int index){
        // index must lie within 0 to MAX_TABS - 1.
        return _flags[index];
    }

    /**
     * Created per tab in add; each Select event on its item reports that item's fixed index.
     */
    private class TabListener implements Listener<TabPanelEvent> {
        private int _index;

        private TabListener(int index) {
            this._index = index;
        }

        @Override
        public void handleEvent(TabPanelEvent be) {
            tabSelectionChanged(_index);
        }
    }

    public void setSelectionById(String tabItemId){
        TabItem item = super.getItemByItemId(tabItemId);
        // An unknown id leaves the selection unchanged.
        if(item != null) {
            super.setSelection(item);
        }
    }
}
