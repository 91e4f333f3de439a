/*
 * Extends the base tree node with storage for one action Button, exposed through the
 * ActionsButtonAware getter and setter. The button is null until setActionsButton is called.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.extjs.gxt.ui.client.widget.button.Button;
import com.mileren.admin.webui.client.ui.utils.ActionsButtonAware;
import com.google.gwt.resources.client.ImageResource;

public abstract class BasicActionsTreeNode extends BasicTreeNode implements ActionsButtonAware {

	private Button actionsButton;

	/**
	 * This constructor sets no properties at all, so name, id and icon start unset.
	 */
	protected BasicActionsTreeNode() {
		super();
	}

	public BasicActionsTreeNode(String name, String id , ImageResource imageResource) {
		super(name, id, imageResource);
	}

	@Override
	public Button getActionsButton() {
		return actionsButton;
	}

	@Override
	public void setActionsButton(Button b) {
		actionsButton = b;
	}
}
