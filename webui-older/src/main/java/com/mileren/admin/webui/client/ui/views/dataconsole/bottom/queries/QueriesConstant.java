/*
 * Shared constants for the queries view: the page size for result paging, the UID column name, the
 * select keyword and the row-count limits.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries;

public interface QueriesConstant {

	public static final int PAGING_BUFFER_LIMIT = 50;
	public static final String UID_COLUMN_NAME = "UID";
    public static final String SELECT_STATEMENT = "select";
    
    public static final int MAX_ROW_NUM = 10000;
    public static final int DEFAULT_ROW_NUM = 5000;

}
