/*
 * Tree node for a processing unit. It is shown by the unit's simple or full name, is always given
 * the id "pu_name_" plus the full name, and gets a type-specific icon when the unit has a type.
 * Equality and hashing depend only on the wrapped unit, so nodes for equal units are equal even if
 * their names or icons differ.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.clientbundle.client.images.ImageRepository;

public class PUTreeNode extends BasicTreeNode {

    private final WebProcessingUnit _processingUnit;

    /**
     * The useSimpleName choice affects only the displayed name; the id always uses the full name,
     * so both forms of a unit get the same id.
     */
    public PUTreeNode(WebProcessingUnit processingUnit, boolean useSimpleName) {
        super( useSimpleName ? processingUnit.getSimpleName() : processingUnit.getName(),
               "pu_name_" + processingUnit.getName(),ImageRepository.IMAGES.processingUnit());
        
        _processingUnit = processingUnit;
        
        // Without a type, the node keeps the generic processing unit image given to the
        // constructor.
        if (processingUnit.getType() != null) {
            setProcessingUnitType();
        }
    }
    
    /**
     * Public, so it can be called again to replace the icon based on the unit's current type; it
     * passes that type to Helper without a null check.
     */
    public void setProcessingUnitType() {
        // Set appropriate icon
        this.setIcon(Helper.getProcessingUnitIcon( _processingUnit.getType()));
    }

    /**
     * Uses only the wrapped unit, matching equals, so equal nodes always produce equal hash codes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((_processingUnit == null) ? 0 : _processingUnit.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass means an instance of a subclass never equals a plain PUTreeNode.
        if (getClass() != obj.getClass())
            return false;
        final PUTreeNode other = (PUTreeNode) obj;
        if (_processingUnit == null) {
            if (other._processingUnit != null)
                return false;
        } else if (!_processingUnit.equals(other._processingUnit))
            return false;
        return true;
    }
}
