/*
 * Lets a view receive the tree node it should display, typed to a particular kind of
 * BasicActionsTreeNode.
 */
package com.mileren.admin.webui.client.ui.views.services.details;

import com.mileren.admin.webui.client.ui.treenodes.BasicActionsTreeNode;

public interface HostsTreeNodeModelAware<T extends BasicActionsTreeNode> {
    
    void setModel(T model);

}
