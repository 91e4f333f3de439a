/*
 * Shows a modal dialog that compares instances with low and high values of one metric, in two
 * grids side by side under a title line and an average line. The constructor builds the labels and
 * grids, so callers can fill both ListStores through getStoreLowRankScope and
 * getStoreHighRankScope before the dialog is shown. preShowInit then writes the labels and masks
 * whichever grid is still empty. Layout waits until onRender, which places the titles north, the
 * low-rank grid in the center and the high-rank grid east inside a border-laid ViewPanel.
 */
package com.mileren.admin.webui.client.ui.views.topology.utils;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.Header;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.StatePanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

public class BalanceDialog extends Dialog implements TopologyConstants {
	
	/**
	 * Chooses which grid toggleBalanceGridEmptyMask works on. preShowInit loops over every value,
	 * so a new constant also needs its own case in that switch.
	 */
	public enum BalanceGridScope {
		LOW, HIGH;
	}
	
	private static final int WIDTH = 600;
	private static final int HEIGHT = 300;
	
	private ViewPanel _wrapperPanel;
	private Html      _titleLabel;
	private Html      _averageLabel;
	private Grid<ModelData> _balanceGridLowRank;
	private Grid<ModelData> _balanceGridHighRank;
	
	/**
	 * Row model for both grids. Its three keys are the ids that the ColumnConfigs in
	 * createBalanceGrid bind to, so renaming a key on only one side leaves that column blank. All
	 * three values are strings, so the metric value must already be formatted.
	 */
	public static class BalanceModelData extends BaseModelData {
		public BalanceModelData(String name, String hostName, String value) {
			set("balance-grid-instance-name", name);
			set("balance-grid-host-name"    , hostName);
			set("balance-grid-metric-value" , value);
		}
	}
	
	/**
	 * Only builds the parts here. The grids and their stores exist from this point, so they can be
	 * filled before the first render, but nothing is laid out until onRender.
	 */
	public BalanceDialog() {
		setClosable(false);
		addStyleName("gs-dialog-box");
		
		_wrapperPanel = new ViewPanel("", StatePanelStyles.getInstance(), true);
		_wrapperPanel.setLayout(new BorderLayout());
		_wrapperPanel.setHeaderVisible(false);
		
		_titleLabel   = createLabel();
		_averageLabel = createLabel();
		
		_balanceGridLowRank  = createBalanceGrid();
		_balanceGridHighRank = createBalanceGrid();
	}
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		setId("gs-balance-dialog");
		setBodyBorder(false);
        setWidth(WIDTH);
        setHeight(HEIGHT);
        
        // The header has no close tool, because closable is false. This setting makes any dialog
        // button hide the dialog, and modal blocks the page underneath while it is open.
        setHideOnButtonClick(true);
        setModal(true);
        
        setHeadingHtml(I18N.CONSTANTS.balanceDialogHeading());
        
        // Layout is built at render time, after the size and heading are set. The quick tip is
        // attached after arrangeLayout, when the wrapper already holds both grids.
        arrangeLayout();
        new GSQuickTip(_wrapperPanel);
	}

	private void arrangeLayout() {
		setLayout(new FitLayout());
		
        // A fixed 44-pixel strip holds the two 20-pixel labels, stacked by the RowLayout below.
        BorderLayoutData northData  = new BorderLayoutData(Style.LayoutRegion.NORTH);
        northData.setSize(44);
        northData.setMargins(new Margins(12, 0, 8, 0));
        
        BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        centerData.setSize(0.5f);
        centerData.setMargins(new Margins(8, 0, 0, 0));
        
        BorderLayoutData eastData   = new BorderLayoutData(Style.LayoutRegion.EAST);
        eastData.setSize(0.5f);
        eastData.setMargins(new Margins(8, 0, 0, 0));
        
		// North panel: Titles
		LayoutContainer northPanel = new LayoutContainer(new RowLayout());
		northPanel.addStyleName("gs-border-bottom-1");
		northPanel.add(_titleLabel);
		northPanel.add(_averageLabel);
		
		// Middle panel: Grid
		ViewPanel centerPanel = createGridPanel(I18N.CONSTANTS.balanceDialogLowCasesLabel());
		centerPanel.add((Widget) _balanceGridLowRank);
		
		ViewPanel eastPanel = createGridPanel(I18N.CONSTANTS.balanceDialogHighCasesLabel());
		eastPanel.add((Widget) _balanceGridHighRank);
		
		northPanel.setId("gs-balance-dialog-panel-north");
		eastPanel.setId("gs-balance-dialog-panel-east");
		centerPanel.setId("gs-balance-dialog-panel-center");
		
		_wrapperPanel.add(northPanel, northData);
		_wrapperPanel.add(centerPanel, centerData);
		_wrapperPanel.add(eastPanel, eastData);
		
		add(_wrapperPanel);
	}
	
	private ViewPanel createGridPanel(String heading) {
		ViewPanel panel = new ViewPanel(heading, StatePanelStyles.getInstance(), true);
		Header panelHeader = panel.getHeader();
		panelHeader.addStyleName("gs-text-align-center gs-padding-bottom-4 gs-text-content-1-bold");
		
		return panel;
	}
	
	private Html createLabel() {
		Html label = new Html();
		label.setHeight(20);
		label.addStyleName("gs-text-align-center gs-text-content-1");
		
		return label;
	}
	
	/**
	 * Builds one grid with three 90-pixel columns (instance name, host name and metric value),
	 * each drawn by StyledQTipGridCellRenderer in the same text style. Each call creates a fresh
	 * store and column model, so the two grids share nothing.
	 */
	private Grid<ModelData> createBalanceGrid() {
        ListStore<ModelData> balanceGridStore = new ListStore<ModelData>();
        
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
        ColumnConfig config = new ColumnConfig("balance-grid-instance-name", 
                I18N.CONSTANTS.balanceGridHeadingInstanceName(), 90);
        config.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));
        columns.add(config);

        config = new ColumnConfig("balance-grid-host-name", 
                I18N.CONSTANTS.balanceGridHeadingHostName(), 90);
        config.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));
        columns.add(config);
        
        config = new ColumnConfig("balance-grid-metric-value", 
                I18N.CONSTANTS.balanceGridHeadingMetricValue(), 90);
        config.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));
        columns.add(config);
        
        ColumnModel cm = new ColumnModel(columns);

        // Auto-fill spreads the columns across the grid width, and the instance-name column takes
        // any space left over. A height of 100% makes the grid fill its ViewPanel.
        Grid<ModelData> grid = new GsGrid<ModelData>(balanceGridStore, cm, true);
        grid.setAutoWidth(true);
        grid.setHeight("100%");
        grid.getView().setAutoFill(true);
        grid.setAutoExpandColumn("balance-grid-instance-name");
        // allow text selection in the grid
        grid.disableTextSelection(false);
        
        return grid;
	}
	
	public ListStore<ModelData> getStoreLowRankScope() {
		return _balanceGridLowRank.getStore();
	}
	
	public ListStore<ModelData> getStoreHighRankScope() {
		return _balanceGridHighRank.getStore();
	}
	
	/**
	 * Masks a grid that has no rows with its scope's empty message, and removes an existing mask
	 * once rows are present. A grid that has rows and no mask is left as it is.
	 */
	private void toggleBalanceGridEmptyMask(BalanceGridScope scope) {
		Grid<ModelData> grid = null;
		
		String message = "";
		
		switch (scope) {
			case LOW : {
				grid = _balanceGridLowRank;
				message = I18N.CONSTANTS.balanceGridEmptyMaskLow();
				break;
			}
			case HIGH : {
				grid = _balanceGridHighRank;
				message = I18N.CONSTANTS.balanceGridEmptyMaskHigh();
				break;
			}
			default:
				break;
		}
		
		// Current scope store contains at least one item
		if (grid.getStore().getCount() > 0) {
			// If scope is masked then unmask it
			if (grid.isMasked()) {
				grid.unmask();				
			}
		} else {
			// Otherwise just mask the scope
			grid.mask(message);			
		}
	}
	
	/**
	 * Call this after both stores are filled and before showing the dialog. It rewrites both
	 * labels, then checks both grids again, so a grid emptied since the last showing is masked and
	 * a refilled one is unmasked.
	 */
	public void preShowInit(String metricName, String puName, double averageValue) {
		populateLabels(metricName, puName, averageValue);
		
		for (BalanceGridScope scope : BalanceGridScope.values()) {
			toggleBalanceGridEmptyMask(scope);
		}
	}
	
	/**
	 * The metric and unit names are each wrapped in a bold span and put into the localized title.
	 * The average is formatted by Helper.formatWith3DigitsAfterFloat and placed in parentheses
	 * inside an italic span.
	 */
	private void populateLabels(String metricName, String puName, 
			double averageValue) {
		
		String metricNameSpan   = Helper.wrapInSpan(metricName, null, "gs-bold");
		String puNameSpan       = Helper.wrapInSpan(puName    , null, "gs-bold");
		String titleMessage     = I18N.MESSAGES.balanceDialogTitle(metricNameSpan, puNameSpan);
		String averageMessage   = I18N.MESSAGES.balanceAverageValue(Helper.formatWith3DigitsAfterFloat(averageValue));
		String averageSpan      = Helper.wrapInSpan("(" + averageMessage + ")", null, "gs-italic");
		
		// setHtml is used rather than plain text because both strings carry span markup; the title
		// also gets a trailing colon.
		_titleLabel.setHtml(titleMessage + ":");
		_averageLabel.setHtml(averageSpan);
	}
}
