/*
 * Outer Data Console container that builds its content panel in the constructor but attaches it
 * only when rendered.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.google.gwt.user.client.Element;

/**
 * The Data Console panel 
 */
public class DataConsole extends LayoutContainer {

    private final WebAdmin _webAdmin;

    private final DataConsoleContentPanel _dataConsolePanel;

    public DataConsole(WebAdmin webAdmin) {
        _webAdmin = webAdmin;
        _dataConsolePanel = new DataConsoleContentPanel(_webAdmin);
    }

    @Override
    protected void onRender(Element target, int index) {
        super.onRender(target, index);
        // Layout and style are set during rendering, before the child is added, so the fit layout
        // sizes the panel to the full area.
        setLayout(new FitLayout());
        addStyleName("gs-app-background");
        add(_dataConsolePanel);
    }
}
