/*
 * Quick tip for one component, with its maximum width set to 500.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.tips.QuickTip;

/**
 * Customized {@link QuickTip} for MileRen UI.
 * 
 */
public class GSQuickTip extends QuickTip {

	public GSQuickTip(Component component) {
		super(component);
		setMaxWidth(500);
	}
}
