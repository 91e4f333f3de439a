/*
 * Event fired when the processing units tree selection changes. The sender fills in the tree
 * store, the selected node and the owning processing unit node through chained setters, each of
 * which returns the event itself. On dispatch the whole event is passed to the handler's
 * selectionChanged. Any field whose setter was not called before firing stays null.
 */
package com.mileren.admin.webui.client.ui.views.processingunits.events;

import com.extjs.gxt.ui.client.store.TreeStore;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.treenodes.BasicActionsTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.PUTreeNode;

public class ProcessingUnitsTreeSelectionChangedEvent extends GSEvent<ProcessingUnitsTreeSelectionChangedEventHandler> {

    /**
     * Shared key for this event kind; getAssociatedType returns it so that handlers registered
     * under this key receive the event.
     */
    public static Type<ProcessingUnitsTreeSelectionChangedEventHandler> TYPE = new Type<ProcessingUnitsTreeSelectionChangedEventHandler>();

    private TreeStore store;
    private BasicActionsTreeNode selectedModel;
    private PUTreeNode puTreeNodeOwner;

    @Override
    public Type<ProcessingUnitsTreeSelectionChangedEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(ProcessingUnitsTreeSelectionChangedEventHandler handler) {
        handler.selectionChanged(this);
    }

    public TreeStore getStore() {
        return store;
    }

    public ProcessingUnitsTreeSelectionChangedEvent setStore(TreeStore store) {
        this.store = store;
        return this;
    }

    public BasicActionsTreeNode getSelectedModel() {
        return selectedModel;
    }

    public ProcessingUnitsTreeSelectionChangedEvent setSelectedModel(BasicActionsTreeNode selectedModel) {
        this.selectedModel = selectedModel;
        return this;
    }

    public ProcessingUnitsTreeSelectionChangedEvent setPuTreeNodeOwner(PUTreeNode puTreeNodeOwner) {
        this.puTreeNodeOwner = puTreeNodeOwner;
        return this;
    }

    /**
     * Returns whatever setPuTreeNodeOwner stored, or null if it was never called.
     */
    public PUTreeNode getPuTreeOwnerModel() {
        return puTreeNodeOwner;
    }

}
