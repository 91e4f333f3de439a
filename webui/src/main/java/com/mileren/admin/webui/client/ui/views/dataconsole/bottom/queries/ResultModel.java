/*
 * Adapts one query result row to the grid's model interface, so each property lookup reads
 * straight from the wrapped row instead of the model's own map.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.mileren.admin.webui.shared.dataconsole.QueryResultRow;

public class ResultModel extends BaseModelData {

    private QueryResultRow _beanDocumnt;
    
    public ResultModel(QueryResultRow beanDocumnt) {
        _beanDocumnt = beanDocumnt;
    }

    @Override
    public Object get(String property) {
        return _beanDocumnt.get(property);
    }
}
