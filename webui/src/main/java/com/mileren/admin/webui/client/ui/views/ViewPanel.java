/*
 * Wraps a GXT content panel so that style class names and a heading can be given at construction
 * but are put on the panel, header, body and top component only when it renders. Constructors
 * chain: the heading is normalized first, then the style sets are normalized into fields, then the
 * optional no-scroll flag or fill-body class is stored. onRender passes those same fields to
 * applyStyles and then adjusts scrolling and body classes. setEnabled swaps the disabled class and
 * the visible heading at run time.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.ViewPanelStyles;
import com.google.gwt.user.client.Element;

/**
 * Fit-layout content panel with a heading and sets of CSS class names; null or blank names are
 * stored as "" and a null or blank heading as "&nbsp;".
 */
public class ViewPanel extends ContentPanel {

	protected String _id;
	
	protected String _headingText;
	protected String _panelStyleNames;
	protected String _headerStyleNames;
	protected String _headerTextStyleNames;
	protected String _bodyStyleNames;
	protected String _topComponentStyleNames;
	
	/**
	 * Added to the panel only while it is disabled through setEnabled(false); "" when no disabled
	 * style was given.
	 */
	protected String _panelDisabledStyleName;
	
	/**
	 * When true, onRender turns scrolling off after the styles are applied.
	 */
	protected boolean _noScroll = false;
	
	/**
	 * Extra body class, added in onRender only if it is non-blank.
	 */
	protected String _fillBodyStyleName;
	
	public ViewPanel() {

		super(new FitLayout());
	}

	public ViewPanel(String headingText) {
		this();
		initHeadingTextProtected(headingText);
		if(_headingText != null) {
			super.setHeadingHtml(_headingText);
		}
	}
	
	/**
	 * The styles object must be non-null; its names are only stored here and reach the DOM when
	 * the panel renders.
	 */
	public ViewPanel(String headingText, ViewPanelStyles s) {
		this(headingText);
		setStyles(s.getPanelStyles(), s.getHeaderStyles(), s.getHeaderTextStyles(),
				s.getBodyStyles(), s.getTopComponentStyleNames());
		setDisabledStyle(s.getPanelDisabledStyles());
	}
	
	public ViewPanel(String headingText, ViewPanelStyles s, boolean noScroll) {
		this(headingText, s);
		_noScroll = noScroll;
	}
	
	public ViewPanel(String headingText, ViewPanelStyles s, String fillBodyStyleName) {
		this(headingText, s);
		_fillBodyStyleName = fillBodyStyleName;
	}
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		
		// The fields are both the old and the new values here, so applyStyles takes off the same
		// classes it then adds back.
		applyStyles(_panelStyleNames, _headerStyleNames,
				_headerTextStyleNames, _bodyStyleNames,
				_topComponentStyleNames, _panelDisabledStyleName);
		
		if(_noScroll) {
			setScrollMode(Style.Scroll.NONE);
		}
		
		
		if(_fillBodyStyleName != null && _fillBodyStyleName.trim().length() > 0) {
			getBody().addStyleName(_fillBodyStyleName);
		}
		
		// Header visibility is read once, at render: a headerless panel gets rounded top corners
		// on its body instead.
		if(isHeaderVisible()) {
			getBody().removeStyleName("gs-rounded-corners-5px-top");
		}
		else {
			getBody().addStyleName("gs-rounded-corners-5px-top");
		}
		
	}


	@Override
	public void setEnabled(boolean enabled) {
		// Disabling shows "&nbsp;" so the header keeps its height; enabling restores the
		// normalized heading from construction.
		super.setEnabled(enabled);
		if(!enabled) {
			addStyleName(_panelDisabledStyleName);
			setHeadingHtml("&nbsp;");
		}
		else {
			removeStyleName(_panelDisabledStyleName);
			setHeadingHtml(_headingText);
		}
	}
	
	/**
	 * Order matters: the classes named by the current fields are removed first, then the fields
	 * are overwritten with the normalized new names, then those are added. For example, body "b"
	 * followed by a call with "a" removes "b" and adds "a".
	 */
	public void applyStyles(
			String panelStyleNames,
			String headerStyleNames,
			String headerTextStyleNames,
			String bodyStyleNames,
			String topComponentStyleNames,
			String panelDisabledStyleName) {
	
		removeStyleName(_panelStyleNames);
		getHeader().removeStyleName(_headerStyleNames);
		// make sure there wont be 2 classes from the same concept, like
		// gs-extPanel-body and gs-blah-panel-body
    	getBody().removeStyleName(_bodyStyleNames);
		
		// A top component may not exist, so both the removal and the addition are guarded.
		if(getTopComponent() != null) 
			getTopComponent().removeStyleName(_topComponentStyleNames);
		
		setStyles(panelStyleNames, headerStyleNames, headerTextStyleNames,
				bodyStyleNames, topComponentStyleNames);
		setDisabledStyle(panelDisabledStyleName);
		addStyleName(_panelStyleNames);

		getHeader().addStyleName(_headerStyleNames);
		getBody().addStyleName(_bodyStyleNames);

		if(getTopComponent() != null) 
			getTopComponent().addStyleName(_topComponentStyleNames);
		
		// The header text style is set rather than added, so it replaces any earlier text style.
		getHeader().setTextStyle(_headerTextStyleNames);
	}
	
	private void setStyles(
			String panelStyleNames,
			String headerStyleNames,
			String headerTextStyleNames,
			String bodyStyleNames,
			String topComponentStyleNames) {
		
		// A name of "  " fails the trim test and is stored as "".
		_panelStyleNames = panelStyleNames != null && panelStyleNames.trim().length() > 0 ? panelStyleNames : "";
		_headerStyleNames = headerStyleNames != null && headerStyleNames.trim().length() > 0 ? headerStyleNames : "";
		_headerTextStyleNames = headerTextStyleNames != null && headerTextStyleNames.trim().length() > 0 ? headerTextStyleNames : "";
		_bodyStyleNames = bodyStyleNames != null && bodyStyleNames.trim().length() > 0 ? bodyStyleNames : "";
		_topComponentStyleNames = topComponentStyleNames != null && topComponentStyleNames.trim().length() > 0 ? topComponentStyleNames : "";
		
	}

	private void setDisabledStyle(String panelDisabledStyleName) {
		_panelDisabledStyleName = panelDisabledStyleName != null && panelDisabledStyleName.trim().length() > 0 ? panelDisabledStyleName : "";
	}
	
	protected void initHeadingTextProtected(String headingText) {
		// "&nbsp;" keeps the header from collapsing when there is no text.
		headingText = headingText != null && headingText.trim().length() > 0 ? headingText : "&nbsp;";
		_headingText = headingText;
	}

}
