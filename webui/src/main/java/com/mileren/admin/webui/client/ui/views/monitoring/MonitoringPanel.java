/*
 * Fills the monitoring tab with either an embedded dashboard page or a status message, chosen from
 * the monitoring state when the container renders. Rendering also subscribes the panel to tab
 * selection events on the shared event bus, and those events keep _visibleOnScreen current. A
 * layout reset runs at once only while the monitoring tab is shown; otherwise it is recorded in
 * _layoutResetNeeded and replayed by the next tab change.
 */
package com.mileren.admin.webui.client.ui.views.monitoring;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.LayoutStateAware;
import com.mileren.admin.webui.client.ui.utils.monitoring.MonitoringStateRepository;
import com.mileren.admin.webui.client.ui.views.MainNavigation;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.GrafanaConnectionDetails;
import com.mileren.admin.webui.shared.MonitoringState;
import com.google.gwt.user.client.Element;

public class MonitoringPanel extends LayoutContainer implements Constants, MainNavigationTabSelectionChangeEventHandler, LayoutStateAware {

    private WebAdmin _webAdmin;
    /**
     * False until the first tab selection event arrives, so resets requested before any selection
     * are deferred.
     */
    private boolean _visibleOnScreen;
    /**
     * Set when a reset is requested while hidden; only a reset that actually lays out clears it.
     */
    private boolean _layoutResetNeeded = false;

    public MonitoringPanel(WebAdmin webAdmin, MainNavigation mainNavigation) {
        this.addStyleName("gs-app-background");
        this.setId("gs-monitoring-panel");
        this._webAdmin = webAdmin;
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);

        this.setLayout(new BorderLayout());
        BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        centerData.setMargins(new Margins(0, 0, 0, 0));

        // The state is read once here, so the chosen content reflects the state at render time.
        final MonitoringState monitoringState = MonitoringStateRepository.getInstance().getMonitoringState();
        LayoutContainer panel = null;
        if (monitoringState == MonitoringState.AVAILABLE) {
            final GrafanaConnectionDetails grafanaConnectionDetails = _webAdmin.getPlatformVersion().getGrafanaConnectionDetails();
            String url = grafanaConnectionDetails.getUrl();
            // The theme parameter is added only to a non-blank URL: a base of host/dash becomes
            // host/dash/?theme=light, while a blank URL reaches setUrl unchanged.
            if (url != null && url.trim().length() > 0)
                url += "/?theme=light";
            System.out.println("URL=" + url);
            panel = new ContentPanel();
            ContentPanel contentPanel = (ContentPanel) panel;
            contentPanel.setUrl(url);
            panel.setBorders(false);
            contentPanel.setHeaderVisible(false);
            contentPanel.setBodyBorder(false);
        } else {
            panel = new LayoutContainer(new CenterLayout());
            panel.addStyleName("gs-white-background");
            Label label = new Label();
            label.addStyleName("gs-color-2");
            label.addStyleName("gs-font-14");
            panel.add(label);
            String txt;
            String id;

            if (monitoringState == MonitoringState.NOT_AUTHORIZED) {
                txt = I18N.MESSAGES.monitoringUserNotAuthorized();
                id = "monitoring-unavailable-not-authorized";
            } else if (monitoringState == MonitoringState.GRAFANA_DB_NOT_DEFINED) {
                // The link target is the product help base URL with the monitoring help page path
                // appended.
                txt = I18N.MESSAGES.monitoringGrafanaFailedToLoad(_webAdmin.getPlatformVersion().getProductHelpUrl() + "/admin/web-management-monitoring.html" );
                id = "monitoring-unavailable-db-not-defined";

            } else {
                // Any other state, including null, ends up in this branch.
                id = "monitoring-unavailable-not-initialized";
                txt = "Not initialized";
            }
            label.setId(id);
            label.setHtml(txt);
        }
        this.add(panel, centerData);
        // Until the first tab event after this registration, the panel counts itself as hidden.
        EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
    }

    public void _resetLayout() {
        // Passing true forces a fresh layout of the children; while the tab is hidden the request
        // is only remembered.
        if (_visibleOnScreen) {
            layout(true);
            _layoutResetNeeded = false;
        } else
            _layoutResetNeeded = true;
    }

    @Override
    public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
        _visibleOnScreen = event.getMainNavigationView() == MainNavigationView.MONITORING;
        // Example: a reset while another tab is shown sets the flag; switching to monitoring then
        // lays out and clears it, while switching to a different tab leaves it set.
        if (_layoutResetNeeded)
            this._resetLayout();
    }

    @Override
    protected void onResize(final int width, final int height) {
        super.onResize(width, height);

        resizeComponents(width, height);
    }

    public void resizeComponents(int winWidth, int winHeight) {
    }

    @Override
    public void resetLayout() {
        this._resetLayout();
    }

    /**
     * Content that is already rendered keeps the URL and help link taken from the earlier
     * instance.
     */
    public void setWebAdmin(WebAdmin webAdmin) {
        this._webAdmin = webAdmin;
    }

    public WebAdmin getWebAdmin() {
        return this._webAdmin;
    }

}
