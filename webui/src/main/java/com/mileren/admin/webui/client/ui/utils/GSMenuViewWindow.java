/*
 * Borderless, fixed-size popup window that hides itself when the user clicks outside it. The
 * content panel is added at render time and laid out again on each attach. Rendering also
 * registers the window for GSMouseClickEvent on the shared event bus, so onMouseClicked receives
 * clicks. A click hides the window only when the window is visible, the click misses the optional
 * ignore area, and it also misses the window's own bounds; both hit tests share isPointInArea.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.util.Point;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.events.events.GSMouseClickEvent;
import com.mileren.admin.webui.client.ui.utils.events.events.GSMouseClickEventHandler;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.user.client.Element;

public class GSMenuViewWindow extends Window implements GSMouseClickEventHandler {
	
	/**
	 * Content placed in the window, which may be null, and then nothing is added or laid out.
	 * Setting it after render does not add the new panel, because adding happens only in onRender.
	 */
	private LayoutContainer _addPanel;
	/**
	 * Region whose clicks never close the window; a null value turns this check off.
	 */
	private final GSArea _clickEventIgnoreArea;
	
	public void setAddPanel(LayoutContainer addPanel) {
		_addPanel = addPanel;
	}

	public GSMenuViewWindow(int width, int height,LayoutContainer addPanel, GSArea clickEventIgnoreArea, String specificStyleName) {

		_addPanel = addPanel;
		_clickEventIgnoreArea = clickEventIgnoreArea;

		this.setHeaderVisible(false);
		this.setBorders(false);
		this.setResizable(false);
		this.setWidth(width);
		this.setHeight(height);
		this.setLayout(new FitLayout());
		
		this.addStyleName("gs-side-menu-view-container");
		this.addStyleName(specificStyleName);
		
		addListener(Events.OnClick, new Listener<BaseEvent> () {

			@Override
			public void handleEvent(BaseEvent baseEvent) {							
				System.out.println("onClick:" + baseEvent.getClass().getName());
				
			}
		});
	}
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		if (_addPanel != null) {
			this.add(_addPanel, new FitData(new Margins(3)));
		}
				
		// Handler is registered at render time, so clicks before the first render never reach
		// onMouseClicked.
		EventsUtils.EVENT_BUS.addHandler(GSMouseClickEvent.TYPE, this);
	}
	
	
	@Override
	protected void onAttach() {
		super.onAttach();
		if ( _addPanel != null ) {
			_addPanel.layout(true);
		}
	}
	
	@Override
	public void onMouseClicked(NativeEvent event) {
		// A hidden window ignores clicks entirely.
		if (!this.isVisible()) {
			return;
		}
		
		int eventX = event.getClientX();
		int eventY = event.getClientY();
		
		//ignore click events on specific area
		if (isClickedOnIgnoreArea(eventX, eventY)) {
			return;
		}
			
		
		if (!isClickedOnWindow(eventX, eventY)) {
			this.hide();
		}
	}

	
	private boolean isClickedOnIgnoreArea(int x, int y) {
		boolean retValue = false;
		if (_clickEventIgnoreArea != null) {
			Point ignoreAreaPosition = _clickEventIgnoreArea.getPosition();
			retValue = isPointInArea(new Point(x,y), ignoreAreaPosition, _clickEventIgnoreArea.getWidth(), _clickEventIgnoreArea.getHeight());
		}
		return retValue;
	}
	
	
	private boolean isClickedOnWindow(int x, int y) {
		Point windowPosition = this.getPosition(false);
		return isPointInArea(new Point(x,y), windowPosition, this.getWidth(), this.getHeight());		
	}
	
	/**
	 * Bounds are exclusive on every side: for an area at (10,10) with width 100 and height 50,
	 * point (11,20) is inside while (10,20) and (110,20) are not.
	 */
	private boolean isPointInArea(Point point, Point areaPosition, int areWidth, int areaHeight) {
		
		int areaPositionX = areaPosition.x;
		int areaPositionY = areaPosition.y;
		
		return (point.x > areaPositionX && point.y > areaPositionY && point.x < (areaPositionX+areWidth) && point.y < (areaPositionY+areaHeight)); 
		
	}
	
}
