/*
 * Transfers a uid with a two-level map, where an outer string key leads to an inner map of local
 * view details keyed by string. Both levels are stored and returned by reference. Both fields are
 * null after the no-arg constructor.
 */
package com.mileren.admin.webui.shared.dataconsole;

import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;

import java.io.Serializable;
import java.util.Map;

public class SpaceLocalViewDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String _uid;
    private Map<String, Map<String, LocalViewDetailsDTO>> _localViewDetails;

    //Ctors
    public SpaceLocalViewDTO() {
    }

    public SpaceLocalViewDTO(String uid, Map<String, Map<String, LocalViewDetailsDTO>> localViewDetails) {
        this._uid = uid;
        this._localViewDetails = localViewDetails;
    }

    //Member access methods
    public String getUid() {
        return _uid;
    }

    public Map<String, Map<String, LocalViewDetailsDTO>> getLocalViewDetails() {
        return _localViewDetails;
    }
}
