/*
 * Frames the data console's network area: a fit-layout panel holding a NetworkTabPanel, linked
 * toggle buttons for its two inner tabs, and a header checkbox that switches remote activity
 * monitoring for the current space. setObject passes the selection to the tab panel. For a
 * processing unit or a space, it also remembers the space and sets the checkbox from that space's
 * cached flag. Ticking the box sends an asynchronous request. On success the cached flag is
 * updated and the view either fetches activity for the visible inner tab or clears both tabs; on
 * failure the checkbox is put back.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network;

import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.SpaceRemoteActivityService;
import com.mileren.admin.webui.client.SpaceRemoteActivityServiceAsync;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSLinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.SubFramePanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetworkPanelView extends ViewPanel implements NetworkConstants, GSBasicComponentActions {
	
	private final NetworkTabPanel _tabPanel;
	private final List<LinkedToggleButtonModel> _toggleButtonModels;
	
	private ToggleButton[] _buttons;
	private CheckBox _remoteActivationCheckBox;
	/**
	 * This is the space the checkbox controls. It is null until setObject finds one and again
	 * after clear, and while it is null checkbox changes send nothing.
	 */
	private WebSpace _space;
	/**
	 * Set only while a failed request is being undone, so the Change listener ignores the checkbox
	 * change that the undo causes.
	 */
	private boolean _revertingRemoteActivation;
	

	private final SpaceRemoteActivityServiceAsync _spaceRemoteActivityService;
	
	public NetworkPanelView(WebAdmin webAdmin) {
		super(null, SubFramePanelStyles.getInstance(), "gs-app-background");
		String toggleGroup = TOGGLE_GROUP;
		String styleName = STYLE_NAME;
		// Model order gives the tab positions, inbound activity at 0 and notifications at 1. The
		// same list goes to the tab panel so that buttons and tabs stay linked.
		_toggleButtonModels = new ArrayList<LinkedToggleButtonModel>(Arrays.asList(new GSLinkedToggleButtonModel[] {
			new GSLinkedToggleButtonModel(toggleGroup, styleName, TAB_INDEX_INBOUND_ACTIVITY, "gs-tab-item-inbound-activity-toggler-button", I18N.CONSTANTS.inboundActivityInnerTab(), "gs-tab-item-inbound-activity"),
			new GSLinkedToggleButtonModel(toggleGroup, styleName, TAB_INDEX_NOTIFICATION_ACTIVITIES, "gs-tab-item-notifications-activity-toggler-button", I18N.CONSTANTS.notificationActivityInnerTab(), "gs-tab-item-outbound-activity")
		}));
		_tabPanel = new NetworkTabPanel(webAdmin, _toggleButtonModels);
		
		_spaceRemoteActivityService = SpaceRemoteActivityService.App.getInstance();

	}
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		
		setLayout(new FitLayout());
		add(_tabPanel);
		
		_buttons = Helper.createLinkedInnerTabPanelButtons(_toggleButtonModels, _tabPanel, this, 115);
		
		// The checkbox is created only here, so setObject, which touches it, relies on the panel
		// having been rendered first.
		_remoteActivationCheckBox = new CheckBox();
		_remoteActivationCheckBox.setId("gs-remote-activity");
		_remoteActivationCheckBox.setBoxLabel(I18N.CONSTANTS.enableNetworkActivityMonitoring());
		_remoteActivationCheckBox.setWidth(75);
		// This fixed-width empty container is added to the header before the checkbox and pushes
		// the checkbox along in the tool area.
		LayoutContainer emptyContainer =  new LayoutContainer();
		emptyContainer.setWidth(150);
		getHeader().addTool(emptyContainer);
		getHeader().addTool(_remoteActivationCheckBox);
		
		addListenerToRemoteActivityToggleButton();
		
		Helper.buildLinkedInnerTabPanelHeaderToolbox(this);
	}
	
	private void addListenerToRemoteActivityToggleButton() {
		_remoteActivationCheckBox.addListener(Events.Change, new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent be) {
				
					Boolean isSelected = (Boolean) be.getValue();
					if (_space != null && !_revertingRemoteActivation) {
						// The call is asynchronous; the cached flag on the space and the fetch or
						// clear below run only on success; on failure the checkbox is restored.
						_spaceRemoteActivityService.setSpaceRemoteActivityMonitoringEnabled(_space.getUid(), isSelected, new AsyncCallback<Void>() {
							public void onFailure(Throwable caught) {
								caught.printStackTrace();
								// If restoring the value raises another Change event, the flag
								// makes the listener skip it, so no second request goes out. The
								// finally block clears the flag even if restoring throws.
								_revertingRemoteActivation = true;
								try {
									setRemoteActivityToggleButtonPressed(!isSelected);
								} finally {
									_revertingRemoteActivation = false;
								}
							}
							
							@Override
							public void onSuccess(Void result) {
								_space.setSpaceRemoteActivityMonitoringEnabled(isSelected);
								
								// Only one tab is fetched: inbound if it is visible, otherwise
								// notifications if it is visible, and neither when the network tab
								// is off screen.
								if (isSelected) {
									if (_tabPanel.getInboundRemoteActivityMediator().isVisibleOnScreen()) 
										_tabPanel.getInboundRemoteActivityMediator().fetchSpaceRemoteActivities();
									else if (_tabPanel.getOutboundRemoteActivityMediator().isVisibleOnScreen())
										_tabPanel.getOutboundRemoteActivityMediator().fetchSpaceRemoteActivities();
								}
								else {
									// Turning monitoring off empties both tab panels, whichever
									// one is showing.
									_tabPanel.getInboundRemoteActivityPanel().clear();
									_tabPanel.getOutboundRemoteActivityPanel().clear();
								}
							}
						});
					}
			}
		});
	}
	
	private void setRemoteActivityToggleButtonPressed(boolean select) {
		_remoteActivationCheckBox.setValue(select);
	}

	private void setRemoteActivityToggleButtonVisible(boolean visible) {
		_remoteActivationCheckBox.setVisible(visible);
	}

	@Override
	public void refresh() {
		_tabPanel.refresh();
	}

	@Override
	public void clear() {
		_tabPanel.clear();
		// Dropping the space after the tabs are cleared keeps the next checkbox change from
		// reaching the old space.
		_space = null;
	}

	@Override
	public GSBasicMediator getMediator() {
		return null;
	}

	@Override
	public void setObject(Object object) {
		// The tab panel receives every object, whatever its type; only the checkbox handling below
		// depends on the type.
		_tabPanel.setObject(object);
		
		if (object instanceof WebProcessingUnit) {
			setRemoteActivityToggleButtonVisible(true);
			WebProcessingUnit processingUnit = (WebProcessingUnit) object;
			_space = processingUnit.getSpace();
			// A processing unit without a space leaves the checkbox shown with its old state, and
			// changing it then sends nothing.
			if (_space != null) {
				boolean isRemoteActivityEnabled = _space.isSpaceRemoteActivityMonitoringEnabled();
				setRemoteActivityToggleButtonPressed(isRemoteActivityEnabled);
			}
		}
		else if (object instanceof WebSpace) {
			setRemoteActivityToggleButtonVisible(true);
			_space = (WebSpace) object;
			if (_space != null) {
				boolean isRemoteActivityEnabled = _space.isSpaceRemoteActivityMonitoringEnabled();
				setRemoteActivityToggleButtonPressed(isRemoteActivityEnabled);
			}
		}
		else 
			setRemoteActivityToggleButtonVisible(false);
		
		

	}
}
