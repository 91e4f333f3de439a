/*
 * Builds the tab panel for the topology details area. The list of tabs is fixed at construction,
 * but the tabs themselves are only created in onRender. Rendering first picks the comparison chart
 * panel by comparison type, then adds one tab per entry of the type array, using each entry's
 * array position as its tab index and recording it in the public index fields. Resizing recomputes
 * the tab widths and re-centres each header icon. Selection and visibility changes reach the chart
 * panel only while the comparison tab is selected, and since that panel is created during
 * rendering, the forwarding methods and action getters depend on render having run first.
 */
package com.mileren.admin.webui.client.ui.views.topology.detailspanel;

import com.extjs.gxt.ui.client.widget.TabItem;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSExtendedTabsControler;
import com.mileren.admin.webui.client.ui.utils.GSMachineComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSPUInstanceComponentActions;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

public class DetailsPanelTabs extends GSExtendedTabsControler {

    /**
     * Set from the array position when the matching tab is added; stays at the int default of 0 if
     * the type array has no such entry.
     */
    public int SERVICE_DETAILS_TAB_INDEX;
    public int COMPARISON_CHARTS_TAB_INDEX;
    public static final String SERVICE_DETAILS_TAB_NAME = I18N.CONSTANTS.detailsTabServiceDetails();
    public static final String COMPARISON_CHARTS_TAB_NAME = I18N.CONSTANTS.comparisonCharts();
    private WebAdmin _webAdmin;

    private static final String TAB_ITEM_STYLE = "gs-details-tabs-content";
    private static final String TAB_ITEM_HEADER_STYLE = "gs-details-tabs-item";

    public static enum DetailsPanelTabType {
        SERVICE_DETAILS, COMPARISON_CHARTS
    }

    public static enum ComparisonType {
        PHYSICAL, LOGICAL
    }

    /**
     * The order of this array is the order, and the index, of the tabs on screen.
     */
    private DetailsPanelTabType[] _detailsPanelTabTypes;
    private ComparisonType _comparisonType;

    private AbstractComparisonCharts _comparisonChartsPanel;

    /**
     * The comparison type also goes to the superclass constructor; the tab type array is left
     * unset here and filled in by the public constructor.
     */
    private DetailsPanelTabs(WebAdmin webAdmin, ComparisonType comparisonType) {
        super(comparisonType);
        this._webAdmin = webAdmin;
        this._comparisonType = comparisonType;
    }

    public DetailsPanelTabs(WebAdmin webAdmin, ComparisonType comparisonType, DetailsPanelTabType... detailsPanelTabTypes) {
        this(webAdmin, comparisonType);
        this._detailsPanelTabTypes = detailsPanelTabTypes;
    }

    /**
     * Tabs whose content yields no component actions are skipped rather than failing the loop.
     */
    public void clearAllTabs() {
        List<TabItem> tabs = getItems();
        for (TabItem tabItem : tabs) {
            GSBasicComponentActions componentActions = findComponentActions(tabItem);
            if (componentActions != null) {
                componentActions.clear();
            }
        }
    }

    @Override
    protected void onRender(Element target, int index) {
        super.onRender(target, index);

        switch (_comparisonType) {
            case PHYSICAL:
                _comparisonChartsPanel = new DPTabOsStatsComparisonCharts(_webAdmin);
                break;
            case LOGICAL:
                _comparisonChartsPanel = new DPTabPuInstComparisonCharts(_webAdmin);
                break;
        }

        // Position i becomes the tab index, so types {COMPARISON_CHARTS, SERVICE_DETAILS} put the
        // charts at index 0 and service details at index 1.
        for (int i = 0; i < _detailsPanelTabTypes.length; i++) {
            DetailsPanelTabType ati = _detailsPanelTabTypes[i];
            switch (ati) {
                case SERVICE_DETAILS:
                    addServiceDetailsTab(i);
                    break;
                case COMPARISON_CHARTS:
                    addComparisonChartsTab(i);
                    break;
            }
        }

        ((TabItem) getItem(0)).getHeader().addStyleName("gs-first-tab-item");
        setResizeTabs(true);
        setSelection((TabItem) getItem(0));
        addStyleName("gs-details-tabs");
        addStyleName("gs-rounded-corners-5px");
        addStyleName("gs-app-background");
        el().down(".x-tab-panel-header").addStyleName("gs-details-tabs-header");
        el().down(".x-tab-panel-body").addStyleName("gs-details-tabs-body");

        // Runs after all tabs are added, because each icon offset depends on the item count.
        calculateIconPositions();
    }

    private void addServiceDetailsTab(int tabIndex) {
        SERVICE_DETAILS_TAB_INDEX = tabIndex;
        DPServiceDetailsGridPanel serviceDetailsGridPanel = new DPServiceDetailsGridPanel();

        addTab(serviceDetailsGridPanel, SERVICE_DETAILS_TAB_INDEX, AbstractImagePrototype.create(ImageRepository.IMAGES.detailsTabsInfo()),
                SERVICE_DETAILS_TAB_NAME, "gs-tab-item-service-details");
    }

    private void addComparisonChartsTab(int tabIndex) {
        COMPARISON_CHARTS_TAB_INDEX = tabIndex;
        addTab(_comparisonChartsPanel, COMPARISON_CHARTS_TAB_INDEX, AbstractImagePrototype.create(ImageRepository.IMAGES.comparison()),
                COMPARISON_CHARTS_TAB_NAME, "gs-tab-item-comparison-charts");
    }

    /**
     * The tab name travels as the tooltip argument, while the id is the value the selection
     * methods compare against "gs-tab-item-comparison-charts".
     */
    private TabItem addTab(Widget widget, int index, AbstractImagePrototype icon, String tooltip, String id) {
        return add(widget, "", index, TAB_ITEM_STYLE, TAB_ITEM_HEADER_STYLE, icon, tooltip, id);
    }

    /**
     * Centres each header image in an equal share of the panel width, shifted 10 pixels left. With
     * a width of 300 and 3 tabs: 300/3 = 100, 100/2 = 50, and 50 - 10 = 40 pixels for every tab.
     * Integer division drops any remainder.
     */
    private void calculateIconPositions() {
        int tabsAmount = getItemCount();
        for (int i = 0; i < tabsAmount; i++) {
            int left = ((getWidth() / tabsAmount) / 2) - 10;
            TabItem item = getItem(i);
            item.getHeader().el().child("img").setLeft(left);
        }
    }

    @Override
    protected void onResize(int width, int height) {
        super.onResize(width, height);
        recalculateTabs();
    }

    /**
     * Divides the width evenly among the tabs as a minimum tab width (300 wide with 3 tabs gives
     * 100), then re-centres the icons and lays the panel out again. Expects at least one tab,
     * since the width is divided by the count.
     */
    public void recalculateTabs() {
        setMinTabWidth(getWidth() / getItemCount());
        calculateIconPositions();
        layout();
    }

    @Override
    protected GSPUInstanceComponentActions getPuInstanceComponentActionsIfSelected() {
        if (getSelectedItem().getId().equals("gs-tab-item-comparison-charts")) {
            return (GSPUInstanceComponentActions) _comparisonChartsPanel;
        }
        return null;
    }

    @Override
    protected GSMachineComponentActions getMachineComponentActionsIfSelected() {
        if (getSelectedItem().getId().equals("gs-tab-item-comparison-charts")) {
            return (GSMachineComponentActions) _comparisonChartsPanel;
        }
        return null;
    }

    /**
     * Unlike the IfSelected variant, this returns the chart panel whichever tab is selected.
     */
    @Override
    protected GSMachineComponentActions getMachineComponentActions() {
        return (GSMachineComponentActions) _comparisonChartsPanel;
    }

    @Override
    protected GSPUInstanceComponentActions getPuInstanceComponentActions() {
        return (GSPUInstanceComponentActions) _comparisonChartsPanel;
    }

    @Override
    public GSBasicMediator getMediator() {
        return null;
    }

    @Override
    public void tabSelectionChanged(int index) {
        super.tabSelectionChanged(index);
        // Both tests are needed because the index field defaults to 0 when no comparison tab
        // exists, so the index alone would treat the first tab as the chart tab.
        _comparisonChartsPanel.visibilityOnScreenChanged(index == COMPARISON_CHARTS_TAB_INDEX
                && "gs-tab-item-comparison-charts".equals(getItem(index).getId()));
    }

    /**
     * Passes the flag on only when the selected index equals the comparison tab index; otherwise
     * the chart panel is not told.
     */
    public void visibilityOnScreenChanged(boolean visibleOnScreen) {
        int selectedIndex = getSelectedIndex();
        if (selectedIndex == COMPARISON_CHARTS_TAB_INDEX) {
            _comparisonChartsPanel.visibilityOnScreenChanged(visibleOnScreen);
        }
    }

}
