/*
 * Header widget that shows a fixed cloud-name title followed by a value label. Both labels are
 * built in onRender, so setCloudName needs the widget rendered first. setCloudName writes the
 * value into the label's HTML and into a data-value attribute.
 */
package com.mileren.admin.webui.client.ui.utils.applicationcontext;

import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.google.gwt.user.client.Element;

public class CloudNameTool extends LayoutContainer {

    private String _cloudName;
    private Label  _valueLabel;

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        Label titleLabel = new Label(I18N.CONSTANTS.cloudNameLabel());
        _valueLabel = new Label("");
        titleLabel.addStyleName("gs-cloud-name-label");
        _valueLabel.addStyleName("gs-cloud-name-label");
        add(titleLabel);
        add(_valueLabel);
    }

	public String getCloudName() {
		return _cloudName;
	}

	public void setCloudName(String cloudName) {
		_cloudName = cloudName;
		_valueLabel.setHtml(cloudName);
		_valueLabel.getElement().setAttribute("data-value", cloudName);
	}


}
