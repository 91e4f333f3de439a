/*
 * Shows a modal dialog that asks the user to confirm demoting the named space instance and to
 * choose a timeout in seconds. The caller shows it and, once it has hidden, reads
 * isOkButtonPressed and getTimeout. The OK button and the Enter key in the spinner both set the
 * flag and hide the dialog, while Cancel only hides it, so a cancelled or otherwise closed dialog
 * reports false.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.KeyboardEvents;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.SpinnerField;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.google.gwt.i18n.client.NumberFormat;

public class DemoteConfirmationDialog extends Dialog {
    private SpinnerField _timeoutInSecondsSpinnerField;
    /**
     * Set to true only by the OK button or the Enter key. Nothing in this class sets it back to
     * false.
     */
    private boolean _okButtonPressed = false;
	
	public DemoteConfirmationDialog(String spaceInstanceName) {
		setBodyBorder(false);
		setHeadingHtml("");
		setWidth(350);
		setHeight(135);
		setButtons("");
		setModal(true);
		addStyleName("gs-base-window");
        addStyleName("gs-window-quiesce");
        this.setHeadingHtml(I18N.CONSTANTS.demoteAction());

		BorderLayout layout = new BorderLayout();
		setLayout(layout);
		
		FormPanel formPanel = new FormPanel();
		formPanel.setHeaderVisible(false);
		formPanel.setLabelWidth(160);
		add(formPanel, new BorderLayoutData(Style.LayoutRegion.CENTER));

        this._timeoutInSecondsSpinnerField = new SpinnerField();
        this._timeoutInSecondsSpinnerField.setIncrement(1);
        // The editor parses typed input as Short with format "0", so only whole numbers are
        // accepted. The 1 to 600 range fits within Short.
        this._timeoutInSecondsSpinnerField.getPropertyEditor().setType(Short.class);
        this._timeoutInSecondsSpinnerField.getPropertyEditor().setFormat(NumberFormat.getFormat("0"));
        this._timeoutInSecondsSpinnerField.setFieldLabel(I18N.CONSTANTS.demoteTimeoutSpinnerField());
        this._timeoutInSecondsSpinnerField.setId("demote_timeout");
        // Defaults to 15 seconds and is bounded by the min and max set below.
        this._timeoutInSecondsSpinnerField.setValue(15);
        this._timeoutInSecondsSpinnerField.setMinValue(1);
        this._timeoutInSecondsSpinnerField.setMaxValue(600);
        // Pressing Enter inside the spinner confirms the dialog the same way the OK button does.
        this._timeoutInSecondsSpinnerField.addKeyListener(new EnterKeyListener());
        this._timeoutInSecondsSpinnerField.setWidth(30);
		
		Label label = new Label(I18N.MESSAGES.confirmDemote(spaceInstanceName));
        label.addStyleName("label-message-box");
        // An anchor spec of "-7" makes each field as wide as the form minus 7 pixels.
        FormData formData = new FormData("-7");
		formPanel.add(label, formData);
        formPanel.add(this._timeoutInSecondsSpinnerField, formData);
		
        Button okButton = new Button(I18N.CONSTANTS.okButton());
		Button cancelButton = new Button (I18N.CONSTANTS.cancelButton());
		
		okButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent buttonEvent) {
                _okButtonPressed = true;
				hide();
			}
		});
		cancelButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent buttonEvent) {
				hide();
			}
		});
		addButton(okButton);
		addButton(cancelButton);
	}

    public boolean isOkButtonPressed() {
        return this._okButtonPressed;
    }

    /**
     * Returns the spinner value as a Number. It is the Integer 15 until the user edits the field,
     * and a Short parsed by the editor after that, so callers should read it through Number
     * methods.
     */
    public Number getTimeout() {
        return this._timeoutInSecondsSpinnerField.getValue();
    }

    private class EnterKeyListener extends KeyListener {
        public void componentKeyPress(ComponentEvent event) {
            // Only Enter confirms; any other key press is ignored here.
            if (event.getKeyCode() == KeyboardEvents.Enter.getEventCode()) {
                _okButtonPressed = true;
                hide();
            }
        }
    }
}
