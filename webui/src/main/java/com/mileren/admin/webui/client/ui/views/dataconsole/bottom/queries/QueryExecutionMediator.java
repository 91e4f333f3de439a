/*
 * Connects the queries view to the space query service over the shared event bus. Context changes
 * record the application, processing unit and space instance to query. A go action copies that
 * context and the current query into the shared load config and runs the query, and back and
 * forward restore an earlier query into the editor. Paging requests fetch further pages of an
 * existing result. Results and errors appear in the results panel, and only successful executions
 * are added to the history.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.mileren.admin.webui.client.SpaceQueryService;
import com.mileren.admin.webui.client.SpaceQueryServiceAsync;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.i18n.SqlQueriesRepository;
import com.mileren.admin.webui.client.ui.utils.historynavigator.GSHistoryNavigationToolbar;
import com.mileren.admin.webui.client.ui.utils.historynavigator.events.HistoryNavigatorAction;
import com.mileren.admin.webui.client.ui.utils.historynavigator.events.HistoryNavigatorActionEvent;
import com.mileren.admin.webui.client.ui.utils.historynavigator.events.HistoryNavigatorActionEventHandler;
import com.mileren.admin.webui.client.ui.utils.historynavigator.events.HistoryNavigatorDeferredExecutionEvent;
import com.mileren.admin.webui.client.ui.utils.pagingnavigation.events.PagingNavigatorActionEvent;
import com.mileren.admin.webui.client.ui.utils.pagingnavigation.events.PagingNavigatorActionEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleContextChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleContextChangeEventHandler;
import com.mileren.admin.webui.shared.dataconsole.QueryPagingLoadResult;
import com.mileren.admin.webui.shared.dataconsole.QueryResultRow;
import com.mileren.admin.webui.shared.exceptions.WebInvalidOperationOnBackupSpaceException;
import com.mileren.admin.webui.shared.exceptions.WebQueryMissingRowNumException;
import com.mileren.admin.webui.shared.exceptions.WebQueryRowNumExceedsMaxValueException;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Execute queries:
 * <li>user executes a query,
 * <li>the results panel shows the query results.
 * <p>
 * NOTE: For the time being, SELECT statements ONLY.
 */
public class QueryExecutionMediator implements HistoryNavigatorActionEventHandler,
PagingNavigatorActionEventHandler, DataConsoleContextChangeEventHandler, QueriesConstant {

	/*** Fields ***/

	private final GSHistoryNavigationToolbar _historyNavigationToolbar;
	private final QueryEditorPanel _queryEditorPanel;
	private final ResultsPanel _resultsPanel;

	private final SpaceQueryServiceAsync _service = SpaceQueryService.App.getInstance();
	private final QueryPagingLoadConfig _loadConfig;
	
	// Context
	private String _applicationName;
	/**
	 * Set by contextChanged and null when nothing is selected; configLoader copies them into the
	 * load config only when a query runs.
	 */
	private String _puName;
	private String _spaceInstanceUid;
	private final QueriesPanel _queriesPanel;


	/*** Constructor ***/
	
	public QueryExecutionMediator(QueriesPanel queriesPanel) {

		_queriesPanel = queriesPanel;
		_historyNavigationToolbar = queriesPanel.getHistoryNavigationToolbar();
		_queryEditorPanel = queriesPanel.getQueryEditorPanel();
		_resultsPanel = queriesPanel.getResultsPanel();
		_loadConfig = queriesPanel.getLoadConfig();

		addListeners();
	}

	/*** addListeners ***/
	
	private void addListeners() {
		// The mediator registers once for all three event types on the global bus, so it receives
		// events from any source and must filter them itself, as pagingBrowserActionFired does.
		EventsUtils.EVENT_BUS.addHandler(HistoryNavigatorActionEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(PagingNavigatorActionEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(DataConsoleContextChangeEvent.TYPE, this);
	}

	
	/*** History Browser event's handlers ***/

	@Override
	public void historyBrowserActionFired(HistoryNavigatorActionEvent event) {
		HistoryNavigatorAction historyNavigatorAction = event.getAction();
		switch (historyNavigatorAction) {
		case BACK:
		case FORWARD:
			// Navigating history replaces the editor text with the stored query and clears
			// results, so results of the previously shown query are not left beside the restored
			// text.
			_queryEditorPanel.setEditorContent(_historyNavigationToolbar.getCurrentValue());
			_resultsPanel.clear();
			break;
		case BEFORE_GO:
			// configLoader must run first, because executeQuery reads the query and context from
			// the load config it fills.
			configLoader();
			executeQuery();
			break;
		case SAVE:
			getQueryResults();
			break;
		default:
			break;
		}
	}

	
	/*** Run query methods ***/
	
	private void configLoader() {
		// The query is taken from the history toolbar's current value, not read from the editor
		// here.
		final String query = _historyNavigationToolbar.getCurrentValue();

		// These writes change the config object shared with QueriesPanel and ResultsPanel, not a
		// copy.
		_loadConfig.setApplicationName(_applicationName);
		_loadConfig.setProcessingUnitName(_puName);
		_loadConfig.setSpaceInstanceUid(_spaceInstanceUid);
		
		_loadConfig.setQuery(query);
	}

	private void executeQuery() {
		// clear the results panel and show the loading mask.
		_resultsPanel.clear();
		_resultsPanel.showLoadingMaskVisible(false);
		
		// no need to call server if query is empty
		if (_loadConfig.getQuery().trim().length() == 0) {
			_resultsPanel.hideLoadingMaskVisible();
			_resultsPanel.showFailureMessage(I18N.CONSTANTS.warningQueryIsEmpty());
		} else {

			_service.executeQuery(_loadConfig, new AsyncCallback<PagingLoadResult<QueryResultRow>>() {
			
				public void onSuccess(PagingLoadResult<QueryResultRow> result) {
					// hide the loading mask
					_resultsPanel.hideLoadingMaskVisible();

					// display the results
					_resultsPanel.displayQueryResults(result, false, _loadConfig.getApplicationName(), _loadConfig.getProcessingUnitName(), _loadConfig.getSpaceInstanceUid());

					// add query execution to history
					EventsUtils.EVENT_BUS.fireEvent(new HistoryNavigatorDeferredExecutionEvent(_historyNavigationToolbar));
				}
				
				public void onFailure(Throwable exc) {
					_resultsPanel.hideLoadingMaskVisible();
					
					// The three known exception types get localized warnings; any other failure
					// shows its raw message.
					if (exc instanceof WebInvalidOperationOnBackupSpaceException) {
						_resultsPanel.showFailureMessage(I18N.CONSTANTS.warningQueryOnBackupSpace());
					} else if (exc instanceof WebQueryMissingRowNumException) {
						showWarningMessageAboutMissingRowNum();
					} else if (exc instanceof WebQueryRowNumExceedsMaxValueException) {
						showWarningMessageAboutRowNumExceedsMaxValue();
					} else {
						_resultsPanel.showFailureMessage(exc.getMessage());
					}
				}
			});
		}
	}

	
	/*** getQueryResults ***/
	
	private void getQueryResults() {
		_historyNavigationToolbar.submitForm();
	}


	/*** Paging Browser event's handlers ***/

	@Override
	public void pagingBrowserActionFired(final PagingNavigatorActionEvent event) {
		
		// Paging events arrive from every paging toolbar on the bus, so only those from this
		// results panel's toolbar are handled.
		if (event.getSource().equals(_resultsPanel.getPagingToolBar())) {
			// show loading mask
			_resultsPanel.showLoadingMaskVisible(true);
	
			// The config taken from the event is sent as is, so the page request carries that
			// config's context and query, not the current editor text.
			final QueryPagingLoadConfig config = (QueryPagingLoadConfig) event.getLoadConfig();
	
			_service.pageWithinQueryResults(config, new AsyncCallback<PagingLoadResult<QueryResultRow>>() {
	
				public void onFailure(Throwable exc) {
					_resultsPanel.hideLoadingMaskVisible();
					_resultsPanel.showFailureMessage(exc.getMessage());
				}
	
				public void onSuccess(PagingLoadResult<QueryResultRow> result) {
					// hide the loading mask
					_resultsPanel.hideLoadingMaskVisible();
	
					// The casts assume that events from this toolbar are
					// QueryResultsPagingNavigatorActionEvent and that results are
					// QueryPagingLoadResult; the execution time carried by the event is copied
					// onto the page result before display.
					long queryExecutionTime = ((QueryResultsPagingNavigatorActionEvent) event).getQueryExecutionTime();
					((QueryPagingLoadResult) result).setQueryExecutionTime(queryExecutionTime);
	
					// display the results
					_resultsPanel.displayQueryResults(result, true, config.getApplicationName(), config.getProcessingUnitName(), config.getSpaceInstanceUid());
				}
			});
		}	
	}


	/*** Data Console Context Change's Event Handler ***/
	
	@Override
	public void contextChanged(DataConsoleContextChangeEvent event) {
		WebProcessingUnit processingUnit = event.getProcessingUnit();
		WebSpaceInstance spaceInstance = event.getSpaceInstance();
		// With no space instance in the event, the space instance of the event's processing unit
		// instance is used, or null if there is none.
		if (spaceInstance == null) {
			WebProcessingUnitInstance processingUnitInstance = event.getProcessingUnitInstance();
			spaceInstance = processingUnitInstance == null ? null : processingUnitInstance.getSpaceInstance();
		}
		_applicationName = processingUnit == null ? null : processingUnit.getApplicationName();
		_puName = processingUnit == null ? null : processingUnit.getName();
		_spaceInstanceUid = spaceInstance == null ? null : spaceInstance.getUid();
		// Go is enabled only while a processing unit name is known. Results are cleared only when
		// the event reports the context as cleared, so switching selection keeps the last results
		// on screen.
		_historyNavigationToolbar.setGoButtonEnabled(_puName != null);
		if (event.isContextCleared()) {
			_resultsPanel.clear();
		}
	}


	/*** Run default select ***/
	
	public void executeDefaultSelectQuery(String dataTypeName) {
		// The repository builds a select-all query for the type with DEFAULT_ROW_NUM, 10, passed
		// as a string bound. The query is placed in the editor and pushed onto the history
		// toolbar.
		String selectQuery = SqlQueriesRepository.QUERIES.selectAllFromWhereRowNumLessThan(dataTypeName, String.valueOf(DEFAULT_ROW_NUM));
		_queryEditorPanel.setEditorContent(selectQuery);

		_historyNavigationToolbar.push();
	}
	
	
	/*** private methods ****/
	
	private void showWarningMessageAboutMissingRowNum() {

		String warningMessage = I18N.MESSAGES.queryWarningAboutMissingRowNum();
		String example = I18N.MESSAGES.queryExampleAboutMissingRowNum();
		// The message is HTML: a line break, then eight &nbsp entities indent the example.
		_resultsPanel.showFailureMessage(warningMessage + "<BR>&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + example );
	}

	private void showWarningMessageAboutRowNumExceedsMaxValue() {

		// MAX_ROW_NUM, 10000, is formatted into the message so the user sees the allowed upper
		// bound.
		String message = I18N.MESSAGES.queryWarningAboutRowNumExceedsMaxValue(String.valueOf(MAX_ROW_NUM));
		_resultsPanel.showFailureMessage(message);
	}

}
