package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.inspection;

import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.google.gwt.user.client.Element;

/**
 * this fieldset holds details about the selected node. 
 * 
 */
public class InspectionPropertiesFieldSet extends FieldSet implements InspectionConstants{

	//Details Fields
	private TextField<String> _fieldNameTextField = new TextField<String>();
	private TextArea _fieldValueTextArea;
	private TextArea _fieldTypeTextArea = new TextArea();
	
	/**
	 * Creates an empty field set.
	 */
	public InspectionPropertiesFieldSet(){
		_fieldValueTextArea = new TextArea();
	}

	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		//setting properties panel titles
		setHeadingHtml("Properties");
		FormLayout layout = new FormLayout();
		// Labels are held to 40 px so the read-only fields get most of the 265 px panel width.
		layout.setLabelWidth(40);
		setLayout(layout);
		//creating the form fields label and styles
		_fieldNameTextField.setFieldLabel(I18N.CONSTANTS.inspectedObjectName());
		_fieldNameTextField.setReadOnly(true);
		add(_fieldNameTextField);
		_fieldTypeTextArea.setFieldLabel(I18N.CONSTANTS.inspectedObjectType());
		_fieldTypeTextArea.setReadOnly(true);
		add(_fieldTypeTextArea);
		_fieldValueTextArea.setFieldLabel(I18N.CONSTANTS.inspectedObjectValue());
		_fieldValueTextArea.setReadOnly(true);
		add(_fieldValueTextArea);
		// The value area is taller than the type area because values are usually longer.
		_fieldTypeTextArea.setHeight(45);
		_fieldValueTextArea.setHeight(60);
		
	}

	/**
	 * sets the field name. this method should only be used from the fields listener since it updates the GUI
	 * @param name the field name to set
	 */
	public void setFieldName(String name) {
		// Null becomes an empty field rather than the text "null".
		String text = name == null ? "" : name.toString();
		_fieldNameTextField.setValue(text);
		setTooltipToTextField(_fieldNameTextField, text);
	}

	/**
	 * sets the field value. this method should only be used from the fields listener since it updates the GUI
	 * @param value the field value to set
	 */
	public void setFieldValue(Object value) {
		// The value is any object, and what is shown is its toString. Null shows as empty.
		String text = value == null ? "" : value.toString();
		_fieldValueTextArea.setValue(text);
		// The cast works because TextArea extends TextField, so one tooltip helper serves all
		// three fields.
		setTooltipToTextField((TextField)_fieldValueTextArea, text);
	}

	/**
	 * sets the field type. this method should only be used from the fields listener since it updates the GUI
	 * @param type the field type to set
	 */
	public void setFieldType(String type) {
		String text = type == null ? "" : type.toString();
		_fieldTypeTextArea.setValue(text);
		setTooltipToTextField((TextField)_fieldTypeTextArea, text);
	}

	/**
	 * sets a tooltips for textField according to text.
	 * if text is an empty string, than no tooltip will be set.
	 * @param text - the text the tooltip will be set to.
	 */
	private void setTooltipToTextField(TextField<String> textField, String text) {
		// Whitespace-only text counts as blank and sets no tooltip.
		if(text.trim().length() > 0)
			textField.setToolTip(text);
		else
			textField.removeToolTip();
	}
}
