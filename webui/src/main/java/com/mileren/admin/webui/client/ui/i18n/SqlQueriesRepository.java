package com.mileren.admin.webui.client.ui.i18n;

import com.google.gwt.core.client.GWT;

/**
 * @see SqlQueries 
 *
 */

public class SqlQueriesRepository {
    
    //To get a singleton instance of the class  
    public static final SqlQueries QUERIES = GWT.create(SqlQueries.class);
}
