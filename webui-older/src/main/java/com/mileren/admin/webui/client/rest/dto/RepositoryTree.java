/*
 * Overlay for one node of a recursive repository listing. It carries name, type, status and
 * recipe_type fields, and children holds nested nodes of the same type.
 */
package com.mileren.admin.webui.client.rest.dto;

import com.google.gwt.core.client.JsArray;

public class RepositoryTree extends BaseRestResponse {

	protected RepositoryTree() {
		super();
	}
	
	public final native String name() /*-{ return this.name; }-*/;
	
	public final native String type() /*-{ return this.type; }-*/;
	
	public final native String status() /*-{ return this.status; }-*/;
	
	public final native String recipeType() /*-{ return this.recipe_type; }-*/;
	
	public final native JsArray<RepositoryTree> children() /*-{ return this.children; }-*/;
	
	/**
	 * Matches "d" without regard to case, so both "d" and "D" count as directories. A null type
	 * gives false, because equalsIgnoreCase returns false for null.
	 */
	public final boolean isDirectory() {
		return "d".equalsIgnoreCase(type());
	}
}
