/*
 * Node type with no members of its own; the protected constructor means instances come only from
 * existing JavaScript objects.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph.jsni;

public class D3DbNode extends D3Node {

    protected D3DbNode(){}

}
