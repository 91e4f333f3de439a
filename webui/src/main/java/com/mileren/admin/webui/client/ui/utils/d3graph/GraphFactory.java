/*
 * Chooses how a graph is driven: EVENT_DISPATCHER fires DOM events and INSTANCE calls the
 * JavaScript graph directly. Both wrap a new GraphPanel with the given element id.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph;

import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.GraphLayoutConfig;

public class GraphFactory {

	public static enum InvocationMethod {
		INSTANCE, EVENT_DISPATCHER
	};

	public static Graph create(String elementId, InvocationMethod invocationMethod, GraphLayoutConfig layoutConfig) {
		switch (invocationMethod) {
		case EVENT_DISPATCHER:
			return new GraphEventDispatcher(new GraphPanel(elementId), layoutConfig);
		case INSTANCE:
			return new GraphInstance(new GraphPanel(elementId), layoutConfig);
		}
		return null;
	}

}
