/*
 * Builds a modal dialog that shows the failure text of an unquiesce request in a read-only text
 * area, with a single OK button that hides it. Callers fill it through displayQuiesceFailedMessage
 * before showing it.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.mileren.admin.webui.client.ui.i18n.I18N;

/**
 * Shows the failure messages of an unquiesce request.
 */
public class UnquiesceFailedResultDialog extends Dialog {
	
	private TextArea _failedTextArea;
	private FormPanel _formPanel;
	private FormData _formData;
   
	public UnquiesceFailedResultDialog() {
		setBodyBorder(false);
		setHeadingHtml("");
		setWidth(430);
		setHeight(130);
		// An empty button spec leaves the dialog with no predefined buttons, so only the OK button
		// added below appears.
		setButtons("");
		setModal(true);
		this.addStyleName("gs-base-window");
		this.addStyleName("gs-window-progress-quiesce");
		setHeadingHtml(I18N.CONSTANTS.unquiesceAction());
		
		BorderLayout layout = new BorderLayout();
		this.setLayout(layout);
		
		_formPanel = new FormPanel();
		_formPanel.setHeaderVisible(false);
		
		this.add(_formPanel, 
				new BorderLayoutData(Style.LayoutRegion.CENTER));
		
		_failedTextArea = new TextArea();
		_failedTextArea.setFieldLabel(I18N.CONSTANTS.quiesceFailed());
		_failedTextArea.setReadOnly(true);
		
		// The "-10" anchor sizes the text area to the panel width minus 10 pixels.
		_formData = new FormData("-10");
		_formPanel.add(_failedTextArea, _formData);
		
		Button okButton = new Button(I18N.CONSTANTS.okButton());
		okButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent buttonEvent) {
				hide();
			}
			
		});
		addButton(okButton);
	}

	
	/**
	 * Requires at least one element and shows the first message. A non-null second message is
	 * appended on a new line, and any further elements are ignored.
	 */
	public void displayQuiesceFailedMessage(String[] failedMessages) {
		_failedTextArea.setValue(failedMessages[0] + (failedMessages.length > 1 && failedMessages[1] != null ?"\n" + failedMessages[1] : ""));
	}
	
}
