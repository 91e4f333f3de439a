/*
 * Feeds the events timeline with events from one processing unit, filtered by the application
 * selected in the topology view. setObject follows the same path as the grid mediator: it clears
 * the panel, removes the listeners, looks up the unit by name and adds the listeners back. Each
 * time the panel is attached, the mediator registers on the shared event bus for application
 * selection events, and detach removes that registration. While registering, it sets a flag so
 * that isTimelineAttaching returns true for that stretch, which joins the base class's own attach
 * state with this registration step.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.events.timeline;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.events.timeline.EventsTimelineMediator;
import com.mileren.admin.webui.client.ui.utils.events.timeline.EventsTimelinePanel;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyApplicationSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyApplicationSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.topology.utils.TopologyView;
import com.mileren.admin.webui.client.ui.views.topology.utils.VisibilityAwareTopologyView;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.web.bindery.event.shared.HandlerRegistration;

/**
 * Events timeline mediator of the topology view.
 */
public class TopologyEventsTimelineMediator extends EventsTimelineMediator implements VisibilityAwareTopologyView,
        TopologyApplicationSelectionChangeEventHandler, GSBasicMediator {

    private String _applicationName = "_NOT_INITIALIZED_";
    private WebProcessingUnit _curProcessingUnit;
    /**
     * This flag is true only between the two assignments in onTopologyTimelineAttached, and
     * nowhere else.
     */
    private boolean _isInvokedByTopologyTimelineAttach;
    private HandlerRegistration _applicationSelectionRegistration;

    public TopologyEventsTimelineMediator(WebAdmin webadmin, EventsTimelinePanel eventsTimeLinePanel) {
        super(webadmin, eventsTimeLinePanel);

        eventsTimeLinePanel.addAttachHandler(new AttachEvent.Handler() {
            
            @Override
            public void onAttachOrDetach(AttachEvent event) {
                if (event.isAttached()) {
                    onTopologyTimelineAttached();
                } else if (_applicationSelectionRegistration != null) {
                    _applicationSelectionRegistration.removeHandler();
                    _applicationSelectionRegistration = null;
                }
            }
        });
    }

    private void onTopologyTimelineAttached() {
        
        // While registering the handler, isTimelineAttaching() reports true.
        _isInvokedByTopologyTimelineAttach = true;
        // Unlike the grid mediator, this one removes any existing registration and registers
        // afresh on every attach, so repeated attaches still leave exactly one handler on the bus.
        if (_applicationSelectionRegistration != null) {
            _applicationSelectionRegistration.removeHandler();
        }
        _applicationSelectionRegistration = EventsUtils.EVENT_BUS.addHandler(TopologyApplicationSelectionChangeEvent.TYPE, this);
        _isInvokedByTopologyTimelineAttach = false;
    }

	@Override
	protected boolean isTimelineAttaching() {
		// The result is true when the base class reports an attach or when this mediator is in the
		// middle of registering its selection handler.
		return super.isTimelineAttaching() || _isInvokedByTopologyTimelineAttach;
	}
    
    @Override
    public TopologyView getTopologyView() {
        return TopologyView.EVENTS_TIMELINE;
    }
    
    @Override
    public void applicationChanged(TopologyApplicationSelectionChangeEvent event) {
        // Storing the name affects only later applicability checks, and events already on the
        // timeline are left as they are.
        _applicationName = event.getApplicationName();
    }
    
    @Override
    protected boolean isProcessingUnitApplicable(WebProcessingUnit processingUnit) {
        return Helper.isProcessingUnitApplicable(_applicationName, _curProcessingUnit, processingUnit);
    }

    @Override
    public void setObject(Object object) {
        // Clearing the timeline and removing the listeners first means no events from the previous
        // unit arrive once the new unit is set.
        clearTimeline();
        
        WebProcessingUnit processingUnit = null;
        // The object has to be a processing unit name String. A null object leaves
        // _curProcessingUnit null, but the listeners are still added again.
        if (object != null) {
            String processingUnitName = (String) object;
            processingUnit = _webAdmin.getProcessingUnits().getProcessingUnit(processingUnitName);
        }

        _curProcessingUnit = processingUnit;
        addAdminListeners();
    }

    private void clearTimeline() {
        _eventsTimeLinePanel.clearData();
        removeAdminListeners();
    }

    @Override
    protected boolean isTooltipsStyled() {
        // Timeline tooltips are styled, which is the opposite choice to the grid mediator.
        return true;
    }

}
