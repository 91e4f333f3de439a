/*
 * Builds a two-node slider from an aggregated channels list and a per-source channels list, both
 * supplied by subclass factory methods. It passes on-screen visibility changes and clear requests
 * to both panels. Once rendered it sets its element id from the subclass, and it holds a mediator
 * that is set from outside. setObject and refresh do nothing.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.SliderNode;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractChannelsSlider extends Slider implements GSBasicComponentActions {
	
	private AggregatedChannelsListPanel _aggrChannelsListPanel;
	private AbstractChannelsBySourceListPanel _channelsBySourceListPanel;
	private GSBasicMediator _spaceMediator;
	protected final WebAdmin _webAdmin;

	/**
	 * The factories run from this constructor, before any subclass field initializers, so they may
	 * use _webAdmin, which is assigned first, but not fields declared in the subclass.
	 */
	public AbstractChannelsSlider(WebAdmin webAdmin) {
		
		_webAdmin = webAdmin;
	    
	    _aggrChannelsListPanel =  createAggreatedChannelsListPanel();
	    _channelsBySourceListPanel =  createChannelsBySourceListPanel();
	}
	
	protected abstract AggregatedChannelsListPanel createAggreatedChannelsListPanel();
	
	protected abstract AbstractChannelsBySourceListPanel createChannelsBySourceListPanel();
	
	protected abstract String geSliderId();
	
	@Override
	protected List<SliderNode> provideNodes() {
		// The aggregated list is added as the first node and the per-source list as the second.
		List<SliderNode> nodes = new ArrayList<SliderNode>(2);
		nodes.add(_aggrChannelsListPanel);
		nodes.add(_channelsBySourceListPanel);
		return nodes;
	}
	
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		
		setId(geSliderId());
	}
	
	public AggregatedChannelsListPanel getAggregatedChannelsListPanel() {
		return _aggrChannelsListPanel;
	}
	
	public AbstractChannelsBySourceListPanel getChannelsBySourceListPanel(){
		return _channelsBySourceListPanel;
	}
	
	/**
	 * Both panels receive the same flag, and the per-source panel applies statistics events only
	 * while its visibility flag is set.
	 */
	public void updateVisibilityOnScreenChanged(boolean visibleOnScreen) {
		_aggrChannelsListPanel.setChannelsVisibleOnScreen(visibleOnScreen);
		_channelsBySourceListPanel.setChannelsVisibleOnScreen(visibleOnScreen);
	}

	@Override
	public void setObject(Object object) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void clear() {
		// Both panels are emptied, while the mediator and the panels themselves are kept for
		// reuse.
		_aggrChannelsListPanel.clearContent();
		_channelsBySourceListPanel.clearContent();
	}

	@Override
	public GSBasicMediator getMediator() {
		// Null until setMediator is called.
		return _spaceMediator;
	}
	
	public void setMediator(GSBasicMediator spaceMediator) {
		_spaceMediator = spaceMediator;
	}
}
