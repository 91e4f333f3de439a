/*
 * Builds the two cache tabs, a local caches grid and a local views slider, each wired both ways to
 * its own mediator, plus a visibility mediator that hears about both. At render time the grid and
 * slider are added as tabs in the order of the toggle button models, and every tab gets a select
 * listener. Selecting a tab posts a DataConsoleCacheTabSelectionChangeEvent on the shared event
 * bus. The visibility mediator uses that event to tell the two mediators whether their tab is on
 * screen.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSTabsControler;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.events.DataConsoleCacheTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localcache.LocalCachesGridPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localcache.LocalCachesMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.LocalViewsMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.LocalViewsSlider;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CachesTabPanel extends GSTabsControler {

    private final List<LinkedToggleButtonModel> _toggleButtonModels;
    private final LocalCachesGridPanel _localCachesGridPanel;
    private final LocalViewsSlider _localViewsSlider;
    private final LocalViewsMediator _localViewsMediator;
    private final LocalCachesMediator _localCachesMediator;

    public CachesTabPanel(WebAdmin webAdmin,
                            List<LinkedToggleButtonModel> toggleButtonModels) {

        super(true);

        _toggleButtonModels = toggleButtonModels;

        // Each view and its mediator point at each other: the mediator gets the view in its
        // constructor, and the view receives the mediator just after.
        _localViewsSlider = new LocalViewsSlider(webAdmin);
        _localViewsMediator =
            new LocalViewsMediator(webAdmin, _localViewsSlider);
        _localViewsSlider.setMediator(_localViewsMediator);

        _localCachesGridPanel = new LocalCachesGridPanel();
        _localCachesMediator = new LocalCachesMediator(_localCachesGridPanel);
        _localCachesGridPanel.setMediator(_localCachesMediator);

        // Built with the panel, before the main navigation announces the data console, so that it
        // hears that selection too. Both mediators receive visibility changes for their own cache
        // tab.
        new DataConsoleCacheTabVisibilityAwarenessMediator(
                _localCachesMediator, _localViewsMediator);
    }

    /*
     * @see com.extjs.gxt.ui.client.widget.Component#onRender(com.google.gwt.user.client.Element, int)
     */
    @Override
    protected void onRender(Element target, int index) {
        super.onRender(target, index);


        // Grid first, slider second, matching the toggle button models, whose indexes 0 and 1 are
        // also the LOCAL_CACHE and LOCAL_VIEW indexes.
        List<LayoutContainer> innerPanels =
                new ArrayList<LayoutContainer>(Arrays.asList(
                        _localCachesGridPanel, _localViewsSlider));


        Helper.addLinkedInnerTabs(
                _toggleButtonModels, innerPanels, this);


        setEnabled(true);

        Helper.styleLinkedInnerTabPanel(this);
        // Listeners go on only after the tabs exist, since addTabSelectionListeners looks each tab
        // up by index.
        addTabSelectionListeners();
    }

    /**
     * For every DataConsoleCachesView value, fetches the tab at that value's index and makes its
     * selection fire an event naming that value; for example, selecting tab 1 posts LOCAL_VIEW.
     */
    private void addTabSelectionListeners() {
        for (final DataConsoleCachesView dataConsoleCachesView
                : DataConsoleCachesView.values()) {
            int index = dataConsoleCachesView.getIndex();
            TabItem tabItem = getItem(index);
            tabItem.addListener(
                    Events.Select,
                    new Listener<BaseEvent>() {
                        public void handleEvent(BaseEvent be) {
                            EventsUtils.EVENT_BUS.fireEvent(
                                    new DataConsoleCacheTabSelectionChangeEvent(
                                            dataConsoleCachesView));
                        }
                    });
        }
    }

}
