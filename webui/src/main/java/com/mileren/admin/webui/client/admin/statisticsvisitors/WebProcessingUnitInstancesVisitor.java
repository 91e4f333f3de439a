/*
 * Visitor that receives a processing unit instance together with its statistics count and the JSON
 * array to append its entry to.
 */
package com.mileren.admin.webui.client.admin.statisticsvisitors;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.google.gwt.json.client.JSONArray;

public interface WebProcessingUnitInstancesVisitor {
    void visit(JSONArray jsonArray, WebProcessingUnitInstance puInstance, int statisticsCount);
}
