/*
 * Hosts the notifications-activity grid and passes data from the mediator into it. setMediator
 * must run before rendering, because it creates the grid panel that onRender adds and that clear,
 * showRemoteActivities and the listener hookup use. A selection listener stored through
 * addGridSelectionChangedListener(Listener) is connected to the grid's selection model when the
 * grid is attached, either at once or from an attach handler. setObject and refresh do nothing;
 * updates arrive through the mediator instead.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.notificationsactivity;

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
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.notificationsactivity.models.NotificationsActivityGridNode;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.OutboundRemoteActivityDTO;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.user.client.Element;

import java.util.Map;

public class NotificationsActivityPanel extends LayoutContainer implements GSBasicComponentActions {

    private NotificationsActivityMediator _outboundRemoteActivityMediator;
    private NotificationsActivityGridPanel _gridPanel;
    private Listener<SelectionChangedEvent<NotificationsActivityGridNode>> _selectionChangedListener;
    private WebAdmin _webAdmin;


    public NotificationsActivityPanel(WebAdmin webAdmin) {
        _webAdmin = webAdmin;
    }


    public void setMediator(NotificationsActivityMediator remoteActivityMediator) {
        _outboundRemoteActivityMediator = remoteActivityMediator;
        // The grid panel is created here and given the same mediator, so calling setMediator again
        // replaces the grid panel.
        _gridPanel = new NotificationsActivityGridPanel(_webAdmin);
        _gridPanel.setMediator(remoteActivityMediator);
    }

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);

        setLayout(new BorderLayout());
        addStyleName("gs-app-background");

        BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        BorderLayoutData nortData = new BorderLayoutData(Style.LayoutRegion.NORTH, 100);

        // Only the center region is filled, so the grid takes the whole panel.
        add(_gridPanel, centerData);

        // Adds the listener now if the grid is already attached, otherwise on an attach event; the
        // handler stays registered, so each later attach adds the listener again.
        if (_gridPanel.isAttached()) {
            addGridSelectionChangedListener();
        }
        else {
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

    private void addGridSelectionChangedListener() {
        GridSelectionModel<NotificationsActivityGridNode> gridSelectionModel = _gridPanel.getGridSelectionModel();
        // Uses whatever listener addGridSelectionChangedListener(Listener) stored, so that must be
        // called before the grid attaches.
        gridSelectionModel.addListener(Events.SelectionChange, _selectionChangedListener);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        _gridPanel.clearData();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setObject(Object object) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GSBasicMediator getMediator() {
        return _outboundRemoteActivityMediator;
    }

    public void showRemoteActivities(Map<String, OutboundRemoteActivityDTO> remoteActivitiesDetails) {
        // Hands the map from the mediator's reply to the grid panel unchanged.
        _gridPanel.addRemoteActivitiesDetails(remoteActivitiesDetails);
    }

    public String getSelectedGscUid() {
        // Returns null before setMediator has created the grid panel.
        return _gridPanel == null ? null : _gridPanel.getSelectedGscUid();
    }


    public void addGridSelectionChangedListener(Listener<SelectionChangedEvent<NotificationsActivityGridNode>> selectionChangedListener) {
        // Only stores the listener; addGridSelectionChangedListener() connects it to the grid's
        // selection model.
        _selectionChangedListener = selectionChangedListener;
    }

}
