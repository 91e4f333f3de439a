/*
 * Modal dialog that asks the user to confirm quiescing the named processing unit and takes an
 * optional description. OK sets a flag and then hides the dialog; Cancel only hides it. The caller
 * reads isOkButtonPressed and getDescription once the dialog has closed.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.mileren.admin.webui.client.ui.i18n.I18N;

public class QuiesceConfirmationDialog extends Dialog {

    private TextField _descriptionField;
    /**
     * Stays false unless OK is pressed, so closing the dialog any other way reads as a refusal.
     */
    private boolean _okButtonPressed = false;

    public QuiesceConfirmationDialog(String processingUnitName) {
        setBodyBorder(false);
        setHeadingHtml("");
        setWidth(400);
        setHeight(135);
        // Clears the dialog's default buttons, so only OK and Cancel appear.
        setButtons("");
        setModal(true);
        addStyleName("gs-base-window");
        addStyleName("gs-window-quiesce");
        setHeadingHtml(I18N.CONSTANTS.quiesceAction());

        BorderLayout layout = new BorderLayout();
        setLayout(layout);

        FormPanel formPanel = new FormPanel();
        formPanel.setHeaderVisible(false);
        add(formPanel, new BorderLayoutData(Style.LayoutRegion.CENTER));

        _descriptionField = new TextField();
        _descriptionField.setFieldLabel(I18N.CONSTANTS.quiesceDescription());
        _descriptionField.setSelectOnFocus(true);

        // Reuses the undeploy confirmation message, filled with the lowercased action name and the
        // unit name.
        Label label = new Label(I18N.MESSAGES.confirmUndeploy(I18N.CONSTANTS.quiesceAction()
                .toLowerCase(), processingUnitName));
        label.addStyleName("label-message-box");
        // "-10" anchors each field 10 pixels narrower than the form.
        FormData formData = new FormData("-10");
        formPanel.add(label, formData);
        formPanel.add(_descriptionField, formData);

        Button okButton = new Button(I18N.CONSTANTS.okButton());
        Button cancelButton = new Button(I18N.CONSTANTS.cancelButton());

        okButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent buttonEvent) {
                // The flag is set before hide so that code reacting to the hide already sees the
                // confirmation.
                _okButtonPressed = true;
                hide();
            }
        });

        cancelButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent buttonEvent) {

                hide();
            }
        });

        addButton(okButton);
        addButton(cancelButton);

    }

    public boolean isOkButtonPressed() {
        return _okButtonPressed;
    }

    public String getDescription() {
        // An empty field yields "" and not null.
        return _descriptionField.getValue() == null ? "" : _descriptionField.getValue().toString();
    }
}
