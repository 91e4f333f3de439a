/*
 * Renders data type grid cells as links. A click reads the row's data type name and fires an
 * ExecuteDefaultQueryEvent carrying that name on the shared event bus.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.datatypes;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.Store;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.LinkGridCellRenderer;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.ExecuteDefaultQueryEvent;

/**
 * Grid's equivalent to a hyperlink responsible for rendering grid cells.
 */
public class DataTypesLinkGridCellRenderer
        extends LinkGridCellRenderer {
    public DataTypesLinkGridCellRenderer(Store store) {
        super(store);
    }

    @Override
    protected void onLinkClick(ModelData model) {
        // The cast requires every row in the store to be a DataTypeModel; any other model type
        // throws ClassCastException on click.
        String dataTypeName = ((DataTypeModel) model).getDataTypeName();
        EventsUtils.EVENT_BUS.fireEvent(new ExecuteDefaultQueryEvent(dataTypeName));
    }
}
