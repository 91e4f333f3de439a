/*
 * Immutable descriptor holding a menu's id, title and the id of its button.
 */
package com.mileren.admin.webui.client.ui.utils;

public class GSMenuDescriptor {

	private final String _id;
	private final String _title;
	private final String _buttonId;
	
	public GSMenuDescriptor(String id, String title, String buttonId) {
		super();
		_id = id;
		_title = title;
		_buttonId = buttonId;
	}
	
	public String getId() {
		return _id;
	}

	public String getTitle() {
		return _title;
	}

	public String getButtonId() {
		return _buttonId;
	}
}
