/*
 * A runtime details subclass that adds no fields. It passes the uid on unchanged, so the parent's
 * handling of null maps applies here too.
 */
package com.mileren.admin.webui.shared.dataconsole;

import java.util.HashMap;

public class SpaceInstanceRuntimeDetailsDTO extends BaseSpaceRuntimeDetailsDTO {
    private static final long serialVersionUID = 1L;

    public SpaceInstanceRuntimeDetailsDTO(){}

    public SpaceInstanceRuntimeDetailsDTO(String spaceInstanceUid, HashMap<String, Integer> countMap, HashMap<String, Integer> templateCountMap, HashMap<String, DataTypeInfoDTO> dataTypesMap) {
        super(spaceInstanceUid, countMap, templateCountMap, dataTypesMap);
    }

}
