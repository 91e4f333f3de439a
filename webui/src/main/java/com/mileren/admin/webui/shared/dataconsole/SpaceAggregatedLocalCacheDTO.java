/*
 * Transfers a uid together with a string-keyed map of local cache details. Both fields stay null
 * after the no-arg constructor.
 */
package com.mileren.admin.webui.shared.dataconsole;

import com.mileren.admin.webui.shared.space.LocalCacheDetailsDTO;

import java.io.Serializable;
import java.util.Map;

public class SpaceAggregatedLocalCacheDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String _uid;
    private Map<String, LocalCacheDetailsDTO> _localCacheDetails;

    //Ctors
    public SpaceAggregatedLocalCacheDTO() {
    }

    /**
     * The map is kept by reference without a null check, so getLocalCacheDetails returns the
     * caller's own map, or null.
     */
    public SpaceAggregatedLocalCacheDTO(String uid, Map<String, LocalCacheDetailsDTO> localCacheDetails) {
        this._uid = uid;
        this._localCacheDetails = localCacheDetails;
    }

    //Member access methods
    public String getUid() {
        return _uid;
    }

    public Map<String, LocalCacheDetailsDTO> getLocalCacheDetails() {
        return _localCacheDetails;
    }
}
