/*
 * Footer container that places the infrastructure status bar and the services status bar side by
 * side, both built from the same WebAdmin. On render it switches to a horizontal row layout, adds
 * the two panels and applies the footer style.
 */
package com.mileren.admin.webui.client.ui.views.status;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Layout;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.google.gwt.user.client.Element;

public class StatusInfoPanel extends LayoutContainer {
    
    private final WebAdmin _webAdmin;

    public StatusInfoPanel(WebAdmin webAdmin) {
        super();
        this._webAdmin = webAdmin;
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);

        final Layout layout = new RowLayout(Style.Orientation.HORIZONTAL);
        setLayout(layout);

        // Widths are fractions of the row: 0.55 and 0.45 sum to 1, so the two bars fill the width,
        // each takes the full height, and all margins are zero.
        add(new InfrastructureStatusPanel(this._webAdmin), new RowData(0.55, 1.00, new Margins(0, 0, 0, 0)));
        add(new ServicesStatusPanel(this._webAdmin), new RowData(0.45, 1.00, new Margins(0, 0, 0, 0)));

        this.addStyleName("gs-footer");
    }
}
