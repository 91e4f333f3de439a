package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.inspection;

import com.extjs.gxt.ui.client.data.BaseTreeModel;
import com.mileren.admin.webui.shared.dataconsole.InspectedObject;

/**
 * this object is responsible for holding all relevant information for each node in the model 
 * 
 */
public class InspectionTreeNode extends BaseTreeModel implements InspectionConstants {

	/**
	 * inspected object, contains all relevant data
	 */
	private InspectedObject _inspectedObject;
	
	/**
	 * The wrapped object must not be null. Name, value and type are copied into model properties
	 * so the tree can display FIELD_NAME, while the getters read the wrapped object.
	 */
	public InspectionTreeNode(InspectedObject inspectedObject){
		super();
		set(FIELD_NAME, inspectedObject.getFieldName());
		set(FIELD_VALUE, inspectedObject.getFieldValue());
		set(FIELD_TYPE,  inspectedObject.getFieldType());
		_inspectedObject = inspectedObject;
	}

	public String getFieldName() {
		return _inspectedObject.getFieldName();
	}

	public Object getFieldValue() {
		return _inspectedObject.getFieldValue();
	}
	
	public String getFieldType(){
		return _inspectedObject.getFieldType();
	}
	
	@Override
	public String toString(){
		return getFieldName();
	}

}
