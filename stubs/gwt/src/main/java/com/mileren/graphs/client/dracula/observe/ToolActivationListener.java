// Stand-in for the graph library's tool listener: told when the user opens or closes a node's tool.
package com.mileren.graphs.client.dracula.observe;

import com.mileren.graphs.client.dracula.utils.ToolType;
import com.mileren.graphs.client.dracula.vo.BaseTool;

public interface ToolActivationListener {
    void toolActivated(BaseTool<?> tool);

    void toolDeactivated(ToolType toolType);
}
