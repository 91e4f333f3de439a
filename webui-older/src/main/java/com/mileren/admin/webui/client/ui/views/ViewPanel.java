/*
 * Content panel with a fit layout that stores its heading and the CSS class names for the panel,
 * header, header text, body and disabled state at construction, then applies them when it renders.
 * The constructors chain, so each one adds a setting on top of the one it calls. Disabling the
 * panel adds the disabled class and blanks the heading; enabling it removes the class and restores
 * the stored heading.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.ViewPanelStyles;
import com.google.gwt.user.client.Element;

public class ViewPanel extends ContentPanel {

	protected String _id;
	protected String _headingText;
	/**
	 * Once set through setStyles or setDisabledStyle, each style field holds either a non-blank
	 * name or an empty string, never null.
	 */
	protected String _panelStyleNames;
	protected String _headerStyleNames;
	protected String _headerTextStyleNames;
	protected String _bodyStyleNames;
	protected String _panelDisabledStyleName;
	/**
	 * When true, scrolling is turned off at render.
	 */
	protected boolean _noScroll = false;
	protected String _fillBodyStyleName;

	public ViewPanel() {
		super(new FitLayout());
	}

	public ViewPanel(String headingText) {
		this();
		// A null or blank heading is stored as "&nbsp;".
		initHeadingTextProtected(headingText);
		if (_headingText != null) // null should never be set here
		{
			super.setHeading(_headingText);
		}
	}

	public ViewPanel(String headingText, ViewPanelStyles s) {
		this(headingText);
		setStyles(s.getPanelStyles(), s.getHeaderStyles(), s
				.getHeaderTextStyles(), s.getBodyStyles());
		setDisabledStyle(s.getPanelDisabledStyles());
	}

	public ViewPanel(String headingText, ViewPanelStyles s, boolean noScroll) {
		this(headingText, s);
		_noScroll = noScroll;
	}

	/**
	 * The fill style is added to the body at render, but only if it is non-blank.
	 */
	public ViewPanel(String headingText, ViewPanelStyles s,
			String fillBodyStyleName) {
		this(headingText, s);
		_fillBodyStyleName = fillBodyStyleName;
	}

	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		// The stored names are passed back in, so the same classes are removed from and re-added
		// to the rendered elements.
		applyStyles(_panelStyleNames, _headerStyleNames, _headerTextStyleNames,
				_bodyStyleNames, _panelDisabledStyleName);
		if (_noScroll) {
			setScrollMode(Style.Scroll.NONE);
		}
		if (_fillBodyStyleName != null
				&& _fillBodyStyleName.trim().length() > 0) {
			getBody().addStyleName(_fillBodyStyleName);
		}
		// Without a visible header, the body takes the rounded top corners itself.
		if (isHeaderVisible()) {
			getBody().removeStyleName("gs-rounded-corners-5px-top");
		} else {
			getBody().addStyleName("gs-rounded-corners-5px-top");
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!enabled) {
			addStyleName(_panelDisabledStyleName);
			// While disabled, the heading is replaced with a non-breaking space; on enable it is
			// restored from _headingText.
			setHeading("&nbsp;");
		} else {
			removeStyleName(_panelDisabledStyleName);
			setHeading(_headingText);
		}
	}

	/**
	 * The old names are removed before the fields are overwritten; reversing these steps would
	 * leave the previous classes on the elements. Null or blank arguments are stored as empty
	 * strings.
	 */
	public void applyStyles(String panelStyleNames, String headerStyleNames,
			String headerTextStyleNames, String bodyStyleNames,
			String panelDisabledStyleName) {
		removeStyleName(_panelStyleNames);
		getHeader().removeStyleName(_headerStyleNames);
		getBody().removeStyleName(_bodyStyleNames);
		setStyles(panelStyleNames, headerStyleNames, headerTextStyleNames,
				bodyStyleNames);
		setDisabledStyle(panelDisabledStyleName);
		addStyleName(_panelStyleNames);
		getHeader().addStyleName(_headerStyleNames);
		getBody().addStyleName(_bodyStyleNames);
		getHeader().setTextStyle(_headerTextStyleNames);
	}

	private void setStyles(String panelStyleNames, String headerStyleNames,
			String headerTextStyleNames, String bodyStyleNames) {
		_panelStyleNames = panelStyleNames != null
				&& panelStyleNames.trim().length() > 0 ? panelStyleNames : "";
		_headerStyleNames = headerStyleNames != null
				&& headerStyleNames.trim().length() > 0 ? headerStyleNames : "";
		_headerTextStyleNames = headerTextStyleNames != null
				&& headerTextStyleNames.trim().length() > 0 ? headerTextStyleNames
				: "";
		_bodyStyleNames = bodyStyleNames != null
				&& bodyStyleNames.trim().length() > 0 ? bodyStyleNames : "";
	}

	private void setDisabledStyle(String panelDisabledStyleName) {
		_panelDisabledStyleName = panelDisabledStyleName != null
				&& panelDisabledStyleName.trim().length() > 0 ? panelDisabledStyleName
				: "";
	}

	/**
	 * Only stores the normalized text; it does not call setHeading, so callers must apply it
	 * themselves.
	 */
	protected void initHeadingTextProtected(String headingText) {
		headingText = headingText != null && headingText.trim().length() > 0 ? headingText
				: "&nbsp;";
		_headingText = headingText;
	}

}
