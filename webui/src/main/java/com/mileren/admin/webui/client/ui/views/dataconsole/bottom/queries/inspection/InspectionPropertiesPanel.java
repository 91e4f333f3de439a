package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.inspection;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.google.gwt.user.client.Element;

/**
 * panel for showing the details of the current selected node in the inspection tree
 * 
 */
public class InspectionPropertiesPanel extends LayoutContainer implements Listener<SelectionChangedEvent<InspectionTreeNode>> {

	private InspectionPropertiesFieldSet _inspectionPropertiesFieldSet=new InspectionPropertiesFieldSet();
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		// The field set is created with the panel but added only at render time.
		add(_inspectionPropertiesFieldSet);
	}

	/* (non-Javadoc)
	 * @see com.extjs.gxt.ui.client.event.Listener#handleEvent(com.extjs.gxt.ui.client.event.BaseEvent)
	 */
	@Override
	public void handleEvent(SelectionChangedEvent<InspectionTreeNode> be) {
		//getting selection
		InspectionTreeNode selectedItem = be.getSelectedItem();
		//cleaning fields if no selection
		if(selectedItem==null)
		{
			// No selection clears all three fields so details of a deselected node do not linger.
			_inspectionPropertiesFieldSet.setFieldName("");
			_inspectionPropertiesFieldSet.setFieldValue("");
			_inspectionPropertiesFieldSet.setFieldType("");
		}
		else
		{
			//setting field values according to selectedItem
			_inspectionPropertiesFieldSet.setFieldName(selectedItem.getFieldName());
			// The value is passed as an Object; the field set turns it into text.
			_inspectionPropertiesFieldSet.setFieldValue(selectedItem.getFieldValue());
			_inspectionPropertiesFieldSet.setFieldType(selectedItem.getFieldType());
			
		}
		
	}
}
