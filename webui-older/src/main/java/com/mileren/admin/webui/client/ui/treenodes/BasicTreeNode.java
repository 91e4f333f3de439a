/*
 * Base GXT tree model for nodes in the admin UI tree. It stores the name, id, a select flag and
 * the icon as model properties, so GXT widgets bound to those property names can read them. It
 * also keeps the source ImageResource beside the prototype built from it, plus an optional
 * selection image that is set separately.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.extjs.gxt.ui.client.data.BaseTreeModel;
import com.mileren.admin.webui.shared.Constants;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class BasicTreeNode extends BaseTreeModel implements Constants  {

    private ImageResource _imageResource;
    private ImageResource _selectionImageResource;

    /**
     * The select property starts false for every node; the id is set after the icon.
     */
    public BasicTreeNode(String name, String id, ImageResource imageResource ) {
        set("select",false);
        setName( name );
        setIcon( imageResource );
        set("id" , id );
    }

    /**
     * Keeps the raw resource in a field and stores an AbstractImagePrototype under "icon"; getIcon
     * returns the prototype and getImageResource returns the raw resource.
     */
    public void setIcon( ImageResource imageResource ) {
        _imageResource = imageResource;
        set("icon", AbstractImagePrototype.create(imageResource));
    }

    public AbstractImagePrototype getIcon(){
        return (AbstractImagePrototype)get("icon");
    }

    public ImageResource getImageResource() {
        return _imageResource;
    }

    public ImageResource getSelectionImageResource() {
        return _selectionImageResource;
    }

    public void setSelectionImageResource(ImageResource imageResource) {
        _selectionImageResource = imageResource;
    }

    /**
     * The generic get infers String here, so a non-String value stored under "name" would fail at
     * the call site with a ClassCastException.
     */
    public String getName() {
        return get("name");
    }

    public String getId() {
        return get("id");
    }

    public void setName(String name){
        set("name" , name);
    }

    public String toString() {
        return getName();
    }

    /**
     * Overridden with an empty body, so values changed through set on this node raise no property
     * change events.
     */
    protected void notifyPropertyChanged(String property, Object newValue,
            Object oldValue) {
    }

}
