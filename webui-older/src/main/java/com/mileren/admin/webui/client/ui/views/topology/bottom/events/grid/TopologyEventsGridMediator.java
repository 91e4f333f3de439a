/*
 * Fills the shared events grid with events from one processing unit, filtered further by the
 * application selected in the topology view. setObject receives a processing unit name, empties
 * the grid, removes the admin listeners, looks up the unit and adds the listeners again. The base
 * mediator then calls isProcessingUnitApplicable, which passes the stored application name and
 * current unit to Helper. The application name comes from TopologyApplicationSelectionChangeEvent
 * on the shared event bus, and this mediator listens for it only while the panel is attached.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.events.grid;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.events.grid.EventsGridMediator;
import com.mileren.admin.webui.client.ui.utils.events.grid.EventsGridPanel;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyApplicationSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyApplicationSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.topology.utils.TopologyView;
import com.mileren.admin.webui.client.ui.views.topology.utils.VisibilityAwareTopologyView;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.web.bindery.event.shared.HandlerRegistration;

/**
 * Events grid mediator of the topology view.
 */
public class TopologyEventsGridMediator extends EventsGridMediator implements VisibilityAwareTopologyView,
        TopologyApplicationSelectionChangeEventHandler, GSBasicMediator {

    /**
     * This marker stays in place until an application selection event is received, after which
     * applicationChanged overwrites it.
     */
    private String _applicationName = "_NOT_INITIALIZED_";
    private WebProcessingUnit _curProcessingUnit;
    private HandlerRegistration _selectionHandlerRegistration;

    public TopologyEventsGridMediator(WebAdmin webadmin, EventsGridPanel eventsPanel) {
        super(webadmin, eventsPanel);
        
        // The handler is added to the shared event bus each time the panel is attached. Detaching
        // removes it again.
        eventsPanel.addAttachHandler(new AttachEvent.Handler() {
            
            @Override
            public void onAttachOrDetach(AttachEvent event) {
                if (event.isAttached()) {
                    // The null check stops a second attach without a detach in between from
                    // registering a duplicate handler. Detach nulls the field so that the next
                    // attach registers again.
                    if (_selectionHandlerRegistration == null) {
                        _selectionHandlerRegistration = EventsUtils.EVENT_BUS.addHandler(TopologyApplicationSelectionChangeEvent.TYPE, TopologyEventsGridMediator.this);
                    }
                } else if (_selectionHandlerRegistration != null) {
                    _selectionHandlerRegistration.removeHandler();
                    _selectionHandlerRegistration = null;
                }
            }
        });
    }
    
    @Override
    public TopologyView getTopologyView() {
        return TopologyView.EVENTS_GRID;
    }
    
    @Override
    public void applicationChanged(TopologyApplicationSelectionChangeEvent event) {
        // The new name affects only later calls to isProcessingUnitApplicable, and events already
        // in the grid are not filtered again here.
        _applicationName = event.getApplicationName();
    }
    
    @Override
    protected boolean isProcessingUnitApplicable(WebProcessingUnit processingUnit) {
        return Helper.isProcessingUnitApplicable(_applicationName, _curProcessingUnit, processingUnit);
    }

    @Override
    public void setObject(Object object) {
        // Listeners are removed before the new unit is looked up and added back afterwards, so the
        // grid starts empty and collects events only for the new selection.
        clearGrid();
        
        WebProcessingUnit processingUnit = null;
        // The object has to be a processing unit name String, and any other type fails the cast. A
        // null object leaves _curProcessingUnit null, but the listeners are still added again.
        if (object != null) {
            String processingUnitName = (String) object;
            processingUnit = _webAdmin.getProcessingUnits().getProcessingUnit(processingUnitName);
        }

        _curProcessingUnit = processingUnit;
        addAdminListeners();
    }
    
    private void clearGrid() {
        _eventsGridPanel.clearData();
        removeAdminListeners();
    }

    @Override
    protected boolean isTooltipsStyled() {
        // Grid tooltips stay unstyled, whereas the timeline mediator returns true.
        return false;
    }

}
