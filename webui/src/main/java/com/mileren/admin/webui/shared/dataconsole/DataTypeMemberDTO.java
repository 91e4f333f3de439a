/*
 * Describes one member of a data type: its name, type, storage type, whether it is indexed, and
 * index details. The constructor stores every value as passed, without checking that isIndexed
 * agrees with indexesInfo.
 */
package com.mileren.admin.webui.shared.dataconsole;

import java.io.Serializable;

public class DataTypeMemberDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    //members
    private String   _memberName;
    private String   _memberType;
    private String   _storageType;
    private boolean  _isIndexed;
    private String[] _indexesInfo; //info about the type of index used, in case index exists


        //Ctors
    public DataTypeMemberDTO(){}

    public DataTypeMemberDTO(String memberName, String memberType, String storageType, boolean isIndexed, String[] indexesInfo) {
        this._memberName   = memberName;
        this._memberType   = memberType;
        this._storageType  = storageType;
        this._isIndexed    = isIndexed;
        this._indexesInfo  = indexesInfo;
    }

    /**
     * May return null, since the constructor accepts null and the no-arg constructor sets nothing.
     */
    public String[] getIndexesInfo() {
        return _indexesInfo;
    }

    public String getMemberName() {
        return _memberName;
    }

    public String getMemberType() {
        return _memberType;
    }

    public String getStorageType() {
        return _storageType;
    }

    public boolean isIndexed() {
        return _isIndexed;
    }
}
