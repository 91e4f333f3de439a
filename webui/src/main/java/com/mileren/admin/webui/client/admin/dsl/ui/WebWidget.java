/*
 * Marker type for widget definitions, and it declares no methods.
 */
package com.mileren.admin.webui.client.admin.dsl.ui;

public interface WebWidget {

}
