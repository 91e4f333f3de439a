package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.transactions;

/**
 * Rows per locked objects page. Both paging config setups in use start with this limit of 100.
 */
public interface TransactionsConstants {
    /**
     * Fixed paging limit value.
     */
    int PAGING_BUFFER_LIMIT = 100;
}
