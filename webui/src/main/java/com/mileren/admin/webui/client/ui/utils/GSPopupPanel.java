package com.mileren.admin.webui.client.ui.utils;

import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Customized {@link PopupPanel} for MileRen UI.
 *
 */
public class GSPopupPanel extends PopupPanel {


	public GSPopupPanel() {
		this(null);
	}

	public GSPopupPanel(Widget widget) {
		// true turns on auto-hide, so a click outside the popup closes it.
		super(true);

		init();

		setWidget(widget);
	}

	/**
	 * Styles are added before the widget is set. The default constructor passes a null widget.
	 */
	private void init() {
		addStyleName("gs-popup-panel");
		addStyleName("gs-opacity-80");
	
		//add the rounded corners style
		getElement().getFirstChildElement().addClassName("gs-rounded-corners-4px");
	}
}
