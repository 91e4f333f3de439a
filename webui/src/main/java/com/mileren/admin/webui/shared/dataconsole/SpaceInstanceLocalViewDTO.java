/*
 * Transfers a uid together with a string-keyed map of local view details. Both fields stay null
 * after the no-arg constructor.
 */
package com.mileren.admin.webui.shared.dataconsole;

import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;

import java.io.Serializable;
import java.util.Map;

public class SpaceInstanceLocalViewDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String _uid;
    private Map<String, LocalViewDetailsDTO> _localViewDetails;

    //Ctors
    public SpaceInstanceLocalViewDTO() {
    }

    /**
     * The map is kept by reference without a null check, so getLocalViewDetails returns the
     * caller's own map, or null.
     */
    public SpaceInstanceLocalViewDTO(String uid, Map<String, LocalViewDetailsDTO> localViewDetails) {
        this._uid = uid;
        this._localViewDetails = localViewDetails;
    }

    //Member access methods
    public String getUid() {
        return _uid;
    }

    public Map<String, LocalViewDetailsDTO> getLocalViewDetails() {
        return _localViewDetails;
    }
}
