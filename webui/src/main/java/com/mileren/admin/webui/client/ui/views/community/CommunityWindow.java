/*
 * A fixed-size GXT window near the top right of the browser that hosts a ticker built from the
 * application's ticker config. Showing the window starts the ticker and hiding it stops it. The
 * mediator created in the constructor can also restart the ticker once a cloud name becomes known.
 */
package com.mileren.admin.webui.client.ui.views.community;

import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.Gs_webui;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.jquerywidgets.client.ticker.Ticker;
import com.mileren.jquerywidgets.shared.ticker.vo.TickerConfig;

public class CommunityWindow extends Window {
	public static final int WIDTH  = 400;
	public static final int HEIGHT = 600;

	private final Ticker _ticker;
	private TickerConfig _config;

	public CommunityWindow(final WebAdmin webAdmin) {
		setHeadingHtml(I18N.CONSTANTS.communityWindowHeading());
		addStyleName("gs-app-background");
		setSize(WIDTH, HEIGHT);
		// x is the client width minus the window width minus a 16px margin, e.g. 1280 - 400 - 16 =
		// 864; y is fixed at 48.
		setPagePosition(com.google.gwt.user.client.Window.getClientWidth() - WIDTH - 16, 48);
		setLayout(new FitLayout());

		_config = Gs_webui.getConf().getTickerConf();
		// The mediator is not kept in a field. Any call it makes before _ticker is assigned on the
		// next line is covered by the null checks in startTicker and stopTicker.
		new CommunityMediator(this, webAdmin);

		_ticker = new Ticker(_config);
		add(_ticker, new FitData(0, 10, 16, 10));
	}

	@Override
	public void show() {
		super.show();
		startTicker();
	}

	@Override
	public void hide() {
		stopTicker();
		super.hide();
	}

	public void restartTicker() {
		stopTicker();
		startTicker();
	}

	public void startTicker() {
		if (_ticker != null)
			_ticker.start();
	}

	public void stopTicker() {
		if (_ticker != null)
			_ticker.stop();
	}
}
