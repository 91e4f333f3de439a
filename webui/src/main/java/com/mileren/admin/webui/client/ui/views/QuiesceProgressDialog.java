/*
 * Modal dialog that shows an animated progress bar while a quiesce runs. The result, token and
 * failure fields start hidden. The caller ends the wait by calling one of the two display methods,
 * which reveals the matching fields and removes the progress bar. The OK button only hides the
 * dialog.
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

public class QuiesceProgressDialog extends Dialog {

    private ProgressBar _progressBar;
    private TextField _tokenTextField;
    private TextField _resultTextField;
    private TextArea _failedTextArea;
    private FormPanel _formPanel;
    private FormData _formData;

    public QuiesceProgressDialog(String processingUnitName) {
        setBodyBorder(false);
        setHeadingHtml("");
        setWidth(430);
        setHeight(130);
        setButtons("");
        setModal(true);
        addStyleName("gs-base-window");
        addStyleName("gs-window-progress-quiesce");
        setHeadingHtml(I18N.CONSTANTS.quiesceProgressAction());
        BorderLayout layout = new BorderLayout();
        setLayout(layout);
        _formPanel = new FormPanel();
        _formPanel.setHeaderVisible(false);
        add(_formPanel, new BorderLayoutData(Style.LayoutRegion.CENTER));
        _progressBar = new ProgressBar();
        // auto() runs an endless animation, because the progress of the operation is not known.
        _progressBar.auto();

        _resultTextField = new TextField();
        _resultTextField.setFieldLabel(I18N.CONSTANTS.quiesceResult());
        _resultTextField.setReadOnly(true);
        _failedTextArea = new TextArea();
        _failedTextArea.setFieldLabel(I18N.CONSTANTS.quiesceFailed());
        _failedTextArea.setReadOnly(true);
        _tokenTextField = new TextField();
        _tokenTextField.setFieldLabel(I18N.CONSTANTS.quiesceToken());
        _tokenTextField.setSelectOnFocus(true);
        _tokenTextField.setReadOnly(true);
        _formData = new FormData("-10");
        _formPanel.add(_resultTextField, _formData);
        _formPanel.add(_failedTextArea, _formData);
        _formPanel.add(_progressBar, _formData);
        _formPanel.add(_tokenTextField, _formData);
        // These fields stay hidden until one of the display methods reveals them.
        _resultTextField.hide();
        _tokenTextField.hide();
        _failedTextArea.hide();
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
     * succeeded picks the full or the partial completion message; the token field is shown in both
     * cases.
     */
    public void displayQuiesceResultAndStopProgress(boolean succeeded, String token) {
        _resultTextField.show();
        _tokenTextField.show();
        String resultText = succeeded ? I18N.MESSAGES.quiesceCompletedSuccessfullyMsg()
                : I18N.MESSAGES.quiesceCompletedPartiallyMsg();
        _resultTextField.setValue(resultText);
        _tokenTextField.setValue(token);
        // The animation is reset before the bar is removed from the form.
        _progressBar.reset();
        _formPanel.remove(_progressBar);
    }

    /**
     * Shows the first message, plus the second on a new line when it exists and is not null; any
     * further messages are ignored. {"a", null} shows "a"; {"a", "b", "c"} shows "a\nb". The array
     * needs at least one element.
     */
    public void displayQuiesceFailedMessageAndStopProgress(String[] failedMessages) {
        _failedTextArea.show();
        _failedTextArea.setValue(failedMessages[0]
                + (failedMessages.length > 1 && failedMessages[1] != null ? "\n" + failedMessages[1]
                        : ""));
        _progressBar.reset();
        _formPanel.remove(_progressBar);
    }

}
