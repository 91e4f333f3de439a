/*
 * Sets up the shared channels slider for local views. It supplies the aggregated panel and the
 * by-source panel, each with its own context key and localized label, plus the slider's DOM id.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsBySourceListPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsSlider;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregatedChannelsListPanel;

public class LocalViewsSlider extends AbstractChannelsSlider implements LocalViewConstants{
	public LocalViewsSlider(WebAdmin webAdmin) {
		super(webAdmin);
	}
	
	@Override
	protected AggregatedChannelsListPanel createAggreatedChannelsListPanel() {
		return new LocalViewsAggregatedChannelsListPanel(
				new ContextKey("CONTEXT_KEY_LOCAL_VIEWS_AGGREGATED_CHANNELS_LIST", I18N.CONSTANTS.contextKeyLocalViewsAggrChannels()), this);
	}

	@Override
	protected AbstractChannelsBySourceListPanel createChannelsBySourceListPanel() {
		// Unlike the aggregated panel, the by-source panel is also handed the WebAdmin, and both
		// receive this slider as their owner.
		return new LocalViewsChannelsBySourceListPanel(_webAdmin, 
				new ContextKey("LOCAL_VIEWS_CHANNELS_LIST", I18N.CONSTANTS.contextKeyLocalViewChannels()), this);
	}

	@Override
	protected String geSliderId() {
		return "gs-slider-local-views" ;
	}

}
