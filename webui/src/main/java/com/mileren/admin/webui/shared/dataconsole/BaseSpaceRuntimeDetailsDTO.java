/*
 * Carries per-space runtime data: a uid plus three string-keyed maps of counts, template counts
 * and data type descriptions. The four-argument constructor keeps the empty maps created by the
 * field initializers for any null argument. As a result, objects built through either constructor
 * return non-null maps from the getters.
 */
package com.mileren.admin.webui.shared.dataconsole;

import java.io.Serializable;
import java.util.HashMap;

public class BaseSpaceRuntimeDetailsDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    //members
    private String _uid;
    /**
     * Empty placeholders with initial capacity 1, which a non-null constructor argument replaces.
     */
    private HashMap<String, Integer> _countMap = new HashMap<String, Integer>(1);
    private HashMap<String, Integer> _templateCountMap = new HashMap<String, Integer>(1);
    private HashMap<String, DataTypeInfoDTO> _dataTypesMap = new HashMap<String, DataTypeInfoDTO>(1);

    //Ctors
    public BaseSpaceRuntimeDetailsDTO(){}

    /**
     * Non-null maps are stored by reference, not copied, so later changes by the caller show
     * through the getters. Example: passing null for countMap leaves getCountMap() returning an
     * empty map of size 0, while the other maps passed are kept as given.
     */
    public BaseSpaceRuntimeDetailsDTO(String uid, HashMap<String, Integer> countMap, HashMap<String, Integer> templateCountMap, HashMap<String, DataTypeInfoDTO> dataTypesMap) {
        this._uid           = uid;
        if (countMap != null) {
            this._countMap = countMap;
        }
        if (templateCountMap != null) {
            this._templateCountMap = templateCountMap;
        }
        if (dataTypesMap != null) {
            this._dataTypesMap = dataTypesMap;
        }
    }

    public String getUid() {
        return _uid;
    }

    public HashMap<String, Integer> getCountMap() {
        return _countMap;
    }

    public HashMap<String, Integer> getTemplateCountMap() {
        return _templateCountMap;
    }

    public HashMap<String, DataTypeInfoDTO> getDataTypeInfoMap() {
        return _dataTypesMap;
    }

    @Override
    public String toString() {
        // Prints the size of each map instead of its contents, so the text stays short even for
        // large maps.
        return "BaseSpaceRuntimeDetailsDTO [_uid=" + _uid + ", _countMap.size()="
                + _countMap.size() + ", _templateCountMap.size()=" + _templateCountMap.size()
                + ", _dataTypesMap.size()=" + _dataTypesMap.size() + "]";
    }
}
