/*
 * Describes a space query by its description text, a location name and whether it covers the whole
 * space; only the scope flag can change after construction.
 */
package com.mileren.admin.webui.shared.space;

import java.io.Serializable;

public class SpaceQueryDetailsDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String _description;
    private boolean _isWholeSpaceScope;
    private String _locationName;
    
    public SpaceQueryDetailsDTO() {
    }

    /**
     * Delegates with the whole-space flag set to false.
     */
    public SpaceQueryDetailsDTO(String description, String locationName) {
        this(description, false, locationName);
    }

    public SpaceQueryDetailsDTO(String description, boolean isWholeSpaceScope, String locationName) {
        this._description = description;
        this._isWholeSpaceScope = isWholeSpaceScope;
        this._locationName = locationName;
    }

    public String getDescription() {
        return _description;
    }

    public boolean isWholeSpaceScope() {
        return this._isWholeSpaceScope;
    }

    public String getLocationName() {
        return this._locationName;
    }
    
    /**
     * The scope flag is the only field with a setter.
     */
    public void setWholeSpaceScope(boolean isWholeSpaceScope) {
        this._isWholeSpaceScope = isWholeSpaceScope;
    }
}
