/*
 * Carries a change of selection in the hosts tree from a sender to its handlers. The sender fills
 * the tree store, the selected node and the owning container node through setters that return the
 * event, so the calls chain before the event is fired. Any value left unset stays null. dispatch
 * passes the whole event to a handler's selectionChanged.
 */
package com.mileren.admin.webui.client.ui.views.services.events;

import com.extjs.gxt.ui.client.store.TreeStore;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.treenodes.BasicActionsTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.GSCTreeNode;

public class HostsTreeSelectionChangedEvent extends GSEvent<HostsTreeSelectionChangedEventHandler> {

    /**
     * Single shared type instance returned by getAssociatedType, so every event of this class is
     * routed under the same handler key.
     */
    public static GSEvent.Type<HostsTreeSelectionChangedEventHandler> TYPE = new GSEvent.Type<HostsTreeSelectionChangedEventHandler>();
    
    private TreeStore store;
    private BasicActionsTreeNode selectedModel;
    private GSCTreeNode gscOwnerModel;

    public TreeStore getStore() {
        return store;
    }

    public HostsTreeSelectionChangedEvent setStore(TreeStore store) {
        this.store = store;
        return this;
    }

    public BasicActionsTreeNode getSelectedModel() {
        return selectedModel;
    }

    public HostsTreeSelectionChangedEvent setSelectedModel(BasicActionsTreeNode selectedModel) {
        this.selectedModel = selectedModel;
        return this;
    }
    
    public HostsTreeSelectionChangedEvent setGscOOwnerModel(GSCTreeNode gscOwnerModel) {
        this.gscOwnerModel = gscOwnerModel;
        return this;
    }
    
    public GSCTreeNode getGscOwnerModel() {
        return gscOwnerModel;
    }
    
    @Override
    public GSEvent.Type<HostsTreeSelectionChangedEventHandler> getAssociatedType() {
        return TYPE;
    }

    /**
     * Hands the event itself to the handler, which reads the store and the nodes through the
     * getters.
     */
    @Override
    protected void dispatch(HostsTreeSelectionChangedEventHandler handler) {
        handler.selectionChanged(this);
    }
}
