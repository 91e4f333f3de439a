/*
 * Lays out a hosts tree in the center of a border layout with a hosts menu in the east region, and
 * delays relayout while the services tab is not showing. The constructor builds the tree panel
 * first and hands it to the menu panel. Rendering adds both panels and registers for
 * main-navigation tab-change events. A layout reset requested while hidden only sets a flag, and
 * the next tab-change event that makes the services view visible performs it. Resizes also stretch
 * the web admin's server-unavailable modal window to the new size while it is visible.
 */
package com.mileren.admin.webui.client.ui.views.services;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.ConstantsUI;
import com.mileren.admin.webui.client.ui.utils.LayoutStateAware;
import com.mileren.admin.webui.client.ui.views.MainNavigation;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;
import com.mileren.admin.webui.shared.Constants;
import com.google.gwt.user.client.Element;

public class ServicesPanel extends LayoutContainer implements
        Constants, MainNavigationTabSelectionChangeEventHandler, LayoutStateAware {

    private WebAdmin _webAdmin;

    private HostsTreePanel _hostsTreePanel;

    /**
     * Set only by viewChanged, and true only while the selected main-navigation view is SERVICES.
     * It starts false, so a reset requested before any tab event is deferred.
     */
    private boolean _visibleOnScreen;

    /**
     * Records a reset that was requested while hidden, so the next tab change can replay it.
     */
    private boolean _layoutResetNeeded = false;

    private HostsMenuPanel _hostsMenuPanel;

    public ServicesPanel(WebAdmin webAdmin, MainNavigation mainNavigation) {
        this.addStyleName("gs-app-background");
        this._webAdmin = webAdmin;
        this._hostsTreePanel = new HostsTreePanel(this._webAdmin, mainNavigation);
        // The menu panel receives the tree panel, so the tree has to be built first.
        this._hostsMenuPanel = new HostsMenuPanel(webAdmin, this._hostsTreePanel);

    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        setLayout(new BorderLayout());

        BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        centerData.setMargins(new Margins(0, 0, 0, 0));

        add(_hostsTreePanel, centerData);

        attachMenu();

        // Registration happens on render, so tab changes that occur before rendering do not update
        // _visibleOnScreen.
        EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
    }

    public Store<ModelData> getStore() {
        return _hostsTreePanel.getStore();
    }

    public void expandAll() {
        _hostsTreePanel.getTreeGrid().expandAll();
    }

    public void collapseAll() {
        _hostsTreePanel.getTreeGrid().collapseAll();
    }

    /**
     * Runs a forced full relayout only when visible, and otherwise defers it. For example, a call
     * while another tab is selected only sets the flag, and viewChanged runs the layout once the
     * services tab is chosen.
     */
    public void _resetLayout() {
        if (_visibleOnScreen) {
            layout(true);
            _layoutResetNeeded = false;
        } else {
            _layoutResetNeeded = true;
        }
    }

    private void attachMenu() {
        BorderLayoutData layoutData = new BorderLayoutData(Style.LayoutRegion.EAST, ConstantsUI.RIGHT_MENU_WITH);
        add(_hostsMenuPanel, layoutData);
    }

    @Override
    public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
        // Recomputed on every tab change, including switches away, so a later reset request knows
        // whether to defer.
        _visibleOnScreen = event.getMainNavigationView() == MainNavigationView.SERVICES;
        // A pending reset is replayed on this event. If the new view is not SERVICES, _resetLayout
        // just leaves the flag set.
        if (_layoutResetNeeded) {
            _resetLayout();
        }
    }

    @Override
    protected void onResize(int width, int height) {
        super.onResize(width, height);
        resizeComponents(width, height);
    }

    /**
     * Sizes the modal window to the given width and height only when it exists and is visible,
     * then lays out this container in either case.
     */
    public void resizeComponents(int winWidth, int winHeight) {
        Window serverUnavailableModalPanel = _webAdmin.getServerUnavailableModalPanel();
        if (serverUnavailableModalPanel != null && serverUnavailableModalPanel.isVisible()) {
            serverUnavailableModalPanel.setWidth(winWidth);
            serverUnavailableModalPanel.setHeight(winHeight);
            serverUnavailableModalPanel.layout();
        }
        layout();
    }

    @Override
    public void resetLayout() {
        _resetLayout();
    }

    public void setWebAdmin(WebAdmin webAdmin) {
        this._webAdmin = webAdmin;
    }

    public WebAdmin getWebAdmin() {
        return _webAdmin;
    }
    

}
