/*
 * A split panel base class that places a subclass-supplied sidebar container and center container
 * into a border layout when the panel renders. The sidebar goes into the region given to the
 * constructor and takes a quarter of the panel. It can collapse but not float, and each collapse
 * restyles this panel through Helper. A screen-visibility flag is stored for the
 * VisibilityAwareTopologyView contract, and the change callback does nothing unless a subclass
 * overrides it.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.views.topology.utils.VisibilityAwareTopologyView;
import com.google.gwt.user.client.Element;

public abstract class BaseTopologySplitPanel extends LayoutContainer implements
		VisibilityAwareTopologyView {

	private LayoutContainer _westContainer;
	private LayoutContainer _centerContainer;
	private boolean _visibleOnScreen;
	/**
	 * Border region for the sidebar container; despite the field name _westContainer, the sidebar
	 * goes wherever this points.
	 */
	private Style.LayoutRegion _region;

	public BaseTopologySplitPanel(Style.LayoutRegion sidebarRegion) {
	    _region = sidebarRegion;
	}

	protected abstract LayoutContainer provideCenterContainer();
	protected abstract LayoutContainer provideWestContainer();
	
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);

		// Both providers are called here, after super.onRender, rather than in the constructor, so
		// subclasses build their children only when the panel actually renders.
		_centerContainer = provideCenterContainer();
		_westContainer = provideWestContainer();
		
		addStyleName("gs-app-background");

		// put the side and center panels into a border layout with margins
		BorderLayout layout = new BorderLayout();
		setLayout(layout);
		
		BorderLayoutData centerLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
		// Margins are top, right, bottom, left, so the center gets 6px on its left and 2px on its
		// right.
		centerLayoutData.setMargins(new Margins(0, 2, 0, 6));

		// A size of 0.25 gives the sidebar a quarter of the available space rather than a fixed
		// pixel width.
		BorderLayoutData westLayoutData = new BorderLayoutData(_region, 0.25f);
		westLayoutData.setMargins(new Margins(0, 0, 0, 2));
		westLayoutData.setCollapsible(true);
		westLayoutData.setFloatable(false);

		add(_westContainer, westLayoutData);
		add(_centerContainer, centerLayoutData);
		
		// The listener is added to the layout, not the container, because BorderLayout fires
		// Collapse when the sidebar is collapsed.
		layout.addListener(Events.Collapse, new Listener<BaseEvent>() {
			@Override
			public void handleEvent(BaseEvent be) {
				Helper.applyCollapsedPanelStyle(BaseTopologySplitPanel.this);
			}
		});
	}

	@Override
	public boolean isVisibleOnScreen() {
		return _visibleOnScreen;
	}

	@Override
	public void setVisibleOnScreen(boolean visibleOnScreen) {
		_visibleOnScreen = visibleOnScreen;
	}
	
	/**
	 * Empty hook; subclasses override it to react when the panel is shown or hidden.
	 */
	@Override
	public void visibilityOnScreenChanged(boolean visibleOnScreen) {
	}
}
