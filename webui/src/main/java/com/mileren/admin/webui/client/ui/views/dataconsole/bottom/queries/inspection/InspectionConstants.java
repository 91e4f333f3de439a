/*
 * Property keys for each inspection tree node's name, type and value; the tree displays the name
 * key.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.inspection;

public interface InspectionConstants {
 
	static final String FIELD_NAME = "name";
	static final String FIELD_TYPE = "field_type";
	static final String FIELD_VALUE = "field_value";
 
	 
}
