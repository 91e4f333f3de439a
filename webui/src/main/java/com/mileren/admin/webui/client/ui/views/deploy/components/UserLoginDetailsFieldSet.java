/*
 * Builds a "secured" checkbox with user name and password fields that stay disabled until the
 * checkbox is ticked. Each click on the checkbox sets both fields' enabled state to its new value.
 * The getters return the raw field values whether or not the fields are enabled, so callers check
 * isSecured to decide whether the credentials apply.
 */
package com.mileren.admin.webui.client.ui.views.deploy.components;

import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.mileren.admin.webui.client.ui.i18n.I18N;

public class UserLoginDetailsFieldSet extends FieldSet {
	
	private TextField<String> _userNameTextField;
	private TextField<String> _userPasswordTextField;
	private CheckBox _securedSpaceCheckBox;
	
	public UserLoginDetailsFieldSet(KeyListener keyListener, FormData formData) {
		super();
		setHeadingHtml(I18N.CONSTANTS.userLoginDetailsFieldSet());
		
		FormLayout layout = new FormLayout();
		layout.setLabelWidth(165);
		setLayout(layout);
		
		_securedSpaceCheckBox = new CheckBox();
		_securedSpaceCheckBox.setBoxLabel(I18N.CONSTANTS.securedSpaceCheckBox());
		_securedSpaceCheckBox.setId("secured_check_box");
		// The checkbox uses its box label as its text, so the empty separator keeps the form label
		// column blank.
		_securedSpaceCheckBox.setLabelSeparator("");
		// The handler refers to the text fields created below. This works because it runs only on
		// a click, after the constructor has assigned them.
		_securedSpaceCheckBox.addListener(Events.OnClick, new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent event) {
				boolean isSelected = _securedSpaceCheckBox.getValue();
				_userNameTextField.setEnabled(isSelected);
				_userPasswordTextField.setEnabled(isSelected);
			}
		});
		add(_securedSpaceCheckBox, formData);
		
		_userNameTextField = new TextField<String>();
		_userNameTextField.setFieldLabel(I18N.CONSTANTS.userNameTextField());
		_userNameTextField.setId("user_name");
		_userNameTextField.addKeyListener(keyListener);
		// Starts disabled to match the initially unticked checkbox.
		_userNameTextField.setEnabled(false);
		add(_userNameTextField, formData);
		
		_userPasswordTextField = new TextField<String>();
		// Masks the typed characters as a password input.
		_userPasswordTextField.setPassword(true);
		_userPasswordTextField.setFieldLabel(I18N.CONSTANTS.userPasswordTextField());
		_userPasswordTextField.setId("password");
		_userPasswordTextField.addKeyListener(keyListener);
		_userPasswordTextField.setEnabled(false);
		add(_userPasswordTextField, formData);
	}
	
	public String getUserPassword() {
		return _userPasswordTextField.getValue();
	}
	
	public String getUserName() {
		return _userNameTextField.getValue();
	}
	
	/**
	 * Reports the checkbox state, which is also what enables or disables the two credential
	 * fields.
	 */
	public boolean isSecured() {
		return _securedSpaceCheckBox.getValue();
	}
}
