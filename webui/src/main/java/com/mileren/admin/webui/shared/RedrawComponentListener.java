package com.mileren.admin.webui.shared;

/**
 * Interface that defines a method to be used when redrawing a component.
 *
 */
public interface RedrawComponentListener {
	/**
	 * Takes no arguments, so implementers must hold whatever state a redraw needs.
	 */
	void redrawListenerComponent();
}
