/*
 * Visitor that receives a virtual machine together with its statistics count and the JSON array to
 * append to.
 */
package com.mileren.admin.webui.client.admin.statisticsvisitors;

import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.google.gwt.json.client.JSONArray;

public interface WebVirtualMachineVisitor {
    void visit(JSONArray jsonArray, WebVirtualMachine virtualMachine, int statisticsCount);
}
