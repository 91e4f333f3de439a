/*
 * Builds the data console's queries view from four parts: a history toolbar on top, a query editor
 * in the center, a results panel in the south region and the results paging toolbar at the bottom.
 * The constructor creates one paging load config, starting at offset 0 with a page size of
 * PAGING_BUFFER_LIMIT, and hands it to the results panel. The same config object is exposed
 * through getLoadConfig so the mediator can fill it before each query. The history toolbar reads
 * the current editor text only when it asks for it, through a value feeder. Visibility on screen
 * is only stored, and a change in it triggers no work.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.ui.utils.historynavigator.GSHistoryNavigationToolbar;
import com.mileren.admin.webui.client.ui.utils.historynavigator.ValueFeeder;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.SubFramePanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleView;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.VisibilityAwareDataConsoleView;
import com.google.gwt.user.client.Element;

public class QueriesPanel extends ViewPanel implements
		VisibilityAwareDataConsoleView, QueriesConstant {

	private boolean _visibleOnScreen;
	private GSHistoryNavigationToolbar _historyNavigationToolbar;
	private QueryEditorPanel _queryEditorPanel;
	private ResultsPanel _resultsPanel;
    /**
     * This one instance is shared with ResultsPanel and, through getLoadConfig, with
     * QueryExecutionMediator, so all three see the same query, context and offset.
     */
    private QueryPagingLoadConfig _loadConfig = new QueryPagingLoadConfig(0, PAGING_BUFFER_LIMIT);

	public QueriesPanel() {
		super(null, SubFramePanelStyles.getInstance(), "gs-app-background");
		_visibleOnScreen = false;
		// The feeder reads _queryEditorPanel only when getValue runs, so creating the toolbar
		// before the editor works as long as nothing asks for a value before the next line.
		_historyNavigationToolbar = createHistoryNavigationToolBar();
		_queryEditorPanel = new QueryEditorPanel();
		_resultsPanel = new ResultsPanel(_loadConfig);

	}

	@Override
	protected void beforeRender() {

		super.beforeRender();
		setHeaderVisible(false);
		setTopComponent(_historyNavigationToolbar);
		// The paging toolbar is created by the results panel but is docked at the bottom of this
		// panel rather than inside the results panel.
		setBottomComponent(_resultsPanel.getPagingToolBar());
	}

	@Override
	protected void onRender(Element parent, int index) {

		super.onRender(parent, index);
		setLayout(new BorderLayout());

		BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
		centerData.setMargins(new Margins(6, 0, 6, 0));

		// A size of 0.6 is taken as a fraction of the container, so results get 60 percent of the
		// height and the editor gets the rest, minus its 6-pixel top and bottom margins.
		BorderLayoutData southData = new BorderLayoutData(Style.LayoutRegion.SOUTH,
				0.6f);

		add(_queryEditorPanel, centerData);
		add(_resultsPanel, southData);

	}

	private GSHistoryNavigationToolbar createHistoryNavigationToolBar() {

		GSHistoryNavigationToolbar toolbar = new GSHistoryNavigationToolbar(
				new ValueFeeder<String>() {
					@Override
					public String getValue() {
						return _queryEditorPanel.getEditorContent();
					}
				});

		return toolbar;
	}

	@Override
	public boolean isVisibleOnScreen() {
		return _visibleOnScreen;
	}

	@Override
	public void setVisibleOnScreen(boolean visibleOnScreen) {
		_visibleOnScreen = visibleOnScreen;
	}

	@Override
	public DataConsoleView getDataConsoleView() {
		return DataConsoleView.QUERIES;
	}

	@Override
    public void visibilityOnScreenChanged(boolean visiblilityOnScreen) {
        // nothing to do here
    }

	public GSHistoryNavigationToolbar getHistoryNavigationToolbar() {
		return _historyNavigationToolbar;
	}

	public QueryEditorPanel getQueryEditorPanel() {
		return _queryEditorPanel;
	}
	
	public ResultsPanel getResultsPanel() {
		return _resultsPanel;
	}

    public QueryPagingLoadConfig getLoadConfig() {
        return _loadConfig;
    }

}
