/*
 * Visitor callback that takes the whole spaces collection in one call.
 */
package com.mileren.admin.webui.client.admin.statisticsvisitors;

import com.mileren.admin.webui.client.admin.space.WebSpaces;

public interface WebSpacesVisitor {

	public void visit(WebSpaces webSpaces);
	
}
