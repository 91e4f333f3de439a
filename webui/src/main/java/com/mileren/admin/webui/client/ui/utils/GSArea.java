/*
 * Immutable rectangle given by a top-left position, a width and a height; GSMenuViewWindow uses
 * one as the area whose clicks it ignores.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.util.Point;

public class GSArea {

	private final Point _position;
	private final int _height;
	private final int _width;
	
	public GSArea(Point position, int width, int height) {
		_position = position;
		_height = height;
		_width = width;
	}

	public Point getPosition() {
		return _position;
	}

	public int getHeight() {
		return _height;
	}

	public int getWidth() {
		return _width;
	}
}
