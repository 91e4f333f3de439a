/*
 * Carries a filter change to handlers. The constructor stores a filter string, a store filter over
 * ModelData and the originating main navigation view. Dispatch passes the event itself, so each
 * handler reads these values through the getters.
 */
package com.mileren.admin.webui.client.ui.utils.events.events;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.StoreFilter;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;

public class FilterChangedEvent extends GSEvent<FilterChangedEventHandler> {
	public static GSEvent.Type<FilterChangedEventHandler> TYPE = new GSEvent.Type<FilterChangedEventHandler>();
	private String _filter;
	private StoreFilter<ModelData> _storeFilter;
	private MainNavigationView _mainNavigationView;

	/**
	 * Arguments are stored as given with no null check, so the getters may return null.
	 */
	public FilterChangedEvent(String filter, StoreFilter<ModelData> storeFilter, MainNavigationView mainNavigationView) {
		super();
		_filter = filter;
		_storeFilter = storeFilter;
		_mainNavigationView = mainNavigationView;
	}

	/**
	 * Returns the {@link GSEvent.Type} associated
	 * with handlers of this event class
	 *
	 * @return the associated type
	 */
	public com.mileren.admin.webui.client.ui.events.bindery.GSEvent.Type<FilterChangedEventHandler> getAssociatedType() {
		return TYPE;
	}

	/**
	 *
	 * Dispatches this event to the provided handler.
	 *
	 * @param handler the handler
	 */
	@Override
	public void dispatch(FilterChangedEventHandler handler) {
		// Passing this rather than the individual values lets handlers read only the fields they
		// need.
		handler.onFilterChange(this);
	}

	public String getFilter() {
		return _filter;
	}

	public StoreFilter<ModelData> getStoreFilter() {
		return _storeFilter;
	}

	public MainNavigationView getMainNavigationView() {
		return _mainNavigationView;
	}
}
