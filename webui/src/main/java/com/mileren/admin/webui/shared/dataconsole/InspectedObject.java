/*
 * A tree node for browsing an object's fields. Each node holds a field name, type and value as
 * strings, plus a list of child nodes. Children are added with appendRelatedObject and read back
 * in insertion order by iterating the node.
 */
package com.mileren.admin.webui.shared.dataconsole;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class InspectedObject implements Serializable, Iterable<InspectedObject>{

    //members
    private String _fieldName;
    private String _fieldType;
    private String _fieldValue;
    private List<InspectedObject> _relatedObjects = new LinkedList<InspectedObject>();

    //Ctors
    public InspectedObject(){}

    public InspectedObject(String fieldName, String fieldType, String fieldValue) {
        this._fieldName  = fieldName;
        this._fieldType  = fieldType;
        this._fieldValue = fieldValue;
    }

    /**
     * Appends to the end of the LinkedList; null and repeated children are accepted as they are.
     */
    public  void appendRelatedObject(InspectedObject relatedObject){
        _relatedObjects.add(relatedObject);
    }

    public String getFieldName() {
        return _fieldName;
    }

    public String getFieldType() {
        return _fieldType;
    }

    public String getFieldValue() {
        return _fieldValue;
    }

    @Override
    public Iterator<InspectedObject> iterator(){
        return _relatedObjects.iterator();
    }
}
