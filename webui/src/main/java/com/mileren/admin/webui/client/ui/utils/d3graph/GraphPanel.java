/*
 * A bare widget whose element is a newly created div carrying the given id, giving graphs an
 * addressable container.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

public class GraphPanel extends Widget {

	private final String id;
	
	public GraphPanel(String id) {
		this.id = id;
		Element el = DOM.createDiv();
		el.setId(id);
		setElement(el);
	}
	
	public String getId() {
		return id;
	}

}
