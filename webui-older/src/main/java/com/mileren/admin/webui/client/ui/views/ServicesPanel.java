/*
 * Builds the services tab: a toolbar with a host-name filter combo box and, unless the platform
 * reports Cloudify, a Deploy menu, above a HostsView that fills the rest of the panel. The
 * constructor creates the toolbar, the combo box and a hidden HostsStoreFilterField. onRender then
 * creates the HostsView, sizes its charts from the browser window and registers for tab-change
 * events. Typing in or choosing from the combo box copies the text into the hidden field and asks
 * the HostsView to filter by it, while the hidden field's doSelect decides which tree records
 * match. Charts are redrawn whenever the services tab becomes the selected one.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreFilter;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.StoreFilterField;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.toolbar.LabelToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.HostTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.HostsTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ServiceTreeNode;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.RegExp;
import com.mileren.admin.webui.client.ui.views.deploy.EDGDeploymentDialog;
import com.mileren.admin.webui.client.ui.views.deploy.MemcachedDeploymentDialog;
import com.mileren.admin.webui.client.ui.views.deploy.PUDeploymentDialog;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.services.HostsView;
import com.mileren.admin.webui.shared.Constants;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;

public class ServicesPanel extends LayoutContainer implements Constants, MainNavigationTabSelectionChangeEventHandler {

    /**
     * Passed to every deployment dialog this panel opens; it can be replaced through setWebAdmin.
     */
    private WebAdmin _webAdmin;
    /**
     * Assigned only in onRender, so the combo box listeners, the filter's doSelect and viewChanged
     * all depend on the panel having rendered first.
     */
    private HostsView _hostsView;
    /**
     * Hidden field that holds the current filter text; its doSelect supplies the matching rules.
     */
    private HostsStoreFilterField _filter;
    private ToolBar _toolBar;
    /**
     * Created during construction by createFilterField, so it already exists when onRender hands
     * it to the HostsView.
     */
    private ComboBox<HostTreeNode> _hostsFilterComboBox;

    public ServicesPanel(WebAdmin webAdmin) {
        this._webAdmin = webAdmin;
        // Besides returning the hidden field, createFilterField also builds _toolBar and
        // _hostsFilterComboBox, and onRender needs both.
        _filter = createFilterField();
        setLayout(new BorderLayout());
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        // The view receives both the hidden filter field and the combo box, so both must already
        // exist at this point.
        this._hostsView = new HostsView(_webAdmin,_filter,_hostsFilterComboBox);
        int windowHeight = Window.getClientHeight();
        int windowWidth = Window.getClientWidth();
        // Chart sizes scale with the browser window, not with the size of this panel.
        int chartWidth = calculateChartWidth(windowWidth);
        int chartHeight = calculateChartHeight(windowHeight);

        _hostsView.setChartHeight(chartHeight);
        _hostsView.setChartWidth(chartWidth);
        _hostsView.addStyleName("gs-app-background");
        // The toolbar takes a fixed 28-pixel strip at the top, and the hosts view fills the
        // remaining center region.
        add(_toolBar, new BorderLayoutData(Style.LayoutRegion.NORTH, 28));
        add(_hostsView, new BorderLayoutData(Style.LayoutRegion.CENTER));

        // Registering on the shared event bus makes viewChanged run on each main navigation tab
        // change; each call to onRender adds another registration.
        EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
    }

    @Override
    protected void onResize(int width, int height) {
        super.onResize(width, height);
        resizeComponents(width, height);
    }

    /**
     * While the server-unavailable modal window is shown, it is stretched to the given size; this
     * panel is then laid out again either way. When called from onResize, the sizes are this
     * panel's own width and height.
     */
    public void resizeComponents(int winWidth, int winHeight) {

        com.extjs.gxt.ui.client.widget.Window serverUnavailableModalPanel = _webAdmin
                .getServerUnavailableModalPanel();
        if (serverUnavailableModalPanel != null && serverUnavailableModalPanel.isVisible()) {
            serverUnavailableModalPanel.setWidth(winWidth);
            serverUnavailableModalPanel.setHeight(winHeight);
            serverUnavailableModalPanel.layout();
        }

        layout();
    }

    private static int calculateChartHeight(int windowHeight) {
        // For example, a window 1000 pixels high gives 1000 / 3.7 = 270.27, which the cast
        // truncates to 270.
        return (int) (windowHeight / 3.7);
    }

    private static int calculateChartWidth(int windowWidth) {
        // For example, a window 1000 pixels wide gives 1000 / 3.4 = 294.11, which the cast
        // truncates to 294.
        return (int) (windowWidth / 3.4);
    }

    /**
     * Fills the toolbar in display order: the label, the hidden filter field and the combo box,
     * then a separator and the Deploy button when one is returned.
     */
    private HostsStoreFilterField createFilterField() {
        final HostsStoreFilterField filter = new HostsStoreFilterField();
        // The filter field is kept hidden; the combo box is used for input
        filter.setVisible(false);

        _hostsFilterComboBox = createComboBox();
        _toolBar = new ToolBar();
        _toolBar.setBorders(false);
        _toolBar.addStyleName("gs-search-panel");
        _toolBar.addStyleName("gs-search-toolbar-element");
        _toolBar.addStyleName("gs-rounded-corners-3px");

        LabelToolItem label = new LabelToolItem("Filter by Host Name:");
        label.addStyleName("gs-search-toolbar-label");
        _toolBar.add(label);
        _toolBar.add(filter);
        _toolBar.add(_hostsFilterComboBox);

        com.extjs.gxt.ui.client.widget.button.Button deployButton = createDeployButton();
        // A null button means there is no Deploy menu, and the separator is left out along with
        // it.
        if (deployButton != null) {
            SeparatorToolItem sep = new SeparatorToolItem();
            sep.addStyleName("gs-toolbar-separator");
            _toolBar.add(sep);
            _toolBar.add(deployButton);
        }

        return filter;
    }

    /**
     * Returns null on a Cloudify platform. Otherwise each menu item builds and shows a new dialog
     * instance on every selection, passing the shared WebAdmin.
     */
    private com.extjs.gxt.ui.client.widget.button.Button createDeployButton() {
        if (_webAdmin.getPlatformVersion().isCloudify()) {
            return null;
        }

        com.extjs.gxt.ui.client.widget.button.Button deployButton = new com.extjs.gxt.ui.client.widget.button.Button(
                "Deploy");
        deployButton.setId("deploy_button");
        Menu menu = new Menu();
        MenuItem deployPUMenuItem = new MenuItem(I18N.MESSAGES.serviceNameWith3Dots(I18N.DYNAMIC_CONSTANTS
                .serviceName()));
        MenuItem deployEDGMenuItem = new MenuItem("EDG...");
        MenuItem deployMemcachedMenuItem = new MenuItem("Memcached...");
        // Fixed element ids give the menu items stable DOM ids.
        deployPUMenuItem.setId("deploy_processing_unit_menu_item");
        deployEDGMenuItem.setId("deploy_edg_menu_item");
        deployMemcachedMenuItem.setId("deploy_memcached_menu_item");
        menu.add(deployPUMenuItem);
        menu.add(deployEDGMenuItem);
        menu.add(deployMemcachedMenuItem);
        deployButton.setMenu(menu);

        deployPUMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            public void componentSelected(MenuEvent ce) {
                new PUDeploymentDialog(_webAdmin).show();
            }
        });

        deployEDGMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            public void componentSelected(MenuEvent ce) {
                new EDGDeploymentDialog(_webAdmin).show();
            }
        });

        deployMemcachedMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            public void componentSelected(MenuEvent ce) {
                new MemcachedDeploymentDialog(_webAdmin).show();
            }
        });

        return deployButton;
    }

    /**
     * Plain combo box whose only change is to style its input element after render, once that
     * element exists.
     */
    private static class FilterComboBox<ModelData> extends com.extjs.gxt.ui.client.widget.form.ComboBox {
        @Override
        protected void onRender(Element parent, int index) {
            super.onRender(parent, index);
            getInputEl().addStyleName("gs-text-search-box", "gs-rounded-corners-3px");
        }
    }

    /**
     * The combo box starts with an empty store and a hidden trigger, so the user types instead of
     * opening a list; type-ahead completes from whatever the store holds.
     */
    private ComboBox<HostTreeNode> createComboBox() {
        final FilterComboBox<HostTreeNode> comboBox = new FilterComboBox<HostTreeNode>();
        comboBox.setEmptyText("Select a host name...");
        comboBox.setDisplayField("name");
        comboBox.setWidth(250);
        comboBox.setHideTrigger(true);
        comboBox.setStore(new ListStore<HostTreeNode>());
        comboBox.setTypeAhead(true);
        comboBox.setTriggerAction(ComboBox.TriggerAction.ALL);

        // Both listeners keep the hidden filter field and the hosts view in step with the combo
        // box. A chosen item supplies its name, and a key release supplies the raw typed text.
        comboBox.addSelectionChangedListener(new SelectionChangedListener<HostTreeNode>() {

            @Override
            public void selectionChanged(SelectionChangedEvent<HostTreeNode> se) {
                HostTreeNode selectedItem = se.getSelectedItem();
                String filterHostName = selectedItem.getName();
                _filter.setRawValue(filterHostName);
                _hostsView.filter(filterHostName);
            }
        });

        comboBox.addKeyListener(new KeyListener() {
            @Override
            public void componentKeyUp(ComponentEvent event) {
                // Runs on every key release, so the view is refiltered on each keystroke,
                // including deletions.
                String filterHostName = comboBox.getRawValue();
                _filter.setRawValue(filterHostName);
                _hostsView.filter(filterHostName);
            }
        });

        return comboBox;
    }

    public void setWebAdmin(WebAdmin webAdmin) {
        this._webAdmin = webAdmin;
    }

    public WebAdmin getWebAdmin() {
        return _webAdmin;
    }

    public HostsView getHostsView() {
        return _hostsView;
    }

    public class HostsStoreFilterField extends StoreFilterField<ModelData> {
        // Matches host names by substring, or host, service and zone names by wildcard pattern
        @Override
        protected boolean doSelect(Store<ModelData> store, ModelData parent, ModelData record, String property,
                String filter) {
            _hostsView.getTreeStore();

            String hostName = "";
            String zones = "";
            String serviceName = "";

            // Host nodes match on their name only. Service nodes match on their machine host name,
            // their zones and their service name. A record of any other type keeps all three as
            // empty strings.
            if (record instanceof HostsTreeNode) {
                return true; // Always keep the "Hosts" root node
            } else if (record instanceof HostTreeNode) {
                hostName = ((HostTreeNode) record).getName();
            } else if (record instanceof ServiceTreeNode) {
                hostName = ((ServiceTreeNode) record).getMachineHostName();
                zones = ((ServiceTreeNode) record).getZones();
                serviceName = ((ServiceTreeNode) record).getName();
            }

            // When the filter has no '*', a case-insensitive substring test on the host name is
            // tried first; for example, filter "web" keeps host "Web-01". If that test fails, the
            // pattern test below still runs.
            if (filter.indexOf('*') < 0) {
                if (hostName.toLowerCase().indexOf(filter.toLowerCase()) >= 0) {
                    return true;
                }
            }

            // Special characters are escaped and each '*' becomes '.*'. Then '.*' is added at
            // either end unless already present, so a filter that escapes to "db" becomes ".*db.*"
            // and matches anywhere in the text.
            filter = Helper.escapeSpecialCharacters(filter);
            if (filter.indexOf("*") >= 0) {
                filter = Helper.replace(filter, "*", ".*");
            }
            if (!filter.startsWith(".*")) {
                filter = ".*" + filter;
            }
            if (!filter.endsWith(".*")) {
                filter = filter + ".*";
            }
            // Pattern and candidates are both lowercased, so matching ignores case; a record
            // passes if its host, service or zone text matches.
            RegExp re = RegExp.create(filter.toLowerCase());
            boolean isMatched = re.test(hostName.toLowerCase()) || re.test(serviceName.toLowerCase())
                    || re.test(zones.toLowerCase());

            return isMatched;
        }

        /**
         * Exposes the StoreFilter held by the base StoreFilterField.
         */
        public StoreFilter<ModelData> getFilter() {
            return filter;
        }
    }

    /**
     * Only a switch to the services tab triggers a chart redraw; other tab changes are ignored.
     */
    public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
        boolean isServicesDisplayed = event.getMainNavigationView() == MainNavigationView.SERVICES;
        if (isServicesDisplayed) {
            this._hostsView.redrawHostsCharts();
        }
    }

}
