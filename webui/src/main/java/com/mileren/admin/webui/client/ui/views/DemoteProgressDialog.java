/*
 * Shows a modal dialog with an animated progress bar while a demote runs, then replaces the bar
 * with a success text or a failure text. The caller shows the dialog and, when the outcome is
 * known, calls one of the two display methods. Each display method reveals its read-only field,
 * stops the bar and removes it from the form. The OK button only hides the dialog and does not
 * interrupt the demote.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.ProgressBar;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.mileren.admin.webui.client.ui.i18n.I18N;

public class DemoteProgressDialog  extends Dialog {
    private ProgressBar _progressBar;
    private TextField _resultTextField;
    private TextArea _failedTextArea;
    private FormPanel _formPanel;
    private FormData _formData;

    public DemoteProgressDialog() {
		setBodyBorder(false);
		setHeadingHtml(""); 
        setWidth(440);
    	setHeight(145);
		setButtons(""); 
		setModal(true);
		addStyleName("gs-base-window");
        addStyleName("gs-window-progress-demote");
        this.setHeadingHtml(I18N.CONSTANTS.demoteProgressAction());

		BorderLayout layout = new BorderLayout();
		setLayout(layout);
		
		_formPanel = new FormPanel();
        _formPanel.setHeaderVisible(false);
		add(_formPanel, new BorderLayoutData(Style.LayoutRegion.CENTER));

        this._progressBar = new ProgressBar();
        // auto() makes the bar animate with no set percentage until reset() is called.
        this._progressBar.auto();
        this._resultTextField = new TextField();
        this._resultTextField.setFieldLabel(I18N.CONSTANTS.demoteResult());
        this._resultTextField.setReadOnly(true);
        this._failedTextArea = new TextArea();
        this._failedTextArea.setFieldLabel(I18N.CONSTANTS.demoteFailed());
        this._failedTextArea.setReadOnly(true);

        // An anchor spec of "-10" makes each field as wide as the form minus 10 pixels.
        _formData = new FormData("-10");
        _formPanel.add(_resultTextField, _formData);
        _formPanel.add(_failedTextArea, _formData);
        _formPanel.add(_progressBar, _formData);

        // Both result fields start hidden, so only the progress bar is visible until one of the
        // display methods runs.
        _resultTextField.hide();
        _failedTextArea.hide();

        Button okButton = new Button(I18N.CONSTANTS.okButton());
		
		okButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent buttonEvent) {
				hide();
			}
		});

		addButton(okButton);
	}

    public void displayDemoteSucceedResultAndStopProgress() {
        this._resultTextField.show();
        String resultText = I18N.MESSAGES.demoteCompletedSuccessfullyMsg();
        _resultTextField.setValue(resultText);

        // Stops the animation, then takes the bar out of the form so that only the success text
        // remains.
        _progressBar.reset();
        _formPanel.remove(_progressBar);
    }

    public void displayDemoteFailedMessageAndStopProgress(String[] failedMessages) {
        _failedTextArea.show();
        // At least one element is required, and elements after the second are ignored. For
        // example, {"Timeout", "Host busy"} gives "Timeout\nHost busy", while {"Timeout", null} or
        // {"Timeout"} gives just "Timeout".
        _failedTextArea.setValue(failedMessages[0] + (failedMessages.length > 1 && failedMessages[1] != null ? "\n" + failedMessages[1] : ""));
        _progressBar.reset();
        _formPanel.remove(_progressBar);
    }
}
