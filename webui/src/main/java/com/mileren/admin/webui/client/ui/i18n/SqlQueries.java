/*
 * Declares a localized SQL query template whose table and row limit are substituted positionally.
 */
package com.mileren.admin.webui.client.ui.i18n;

import com.google.gwt.i18n.client.Messages;

public interface SqlQueries extends Messages
{
    String selectAllFromWhereRowNumLessThan(String table, String rowNum);

}
