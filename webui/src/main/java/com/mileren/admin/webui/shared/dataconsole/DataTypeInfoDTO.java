/*
 * Describes a stored data type: the id, routing and FIFO grouping property names, the storage type
 * name, the indexed member names and per-member details. The full constructor replaces absent
 * values so callers can use the strings and the array without null checks. The member list is the
 * exception.
 */
package com.mileren.admin.webui.shared.dataconsole;

import java.io.Serializable;
import java.util.ArrayList;

public class DataTypeInfoDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    //members
    private String                        _idPropertyName;
    private String                        _routingPropertyName;
    private String[]                      _indexesArray; //members that are indexed
    private String                        _fifoGroupingPropertyPath;
    private String                        _storageTypeName;
    private ArrayList<DataTypeMemberDTO>   _dataTypeMembers;


    //Ctors
    public DataTypeInfoDTO(){}

    /**
     * Each null string becomes "" and a null index array becomes an empty array, while
     * dataTypeMembers is kept exactly as passed, null included. Example: new DataTypeInfoDTO(null,
     * "r", null, null, null, list) gives getIdPropertyName() == "" and getIndexesArray().length ==
     * 0. The no-arg constructor skips all of this and leaves every field null.
     */
    public DataTypeInfoDTO(String idPropertyName, String routingPropertyName, String[] indexesArray, String fifoGroupingPropertyPath, String storageTypeName, ArrayList<DataTypeMemberDTO> dataTypeMembers) {
        this._idPropertyName           = idPropertyName == null?"":idPropertyName;
        this._routingPropertyName      = routingPropertyName == null?"":routingPropertyName;
        this._indexesArray             = indexesArray == null?new String[0]:indexesArray;
        this._fifoGroupingPropertyPath = fifoGroupingPropertyPath == null?"":fifoGroupingPropertyPath;
        this._storageTypeName          = storageTypeName == null?"":storageTypeName;
        this._dataTypeMembers          = dataTypeMembers;
    }

    public String getIdPropertyName() {
        return _idPropertyName;
    }

    public String getRoutingPropertyName() {
        return _routingPropertyName;
    }

    /**
     * Returns the stored array itself, so writes into it change this object.
     */
    public String[] getIndexesArray() {
        return _indexesArray;
    }

    public String getFifoGroupingPropertyPath() {
        return _fifoGroupingPropertyPath;
    }

    public String getStorageTypeName() {
        return _storageTypeName;
    }

    public ArrayList<DataTypeMemberDTO> getMembers() {
        return _dataTypeMembers;
    }
}
