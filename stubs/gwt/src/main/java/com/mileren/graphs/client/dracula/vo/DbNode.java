// Stand-in for the graph library's database node.
package com.mileren.graphs.client.dracula.vo;

public class DbNode extends BaseNode<DbNode> {
    public DbNode(String id, Enum<?> layoutColumnType) {
        super(id, id, layoutColumnType);
    }
}
