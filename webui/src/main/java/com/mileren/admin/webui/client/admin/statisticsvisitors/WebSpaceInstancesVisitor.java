/*
 * Visitor that receives a space instance together with its statistics count and the JSON array to
 * append to.
 */
package com.mileren.admin.webui.client.admin.statisticsvisitors;

import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.google.gwt.json.client.JSONArray;

public interface WebSpaceInstancesVisitor {
    void visit(JSONArray jsonArray, WebSpaceInstance spaceInstance, int statisticsCount);
}
