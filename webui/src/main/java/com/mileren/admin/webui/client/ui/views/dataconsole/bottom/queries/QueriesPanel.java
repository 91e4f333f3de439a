/*
 * Builds the queries view of the data console: a history navigation toolbar on top, a code editor
 * in the center, and a results panel in the south region, with that panel's paging toolbar docked
 * at the bottom. The three parts are created in the constructor, laid out during rendering, and
 * exposed through getters so a mediator can wire their events together. A single
 * QueryPagingLoadConfig is created here and handed both to the results panel and, via
 * getLoadConfig, to other callers, so every holder reads and writes the same query context and
 * paging window.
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

/**
 * Holds the various parts of the 'queries' view: query editor, queries navigation toolbar, 
 * and query results grid and paging bar.
 */
public class QueriesPanel extends ViewPanel implements VisibilityAwareDataConsoleView, QueriesConstant {
	
	/*** Fields ***/
	
	private boolean _visibleOnScreen;
	
	private GSHistoryNavigationToolbar _historyNavigationToolbar;
	private QueryEditorPanel _queryEditorPanel;
	private ResultsPanel _resultsPanel;
	
	/**
	 * Starts at offset 0 with a limit of PAGING_BUFFER_LIMIT, 50 rows.
	 */
	private QueryPagingLoadConfig _loadConfig = new QueryPagingLoadConfig(0, PAGING_BUFFER_LIMIT);

	
	/*** Constructor ***/
	
	public QueriesPanel() {
		
		super(null, SubFramePanelStyles.getInstance(), "gs-app-background");
		
		_visibleOnScreen = false;
		
		// The toolbar's value feeder reads _queryEditorPanel only when asked for a value, so
		// creating the toolbar before the editor works as long as no value is requested before the
		// constructor finishes.
		_historyNavigationToolbar = createHistoryNavigationToolBar();
		_queryEditorPanel = new QueryEditorPanel();
		_resultsPanel = new ResultsPanel(_loadConfig);
		
	}

	
	/*** API for ViewPanel ***/
	
	@Override
	protected void beforeRender() {
		
		super.beforeRender();

		// hide header
		setHeaderVisible(false);
	    setTopComponent(_historyNavigationToolbar);
	    setBottomComponent(_resultsPanel.getPagingToolBar());
	}
	
	@Override
	protected void onRender(Element target, int index) {
		
		super.onRender(target, index);
		
		// editor in the center, results in the south region of a border layout
		BorderLayout layout = new BorderLayout();
		setLayout(layout);
	
		BorderLayoutData layoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
		layoutData.setMargins(new Margins(6, 0, 6, 0));
		
		// A size of 0.6 is below 1, which the GXT border layout reads as a fraction, giving the
		// results about 60% of the panel's height and the editor the rest.
		BorderLayoutData southLayoutData = new BorderLayoutData(Style.LayoutRegion.SOUTH, .6f);
		
		add(_queryEditorPanel, layoutData);
		add(_resultsPanel, southLayoutData);
		
	}


	/*** Private methods ***/
	
	private GSHistoryNavigationToolbar createHistoryNavigationToolBar() {
		
		GSHistoryNavigationToolbar toolbar = new GSHistoryNavigationToolbar(new ValueFeeder<String>() {

			@Override
			public String getValue() {
				return _queryEditorPanel.getEditorContent();
			}
		});

		return toolbar;
	}


	/*** API for VisibilityAwareDataConsoleView ***/

	@Override
	public boolean isVisibleOnScreen() {
		return _visibleOnScreen;
	}
	
	@Override
	public void setVisibleOnScreen(boolean visibleOnScreen) {
		_visibleOnScreen = visibleOnScreen;
	}
	
	@Override
	public void visibilityOnScreenChanged(boolean visibilityOnScreen) {
		// currently doing nothing
	}
	
	@Override
	public DataConsoleView getDataConsoleView() {
		return DataConsoleView.QUERIES;
	}


	/*** Getters ***/
	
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
