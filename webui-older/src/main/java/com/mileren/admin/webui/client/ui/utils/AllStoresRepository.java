/*
 * Keeps one StoreRepository per main navigation view and commits changes only on the repository of
 * the selected tab. A single instance is built when the class initializes, and its constructor
 * registers it on the shared event bus for tab-change and admin-object-change events. A tab change
 * switches the selected repository and commits it at once. An admin-object change commits
 * whichever repository is selected, so until the first tab change, admin changes commit nothing.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.events.AdminObjectsChangedEvent;
import com.mileren.admin.webui.client.ui.views.events.AdminObjectsChangedEventHandler;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;

public class AllStoresRepository implements MainNavigationTabSelectionChangeEventHandler,
										    AdminObjectsChangedEventHandler {
	private final StoreRepository _dashboardStoresRepository;
    private final StoreRepository _topologyStoresRepository;
    private final StoreRepository _serviceStoresRepository;
    private final StoreRepository _dataGridStoresRepository;
	private final StoreRepository _recipesStoresRepository;
	private StoreRepository _selectedRepository;

	/**
	 * Created eagerly, so the bus handlers are registered as soon as the class is first used, for
	 * example by getInstance.
	 */
	private static AllStoresRepository instance = new AllStoresRepository();

	public static AllStoresRepository getInstance() {
		return instance;
	}

	public StoreRepository getTopologyStoresRepository() {
		return _topologyStoresRepository;
	}

    public StoreRepository getDashboardStoresRepository() {
		return _dashboardStoresRepository;
	}

    public StoreRepository getServicesRepository() {
		return _serviceStoresRepository;
	}

	public StoreRepository getDataGridRepository() {
		return _dataGridStoresRepository;
	}

	public StoreRepository getRecipesRepository() {
		return _recipesStoresRepository;
	}

    /**
     * Looks up a repository without changing the selection; a view with no case here returns null.
     */
    public StoreRepository getStoresRepository(MainNavigationView mainNavigationView) {
        StoreRepository resultStoreRepository = null;
        switch (mainNavigationView) {
            case DASHBOARD:
                resultStoreRepository = getDashboardStoresRepository();
                break;
            case TOPOLOGY:
                resultStoreRepository = getTopologyStoresRepository();
                break;
            case SERVICES:
                resultStoreRepository = getServicesRepository();
                break;
            case DATA_CONSOLE:
                resultStoreRepository = getDataGridRepository();
                break;
			case RECIPES_REPO:
				resultStoreRepository = getRecipesRepository();
				break;
        }
        return resultStoreRepository;
    }

	public void adminObjectsChanged(AdminObjectsChangedEvent event) {
		commitChanges();
	}

	public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
		MainNavigationView selectedView = event.getMainNavigationView();
		this.setSelectedMainView(selectedView);
	}

	/**
	 * Commits right after switching, so the newly selected view does not wait for the next
	 * admin-object change.
	 */
	private void setSelectedMainView(MainNavigationView mainNavigationView) {
		switch (mainNavigationView) {
			case DASHBOARD:
				_selectedRepository = _dashboardStoresRepository;
				break;
			case TOPOLOGY:
				_selectedRepository = _topologyStoresRepository;
				break;
			case SERVICES:
				_selectedRepository = _serviceStoresRepository;
				break;
			case DATA_CONSOLE:
				_selectedRepository = _dataGridStoresRepository;
				break;
			case RECIPES_REPO:
				_selectedRepository = _recipesStoresRepository;
				break;
		}
		_selectedRepository.commitChanged();
	}

	private void commitChanges() {
		// The selection is null until the first tab-change event, so earlier admin events are
		// dropped.
		if (_selectedRepository != null) {
			_selectedRepository.commitChanged();
		}
	}

	/**
	 * Private so getInstance is the only way in. All repositories are created before the handlers
	 * are registered, so any dispatched event finds them set.
	 */
	private AllStoresRepository() {
		_dashboardStoresRepository = new StoreRepository();
		_topologyStoresRepository = new StoreRepository();
        _serviceStoresRepository = new StoreRepository();
        _dataGridStoresRepository = new StoreRepository();
		_recipesStoresRepository = new StoreRepository();

		EventsUtils.EVENT_BUS.addHandler(AdminObjectsChangedEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
	}

}
