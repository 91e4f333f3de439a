/*
 * Event carrying the MainNavigationView passed to its constructor; dispatch hands the event itself
 * to the handler's viewChanged, so handlers read the view back through getMainNavigationView.
 */
package com.mileren.admin.webui.client.ui.views.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;

public class MainNavigationTabSelectionChangeEvent extends
		GSEvent<MainNavigationTabSelectionChangeEventHandler> {
	/**
	 * Shared static key that getAssociatedType returns, so handlers registered under TYPE receive
	 * these events.
	 */
	public static Type<MainNavigationTabSelectionChangeEventHandler> TYPE = new Type<MainNavigationTabSelectionChangeEventHandler>();
	private MainNavigationView _mainNavigationView;
	
	public MainNavigationTabSelectionChangeEvent(MainNavigationView mainNavigationView) {
		_mainNavigationView = mainNavigationView;
	}
	
	public MainNavigationView getMainNavigationView() {
		return _mainNavigationView;
	}	
	
	@Override
	public Type<MainNavigationTabSelectionChangeEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(MainNavigationTabSelectionChangeEventHandler handler) {
		handler.viewChanged(this);
	}

}
