/*
 * A dialog that shows one service's log in a LogsPanel above a centered Close button. The
 * constructor builds the title from the service name given by Helper.createGridServiceName and the
 * host name. onRender creates the panel. Each onShow passes the uid, type and name to the panel,
 * and waits for the attach event when the panel is not attached yet. onHide stops the panel's
 * fetching. setService dereferences _logsPanel, which only onRender assigns, so the window must be
 * rendered before onShow runs.
 */
package com.mileren.admin.webui.client.ui.views.services;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;
import com.mileren.admin.webui.client.AdminServiceAsync;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.views.topology.bottom.logs.LogsPanel;
import com.mileren.admin.webui.shared.ServiceType;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

public class ServiceLogsWindow extends Window {

	private final AdminServiceAsync _adminService;
	private final long _clientId;
	private final ServiceType _serviceType;
	private final String _uid;
	private static final int INIT_DIALOG_WIDTH = 750;
	private static final int INIT_DIALOG_HEIGHT = 520;
	private LogsPanel _logsPanel;
	private HandlerRegistration _attachRegistration;
	/**
	 * Computed once in the constructor and reused for both the heading and every later setService
	 * call.
	 */
	private String _serviceName;

	public ServiceLogsWindow(AdminServiceAsync adminService, long clientId, ServiceType serviceType, String hostName, String uid, long pid, int agentId) {
		_adminService = adminService;
		_clientId = clientId;
		_serviceType = serviceType;
		_uid = uid;
		_serviceName = Helper.createGridServiceName(serviceType, agentId, pid, null);
		setHeadingHtml(_serviceName + " [" + hostName + "] " + " log");
	}

	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		setLayout(new BorderLayout());

		// The panel is created here, at render time, rather than in the constructor, so _logsPanel
		// stays null until the first render.
		_logsPanel = new LogsPanel(_adminService, _clientId);
		add(_logsPanel, new BorderLayoutData(Style.LayoutRegion.CENTER));

		// Add close button
		Button closeButton = new Button("Close");
		closeButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				ServiceLogsWindow.this.hide();
			}
		});
		closeButton.setSize(50, 25);
		LayoutContainer closeButtonContainer = new LayoutContainer(new CenterLayout());
		// The south region is 35 px tall, which leaves room around the 50x25 button that
		// CenterLayout centers inside it.
		add(closeButtonContainer, new BorderLayoutData(Style.LayoutRegion.SOUTH, 35));
		closeButtonContainer.add((Widget) closeButton);
		
		// Sets the starting size of 750 by 520 after the children are added.
		setSize(INIT_DIALOG_WIDTH, INIT_DIALOG_HEIGHT);
	}
	
	/**
	 * If the panel is not attached yet, the service is set once the attach event fires. That
	 * handler is removed once it has set the service, or when a later call replaces it.
	 */
	private void setService() {
		// Drops any handler still waiting from an earlier show, so repeated shows before
		// attachment never stack several handlers.
		if(_attachRegistration != null){
			_attachRegistration.removeHandler();
			_attachRegistration = null;
		}
		if(_logsPanel.isAttached()){
			_logsPanel.setService(_uid, _serviceType, _serviceName);
		}else{
			_attachRegistration = _logsPanel.addAttachHandler(new AttachEvent.Handler() {
				@Override
				public void onAttachOrDetach(AttachEvent event) {
					System.out.println("--- ATTACH EVENT, attached="+event.isAttached());
					// Detach events are ignored, and the handler stays registered until an attach
					// event actually arrives.
					if(event.isAttached()){
						_logsPanel.setService(_uid, _serviceType, _serviceName);
						if(_attachRegistration != null){
							_attachRegistration.removeHandler();
							_attachRegistration = null;
						}
					}
				}
			});
		}
	}
	
	@Override
	protected void onShow() {
		super.onShow();
		// Runs on every show, so a window that is hidden and shown again hands the service to the
		// panel again.
		setService();
	}
	
	@Override
	protected void onHide() {
		super.onHide();
		// The null check covers a hide that happens before the first render, when no panel exists
		// yet.
		if(_logsPanel!=null)
			_logsPanel.cancelFetching();
	}

}
