/*
 * Builds the Data Console body at render time, for the DATA_CONSOLE application context. It
 * creates the slider and the bottom view and places them north and center of a border layout with
 * 6-pixel margins. It then passes the slider to a DataConsoleContextMediator, and keeps no
 * reference to that mediator here.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.utils.applicationcontext.ApplicationContextObserver;
import com.mileren.admin.webui.client.ui.utils.applicationcontext.BaseApplicationContextPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.DataConsoleBottomPanelView;
import com.mileren.admin.webui.client.ui.views.dataconsole.mediators.DataConsoleContextMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.DataConsoleSlider;
import com.google.gwt.user.client.Element;

/**
 * BorderLayout Container of the Data Console panel, providing a slider (north) and a bottom
 * panel (center).
 */
public class DataConsoleContentPanel extends BaseApplicationContextPanel {

    private WebAdmin _webAdmin;
    private DataConsoleSlider _slider;
    private DataConsoleBottomPanelView _dataConsoleBottomView;

    public DataConsoleContentPanel(WebAdmin webAdmin) {
        super(webAdmin, ApplicationContextObserver.DATA_CONSOLE);
        _webAdmin = webAdmin;
    }

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);
        setLayout(new BorderLayout());

        // Children are created here rather than in the constructor, so these fields stay null
        // until onRender has run.
        _slider = new DataConsoleSlider(_webAdmin);
        _dataConsoleBottomView = new DataConsoleBottomPanelView(_webAdmin);

        // The border layout takes a size of 0.33 as a fraction, giving the slider about a third of
        // the height.
        BorderLayoutData northData = new BorderLayoutData(Style.LayoutRegion.NORTH, 0.33F);
        northData.setMargins(new Margins(6));

        BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        centerData.setMargins(new Margins(6));

        add(_slider, northData);
        add(_dataConsoleBottomView, centerData);

        // model mediator
        new DataConsoleContextMediator(_slider);
    }

}
