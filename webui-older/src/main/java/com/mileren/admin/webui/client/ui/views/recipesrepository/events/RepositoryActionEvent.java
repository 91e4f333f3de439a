/*
 * Defines the event that asks for a repository operation: browse, read file, update file or
 * install recipe. The sender is passed in as the source, together with the requested action.
 * Handlers registered under TYPE receive it through actionFired, and they branch on the source's
 * type to decide what to act on.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.views.recipesrepository.util.RepositoryAction;

public class RepositoryActionEvent extends GSEvent<RepositoryActionEventHandler> {

    public static Type<RepositoryActionEventHandler> TYPE = new Type<RepositoryActionEventHandler>();

    private Object _source;

    private RepositoryAction _action;

    public RepositoryActionEvent(Object source, RepositoryAction action) {
        _source = source;
        _action = action;
    }

    public RepositoryAction getAction() {
        return _action;
    }

    @Override
    public Type<RepositoryActionEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryActionEventHandler handler) {
        handler.actionFired(this);
    }

    /**
     * Returns the object given to the constructor, which can be a slider or a tree model row. The
     * repository mediator drops events whose source is null.
     */
    @Override
    public Object getSource() {
        return _source;
    }

}
