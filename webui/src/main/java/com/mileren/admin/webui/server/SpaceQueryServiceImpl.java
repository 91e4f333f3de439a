/*
 * Runs SQL statements from the data console against a space and then lets the same client page
 * through the rows it got back. executeQuery checks the destructive-operation permission and
 * resolves a space proxy through getQueryTarget and retrieveSpace. It parses the statement to
 * enforce a rowNum limit and may prepend a UID column, then executes it over a JDBC-style
 * connection and turns each row into a QueryResultRow. The full row list is stored in a
 * servlet-context map keyed by the logged-in client's id. pageWithinQueryResults only slices that
 * stored list, so it returns data only after executeQuery has run for the same client.
 * inspectObject reads one object by UID as a document and converts it into an InspectedObject.
 */
package com.mileren.admin.webui.server;

import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.mileren.admin.webui.client.SpaceQueryService;
import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.QueriesConstant;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.QueryPagingLoadConfig;
import com.mileren.admin.webui.server.security.SecurityHelper;
import com.mileren.admin.webui.shared.SerializableWhiteList;
import com.mileren.admin.webui.shared.dataconsole.InspectedObject;
import com.mileren.admin.webui.shared.dataconsole.QueryPagingLoadResult;
import com.mileren.admin.webui.shared.dataconsole.QueryResultRow;
import com.mileren.admin.webui.shared.exceptions.WebBaseException;
import com.mileren.admin.webui.shared.exceptions.WebInvalidOperationOnBackupSpaceException;
import com.mileren.admin.webui.shared.exceptions.WebQueryMissingRowNumException;
import com.mileren.admin.webui.shared.exceptions.WebQueryRowNumExceedsMaxValueException;
import com.mileren.cluster.activeelection.SpaceMode;
import com.mileren.document.SpaceDocument;
import com.mileren.internal.client.QueryResultTypeInternal;
import com.mileren.internal.client.spaceproxy.ISpaceProxy;
import com.mileren.internal.metadata.SpaceStringProperty;
import com.j_spaces.core.IJSpace;
import com.j_spaces.jdbc.Query;
import com.j_spaces.jdbc.SelectColumn;
import com.j_spaces.jdbc.SelectQuery;
import com.j_spaces.jdbc.driver.GConnection;
import com.j_spaces.jdbc.parser.RowNumNode;
import com.j_spaces.jdbc.parser.grammar.ParseException;
import com.j_spaces.jdbc.parser.grammar.SqlParser;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;

import net.jini.core.entry.UnusableEntryException;
import net.jini.core.transaction.TransactionException;

import org.openspaces.admin.Admin;
import org.openspaces.admin.application.Application;
import org.openspaces.admin.internal.space.InternalSpace;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server-side of the {@link com.mileren.admin.webui.client.SpaceQueryService}
 */
@SuppressWarnings("serial")
public class SpaceQueryServiceImpl extends GsRemoteServiceServlet implements SpaceQueryService,
        QueriesConstant {

    /**
     * Assigned in init, so every request method depends on the container having called init first.
     */
    private Logger _loggerCommon;

    public void init() throws ServletException {

        _loggerCommon = LoggerFactory.getLogger("com.mileren.webui.common");
        _loggerCommon.debug("SpaceQueryServiceImpl initialized");
    }

    /**
     * Returns rows from offset up to offset+limit of the list cached by this client's last
     * executeQuery, and a limit of zero or less means everything from offset to the end. Example:
     * with 25 cached rows, offset 20 and limit 10, resultsSize becomes min(30, 25) = 25, so rows
     * 20 to 24 come back with a total of 25. Returns null when nothing is cached or the request
     * has no login details.
     */
    public PagingLoadResult<QueryResultRow> pageWithinQueryResults(QueryPagingLoadConfig config) {

        PagingLoadResult<QueryResultRow> queryResult = getQueryResult();

        List<QueryResultRow> resultsList = queryResult == null ? null : queryResult.getData();

        if (resultsList == null)
            return null;

        int start = config.getOffset();
        int resultsSize = resultsList.size();

        if (config.getLimit() > 0) {
            resultsSize = Math.min(start + config.getLimit(), resultsSize);
        }

        // subList is a view of the cached list, and copying it detaches the page from it; an
        // offset beyond the list size makes subList throw IndexOutOfBoundsException.
        LinkedList<QueryResultRow> subList = new LinkedList<QueryResultRow>(resultsList.subList(start,
                resultsSize));

        // The total is the full cached size, not the page size, so the client pager can work out
        // how many pages exist.
        return new QueryPagingLoadResult<QueryResultRow>(subList, start, resultsList.size());
    }

    /**
     * Caches the whole result but returns at most config's limit rows. Non-select statements go
     * through executeUpdate and yield an empty row list. If no space proxy is resolved, it returns
     * an empty result with zero execution time and still replaces this client's cached result.
     */
    public PagingLoadResult<QueryResultRow> executeQuery(QueryPagingLoadConfig config)
            throws WebBaseException {
        if (!SecurityHelper.isDestructiveOperationAllowed()) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }

        LinkedList<QueryResultRow> resultsList = new LinkedList<QueryResultRow>();
        if (_loggerCommon.isDebugEnabled()) {
            _loggerCommon.debug("> > > QueryPagingLoadConfig: \n\t" + config.toString());
        }
        SpaceWrapper spaceWrapper = retrieveSpace(config.getApplicationName(),
                config.getProcessingUnitName(), config.getSpaceInstanceUid(), false);
        IJSpace ijspace = spaceWrapper.getSpace();
        boolean isClustered = spaceWrapper.isClustered();
        boolean addSelectUidIfMissing = false;
        long queryExecutionTime = 0;

        if (ijspace != null) {

            Properties props = new Properties();

            props.put("readModifiers", 2097152);

            long startQueryTime = 0;
            long endQueryTime = 0;
            Statement st = null;
            ResultSet rs = null;

            try {
                GConnection conn = GConnection.getInstance(ijspace, props);
                // A target resolved to a single instance has isClustered false, which confines the
                // connection to that one space; otherwise the connection is not limited to a
                // single space.
                conn.setUseSingleSpace(!isClustered);
                st = conn.createStatement();

                // The parsed form is used only for validation and the UID check, while the text
                // that actually runs is the query string held in config. Parse errors fall into
                // the Throwable catch and are wrapped in a WebBaseException.
                Query parsedQuery = parseQuery(config);

                checkRowNumValue(parsedQuery);

                // The UID column is added only to selects without aggregate functions.
                if (parsedQuery instanceof SelectQuery
                        && !hasAggregateFunction((SelectQuery) parsedQuery)) {
                    // If next condition not fullfilled - then UID column is
                    // already inside
                    addSelectUidIfMissing = addSelectUidIfMissing(config, parsedQuery);
                }

                // This must be read after addSelectUidIfMissing, because that call may have
                // replaced config's query with the UID-prefixed text.
                String query = config.getQuery();

                // The statement kind is chosen from the text prefix, ignoring case and leading
                // whitespace, so anything else is treated as an update.
                if (query.toLowerCase().trim().startsWith("select")) {

                    // The timing covers only the execute call itself, not the row conversion
                    // below.
                    startQueryTime = System.currentTimeMillis();
                    rs = st.executeQuery(query);
                    endQueryTime = System.currentTimeMillis();

                    ResultSetMetaData rsmd = rs.getMetaData();

                    int columnCount = rsmd.getColumnCount();

                    while (rs.next()) {

                        QueryResultRow resultRow = new QueryResultRow();

                        for (int i = 1; i <= columnCount; i++) {

                            String key = rsmd.getColumnLabel(i);
                            Object value = rs.getObject(i);
                            // Values are normalised by handleValue before they are stored under
                            // the column label.
                            value = handleValue(value);
                            resultRow.put(key, value);
                        }

                        resultsList.add(resultRow);
                    }
                } else {
                    startQueryTime = System.currentTimeMillis();
                    st.executeUpdate(query);
                    endQueryTime = System.currentTimeMillis();
                }
            } catch (WebBaseException e) {
                throw e;
            } catch (Throwable e) {
            	if(_loggerCommon.isErrorEnabled()){
                    _loggerCommon.error(e.toString(),e);
            	}
                throw new WebBaseException(e.toString());
            } finally {
                queryExecutionTime = endQueryTime - startQueryTime;
                try {
                    if (rs != null) {
                        rs.close();
                    }
                } catch (Exception e) {
                    _loggerCommon.debug(e.toString(), e);
                }
                try {
                    if (st != null) {
                        st.close();
                    }
                } catch (Exception e) {
                    _loggerCommon.debug(e.toString(), e);
                }
            }
        }

        int resultListSize = resultsList.size();
        // The cached result starts at offset 0 and carries the flag that tells the client a UID
        // column was injected.
        QueryPagingLoadResult<QueryResultRow> fullQueryResult = new QueryPagingLoadResult<QueryResultRow>(
                resultsList, 0, resultListSize, addSelectUidIfMissing, queryExecutionTime);

        // Limit results
        QueryPagingLoadResult<QueryResultRow> queryResult = null;
        int limit = config.getLimit();
        // Example: a limit of 100 with 250 rows returns the first 100 with a total of 250, while a
        // limit of 0, or one of 250 or more, returns the full result object.
        if (limit > 0 && limit < resultListSize) {
            LinkedList<QueryResultRow> subList = new LinkedList<QueryResultRow>(resultsList.subList(
                    0, limit));

            queryResult = new QueryPagingLoadResult<QueryResultRow>(subList, 0, resultListSize,
                    addSelectUidIfMissing, queryExecutionTime);
        } else {
            queryResult = fullQueryResult;
        }

        // The untruncated list is cached even when only a page is returned, so
        // pageWithinQueryResults can serve the later pages.
        saveFullQueryResultsInServletContext(config, fullQueryResult);

        return queryResult;
    }

    /**
     * Builds a fresh SqlParser over the query text on each call, and parseStatement yields a
     * SelectQuery for select statements.
     */
    private Query parseQuery(QueryPagingLoadConfig config) throws ParseException {
        String query = config.getQuery();
        StringReader sReader = new StringReader(query);
        Reader reader = new BufferedReader(sReader);
        SqlParser parser = new SqlParser(reader);
        return parser.parseStatement();
    }

    /**
     * Add UID column if one is missing to query string.
     * 
     * @param config
     * @param parsedStatement
     * @return true if the query was changed
     * @throws ParseException
     * @throws WebBaseException
     */
    private boolean addSelectUidIfMissing(QueryPagingLoadConfig config, Query parsedStatement)
            throws ParseException, WebBaseException {
        // The column name is matched against UID ignoring case. When no match is found, the query
        // in config is rewritten in place, which changes what executeQuery runs next. This returns
        // true whenever UID is absent, including DISTINCT queries whose text
        // addSelectUidColumnToQuery leaves unchanged.
        if (parsedStatement instanceof SelectQuery) {
            SelectQuery selectQuery = (SelectQuery) parsedStatement;
            List<SelectColumn> queryColumns = selectQuery.getQueryColumns();
            boolean isUidFound = false;
            for (SelectColumn column : queryColumns) {

                if (column.getName().equalsIgnoreCase("UID")) {
                    isUidFound = true;
                    break;
                }
            }
            if (!isUidFound) {
                String query = config.getQuery();
                String changedQuery = addSelectUidColumnToQuery(query);
                config.setQuery(changedQuery);
                return true;
            }
        }

        return false;
    }

    /**
     * Statements that are not selects pass unchecked. A non-aggregate select must carry a rowNum
     * clause with a limit of at most 10000, so rowNum 10000 passes and 10001 throws.
     */
    private void checkRowNumValue(Query parsedQuery) throws WebBaseException {
        if (parsedQuery instanceof SelectQuery) {

            SelectQuery selectQuery = (SelectQuery) parsedQuery;

            // Query with aggregated function(s) has no rowNum restriction.
            if (hasAggregateFunction(selectQuery)) {
                return;
            }

            RowNumNode rowNumNode = selectQuery.getRownum();

            if (rowNumNode == null) {
                throw new WebQueryMissingRowNumException(
                        "Select query does not have defined rowNum restriction");
            }

            int limit = rowNumNode.getLimit();
            if (limit > 10000) {
                throw new WebQueryRowNumExceedsMaxValueException(
                        "rowNum exceeds maximum supported value [10000]");
            }
        }
    }

    /**
     * True as soon as any selected column is an aggregate function; an empty column list yields
     * false.
     */
    private boolean hasAggregateFunction(SelectQuery selectQuery) {
        List<SelectColumn> queryColumns = selectQuery.getQueryColumns();
        for (SelectColumn selectColumn : queryColumns) {
            if (selectColumn.isAggregatedFunction()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the UID column first in the select list, unless the query uses DISTINCT.
     */
    private String addSelectUidColumnToQuery(String query) {
        // Example: "  SELECT name FROM T WHERE rownum<10" becomes "select UID,name FROM T WHERE
        // rownum<10", with leading whitespace dropped. The distinct test scans the whole
        // lowercased text, so the word anywhere in the statement skips the rewrite.
        String resultQuery = query;
        String resultQueryLowerCase = resultQuery.trim().toLowerCase();
        if (resultQueryLowerCase.indexOf("select") == 0
                && !resultQueryLowerCase.contains("distinct")) {

            String restOfStatement = resultQuery.trim().substring("select".length()).trim();

            StringBuilder strBuilder = new StringBuilder("select");
            strBuilder.append(" ").append("UID").append(",").append(restOfStatement);
            resultQuery = strBuilder.toString();
        }
        return resultQuery;
    }

    /**
     * Passes true so that a whole-space target uses its clustered proxy for the UID read. Returns
     * null when no object with that UID is found, and any failure is logged and rethrown as a
     * WebBaseException carrying the original message.
     */
    public InspectedObject inspectObject(String applicationName,
            String processingUnitName, String spaceInstanceUid,
            String objectUid) throws WebBaseException {
        if (!SecurityHelper.isDestructiveOperationAllowed()) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        SpaceWrapper spaceWrapper = retrieveSpace(applicationName,
                processingUnitName, spaceInstanceUid, true);
        IJSpace space = spaceWrapper.getSpace();

        InspectedObject inspectedObject = null;
        try {
            SpaceDocument documentObject = getDocumentObjectFromSpaceByUid(
                    space, objectUid);
            if (documentObject != null) {
                String typeName = documentObject.getTypeName();
                inspectedObject = new InspectedObject("", typeName, "");

                AdminHelper.createInspectedObject(inspectedObject,
                        documentObject, "", "", false);
            }
        } catch (Exception e) {
        	if(_loggerCommon.isErrorEnabled()){
                _loggerCommon.error(e.toString(),e);
        	}
            throw new WebBaseException(e.getMessage());
        }
        return inspectedObject;
    }

    private SpaceDocument getDocumentObjectFromSpaceByUid(IJSpace spaceProxy,
            String objectUid) throws RemoteException,
            UnusableEntryException, TransactionException,
            InterruptedException {

        // The proxy is cast to ISpaceProxy to reach readByUid, and asking for the document result
        // type makes an object of any stored type come back as a SpaceDocument. The numeric
        // modifiers argument is passed as it stands.
        SpaceDocument document = (SpaceDocument) ((ISpaceProxy) spaceProxy).readByUid(
                objectUid, null,
                4194336,
                QueryResultTypeInternal.DOCUMENT_ENTRY, false);
        return document;
    }

    /**
     * For a Space target, useSpaceForCluster true gives the clustered proxy, while false gives the
     * first instance in PRIMARY mode and still marks the result clustered; if no primary is found
     * the proxy stays null. A SpaceInstance target gives its own proxy marked not clustered. A
     * null target gives a null proxy marked clustered.
     */
    private SpaceWrapper retrieveSpace(String applicationName,
            String processingUnitName, String spaceInstanceUid,
            boolean useSpaceForCluster) throws WebInvalidOperationOnBackupSpaceException {

        Object target = getQueryTarget(applicationName, processingUnitName, spaceInstanceUid);

        IJSpace ijspace = null;
        boolean isClustered = true;
        if (target != null) {

            if (target instanceof Space) {

                if (useSpaceForCluster) {
                    ijspace = ((Space) target).getGigaSpace().getSpace();

                } else {

                    if (_loggerCommon.isDebugEnabled()) {
                        _loggerCommon.debug("Current Cluster instances COUNT="
                                + ((Space) target).getInstances().length);
                    }

                    for (SpaceInstance spaceInstance : (Space) target) {
                        if (spaceInstance.getMode().equals(SpaceMode.PRIMARY)) {
                            ijspace = spaceInstance.getGigaSpace().getSpace();
                            if (_loggerCommon.isDebugEnabled()) {
                                _loggerCommon.debug("Primary space instance FOUND=["
                                        + spaceInstance.getUid() + "]");
                            }
                            break;
                        }
                    }
                }
            } else if (target instanceof SpaceInstance) {
                ijspace = ((SpaceInstance) target).getGigaSpace().getSpace();
                isClustered = false;
            }
        }

        return new SpaceWrapper(ijspace, isClustered);
    }

    /**
     * Converts values into forms the client can display. Example: a UUID becomes its string, a
     * Calendar becomes its Date, an enum becomes its name, and an Integer 5 becomes "5". Null and
     * SpaceDocument values pass through unchanged. SpaceStringProperty is checked first, so it
     * yields its property value rather than its toString.
     */
    private Object handleValue(Object value) {
        if (value instanceof SpaceStringProperty) {
            value = ((SpaceStringProperty) value).getPropertyValue();

        } else if (value instanceof UUID) {
            value = ((UUID) value).toString();

        } else if (value instanceof Calendar) {
            value = ((Calendar) value).getTime();

        } else if (value instanceof Enum) {
            value = ((Enum<?>) value).name();

        } else if (value != null && !(value instanceof SpaceDocument)) {
            value = value.toString();
        }
        return value;
    }

    /**
     * Without a processing unit name the target is always null. The unit is looked up inside the
     * named application, or globally when no application is given, and its Space becomes the
     * target. An instance uid then narrows the target to that instance. An unknown uid turns the
     * target into null, and an instance in BACKUP mode raises
     * WebInvalidOperationOnBackupSpaceException.
     */
    private Object getQueryTarget(String applicationName,
            String processingUnitName, String spaceInstanceUid) throws WebInvalidOperationOnBackupSpaceException {
        Object target = null;

        Admin admin = ServerHelper.getAdmin(getServletContext(), getThreadLocalRequest());
        if (admin != null) {

            if (processingUnitName != null) {

                if (applicationName != null) {

                    Application application = admin.getApplications().getApplication(
                            applicationName);

                    if (application != null) {

                        ProcessingUnit processingUnit = application.getProcessingUnits()
                                .getProcessingUnit(processingUnitName);

                        if (processingUnit != null) {
                            target = processingUnit.getSpace();
                        }
                    }
                } else {

                    ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit(
                            processingUnitName);

                    if (processingUnit != null) {
                        target = processingUnit.getSpace();
                    }
                }
            }

            if (spaceInstanceUid != null && target != null) {
                SpaceInstance targetSpaceInstance = null;

                SpaceInstance spaceInstance = ((InternalSpace) target).getSpaceInstanceByUid(spaceInstanceUid);

                if (spaceInstance != null) {
                    if (spaceInstance.getMode() == SpaceMode.BACKUP) {
                        throw new WebInvalidOperationOnBackupSpaceException();
                    }
                    targetSpaceInstance = spaceInstance;
                }

                target = targetSpaceInstance;
            }
        }
        return target;
    }

    private void saveFullQueryResultsInServletContext(
            QueryPagingLoadConfig config,
            BasePagingLoadResult<QueryResultRow> queryResult) {
        @SuppressWarnings("unchecked")
        Map<Long, PagingLoadResult<QueryResultRow>> allQueryResultsMap;
        // Locking the context makes the create-if-absent step atomic, so two concurrent first
        // queries cannot each install a map and lose one client's result.
        synchronized (getServletContext()) {
            allQueryResultsMap = (Map<Long, PagingLoadResult<QueryResultRow>>) getServletContext().getAttribute("query_result");

            if (allQueryResultsMap == null) {
                allQueryResultsMap = new ConcurrentHashMap<Long, PagingLoadResult<QueryResultRow>>();
                getServletContext().setAttribute("query_result", allQueryResultsMap);
            }
        }

        LoginDetails loginDetails = ServerHelper.getLoginDetails(getThreadLocalRequest());

        // Without login details nothing is cached, so later paging for that request returns null.
        if (loginDetails != null) {
            long clientId = loginDetails.getClientId();
            allQueryResultsMap.put(clientId, queryResult);
        }
    }

    /**
     * Reads without locking, since once the map is stored in the context it is only ever added to,
     * never replaced.
     */
    private PagingLoadResult<QueryResultRow> getQueryResult() {
        @SuppressWarnings("unchecked")
        Map<Long, PagingLoadResult<QueryResultRow>> allQueryResultsMap = (Map<Long, PagingLoadResult<QueryResultRow>>) getServletContext().getAttribute("query_result");

        LoginDetails loginDetails = ServerHelper.getLoginDetails(getThreadLocalRequest());

        // No query has been executed yet
        if (allQueryResultsMap == null) {
            return null;
        }

        if (loginDetails != null) {
            long clientId = loginDetails.getClientId();
            PagingLoadResult<QueryResultRow> queryResult = allQueryResultsMap.get(clientId);
            return queryResult;
        }

        return null;
    }

    /**
     * Pairs the resolved proxy with the clustered flag that executeQuery uses to decide whether
     * the connection is confined to a single space.
     */
    private static class SpaceWrapper {
        private final IJSpace _space;
        private final boolean _isClustered;

        public SpaceWrapper(IJSpace space, boolean isClustered) {
            _space = space;
            _isClustered = isClustered;
        }

        public IJSpace getSpace() {
            return _space;
        }

        public boolean isClustered() {
            return _isClustered;
        }
    }

    public SerializableWhiteList dummy() {
        return null;
    }

}
