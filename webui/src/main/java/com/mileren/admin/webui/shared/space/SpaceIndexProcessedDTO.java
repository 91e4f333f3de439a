/*
 * Reports the processing state of one index on one data type. The two names are fixed in the
 * constructor, while the state can change through setState.
 */
package com.mileren.admin.webui.shared.space;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SpaceIndexProcessedDTO
        implements Serializable {
    /**
     * Only two states exist, so an index reported here is either still being processed or has
     * failed.
     */
    public enum State {
        FAILED,
        PROCESSING
    }

    private String dataTypeName;
    private String indexName;
    private SpaceIndexProcessedDTO.State state;
    
    /**
     * Leaves all fields null, including the state.
     */
    public SpaceIndexProcessedDTO(){
        
    }

    public SpaceIndexProcessedDTO(String dataTypeName, String indexName, SpaceIndexProcessedDTO.State state) {
        this.dataTypeName = dataTypeName;
        this.indexName = indexName;
        this.state = state;
    }

    public void setState(SpaceIndexProcessedDTO.State state) {
        this.state = state;
    }

    public String getDataTypeName() {
        return this.dataTypeName;
    }

    public SpaceIndexProcessedDTO.State getState() {
        return this.state;
    }

    public String getIndexName() {
        return this.indexName;
    }
}
