/*
 * Holds the fixed settings for one toggle button that is linked to a tab item in the recipes
 * repository inner tabs. Each instance stores its own position, id, label, target tab item id and
 * enabled flag, all set once in the constructor.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.util;

import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;

public class RecipesRepositoryLinkedToggleButtonModel implements LinkedToggleButtonModel {
	
	private final int _index;
	private final String _buttonId;
	private final String _buttonText;
	private final String _tabItemId;
	private final boolean _isEnabled;
	/**
	 * Every instance returns these same two values, so all buttons built from this model share one
	 * toggle group and one style name.
	 */
	private static final String TOGGLE_GROUP = "recipes-repo-inner-tabs-toggle-group";
	private static final String STYLE_NAME = "gs-inner-tabs-toggler";

	

	/**
	 * Buttons made with this four-argument constructor always start enabled.
	 */
	public RecipesRepositoryLinkedToggleButtonModel(int index, String buttonId,
			String buttonText, String tabItemId) {
		this(index, buttonId, buttonText, tabItemId, true);
	}
	
	public RecipesRepositoryLinkedToggleButtonModel(int index, String buttonId,
			String buttonText, String tabItemId, boolean isEnabled) {
		_index = index;
		_buttonId = buttonId;
		_buttonText = buttonText;
		_tabItemId = tabItemId;
		_isEnabled = isEnabled;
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
		return TOGGLE_GROUP;
	}

	@Override
	public String getStyleName() {
		return STYLE_NAME;
	}
}
