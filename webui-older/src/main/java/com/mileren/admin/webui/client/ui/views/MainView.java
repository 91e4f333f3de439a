/*
 * Root viewport of the admin UI, which places the app header in a 36 pixel north region and the
 * main navigation in the centre. Both sections are created at render time from the stored webui
 * and WebAdmin.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.Gs_webui;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.shared.Constants;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;

public class MainView extends Viewport implements Constants {
	private WebAdmin _webAdmin;

	private Gs_webui _webui;

	private HeaderPanel _appHeader;

	private MainNavigation _mainNav;

	public MainView(Gs_webui webui) {
		super();
		this._webui = webui;
	}

	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);

		// update the window title
		Window.setTitle(I18N.DYNAMIC_CONSTANTS.appTitle());

		// create app sections
		_mainNav = new MainNavigation(_webui, _webAdmin);
		_appHeader = new HeaderPanel(_webui, _webAdmin);

		// configure the layout of the sections
		setLayout(new BorderLayout());
		// This 36 pixel height is the same header height that
		// MainNavigation.calculateTabContentHeight subtracts.
		add(_appHeader, new BorderLayoutData(Style.LayoutRegion.NORTH,
				36.0F));
		add(_mainNav, new BorderLayoutData(Style.LayoutRegion.CENTER));
	}

	/**
	 * @param _webAdmin
	 *            the _webAdmin to set
	 */
	public void setWebAdmin(WebAdmin _webAdmin) {
		this._webAdmin = _webAdmin;
	}

	/**
	 * @return the _webAdmin
	 */
	public WebAdmin getWebAdmin() {
		return _webAdmin;
	}
}
