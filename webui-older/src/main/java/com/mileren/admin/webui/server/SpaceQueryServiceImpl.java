/*
 * Runs SQL-like queries from the data console against a space chosen by application, processing
 * unit and optional instance UID, and inspects single stored objects by UID. executeQuery resolves
 * the target through getQueryTarget and retrieveSpace, parses the text to enforce a rowNum limit
 * and to prepend a UID column, runs it over a JDBC-style connection, normalizes each row's values
 * and stores the full result in a servlet-context map keyed by client id. pageWithinQueryResults
 * later pages over that stored result without touching the space, so executeQuery must have run
 * first for the same client. inspectObject reads one document by UID and turns its nested
 * properties into a tree of InspectedObject nodes with string renderings.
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;

import net.jini.core.entry.UnusableEntryException;
import net.jini.core.transaction.TransactionException;

import org.openspaces.admin.Admin;
import org.openspaces.admin.application.Application;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;

public class SpaceQueryServiceImpl extends GsRemoteServiceServlet implements SpaceQueryService, QueriesConstant {

	/**
	 * Assigned in init; every method that logs assumes init has already run.
	 */
	private Logger _loggerCommon;
	
	/**
	 * Text shown as the value of a null field in inspected objects.
	 */
	private final String NULL_STR = "null"; 

	/**
	 * Pairs the resolved space proxy with whether queries should span the cluster; _space is null
	 * when no target or no primary instance was found.
	 */
	private static class SpaceWrapper {
		private final IJSpace _space;
		private final boolean _isClustered;
	
		
		public SpaceWrapper( IJSpace space, boolean isClustered ) {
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

	@Override
	public void init() throws ServletException {
	    _loggerCommon = Logger.getLogger("com.mileren.webui.common");
	    _loggerCommon.config("SpaceQueryServiceImpl initialized");
	}

	@Override
	public PagingLoadResult<QueryResultRow> pageWithinQueryResults(QueryPagingLoadConfig config) {
		PagingLoadResult<QueryResultRow> queryResult = getQueryResult(config);
		List<QueryResultRow> resultsList = queryResult == null ? null : queryResult.getData();
		
		if (resultsList == null) {
			return null;
		}

		int resultsSize = resultsList.size();
		int start = Math.max(0, Math.min(config.getOffset(), resultsSize));
		int end = resultsSize;
		if (config.getLimit() > 0) {
			// Long arithmetic keeps offset plus a large limit from overflowing int before the min
			// is taken.
			end = (int)Math.min((long)start + config.getLimit(), (long)resultsSize);
		}
		
		// Copying the subList view gives the page its own list instead of a view backed by the
		// stored full result.
		LinkedList<QueryResultRow> sublist = new LinkedList<QueryResultRow>(resultsList.subList(start, end));
		return new QueryPagingLoadResult<QueryResultRow>(sublist, start, resultsSize);
	}

	@Override
	public PagingLoadResult<QueryResultRow> executeQuery(QueryPagingLoadConfig config) throws WebBaseException {
		// Refuses to run unless SecurityHelper permits destructive operations; inspectObject
		// applies the same gate.
		if (!SecurityHelper.isDestructiveOperationAllowed()) {
			throw SecurityHelper.logAndCreateUnsupportedOperationException();
		}	

		LinkedList<QueryResultRow> resultsList = new LinkedList<QueryResultRow>();

		if (_loggerCommon.isLoggable(Level.FINE)) {
			_loggerCommon.fine("> > > QueryPagingLoadConfig: \n\t" + config.toString());
		}

		// Passing false makes a whole-space target resolve to its primary instance rather than the
		// space-level proxy.
		SpaceWrapper spaceWrapper = retrieveSpace(config.getApplicationName(), config.getProcessingUnitName(), config.getSpaceInstanceUid(), false);
		IJSpace ijspace = spaceWrapper.getSpace();
		boolean isClustered = spaceWrapper.isClustered();
		boolean addSelectUidIfMissing  = false;

		// When no space was resolved nothing is executed, yet an empty result is still stored and
		// returned below.
		if (ijspace != null) {
			Properties props = new Properties();
			props.put("readModifiers", 2097152);

			GConnection conn = null;
			Statement st = null;
			ResultSet rs = null;
			try {
				conn = GConnection.getInstance(ijspace, props);
				// A specific-instance target sets single-space mode so the query stays on that
				// instance; space targets leave it off.
				conn.setUseSingleSpace(!isClustered);
				st = conn.createStatement();
				
				// Parsing before execution lets the rowNum checks reject a query before it reaches
				// the space; a ParseException lands in the Throwable handler and becomes a
				// WebBaseException.
				Query parsedQuery = parseQuery(config);
				checkRowNumValue(parsedQuery);
				
				// This can rewrite the query held in config, so the text must be read only after
				// this call.
				addSelectUidIfMissing = addSelectUidIfMissing(config, parsedQuery);
				String query = config.getQuery();
				
				// Only statements starting with select, ignoring case and surrounding spaces, are
				// read as result sets; anything else goes through executeUpdate and yields no
				// rows.
				if (query.toLowerCase().trim().startsWith("select")) {
					rs = st.executeQuery(query);
					ResultSetMetaData rsmd = rs.getMetaData();
					int columnCount = rsmd.getColumnCount();
	
					while (rs.next()) {
						QueryResultRow resultRow = new QueryResultRow();
						
						// JDBC columns are 1-based; each value is stored under its column label
						// after handleValue converts it.
						for (int i = 1; i <= columnCount; i++ ) {
							String key = rsmd.getColumnLabel(i);
							Object value = rs.getObject(i);
							
							value = handleValue(value);

							resultRow.put(key, value);
						}
						resultsList.add(resultRow);
					}
				} else {
					st.executeUpdate(query);
			    }
			}
 			catch (WebBaseException e){
				throw e;
			}
			catch (Throwable e) {
				if (_loggerCommon.isLoggable(Level.SEVERE)) {
					_loggerCommon.log(Level.SEVERE, e.toString(), e);
				}

				throw new WebBaseException(e.toString());
			}
			finally {
				// Each resource is closed in its own try, result set, then statement, then
				// connection, so a failing close still lets the others close; close errors are
				// only logged at FINE.
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (Exception e) {
					_loggerCommon.log(Level.FINE, e.toString(), e);
				}
				try {
					if (st != null) {
						st.close();
					}
				} catch (Exception e) {
					_loggerCommon.log(Level.FINE, e.toString(), e);
				}
				try {
					if (conn != null) {
						conn.close();
					}
				} catch (Exception e) {
					_loggerCommon.log(Level.FINE, e.toString(), e);
				}
			}

		}

		int resultListSize = resultsList.size();
		// The full list is what gets stored for paging; the returned object may hold only the
		// first page.
		QueryPagingLoadResult<QueryResultRow> fullQueryResult = new QueryPagingLoadResult<QueryResultRow>(resultsList, 0, resultListSize, addSelectUidIfMissing);
		QueryPagingLoadResult<QueryResultRow> queryResult;
		
		int limit = config.getLimit();
		
		// Example: limit 10 with 25 rows returns rows 0 to 9 with total 25; a limit of zero, or at
		// least the row count, returns the full result itself.
		if (limit > 0 && limit < resultListSize) {
			LinkedList<QueryResultRow> subList = new LinkedList<QueryResultRow>(resultsList.subList(0, limit));
			queryResult = new QueryPagingLoadResult<QueryResultRow>(subList, 0, resultListSize, addSelectUidIfMissing);
		}
		else {
			queryResult = fullQueryResult;
		}
		
		// Stored even when empty or after an update statement, replacing this client's previous
		// result.
		saveFullQueryResultsInServletContext(config, fullQueryResult);

		return queryResult;
	}
	
	/**
	 * Parses the text with the space's SQL grammar only to inspect its structure; execution still
	 * uses the raw string. Invalid syntax throws ParseException.
	 */
	private Query parseQuery(QueryPagingLoadConfig config) throws ParseException {
		String query = config.getQuery();
		
		StringReader sReader = new StringReader(query);
		Reader reader = new BufferedReader(sReader);
		
		SqlParser parser = new SqlParser(reader);
		Query parsedStatement = parser.parseStatement();
		
		return parsedStatement;
	}

	// Ensure that if query does not include UID returned, add UID to the select statement
	private boolean addSelectUidIfMissing(QueryPagingLoadConfig config, Query parsedStatement) throws ParseException, WebBaseException {
		// Only select queries are rewritten, and a column named uid in any letter case counts as
		// present. The true return is carried into the paging result.
		if (parsedStatement instanceof SelectQuery) {
			SelectQuery selectQuery = (SelectQuery)parsedStatement;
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
				// Mutates the caller's config; the already parsed Query is left as it was.
				config.setQuery(changedQuery);
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Select queries with no aggregate column must carry a rowNum restriction whose limit is at
	 * most 10000; a missing restriction and a limit such as 50000 each raise their own exception.
	 * Aggregate and non-select queries are not checked.
	 */
	private void checkRowNumValue(Query parsedQuery) throws WebBaseException {
		if (parsedQuery instanceof SelectQuery) {
			SelectQuery selectQuery = (SelectQuery)parsedQuery;
			if (hasAggregateFunction(selectQuery)) {
				return;
			}
			
			RowNumNode rowNumNode = selectQuery.getRownum();
			if (rowNumNode == null) { 
				throw new WebQueryMissingRowNumException("Select query does not have defined rowNum restriction");
			} else { 
				int limit = rowNumNode.getLimit();
				if (limit > 10000) {
					throw new WebQueryRowNumExceedsMaxValueException("rowNum exceeds maximum supported value [" + 10000 + "]");
				}
			}			
		}		
	}

	/**
	 * True as soon as any selected column is an aggregate function.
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
	 * Replaces the leading keyword with a lowercase select and inserts UID first. Example: "
	 * SELECT name FROM T" is trimmed, the six keyword characters dropped and the rest trimmed to
	 * "name FROM T", giving "select UID,name FROM T"; "select * from T" becomes "select UID,* from
	 * T". Text not starting with select is returned unchanged.
	 */
	private String addSelectUidColumnToQuery(String query) {
		String resultQuery;
		if (query.trim().toLowerCase().indexOf("select") == 0) {
			String restOfStatement = query.trim().substring("select".length());
			restOfStatement = restOfStatement.trim();
			StringBuilder strBuilder = new StringBuilder("select");
			strBuilder.append(" ");
			strBuilder.append("UID");
			strBuilder.append(",");
			strBuilder.append(restOfStatement);
			resultQuery = strBuilder.toString();
		}
		else {
			resultQuery = query;
		}

		return resultQuery;
	}

	@Override
	public SerializableWhiteList dummy() {
		return null;
	}

	@Override
	public InspectedObject inspectObject(String applicationName, String processingUnitName, String spaceInstanceUid, String objectUid) throws WebBaseException {
		if (!SecurityHelper.isDestructiveOperationAllowed()) {
			throw SecurityHelper.logAndCreateUnsupportedOperationException();
		}	

		SpaceWrapper spaceWrapper = retrieveSpace(applicationName, processingUnitName, spaceInstanceUid, true);
		IJSpace space = spaceWrapper.getSpace();
		InspectedObject inspectedObject = null;
		
		try {
			SpaceDocument documentObject = getDocumentObjectFromSpaceByUid(space, objectUid);
			
			if (documentObject != null) {
				String typeName = documentObject.getTypeName();
				inspectedObject = new InspectedObject("", typeName, "");
				createInspectedObject(inspectedObject, documentObject, "", "", false);
			}
		} catch (Exception e) {
			if (_loggerCommon.isLoggable(Level.SEVERE)) {
				_loggerCommon.log(Level.SEVERE, e.toString(), e);
			}
			throw new WebBaseException(e.getMessage());
		}
		
		return inspectedObject;
	}

	/**
	 * Recursively builds the inspection tree. With the flag false the given parent itself receives
	 * the children, which is how the root is filled; with it true a new node holding name, type
	 * and rendered value is appended and then filled. Document properties are named by property
	 * name, collection and array elements by "[i]", map entries by key.toString(); other values
	 * become leaves. Example: a property tags holding a list of a and b yields node tags with
	 * value "{[a],[b]}" and children "[0]" and "[1]".
	 */
	private void createInspectedObject(InspectedObject parentObject, Object fieldValue, String fieldType, String fieldName, boolean createInspectedObject) {
		InspectedObject inspectedObject = null;
		
		if (createInspectedObject) {
			inspectedObject = new InspectedObject(fieldName, fieldType, getObjectValue(fieldValue));
			parentObject.appendRelatedObject(inspectedObject);
		}
		else {
			inspectedObject = parentObject;
		}
		
		if (fieldValue instanceof SpaceDocument) {
			SpaceDocument documentObject = (SpaceDocument)fieldValue;
			Map<String, Object> documentProperties = documentObject.getProperties();

			Iterator<Map.Entry<String, Object>> iterator = documentProperties.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Object> mapEntry = iterator.next();
				String key  = mapEntry.getKey();
				Object value = mapEntry.getValue();

				createInspectedObject(inspectedObject, value, ServerHelper.getObjectTypeName(value), key, true);
			}
		}
		else if (fieldValue instanceof Collection) {
			int index = 0;
			for (Iterator collectionIterator = ((Collection)fieldValue).iterator(); collectionIterator.hasNext(); index++) {
				Object nextObject = collectionIterator.next();
				
				createInspectedObject(inspectedObject, nextObject, ServerHelper.getObjectTypeName(nextObject), "[" + index + "]", true);
			}
		}
		else if (fieldValue instanceof Object[]) {
			// Primitive arrays are not Object[], so they stay leaves whose value text still lists
			// their elements.
			System.out.println("--- array");
			Object[] arrayField = (Object[])fieldValue;
			for (int index = 0; index < arrayField.length; index++) {
				Object arrayElement = arrayField[index];
				createInspectedObject(inspectedObject, arrayElement, ServerHelper.getObjectTypeName(arrayElement), "[" + index + "]", true);
			}
		}
		else if (fieldValue instanceof Map) {
			Map mapField = (Map)fieldValue;
			Iterator<Map.Entry> iterator = mapField.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry mapEntry = iterator.next();
				Object key  = mapEntry.getKey();
				Object value = mapEntry.getValue();

				createInspectedObject(inspectedObject, value, ServerHelper.getObjectTypeName(value), key.toString(), true);
			}
		}
	}
	
	/**
	 * Renders any field value as display text, recursing into nested elements. Object arrays
	 * become "array length=2,\n{[0]a,[1]null}", collections "{[a],[b]}" without a length line,
	 * maps "{[key=k][value=v],...}", and primitive arrays use Arrays.toString, e.g. int[]{1,2}
	 * gives "array length=2,\n[1, 2]".
	 */
	private String getObjectValue(Object fieldValue) {
		String retValue;

		if (fieldValue == null) {
			retValue = NULL_STR;
		}
		else if (fieldValue instanceof SpaceDocument) {
			SpaceDocument spaceDocument = (SpaceDocument)fieldValue;
			// Properties are copied into a HashMap before toString, so their order in the text
			// follows that map.
			retValue = (new HashMap<String, Object>(spaceDocument.getProperties())).toString();
		}
		else if (fieldValue instanceof Object[]) {
			Object[] array = (Object[])fieldValue;
			
			StringBuilder strBuilder = new StringBuilder("{");
			for (int index = 0; index < array.length; index++) {
				strBuilder.append("[");
				strBuilder.append(index);
				strBuilder.append("]");
				strBuilder.append(getObjectValue(array[index]));
				strBuilder.append("");
				if (index < array.length - 1) {
					strBuilder.append(",");
				}
			}
			strBuilder.append("}");

			retValue = getFullArrayPresentation(array.length, strBuilder.toString());
		}
		else if (fieldValue instanceof Collection) {
			Collection collection = (Collection)fieldValue;
			Iterator iterator = collection.iterator();
			
			StringBuilder strBuilder = new StringBuilder("{");
			int index = 0;
			while (iterator.hasNext()) {
				Object obj = (Object)iterator.next();
				strBuilder.append("[");		
				strBuilder.append(getObjectValue(obj));
				strBuilder.append("]");		
				if (iterator.hasNext()) {
					strBuilder.append(",");
				}
			}
			strBuilder.append("}");        
			
			retValue = strBuilder.toString();
		}
		else if (fieldValue instanceof Map) {
			Map map = (Map)fieldValue;
			Set<Map.Entry> entrySet = map.entrySet();
			Iterator<Map.Entry> iterator = entrySet.iterator();
			
			StringBuilder strBuilder = new StringBuilder("{");
			int index = 0;
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry)iterator.next();
				Object value = (Object)entry.getValue();
				Object key  = entry.getKey();
				
				strBuilder.append("[key=");
				strBuilder.append(key);
				strBuilder.append("]");
				strBuilder.append("[value=");		
				strBuilder.append(getObjectValue(value));
				strBuilder.append("]");		
				if (iterator.hasNext()) {
					strBuilder.append(",");
				}
			}
			strBuilder.append("}");        
			
			retValue = strBuilder.toString();
		}
		else {
			String arrayPresentation = null;
			int arrayLength = 0;
			if (fieldValue instanceof boolean[]) {
				arrayPresentation = Arrays.toString((boolean[])fieldValue);
				arrayLength = ((boolean[])fieldValue).length;
			}
			else if (fieldValue instanceof byte[]) {
				arrayPresentation = Arrays.toString((byte[])fieldValue);
				arrayLength = ((byte[])fieldValue).length;
			}
			else if (fieldValue instanceof char[]) {
				arrayPresentation = Arrays.toString((char[])fieldValue);
				arrayLength = ((char[])fieldValue).length;
			}
			else if (fieldValue instanceof short[]) {
				arrayPresentation = Arrays.toString((short[])fieldValue);
				arrayLength = ((short[])fieldValue).length;
			}
			else if (fieldValue instanceof int[]) {
				arrayPresentation = Arrays.toString((int[])fieldValue);
				arrayLength = ((int[])fieldValue).length;
			}
			else if (fieldValue instanceof long[]) {
				arrayPresentation = Arrays.toString((long[])fieldValue);
				arrayLength = ((long[])fieldValue).length;
			}
			else if (fieldValue instanceof float[]) {
				arrayPresentation = Arrays.toString((float[])fieldValue);
				arrayLength = ((float[])fieldValue).length;
			}
			else if (fieldValue instanceof double[]) {
				arrayPresentation = Arrays.toString((double[])fieldValue);
				arrayLength = ((double[])fieldValue).length;
			}

			if (arrayPresentation != null) {
				retValue = getFullArrayPresentation(arrayLength, arrayPresentation); 
			}
			else {
				// Any other non-null value falls back to its own toString.
				retValue = fieldValue.toString();
			}
		}
		
		return retValue;
	}

	/**
	 * Puts a length line in front of an array's rendered content, as in "array length=3,\n...".
	 */
	private String getFullArrayPresentation(int arrayLength, String arrayContent) {
		return "array length=" + arrayLength + ",\n" + arrayContent;
	}

	/**
	 * Reads one entry by UID without a transaction, asking for the result in document form; the
	 * cast assumes the proxy is an ISpaceProxy. A null result makes inspectObject return null.
	 */
	private SpaceDocument getDocumentObjectFromSpaceByUid(IJSpace spaceProxy, String objectUid) throws RemoteException, UnusableEntryException, TransactionException, InterruptedException {
		SpaceDocument document = (SpaceDocument)((ISpaceProxy)spaceProxy).readByUid(objectUid, null, 4194336, QueryResultTypeInternal.DOCUMENT_ENTRY, false);
		
		return document;
	}
	
	/**
	 * Turns the resolved target into a proxy. For a Space target with the flag false it takes the
	 * first PRIMARY instance's proxy, leaving it null if none is primary; with the flag true it
	 * takes the space-level proxy. A SpaceInstance target uses its own proxy and is the only case
	 * that reports not clustered.
	 */
	private SpaceWrapper retrieveSpace(String applicationName, String processingUnitName, String spaceInstanceUid, boolean useSpaceForCluster) throws WebInvalidOperationOnBackupSpaceException {
		Object target = getQueryTarget(applicationName, processingUnitName, spaceInstanceUid);
		IJSpace ijspace = null;
		boolean isClustered = true;
		
		if (target != null) {
			if (target instanceof Space) {
				if (!useSpaceForCluster) {
					if (_loggerCommon.isLoggable(Level.FINE)) {
						_loggerCommon.fine("Current Cluster instances COUNT=" + ((Space)target).getInstances().length);
					}
					// Query the primary instance of the cluster
					for (SpaceInstance spaceInstance : ((Space)target)) {
						if (spaceInstance.getMode().equals(SpaceMode.PRIMARY)) {
							ijspace = spaceInstance.getGigaSpace().getSpace();
							if (_loggerCommon.isLoggable(Level.FINE)) {
								_loggerCommon.fine("Primary space instance FOUND=[" + spaceInstance.getUid() + "]");
							}
							break;
						}
					}
				}
				else {
					ijspace = ((Space)target).getGigaSpace().getSpace();
				}
			}
			else if (target instanceof SpaceInstance) {
				ijspace = ((SpaceInstance)target).getGigaSpace().getSpace();
				isClustered = false;
			}
		}
		
		return new SpaceWrapper(ijspace, isClustered);
	}

	/**
	 * Turns values into simpler types for a result row: a string property to its value, UUID to
	 * text, Calendar to Date, enum to its constant name; null and other values pass unchanged.
	 */
	private Object handleValue(Object value) {
		if (value instanceof SpaceStringProperty) {
			value = ((SpaceStringProperty)value).getPropertyValue();
		}
		else if (value instanceof UUID) {
			value =	value.toString();
		}
		else if (value instanceof Calendar) {
			value =	((Calendar)value).getTime();
		}
		else if (value instanceof Enum) {
			value =	((Enum)value).name();
		}

		return value;
	}

	/**
	 * Finds the processing unit, through the named application when given or else directly, and
	 * takes its Space. Returns null without admin, without a processing unit name or when a lookup
	 * fails.
	 */
	private Object getQueryTarget(String applicationName, String processingUnitName, String spaceInstanceUid) throws WebInvalidOperationOnBackupSpaceException {
		Object target = null;

		Admin admin = ServerHelper.getAdmin(getServletContext(), getThreadLocalRequest());
		if (admin != null) {
			if (processingUnitName != null) {
				if (applicationName != null) {
					Application application = admin.getApplications().getApplication(applicationName);
					if (application != null) {
						ProcessingUnit processingUnit = application.getProcessingUnits().getProcessingUnit(processingUnitName);
						if (processingUnit != null) {
							target = processingUnit.getSpace();
						}
					}
						
				}
				else {
					ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit(processingUnitName);
					if (processingUnit != null) {
						target = processingUnit.getSpace();
					}
				}
			}
	
			// At this point target can only be the Space taken from the processing unit. An
			// instance UID narrows it to that instance, a backup instance is refused, and a UID
			// matching no instance leaves target null.
			if (spaceInstanceUid != null && target != null) {
				SpaceInstance[] instances = ((Space)target).getInstances();
				SpaceInstance targetSpaceInstance = null;
				for (SpaceInstance instance : instances) {
					if (instance.getUid().equals(spaceInstanceUid)) {
						if (instance.getMode() == SpaceMode.BACKUP) {
							throw new WebInvalidOperationOnBackupSpaceException();
						}
						
						targetSpaceInstance = instance;
						break;
					}
				}
				
				target = targetSpaceInstance;
			}
		}
		
		return target;
	}

	/**
	 * Creates the shared map lazily while holding the servlet context's lock, so concurrent first
	 * calls install only one map. Without login details nothing is stored, and
	 * pageWithinQueryResults then returns null for that client.
	 */
	private void saveFullQueryResultsInServletContext(QueryPagingLoadConfig config, BasePagingLoadResult<QueryResultRow> queryResult) {

		Map<Long, PagingLoadResult<QueryResultRow>> allQueryResultsMap;
		synchronized (getServletContext()) {
			allQueryResultsMap = (Map<Long, PagingLoadResult<QueryResultRow>>)getServletContext().getAttribute("query_result");
			
			if (allQueryResultsMap == null) {
				allQueryResultsMap = new ConcurrentHashMap<Long, PagingLoadResult<QueryResultRow>>();
				getServletContext().setAttribute("query_result", allQueryResultsMap);
			}
		}
		
		// Results are kept per client, one query result each
		LoginDetails loginDetails = ServerHelper.getLoginDetails(getThreadLocalRequest());
		if (loginDetails != null) {
			long clientId = loginDetails.getClientId();
			allQueryResultsMap.put(clientId, queryResult);
		}
	}

	/**
	 * Reads without the context lock, relying on the map being a ConcurrentHashMap. Returns null
	 * when the map is absent, login details are missing or this client has no stored result.
	 */
	private PagingLoadResult<QueryResultRow> getQueryResult(QueryPagingLoadConfig config) {
		Map<Long, PagingLoadResult<QueryResultRow>> allQueryResultsMap = (Map<Long, PagingLoadResult<QueryResultRow>>)getServletContext().getAttribute("query_result");

		LoginDetails loginDetails = ServerHelper.getLoginDetails(getThreadLocalRequest());
		if (loginDetails != null && allQueryResultsMap != null) {
			long clientId = loginDetails.getClientId();
			PagingLoadResult<QueryResultRow> queryResult = allQueryResultsMap.get(clientId);
			return queryResult;
		}
		
		return null;
	}
	

}
