/*
 * Abstract one-line status bar. On render it lays out a single full-width label, 21 high unless
 * another height is given, styles it, and then calls displayStatusInfo so subclasses can fill it.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.user.client.Element;

public abstract class GSStatusBar extends LayoutContainer {
	
	private final int _height;
	/**
	 * Created only in onRender; setLabelText does nothing before render because the label is still
	 * null.
	 */
	private Label _label;
	
	public GSStatusBar() {
		this(21);
	}
	
	public GSStatusBar(int height) {
		_height = height;
	}
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		setLayout(new RowLayout(Style.Orientation.HORIZONTAL));
		_label = new Label();
		_label.setHeight(_height);
		_label.setWidth("100%");
		
		add(_label);
		
		// Runs once the label exists, and displayStatusInfo runs last, so text set there lands in
		// the styled label.
		addStyle();
		
		displayStatusInfo();
	}
	
	protected void setLabelText(String text) {
		if (_label != null) {
			_label.setHtml(text);
		}
	}

	protected void addStyle() {
		_label.addStyleName("gs-text-h3");
		getElement().getStyle().setMarginTop(6, com.google.gwt.dom.client.Style.Unit.PX);
	}
	
	public abstract void displayStatusInfo();
}
