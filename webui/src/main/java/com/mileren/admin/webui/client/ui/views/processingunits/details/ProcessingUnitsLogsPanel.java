/*
 * A collapsible panel that embeds a `LogsPanel` for one service, together with a modal, maximized
 * window that can take over that same logs panel. Clicking the header's collapse or expand button
 * moves the logs panel into the window and shows it. Hiding the window moves the logs panel back
 * into this panel. `refresh` sets the window's service details and points the logs panel at a
 * service, given either as a tree node or as a grid component with its type. A null component
 * clears the logs instead.
 */
package com.mileren.admin.webui.client.ui.views.processingunits.details;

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

public class ProcessingUnitsLogsPanel extends ViewPanel { 

	/**
	 * The window shares the single `logsPanel` with this panel, and `_out` and `_in` move it
	 * between the two.
	 */
	private final ServiceLogsWindow serviceLogsWindow;
	private LogsPanel logsPanel;
	
	public ProcessingUnitsLogsPanel(WebAdmin webAdmin) {

		super("", SubFramePanelStyles.getInstance(), "gs-app-background");
		
		this.setHeaderVisible(true);
		this.setCollapsible(true);
		
		// window resize events keep the logs window maximized (see onWindowResize)
		this.setMonitorWindowResize(true);
		
		// The same client id goes to both the logs panel and the window.
		long cid = webAdmin.getClientId();
		logsPanel = new LogsPanel(
				cid,
				"gs-hosts-logs-tool-bar",
				"gs-hosts-logs-log-levels-combo",
				"gs-hosts-logs-regex-text-field",
				"gs-hosts-logs-regex-fetch-button",
				"gs-hosts-logs",
				true
		);
		
		serviceLogsWindow = new ServiceLogsWindow(cid, logsPanel);
		serviceLogsWindow.setModal(true);
		serviceLogsWindow.setMaximizedSize();
        // Closing the window in any way fires Hide, which puts the logs back into this panel.
        serviceLogsWindow.addListener(Events.Hide, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                _in();
            }
        });

		add(logsPanel);
	}
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		// The collapse button is restyled and given an expand tooltip because clicking it opens
		// the logs window rather than folding the panel.
		ToolButton collapseBtn = getCollapseBtn();
		collapseBtn.addStyleName("gs-expand-button");
		collapseBtn.setToolTip(I18N.CONSTANTS.logsExpandToolTip());
	}
	@Override
	protected void onWindowResize(int width, int height) {
		super.onWindowResize(width, height);
		// The window's maximized size is recomputed for the new browser size and its contents laid
		// out again.
		serviceLogsWindow.setMaximizedSize();
		serviceLogsWindow.layout();
	}
	
	/**
	 * Collapse and expand both call `_out` without calling the superclass handling, so either
	 * click pops the logs out.
	 */
	protected void onCollapse() {
		_out();
	}
	protected void onExpand() {
		_out();
	}
	
	private void _out() {
		// The logs panel is removed here before the window attaches it, because a widget can have
		// only one parent.
		this.remove(logsPanel);
        serviceLogsWindow.attachLogsPanel();
		serviceLogsWindow.show();
		
	}
	
	private void _in() {
		
		// The logs panel is detached from the window before it is added back here, then `layout()`
		// sizes it inside this panel.
		serviceLogsWindow.detachLogsPanel();
		add(logsPanel);
		layout();

	}

	
    public void refresh(final ServiceTreeNode model, final String unEscapedFilter) {
    	// The window's service details are set first, then the logs panel is pointed at the same
    	// service.
    	_prepareLogsWindow(model);
    	_updateLogs(model, unEscapedFilter);
    }
	
    public void refresh(final WebAbstractGridComponent gridComponent, final ServiceType serviceType, final String unEscapedFilter) {
    	_prepareLogsWindow(gridComponent, serviceType);
    	_updateLogs(gridComponent, serviceType, unEscapedFilter);
    }
    
    private void _prepareLogsWindow(final ServiceTreeNode model) {
    	_prepareLogsWindow(model.getGridComponent(), model.getServiceType());
    }
    
    /**
     * The config takes the component's uid, name and host name and its virtual machine's uid, so
     * the component must have both a virtual machine and a machine.
     */
    private void _prepareLogsWindow(final WebAbstractGridComponent gridComponent, final ServiceType serviceType) {
    	serviceLogsWindow.setServiceLogsConfig(new ServiceLogsWindow.ServiceLogsConfig()
    		.setServiceUid(gridComponent.getUid())
			.setVmUid(gridComponent.getVirtualMachine().getUid())
			.setServiceName(gridComponent.getName())
    		.setServiceType(serviceType)
			.setHostName(gridComponent.getMachine().getHostName())
    	);
    }

    private void _updateLogs(final ServiceTreeNode model, final String unEscapedFilter) {
    	_updateLogs(
    			model == null ? null : model.getGridComponent(),
    			model == null ? null : model.getServiceType(),
    			unEscapedFilter
    	);
    }

    private void _updateLogs(
    		final WebAbstractGridComponent gridComponent,
    		final ServiceType serviceType,
    		final String unEscapedFilter
    ) {
		if (gridComponent != null) {
		    // A null filter is passed on as an empty string.
		    logsPanel.setFilter(unEscapedFilter == null ? "" : unEscapedFilter);
		    logsPanel.setService(
		    		gridComponent.getUid(),
		    		serviceType,
		    		gridComponent.getName(),
		    		gridComponent.getVirtualMachine().getUid()
		    );
	    }  else {
	    	// With no component, the logs are cleared and every service field is set to null, so
	    	// the panel shows no service.
	    	logsPanel.clear();
	    	logsPanel.setService(null, null, null, null);
	    }
    }
	
}
