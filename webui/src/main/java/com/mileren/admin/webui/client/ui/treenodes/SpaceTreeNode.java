/*
 * Tree node for a whole space, with a fixed space image and an id made from a prefix plus the
 * space name. Equality and hash delegate to the wrapped space object, not to name or id, so nodes
 * match exactly when their spaces are equal.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.clientbundle.client.images.ImageRepository;

public class SpaceTreeNode extends BasicActionsTreeNode {
    private final WebSpace _space;
    
    public SpaceTreeNode(WebSpace space) {
        // A space named "alpha" gets the id "space_name_alpha".
        super(space.getName(), "space_name_" + space.getName(),
                ImageRepository.IMAGES.space());
        this._space = space;
    }
    
    public WebSpace getSpace() {
        return _space;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null space hashes to 31 * 1 + 0 = 31; otherwise the result is 31 plus the space's own
        // hash.
        result = prime * result + ((_space == null) ? 0 : _space.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SpaceTreeNode other = (SpaceTreeNode) obj;
        // Two nodes with null spaces count as equal, in line with hashCode.
        if (_space == null) {
            if (other._space != null)
                return false;
        } else if (!_space.equals(other._space))
            return false;
        return true;
    }
}
