// Stand-in for the graph library's node tool types.
package com.mileren.graphs.client.dracula.utils;

public enum ToolType {
    ACTIONS
}
