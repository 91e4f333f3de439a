/*
 * Declares no members, so implementing it adds nothing to a type.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.datatypes;

public interface DataTypesConstants {
}
