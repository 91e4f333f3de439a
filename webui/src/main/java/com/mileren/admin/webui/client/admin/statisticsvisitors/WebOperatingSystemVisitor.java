/*
 * Visitor that receives an operating system together with its statistics count and the target JSON
 * array.
 */
package com.mileren.admin.webui.client.admin.statisticsvisitors;

import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.google.gwt.json.client.JSONArray;

public interface WebOperatingSystemVisitor {
    void visit(JSONArray jsonArray, WebOperatingSystem os, int statisticsCount);
}
