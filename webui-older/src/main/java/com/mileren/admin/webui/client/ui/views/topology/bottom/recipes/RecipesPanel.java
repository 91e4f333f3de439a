/*
 * Builds the recipes split view, with the file selection tree in the west region and the file
 * viewer in the center, and wires a RecipesMediator to the viewer so selections in the tree load
 * files into it.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.recipes;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.views.topology.bottom.BaseTopologySplitPanel;
import com.mileren.admin.webui.client.ui.views.topology.utils.TopologyView;

public class RecipesPanel extends BaseTopologySplitPanel {
    private RecipesSelectionPanel _treePanel;
    private RecipesViewPanel _viewPanel;

    public RecipesPanel(WebAdmin webAdmin) {
        // WEST tells the base split panel which side region the tree container goes in.
        super(Style.LayoutRegion.WEST);
        _treePanel = new RecipesSelectionPanel(webAdmin);

        // create view panel and assign it the mediator
        _viewPanel = new RecipesViewPanel();
        // Not stored; the mediator works only through the event-bus handlers it registers in its
        // constructor.
        new RecipesMediator(_viewPanel);
    }

    @Override
    public TopologyView getTopologyView() {
        return TopologyView.RECIPES;
    }

    @Override
    protected LayoutContainer provideCenterContainer() {
        return _viewPanel;
    }

    @Override
    protected LayoutContainer provideWestContainer() {
        return _treePanel;
    }

}
