/*
 * Configures the data-console grid for async polling event containers by supplying its extra
 * columns, its grid id and its row type. The base grid panel drives the hooks below; rows come
 * from AsyncPollingEventContainerGridNode, which stores its values under the same keys the columns
 * read.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.asyncpolling;

import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.asyncpolling.WebAsyncPollingEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebAsyncPollingEventContainerServiceDetails;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.AbstractEventContainerGridNode;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.AbstractEventContainersGridPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.DataConsoleEventContainersView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.asyncpolling.models.AsyncPollingEventContainerGridNode;

import java.util.Arrays;
import java.util.List;

public class AsyncPollingEventContainersGridPanel extends AbstractEventContainersGridPanel implements AsyncPollingEventContainersViewConstants {
    @Override
    protected List<ColumnConfig> createEventSpecificStaticDataColumns() {

        // Each column is keyed by a constant that the grid node also writes, so the cell shows
        // that node value; both columns are 70 pixels wide and share one cell style.
        ColumnConfig concConsumersColumn = new ColumnConfig(CONCURRENT_CONSUMERS, I18N.CONSTANTS.asyncPollingEventContainerConcurConsumers(), 70);
        concConsumersColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));
        ColumnConfig receiveTimeoutColumn = new ColumnConfig(RECEIVE_TIMEOUT, I18N.CONSTANTS.eventContainerReceiveTimeout(), 70);
        receiveTimeoutColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));

        return Arrays.asList(concConsumersColumn, receiveTimeoutColumn);
    }

    @Override
    protected String getGridId() {
        return "gs-async-polling-event-containers-grid";
    }

    @Override
    protected AbstractEventContainerGridNode createEventContainerGridNode(WebEventContainerServiceDetails eventContainerServiceDetails,
                                                                          WebEventContainerServiceMonitors eventContainerServiceMonitors) {
        // Both arguments are cast to their async polling subtypes, so passing details or monitors
        // of another container kind throws a ClassCastException.
        return new AsyncPollingEventContainerGridNode((WebAsyncPollingEventContainerServiceDetails) eventContainerServiceDetails, (WebAsyncPollingEventContainerServiceMonitors) eventContainerServiceMonitors);
    }

    @Override
    protected List<ColumnConfig> createEventSpecificDynamicDataColumns() {
        // Async polling defines no view-specific dynamic columns, so no list is built here.
        return null;
    }

    @Override
    public DataConsoleEventContainersView getEventContainerView() {
        // This value is what the visibility mediator compares against the selected event-container
        // tab to decide whether this grid is on screen.
        return DataConsoleEventContainersView.ASYNC_POLLING;
    }
}
