/*
 * Connects the queries view to the remote query service through the shared event bus. When the
 * history toolbar fires BEFORE_GO, it copies the current context (application, processing unit and
 * space instance UID) and the query text into the shared load config, then runs the query. On
 * success it shows the results and fires a deferred-execution event for the history toolbar.
 * Paging events from the results toolbar fetch other pages using the config carried by the event.
 * Context-change events update the stored context and enable Go only when a processing unit is
 * known, so queries use whatever context was last received.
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
import com.mileren.admin.webui.shared.dataconsole.QueryResultRow;
import com.mileren.admin.webui.shared.exceptions.WebInvalidOperationOnBackupSpaceException;
import com.mileren.admin.webui.shared.exceptions.WebQueryMissingRowNumException;
import com.mileren.admin.webui.shared.exceptions.WebQueryRowNumExceedsMaxValueException;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class QueryExecutionMediator implements HistoryNavigatorActionEventHandler,
        PagingNavigatorActionEventHandler, 
        DataConsoleContextChangeEventHandler,
        QueriesConstant {

	private final GSHistoryNavigationToolbar _historyNavigationToolbar;
	private final QueryEditorPanel _queryEditorPanel;
	private final ResultsPanel _resultsPanel;
	private final SpaceQueryServiceAsync _service = SpaceQueryService.App.getInstance();
    /**
     * This is the same object the results panel pages with; configLoader overwrites its query and
     * context in place before every run.
     */
    private final QueryPagingLoadConfig _loadConfig;

    /**
     * These context fields start null and are set only in contextChanged; a null processing-unit
     * name also keeps the Go button disabled.
     */
    private String _applicationName;
    private String _puName;
    private String _spaceInstanceUid;

    public QueryExecutionMediator(QueriesPanel queriesPanel) { 
		_historyNavigationToolbar = queriesPanel.getHistoryNavigationToolbar();
		_queryEditorPanel = queriesPanel.getQueryEditorPanel();
		_resultsPanel = queriesPanel.getResultsPanel();
        _loadConfig = queriesPanel.getLoadConfig();

		// Handlers are registered on the global bus from the constructor, so events reach the
		// mediator as soon as it exists.
		addListeners();
	}

	private void addListeners() {
		
		EventsUtils.EVENT_BUS.addHandler(
				HistoryNavigatorActionEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(
				PagingNavigatorActionEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(
		        DataConsoleContextChangeEvent.TYPE, this);
	}

	@Override
	public void historyBrowserActionFired(HistoryNavigatorActionEvent event) {
			
		HistoryNavigatorAction historyNavigatorAction = event.getAction();

		switch (historyNavigatorAction) {
		
		case BACK:
		case FORWARD:
			// Back and forward only restore the editor text from history and clear the old
			// results; they do not run the query again.
			_queryEditorPanel.setEditorContent(_historyNavigationToolbar.getCurrentValue());
			_resultsPanel.clear();
			break;

		case BEFORE_GO:
			// The config must be filled first, because executeQuery reads the query text from it,
			// not from the editor.
			configLoader();
			executeQuery();
			break;
			
		default:
			break;
		}

	}
		
	private void configLoader() {
		// The query comes from the toolbar's current history value, which the toolbar reads from
		// the editor through its feeder.
		String query = _historyNavigationToolbar.getCurrentValue();
		_loadConfig.setApplicationName(_applicationName);
        _loadConfig.setProcessingUnitName(_puName);
        _loadConfig.setSpaceInstanceUid(_spaceInstanceUid);
		_loadConfig.setQuery(query);
	}

	private void executeQuery() {
		_resultsPanel.clear();
		// The mask is shown before the blank check and hidden again on that path; for example "
		// " trims to length 0 and never reaches the service.
		_resultsPanel.showLoadingMaskVisible(false);
		if (_loadConfig.getQuery().trim().length() == 0) {
			_resultsPanel.hideLoadingMaskVisible();
			_resultsPanel.showFailureMessage(I18N.CONSTANTS.warningQueryIsEmpty());
			return;
		}
		_service.executeQuery(_loadConfig,
				new AsyncCallback<PagingLoadResult<QueryResultRow>>() {
					@Override
					public void onSuccess(PagingLoadResult<QueryResultRow> result) {
						_resultsPanel.hideLoadingMaskVisible();
						_resultsPanel.displayQueryResults(result, false,
								_loadConfig.getApplicationName(), _loadConfig.getProcessingUnitName(),
								_loadConfig.getSpaceInstanceUid());
						// The deferred history event is fired only after a successful query, not
						// on failure or for an empty query.
						EventsUtils.EVENT_BUS
						.fireEvent(new HistoryNavigatorDeferredExecutionEvent(
								_historyNavigationToolbar));
					}
					public void onFailure(Throwable exc){
					    _resultsPanel.hideLoadingMaskVisible();
                        // Known server exceptions are mapped to localized warnings; any other
                        // failure shows the raw exception message.
                        if (exc instanceof WebInvalidOperationOnBackupSpaceException) {
                            _resultsPanel.showFailureMessage(I18N.CONSTANTS.warningQueryOnBackupSpace());}
                        else if (exc instanceof WebQueryMissingRowNumException) {
                            showWarningMessageAboutMissingRowNum();
                        }
                        else if (exc instanceof WebQueryRowNumExceedsMaxValueException) {
                            showWarningMessageAboutRowNumExceedsMaxValue();
                        }
                        else {
                            _resultsPanel.showFailureMessage(exc.getMessage());
                        }                    
					}});
		}

	@Override
	public void pagingBrowserActionFired(PagingNavigatorActionEvent event) {
		// Paging events share one bus-wide type, so only those whose source is this panel's
		// results toolbar are handled.
		if (event.getSource().equals(_resultsPanel.getPagingToolBar())) {
		    _resultsPanel.showLoadingMaskVisible(true);
            // The page request uses the config from the event, so the context passed to the
            // display comes from that config rather than from the mediator's current fields.
            final QueryPagingLoadConfig config = (QueryPagingLoadConfig) event.getLoadConfig();
			_service.pageWithinQueryResults(config, 
				new AsyncCallback<PagingLoadResult<QueryResultRow>>() {
					public void onFailure(Throwable exc){
					    _resultsPanel.hideLoadingMaskVisible();
					    _resultsPanel.showFailureMessage(exc.getMessage());
					}
					@Override
					public void onSuccess(PagingLoadResult<QueryResultRow> result) {
					    _resultsPanel.hideLoadingMaskVisible();
                        // Passes true here where a fresh query in executeQuery passes false.
                        _resultsPanel.displayQueryResults(result, true,
                                config.getApplicationName(),
                                config.getProcessingUnitName(),
                                config.getSpaceInstanceUid());
                    }
				});
		}
	}

	@Override
	public void contextChanged(DataConsoleContextChangeEvent event) {
		_applicationName = event.getApplicationName();
		WebProcessingUnit processingUnit = event.getProcessingUnit();
		WebProcessingUnitInstance processingUnitInstance = event.getProcessingUnitInstance();
		// Either the processing unit instance or its space instance may be missing, so each level
		// is null-checked and the UID falls back to null.
		WebSpaceInstance spaceInstance = (processingUnitInstance == null) ? null : processingUnitInstance.getSpaceInstance();
		_puName = (processingUnit == null) ? null : processingUnit.getName();
		_spaceInstanceUid = (spaceInstance == null) ? null : spaceInstance.getUid();
		_historyNavigationToolbar.setGoButtonEnabled(_puName != null);
		// Results are cleared only when the event reports a cleared context; other context changes
		// leave the shown results in place.
		if (event.isContextCleared()) { 
		    _resultsPanel.clear();		    
		}
	}

    public void executeDefaultSelectQuery(String dataTypeName) {
        // Builds a select whose row limit is DEFAULT_ROW_NUM passed as text, for example "5000",
        // then puts it in the editor and records it in history.
        String selectQuery = SqlQueriesRepository.QUERIES.selectAllFromWhereRowNumLessThan(dataTypeName, 
                String.valueOf(DEFAULT_ROW_NUM));
		_queryEditorPanel.setEditorContent(selectQuery);
		_historyNavigationToolbar.push();
	}

    private void showWarningMessageAboutMissingRowNum() {
        String warningMessage = I18N.MESSAGES.queryWarningAboutMissingRowNum();
        String example = I18N.MESSAGES.queryExampleAboutMissingRowNum();
        // The message is built as HTML text: the example goes on a new line after a break and is
        // indented by eight non-breaking spaces.
        _resultsPanel.showFailureMessage(warningMessage + "<BR>" +
                "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + example);
    }

    private void showWarningMessageAboutRowNumExceedsMaxValue() {
        // The limit 10000 is passed as the string "10000" into the localized warning.
        String message = I18N.MESSAGES.queryWarningAboutRowNumExceedsMaxValue(String.valueOf(MAX_ROW_NUM));
        _resultsPanel.showFailureMessage(message);
    }

}
