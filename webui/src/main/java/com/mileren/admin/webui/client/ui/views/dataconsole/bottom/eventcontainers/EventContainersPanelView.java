/*
 * Outer view for event containers. It builds three linked toggle-button models, for polling, async
 * polling and notify, and a tab panel from the same list. At render it adds the tab panel and
 * creates header buttons linked to its tabs. setObject, refresh and clear pass straight through to
 * the tab panel. setSelectedViewAt selects a tab and toggles its button, so it needs onRender to
 * have run, because that is where _buttons is filled.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers;

import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSLinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.SubFramePanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventContainersPanelView extends ViewPanel implements	EventContainersViewConstants, GSBasicComponentActions {
	
	private final EventContainersTabPanel _tabPanel;
	private final List<LinkedToggleButtonModel> _toggleButtonModels;
	private ToggleButton[] _buttons;
	

	public EventContainersPanelView() {
		super(null, SubFramePanelStyles.getInstance(), "gs-app-background");
		// The models follow the TAB_INDEX order 0, 1, 2. The same list drives both the tabs and
		// the buttons, so model, tab and button positions agree.
		_toggleButtonModels = new ArrayList<LinkedToggleButtonModel>(
				Arrays.asList(new GSLinkedToggleButtonModel(TOGGLE_GROUP,
						STYLE_NAME, TAB_INDEX_POLLING_EVENT_CONTAINERS,
						"gs-tab-item-polling-event-containers-toggler-button",
						I18N.CONSTANTS.pollingEventContainersInnerTab(),
						"gs-tab-item-polling-event-containers"),

						new GSLinkedToggleButtonModel(TOGGLE_GROUP,
								STYLE_NAME,
								TAB_INDEX_ASYNC_POLLING_EVENT_CONTAINERS,
								"gs-tab-item-asyncpolling-event-containers-toggler-button",
								I18N.CONSTANTS.asyncPollingEventContainersInnerTab(),
								"gs-tab-item-async-polling-event-containers"),

						new GSLinkedToggleButtonModel(
								TOGGLE_GROUP,
								STYLE_NAME,
								TAB_INDEX_NOTIFY_EVENT_CONTAINERS,
								"gs-tab-item-notify-event-containers-toggler-button",
								I18N.CONSTANTS.notifyEventContainersInnerTab(),
								"gs-tab-item-notify-event-containers")));


		_tabPanel = new EventContainersTabPanel(_toggleButtonModels);
	}
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		setLayout(new FitLayout());
		add(_tabPanel);
	
		// Button i is built from model i, which is why setSelectedViewAt can use one index for
		// both the tab and the button.
		_buttons = Helper.createLinkedInnerTabPanelButtons(_toggleButtonModels, _tabPanel, this, 75);
		Helper.buildLinkedInnerTabPanelHeaderToolbox(this);
	}
	

	@Override
	public void setObject(Object object) {
		_tabPanel.setObject(object);
	}

	public void setSelectedViewAt(int index) {
		_tabPanel.setSelectedIndex(index);
		// index must lie in 0 to 2, matching the three buttons.
		_buttons[index].toggle(true);
	}

	@Override
	public void refresh() {
		_tabPanel.refresh();
	}

	@Override
	public void clear() {
		_tabPanel.clear();
	}

	@Override
	public GSBasicMediator getMediator() {
		// This view has no mediator of its own; each inner grid panel holds its own mediator.
		return null;
	}

	public EventContainersTabPanel getEventContainersTabPanel() {
		return _tabPanel;
	}
}
