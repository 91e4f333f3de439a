/*
 * Builds a login group with a "Secured Space" checkbox above user name and password fields that
 * start disabled. Clicking the checkbox enables both fields when it becomes checked and disables
 * them when it becomes unchecked. The getters return the raw field values, and isSecured reports
 * the checkbox state.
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

public class UserLoginDetailsFieldSet extends FieldSet {

	private TextField<String> _userNameTextField;
	private TextField<String> _userPasswordTextField;
	private CheckBox _securedSpaceCheckBox;
	
	public UserLoginDetailsFieldSet(KeyListener keyListener, FormData formData) {
		setHeading("User Login Details");
		
		FormLayout layout= new FormLayout();
		layout.setLabelWidth(165);
		setLayout(layout);
		
		_securedSpaceCheckBox = new CheckBox();
		_securedSpaceCheckBox.setBoxLabel("Secured Space");
		_securedSpaceCheckBox.setId("secured_check_box");
		_securedSpaceCheckBox.setLabelSeparator(""); // don't use any separator (default is ':')
		// The handler reads the value after the click, so the fields' enabled state follows the
		// new checked state.
		_securedSpaceCheckBox.addListener(Events.OnClick, new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent event) {
				boolean isSelected = _securedSpaceCheckBox.getValue();
				_userNameTextField.setEnabled(isSelected);
				_userPasswordTextField.setEnabled(isSelected);
			}
			
		});
		add(_securedSpaceCheckBox, formData);
		
		// The text fields are created before the constructor returns, so they exist before any
		// click can reach the handler above.
		_userNameTextField = new TextField<String>();
		_userNameTextField.setFieldLabel("User Name");

		_userNameTextField.setId("user_name");
		_userNameTextField.addKeyListener(keyListener);
		// Both fields start disabled to match the unchecked box.
		_userNameTextField.setEnabled(false);
		add(_userNameTextField, formData);

		_userPasswordTextField = new TextField<String>();
		// Password mode masks the typed characters.
		_userPasswordTextField.setPassword(true);
		_userPasswordTextField.setFieldLabel("Password");

		_userPasswordTextField.setId("password");
		_userPasswordTextField.addKeyListener(keyListener);
		_userPasswordTextField.setEnabled(false);
		add(_userPasswordTextField, formData);
	}
	
	/**
	 * Returns the typed text without checking isSecured. Callers decide from isSecured whether to
	 * use it.
	 */
	public String getUserPassword() {
		return _userPasswordTextField.getValue();
	}
	
	public String getUserName() {
		return _userNameTextField.getValue();
	}
	
	public boolean isSecured() {
		return _securedSpaceCheckBox.getValue();
	}
}
