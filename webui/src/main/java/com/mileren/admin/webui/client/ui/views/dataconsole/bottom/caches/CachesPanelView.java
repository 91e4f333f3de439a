/*
 * Hosts the two cache inner tabs of the data console bottom area and their linked toggle buttons.
 * The constructor builds one toggle button model per tab and hands the same list to a
 * CachesTabPanel, which turns it into tabs. onRender then fills the view with that panel and
 * creates the buttons from the same models. Object, refresh and clear calls are passed straight to
 * the tab panel.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches;

import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSLinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.SubFramePanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CachesPanelView extends ViewPanel implements CachesConstants,
                                                GSBasicComponentActions {

    private final CachesTabPanel _tabPanel;
    private final List<LinkedToggleButtonModel> _toggleButtonModels;
    private ToggleButton[] _buttons;

    public CachesPanelView(WebAdmin webAdmin) {

        super(null, SubFramePanelStyles.getInstance(), "gs-app-background");
        
        String toggleGroup = TOGGLE_GROUP;
        String styleName = STYLE_NAME;

        // Model order sets tab order: the local cache model carries index 0 and the local view
        // model index 1. These are the same indexes that the tab panel's inner panels and
        // DataConsoleCachesView use.
        _toggleButtonModels =
                new ArrayList<LinkedToggleButtonModel>(Arrays.asList(
                        new GSLinkedToggleButtonModel(
                                toggleGroup, styleName,
                                TAB_INDEX_LOCAL_CACHE,
                                "gs-tab-item-local-caches-toggler-button",
                                I18N.CONSTANTS.localCachesInnerTab(),
                                "gs-tab-item-local-caches"),
                        new GSLinkedToggleButtonModel(
                                toggleGroup, styleName,
                                TAB_INDEX_LOCAL_VIEW,
                                "gs-tab-item-local-views-toggler-button",
                                I18N.CONSTANTS.localViewsInnerTab(),
                                "gs-tab-item-local-views")));

        _tabPanel = new CachesTabPanel(
                webAdmin, _toggleButtonModels);
    }

    /*
     * @see com.extjs.gxt.ui.client.widget.Component#onRender(com.google.gwt.user.client.Element, int)
     */
    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);

        setLayout(new FitLayout());
        add(_tabPanel);

        // Buttons are created only here, after the tab panel has been added, so _buttons stays
        // null until the view is rendered.
        _buttons =
                Helper.createLinkedInnerTabPanelButtons(
                        _toggleButtonModels, _tabPanel, this, 75);
        
        Helper.buildLinkedInnerTabPanelHeaderToolbox(this);
    }

    @Override
    public void setObject(Object object) {
        _tabPanel.setObject(object);
    }

    /**
     * Selects the tab at the index and toggles its linked button. This is only usable after
     * onRender, and the index must be 0 or 1 to fit the two buttons.
     */
    public void setSelectedViewAt(int index) {
        _tabPanel.setSelectedIndex(index);
        _buttons[index].toggle(true);
    }

    @Override
    public void refresh() {
        _tabPanel.refresh();
    }

    @Override
    public void clear() {
        _tabPanel.clear();
    }

    /**
     * Returns null because this view keeps no mediator of its own; the inner panels of the tab
     * panel have theirs.
     */
    @Override
    public GSBasicMediator getMediator() {
        return null;
    }

    public CachesTabPanel getCachesTabPanel() {
        return _tabPanel;
    }
}
