// Stand-in for the graph library's selection listener: told the id of the node the user selects.
package com.mileren.graphs.client.dracula.observe;

public interface NodeSelectionListener {
    void nodeSelected(String nodeId);
}
