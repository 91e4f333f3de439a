/*
 * Shows the logs of one service in a collapsible panel whose collapse tool moves the logs panel
 * into a maximized modal window instead of collapsing or expanding the panel. A single LogsPanel
 * instance is shared. _out removes it from this panel and attaches it to the window, and hiding
 * the window triggers _in, which detaches it and adds it back. refresh points the window's config
 * and the logs panel at the selected service and filter. Browser resizes keep the window
 * maximized.
 */
package com.mileren.admin.webui.client.ui.views.services.details;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.button.ToolButton;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.ServiceTreeNode;
import com.mileren.admin.webui.client.ui.utils.ServiceLogsWindow;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.SubFramePanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.topology.bottom.logs.LogsPanel;
import com.mileren.admin.webui.shared.ServiceType;
import com.google.gwt.user.client.Element;

public class HostsDetailsLogsPanel extends ViewPanel {
    
    /**
     * Built once and reused, and it holds the same logsPanel while the logs are popped out.
     */
    private final ServiceLogsWindow serviceLogsWindow;

    private LogsPanel logsPanel;
    
    public HostsDetailsLogsPanel(WebAdmin webAdmin) {
        super("", SubFramePanelStyles.getInstance(), "gs-app-background");
        setHeaderVisible(true);
        setCollapsible(true);
        setMonitorWindowResize(true);
        long clientId = webAdmin.getClientId();
        logsPanel = new LogsPanel(
                clientId,
                "gs-hosts-logs-tool-bar",
                "gs-hosts-logs-log-levels-combo",
                "gs-hosts-logs-regex-text-field",
                "gs-hosts-logs-regex-fetch-button",
                "gs-hosts-logs", true);
        serviceLogsWindow = new ServiceLogsWindow(clientId, logsPanel);
        serviceLogsWindow.setModal(true);
        serviceLogsWindow.setMaximizedSize();
        // Any hide of the window brings the logs panel back here. Without this listener the panel
        // would remain detached from this view.
        serviceLogsWindow.addListener(Events.Hide, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                _in();
            }
        });
        add(logsPanel);
    }
    
    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);
        // The collapse tool works as an "expand to window" button, which is why it gets this style
        // and tooltip.
        ToolButton collapseBtn = getCollapseBtn();
        collapseBtn.addStyleName("gs-expand-button");
        collapseBtn.setToolTip(I18N.CONSTANTS.logsExpandToolTip());
    }
    
    @Override
    protected void onWindowResize(int width, int height) {
        super.onWindowResize(width, height);
        serviceLogsWindow.setMaximizedSize();
        serviceLogsWindow.layout();
    }
    
    /**
     * super is not called, so the panel's own collapsed state does not change. Both collapse and
     * expand only pop the logs out into the window.
     */
    @Override
    protected void onCollapse() {
        _out();
    }
    
    protected void onExpand() {
        _out();
    }

    /**
     * The panel is removed here before the window attaches it, because a widget can have only one
     * parent.
     */
    private void _out() {
        remove(logsPanel);
        serviceLogsWindow.attachLogsPanel();
        serviceLogsWindow.show();
    }

    private void _in() {
        serviceLogsWindow.detachLogsPanel();
        add(logsPanel);
        layout();
    }

    /**
     * model must not be null, because _prepareLogsWindow reads its grid component, VM and machine
     * unconditionally.
     */
    public void refresh(ServiceTreeNode model, String unEscapedFilter) {
        _prepareLogsWindow(model);
        _updateLogs(model, unEscapedFilter);
    }

    private void _prepareLogsWindow(ServiceTreeNode model) {
        _prepareLogsWindow(model.getGridComponent(), model.getServiceType());
    }

    private void _prepareLogsWindow(WebAbstractGridComponent gridComponent, ServiceType serviceType) {
        serviceLogsWindow.setServiceLogsConfig(new ServiceLogsWindow.ServiceLogsConfig()
                .setServiceUid(gridComponent.getUid())
                .setVmUid(gridComponent.getVirtualMachine().getUid())
                .setServiceName(gridComponent.getName())
                .setServiceType(serviceType)
                .setHostName(gridComponent.getMachine().getHostName()));
    }

    private void _updateLogs(ServiceTreeNode model, String unEscapedFilter) {
        _updateLogs(model == null ? null : model.getGridComponent(), model == null ? null : model.getServiceType(), unEscapedFilter);
    }

    /**
     * A null component clears the logs and sets every service field to null. A null filter is
     * passed on as an empty string.
     */
    private void _updateLogs(WebAbstractGridComponent gridComponent, ServiceType serviceType, String unEscapedFilter) {
        if (gridComponent != null) {
            logsPanel.setFilter(unEscapedFilter == null ? "" : unEscapedFilter);
            logsPanel.setService(gridComponent.getUid(), serviceType, gridComponent.getName(), gridComponent.getVirtualMachine().getUid());
        } else {
            logsPanel.clear();
            logsPanel.setService(null,null,null,null);
        }
    }
    
  

}
