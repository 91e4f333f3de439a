/*
 * Hosts the inbound remote activity grid in the center of a border layout and links it to a
 * mediator. The grid panel is created only in onRender, so clear and getSelectedSpaceInstanceUid
 * return quietly before rendering, while showRemoteActivities expects the grid panel to exist. A
 * selection listener handed in earlier through addGridSelectionChangedListener is registered on
 * the grid's selection model once the grid panel is attached.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.inboundremoteactivity;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.GridSelectionModel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.inboundremoteactivity.models.InboundRemoteActivityGridNode;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.InboundRemoteActivityDTO;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.user.client.Element;

import java.util.Map;

public class InboundRemoteActivityPanel extends LayoutContainer implements GSBasicComponentActions {
	    
    private InboundRemoteActivityMediator _inboundRemoteActivityMediator;
    private InboundRemoteActivityGridPanel _gridPanel;
    /**
     * Supplied from outside and held until the grid panel attaches; whichever listener is stored
     * at that moment is the one registered.
     */
    private Listener<SelectionChangedEvent<InboundRemoteActivityGridNode>> _selectionChangedListener;
    private WebAdmin _webAdmin;
    
    public InboundRemoteActivityPanel(WebAdmin webAdmin) {
        super();
        this._webAdmin = webAdmin;
    }

    
    public void setMediator(InboundRemoteActivityMediator remoteActivityMediator) {
        this._inboundRemoteActivityMediator = remoteActivityMediator;
    }

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);
        setLayout(new BorderLayout());
        this.addStyleName("gs-app-background");

        BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);       
        BorderLayoutData northData = new BorderLayoutData(Style.LayoutRegion.NORTH, 100);
        
        _gridPanel = new InboundRemoteActivityGridPanel(_webAdmin);
        add(_gridPanel, centerData);
        // If adding the grid panel already attached it, the listener is registered right away;
        // otherwise registration happens in the attach handler when the attach event reports
        // attached.
        if (_gridPanel.isAttached()) {
            addGridSelectionChangedListener();
        } else {
            _gridPanel.addAttachHandler(new AttachEvent.Handler() {
                @Override
                public void onAttachOrDetach(AttachEvent event) {
                    if (event.isAttached()) {
                        addGridSelectionChangedListener();
                    }
                }
            });
        }
    }
    
    /**
     * Registers the stored listener for SelectionChange events on the grid panel's selection
     * model.
     */
    private void addGridSelectionChangedListener() {
        GridSelectionModel<InboundRemoteActivityGridNode> gridSelectionModel = _gridPanel.getGridSelectionModel();        
        gridSelectionModel.addListener(Events.SelectionChange, _selectionChangedListener);
    }

    @Override
    public void clear() {
        if (_gridPanel != null) {
            _gridPanel.clearData();    
        }
    }

    @Override
    public void setObject(Object object) {
        
    }

    @Override
    public void refresh() {
        
    }

    @Override
    public GSBasicMediator getMediator() {
        return _inboundRemoteActivityMediator;
    }

    /**
     * Forwards the whole map to the grid panel; onRender must have run first, because _gridPanel
     * is created there.
     */
    public void showRemoteActivities(Map<String, InboundRemoteActivityDTO> remoteActivitiesDetails) {
        _gridPanel.addRemoteActivitiesDetails(remoteActivitiesDetails);
    }


    /**
     * Returns null before rendering, otherwise the grid panel's selected space instance uid.
     */
    public String getSelectedSpaceInstanceUid() {
        return (_gridPanel == null) ? null : _gridPanel.getSelectedSpaceInstanceUid();
    }


    /**
     * Only stores the listener; it is registered by the no-argument helper on attach, so it has to
     * be set before the panel is rendered and attached to take effect.
     */
    public void addGridSelectionChangedListener(
            Listener<SelectionChangedEvent<InboundRemoteActivityGridNode>> selectionChangedListener) {
        this._selectionChangedListener = selectionChangedListener;
    }

}
