/*
 * Constants shared by the queries view: paging size, UID column name, select keywords, default and
 * maximum row numbers, and the results file name.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries;

public interface QueriesConstant {

	static final int PAGING_BUFFER_LIMIT = 50;
	static final String UID_COLUMN_NAME = "UID";
	
	static final String SELECT_STATEMENT = "select";
	static final String DISTINCT = "distinct";
	
	static final int DEFAULT_ROW_NUM = 10;
	static final int MAX_ROW_NUM = 10000;
	
	static final String QUERY_RESULTS_FILE_NAME = "query-results";
	
}
