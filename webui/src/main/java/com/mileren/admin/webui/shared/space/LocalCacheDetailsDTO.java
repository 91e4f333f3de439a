/*
 * Describes a local cache by its id, the uid of the space instance it draws from and its
 * connection endpoint, nested as a ConnectionEndpointDetailsDTO.
 */
package com.mileren.admin.webui.shared.space;

import java.io.Serializable;

public class LocalCacheDetailsDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String _sourceSpaceInstnceUid;
    private String _id;
    private ConnectionEndpointDetailsDTO _connectionDetails;

    /**
     * Leaves all three fields null.
     */
    public LocalCacheDetailsDTO() {}

    /**
     * The source uid comes first and the id second; both are strings, so swapping them still
     * compiles.
     */
    public LocalCacheDetailsDTO(String sourceSpaceInstnceUid, String id, ConnectionEndpointDetailsDTO connectionDetails) {
        this._sourceSpaceInstnceUid = sourceSpaceInstnceUid;
        this._id = id;
        this._connectionDetails = connectionDetails;
    }

    public String getSourceSpaceInstnceUid() {
        return _sourceSpaceInstnceUid;
    }

    public String getId() {
        return _id;
    }

    public ConnectionEndpointDetailsDTO getConnectionDetails() {
        return _connectionDetails;
    }
}
