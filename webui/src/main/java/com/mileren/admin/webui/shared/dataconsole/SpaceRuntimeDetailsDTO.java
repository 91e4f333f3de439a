/*
 * Concrete subtype of the base space runtime details holder that adds only a serial version and
 * two constructors, handing every constructor argument straight to the base class.
 */
package com.mileren.admin.webui.shared.dataconsole;

import java.util.HashMap;

public class SpaceRuntimeDetailsDTO extends BaseSpaceRuntimeDetailsDTO {

	private static final long serialVersionUID = 1L;
	
	public SpaceRuntimeDetailsDTO() {}

	public SpaceRuntimeDetailsDTO(String spaceUid,
			HashMap<String, Integer> countMap,
			HashMap<String, Integer> templateCountMap,
			HashMap<String, DataTypeInfoDTO> dataTypesMap) {
		super(spaceUid, countMap, templateCountMap, dataTypesMap);
	}

}
