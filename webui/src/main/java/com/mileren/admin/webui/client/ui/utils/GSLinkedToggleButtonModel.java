/*
 * Immutable value object behind a linked toggle button: its toggle group, style name, index, id,
 * text, the id of the tab item it is linked to, and whether it is enabled. All fields are set once
 * in the constructors and only read through the LinkedToggleButtonModel getters.
 */
package com.mileren.admin.webui.client.ui.utils;

public class GSLinkedToggleButtonModel implements LinkedToggleButtonModel {

	private final int _index;
	private final String _buttonId;
	private final String _buttonText;
	private final String _tabItemId;
	private final boolean _isEnabled;
	private final String _toggleGroup;
	private final String _styleName;
	
	/**
	 * Short form that always creates an enabled button.
	 */
	public GSLinkedToggleButtonModel(String toggleGroup, String styleName, int index, String buttonId, String buttonText, String tabItemId) {
		this(toggleGroup, styleName, index, buttonId, buttonText, tabItemId, true);
	}
	
	public GSLinkedToggleButtonModel(String toggleGroup, String styleName, int index, String buttonId, String buttonText, String tabItemId, boolean isEnabled) {
		_index = index;
		_buttonId = buttonId;
		_buttonText = buttonText;
		_tabItemId = tabItemId;
		_isEnabled = isEnabled;
		_toggleGroup = toggleGroup;
		_styleName = styleName;
	}

	@Override
	public boolean isEnabled() {
		return _isEnabled;
	}

	@Override
	public int getIndex() {
		return _index;
	}

	@Override
	public String getButtonId() {
		return _buttonId;
	}

	@Override
	public String getButtonText() {
		return _buttonText;
	}

	@Override
	public String getLinkedTabItemId() {
		return _tabItemId;
	}

	@Override
	public String getToggleGroup() {
		return _toggleGroup;
	}

	@Override
	public String getStyleName() {
		return _styleName;
	}
}
