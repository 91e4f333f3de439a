/*
 * Channels slider for local views that supplies local-view list panels to the base slider through
 * the two factory overrides. The typed getters cast what the base class returns back to those
 * local-view panel types. The casts rely on the base getters returning the panels these factories
 * built.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsBySourceListPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsSlider;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregatedChannelsListPanel;

public class LocalViewsSlider extends AbstractChannelsSlider implements LocalViewConstants {
	
		public LocalViewsSlider(WebAdmin webAdmin) {	
			super(webAdmin);
		}
		
		public LocalViewsAggregatedChannelsListPanel getLocalViewsAggregatedChannelsListPanel() {			
			return (LocalViewsAggregatedChannelsListPanel) getAggregatedChannelsListPanel();
		}
		
		public LocalViewsChannelsBySourceListPanel getLocalViewsChannelsBySourceListPanel() {			
			return (LocalViewsChannelsBySourceListPanel) getChannelsBySourceListPanel();
		}


		@Override
		protected AggregatedChannelsListPanel createAggreatedChannelsListPanel() {
			// Hands this slider to the panel along with a context key that pairs a fixed id with a
			// translated label.
			return new LocalViewsAggregatedChannelsListPanel(new ContextKey(
					"CONTEXT_KEY_LOCAL_VIEWS_AGGREGATED_CHANNELS_LIST", I18N.CONSTANTS
							.contextKeyLocalViewsAggrChannels()), this);
		}
		
		@Override
		protected AbstractChannelsBySourceListPanel createChannelsBySourceListPanel() {
			return new LocalViewsChannelsBySourceListPanel(_webAdmin,
					new ContextKey("LOCAL_VIEWS_CHANNELS_LIST", I18N.CONSTANTS
							.contextKeyLocalViewChannels()), this);
		}
				
			
		@Override
		protected String geSliderId() {
			// Fixed id string returned to the base class for this slider.
			return "gs-slider-local-views";
		}
}
