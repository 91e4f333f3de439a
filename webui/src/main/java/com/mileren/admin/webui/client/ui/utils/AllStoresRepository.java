/*
 * Singleton that holds one StoreRepository per main navigation view and tracks which one is
 * selected. Its constructor registers it on the shared event bus for tab changes and admin-object
 * changes. A tab change selects the matching repository and commits it at once. An admin-object
 * change commits only the selected repository. Until the first tab event nothing is selected, and
 * commits do nothing.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.events.AdminObjectsChangedEvent;
import com.mileren.admin.webui.client.ui.views.events.AdminObjectsChangedEventHandler;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;

public class AllStoresRepository implements MainNavigationTabSelectionChangeEventHandler, AdminObjectsChangedEventHandler {
                  
    private final StoreRepository _serviceStoresRepository = new StoreRepository(MainNavigationView.SERVICES);
    private final StoreRepository _dataGridStoresRepository = new StoreRepository(MainNavigationView.DATA_CONSOLE);
    private final StoreRepository _processingUnitsStoresRepository = new StoreRepository(MainNavigationView.PROCESSING_UNITS);
    
    private StoreRepository _selectedRepository;

    /**
     * Created eagerly when the class loads, so the bus handlers are registered once, before any
     * caller asks for the instance.
     */
    private static AllStoresRepository instance = new AllStoresRepository();

    public static AllStoresRepository getInstance() {
        return instance;
    }
    public StoreRepository getServicesRepository() {
        return _serviceStoresRepository;
    }
    
    public StoreRepository getDataGridRepository() {
        return _dataGridStoresRepository;
    }
    
    public StoreRepository getProcessingUnitsGridRepository() {
        return _processingUnitsStoresRepository;
    }

    /**
     * Returns null for any view that has no case here.
     */
    public StoreRepository getStoresRepository(MainNavigationView mainNavigationView) {
        StoreRepository resultStoreRepository = null;
        
        switch (mainNavigationView) {
            case SERVICES:
                resultStoreRepository = getServicesRepository();
            break;
            case DATA_CONSOLE:
                resultStoreRepository = getDataGridRepository();
            break;
            case PROCESSING_UNITS:
                resultStoreRepository = getProcessingUnitsGridRepository();
            break;
    
        }
        
        return resultStoreRepository;
    }

    /**
     * Only the selected view's repository is committed; the others wait until their tab is chosen.
     */
    public void adminObjectsChanged(AdminObjectsChangedEvent event) {
        commitChanges();
    }
    
    public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
        setSelectedMainView(event.getMainNavigationView());
    }
    
    /**
     * A view with no case leaves the previous selection in place, and that repository is committed
     * again.
     */
    private void setSelectedMainView(MainNavigationView mainNavigationView) {
        switch (mainNavigationView) {

            case SERVICES:
                _selectedRepository = _serviceStoresRepository;
            break;
            
            case DATA_CONSOLE:
                _selectedRepository = _dataGridStoresRepository;
            break;

            case PROCESSING_UNITS:
                _selectedRepository = _processingUnitsStoresRepository;
            break;
        
        }
        commitChanges();
    }

    private void commitChanges() {
        if (_selectedRepository != null) {
            _selectedRepository.commitChanged();
        }       
    }
    
    /**
     * Private, so the static instance is the only one and the handlers are never registered twice.
     */
    private AllStoresRepository() {
        EventsUtils.EVENT_BUS.addHandler(AdminObjectsChangedEvent.TYPE, this);               
        EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
    }
}
