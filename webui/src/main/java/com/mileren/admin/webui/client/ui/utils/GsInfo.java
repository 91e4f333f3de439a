/*
 * Single shared Info popup; its static display methods set an optional fixed position and style,
 * then show the message.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.util.Point;
import com.extjs.gxt.ui.client.widget.Info;
import com.extjs.gxt.ui.client.widget.InfoConfig;

public class GsInfo extends Info {
	private static final GsInfo instance = new GsInfo();
	/**
	 * -1 means no fixed position; position uses the coordinates only when both are set.
	 */
	private static int left = -1;
	private static int top = -1;
	
	private GsInfo() {
		
	}
	
	public static void display(InfoConfig config) {
		_display(config, null, -1, -1);
	}
	
	public static void display(InfoConfig config, String style) {
		_display(config, style, -1, -1);
	}
	
	public static void display(InfoConfig config, int left, int top) {
		_display(config, null, left, top);
	}
	
	public static void display(InfoConfig config, int left, int top, String style) {
		_display(config, style, left, top);
	}

    private static void _display(InfoConfig config, String style, int left, int top) {
        // Every call overwrites the shared position, so a call without coordinates returns to the
        // default placement.
        GsInfo.left = left;
        GsInfo.top = top;
        instance.addStyleName("gs-info-message");
        if (style != null) {
            // Styles are added to the shared instance and not removed here, so they remain for
            // later messages.
            instance.addStyleName(style);
        }
        instance.show(config);
    }
	
	@Override
	protected Point position() {
		if (left != -1 && top != -1) {
			return new Point(left, top);
		} 
		
		return super.position();
	}

}
