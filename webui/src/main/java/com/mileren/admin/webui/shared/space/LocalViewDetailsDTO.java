/*
 * Describes a local view like a local cache, but also keeps its queries in a map keyed by query
 * description. appendQueryDetails merges further queries into that map, and getQueries exposes its
 * values.
 */
package com.mileren.admin.webui.shared.space;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class LocalViewDetailsDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String _id;
    private ConnectionEndpointDetailsDTO _connectionDetails;
    private Map<String, SpaceQueryDetailsDTO> _queries;
    private String _sourceSpaceInstnceUid;
    
    public LocalViewDetailsDTO() {
    }

    public LocalViewDetailsDTO(String sourceSpaceInstnceUid, String id, ConnectionEndpointDetailsDTO connectionDetails, Map<String, SpaceQueryDetailsDTO> queries) {
        this._sourceSpaceInstnceUid = sourceSpaceInstnceUid;
        this._id = id;
        this._connectionDetails = connectionDetails;
        // The map is stored as given, so appendQueryDetails also writes into the caller's map.
        this._queries = queries;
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

    /**
     * Returns the map's live values view, so queries appended later show up in it.
     */
    public Collection<SpaceQueryDetailsDTO> getQueries() {
        return _queries.values();
    }

    /**
     * Adds only descriptions that are not already present and keeps existing entries. For example,
     * with {a} held and {a, b} given, only b is added and the old a stays.
     */
    public void appendQueryDetails(Map<String, SpaceQueryDetailsDTO> allLocalViewQueriesMap) {
        Set<String> queriesDescriptionSet = allLocalViewQueriesMap.keySet();
        for (String description : queriesDescriptionSet) {
            if(!this._queries.containsKey(description)) {
                SpaceQueryDetailsDTO newSpaceQueryDetailsDTO = allLocalViewQueriesMap.get(description);
                this._queries.put(description, newSpaceQueryDetailsDTO);
            }
        }
    }
}
