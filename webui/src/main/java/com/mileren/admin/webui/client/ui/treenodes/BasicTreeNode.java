/*
 * Stores node data as named properties in a GXT BaseTreeModel so that widgets read them by key:
 * name, id, icon and a select flag. The original ImageResource is kept in a field next to the
 * image prototype built from it.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.extjs.gxt.ui.client.data.BaseTreeModel;
import com.mileren.admin.webui.shared.Constants;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public  class BasicTreeNode extends BaseTreeModel implements Constants {
	
	private ImageResource _imageResource;
	private ImageResource _selectionImageResource;
	
	public BasicTreeNode(String name, String id, ImageResource imageResource) {
		set("select", false);
		setName(name);
		// setIcon skips a null image, so the icon property stays unset while the field still
		// records null.
		setIcon(imageResource);
		set("id", id);
	}
	
	/**
	 * Sets no properties, so getName, getId and toString return null until values are set.
	 */
	public BasicTreeNode() {
	}
	
	public void setIcon(ImageResource imageResource) {
		_imageResource = imageResource;
		if (imageResource != null) {
			set("icon", AbstractImagePrototype.create(imageResource));
		}
	}
	
	public AbstractImagePrototype getIcon() {
		return (AbstractImagePrototype)get("icon");
	}
	
	public ImageResource getImageResource() {
		return _imageResource;
	}
	
	public String getName() {
		return (String)get("name");
	}
	
	public String getId() {
	    return (String)get("id");
	}
	
	public void setName(String name) {
		set("name", name);
	}

	public String toString() {
		return getName();
	}

    /**
     * With this empty override, property changes made through set raise no change notifications
     * via this hook.
     */
    protected void notifyPropertyChanged(String name, Object value, Object oldValue)
    {
        
    }


}
