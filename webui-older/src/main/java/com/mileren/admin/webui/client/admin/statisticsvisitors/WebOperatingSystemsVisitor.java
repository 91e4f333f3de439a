/*
 * Visitor callback that takes the whole operating-systems collection in one call.
 */
package com.mileren.admin.webui.client.admin.statisticsvisitors;

import com.mileren.admin.webui.client.admin.os.WebOperatingSystems;

public interface WebOperatingSystemsVisitor {
    public void visit(WebOperatingSystems operatingSystems);
}
