/*
 * Query-navigator variant of the toolbar that defaults to deferred mode with a ten-item limit,
 * always fires history events, and gives its buttons fixed DOM ids and an execute tooltip.
 */
package com.mileren.admin.webui.client.ui.utils.historynavigator;

import com.mileren.admin.webui.client.ui.i18n.I18N;

public class GSHistoryNavigationToolbar extends BaseHistoryNavigationToolbar {

	public GSHistoryNavigationToolbar(final ValueFeeder<String> valueFeeder) {
		this(valueFeeder, 10, true);
	}

	public GSHistoryNavigationToolbar(final ValueFeeder<String> valueFeeder, final int menuItemsLimit, final boolean deferredMode) {
		super(valueFeeder, menuItemsLimit, deferredMode);
		setGoToolTip(I18N.CONSTANTS.spaceQueriesButtonExecute());
		getGoButton().setId("gs-query-navigator-button-go");
		getBackButton().setId("gs-query-navigator-button-back");
		getForwardButton().setId("gs-query-navigator-button-forward");
		setFiresHistoryEvents(true);
		setSpacing(4);
	}
	
	/**
	 * Toggles only Go; back and forward stay governed by their menus.
	 */
	public void setGoButtonEnabled(final boolean enabled) {
		getGoButton().setEnabled(enabled);
	}

}
