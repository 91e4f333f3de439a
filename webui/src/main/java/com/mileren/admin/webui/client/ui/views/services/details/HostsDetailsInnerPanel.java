/*
 * Base for detail panels bound to one tree node. The model and tree store are injected through
 * setters, and every attach calls the subclass's refresh, so the model must be set before the
 * panel is attached.
 */
package com.mileren.admin.webui.client.ui.views.services.details;

import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.mileren.admin.webui.client.ui.treenodes.BasicActionsTreeNode;

public abstract class HostsDetailsInnerPanel<T extends BasicActionsTreeNode> 
                            extends LayoutContainer implements HostsTreeNodeModelAware<T> {
    
    protected T model;
    
    protected TreeStore<BasicActionsTreeNode> store;

    @Override
    public void setModel(T model) {
        this.model = model;
    }

    public void setStore(TreeStore<BasicActionsTreeNode> store) {
        this.store = store;
    }
    
    @Override
    protected void onAttach() {
        super.onAttach();
        refresh();
    }
    
    /**
     * Called on each attach, and implementations can read model and store.
     */
    protected abstract void refresh();

}
