/*
 * Supplies the notify-specific parts of the event container grid: the static columns, the grid id,
 * the row node and the view tag. Each column id here is a key that NotifyEventContainerGridNode
 * fills from the service details, so both files must use the same strings. Rows are built through
 * createEventContainerGridNode, which narrows the general details and monitors to their notify
 * types before handing them to the node. No notify-specific dynamic columns are given, and the
 * notify node has no update override of its own.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.notify;

import com.extjs.gxt.ui.client.widget.grid.CheckColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.notify.WebNotifyEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebNotifyEventContainerServiceDetails;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.AbstractEventContainerGridNode;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.AbstractEventContainersGridPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.DataConsoleEventContainersView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.notify.models.NotifyEventContainerGridNode;

import java.util.Arrays;
import java.util.List;

public class NotifyEventContainersGridPanel extends
        AbstractEventContainersGridPanel implements
        NotifyEventContainersViewConstants {

    @Override
    protected List<ColumnConfig> createEventSpecificStaticDataColumns() {

        // The first value is the model key the cell reads, the second the header text, the third
        // the width in pixels. The key must equal the one the node passes to set, or the column
        // has no value to show.
        final ColumnConfig batchSizeColumn = new ColumnConfig(
                "batch-size", I18N.CONSTANTS
                        .notifyEventContainerBatchSize(), 55);
        batchSizeColumn
                .setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));

        final ColumnConfig batchTimeColumn = new ColumnConfig(
                "batch-time", I18N.CONSTANTS
                        .notifyEventContainerBatchTime(), 60);
        batchTimeColumn.setRenderer(new StyledQTipGridCellRenderer(
                "gs-text-menu-1"));

        final ColumnConfig commTypeColumn = new ColumnConfig("comm-type",
                I18N.CONSTANTS.notifyEventContainerCommType(), 60);
        commTypeColumn
                .setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));

        // The three check box columns read keys that the node stores as booleans:
        // is-take-on-notify, is-fifo and pass-array-as-is.
        final CheckColumnConfig isTakeOnNotifyColumn = Helper
                .createCheckBoxColumn(
                        "is-take-on-notify", I18N.CONSTANTS
                                .notifyEventContainerTakeOnNotify(), 80);

        final CheckColumnConfig fifoColumn = Helper.createCheckBoxColumn(
                "is-fifo", I18N.CONSTANTS.notifyEventContainerIsFifo(),
                40);

        // The node stores this cell as one string built from the labels of the enabled operations,
        // so a plain text renderer is enough here.
        final ColumnConfig notifyOperationsColumn = new ColumnConfig(
                "notify-operations", I18N.CONSTANTS
                        .notifyEventContainerNotifyOperations(), 82);
        notifyOperationsColumn.setRenderer(new StyledQTipGridCellRenderer(
                "gs-text-menu-1"));

        final CheckColumnConfig passArrayAsIsColumn = Helper
                .createCheckBoxColumn(
                        "pass-array-as-is", I18N.CONSTANTS
                                .eventContainerPassArrayAsIs(), 70);

        // Arrays.asList returns a fixed-size list backed by the array, so a caller that tries to
        // add or remove columns gets an UnsupportedOperationException.
        return Arrays.asList(new ColumnConfig[]{batchSizeColumn, batchTimeColumn, commTypeColumn,
                isTakeOnNotifyColumn, fifoColumn, notifyOperationsColumn,
                passArrayAsIsColumn});
    }

    @Override
    protected String getGridId() {
        return "gs-notify-event-containers-grid";
    }

    @Override
    protected AbstractEventContainerGridNode createEventContainerGridNode(
            WebEventContainerServiceDetails eventContainerServiceDetails,
            WebEventContainerServiceMonitors eventContainerServiceMonitors) {
        // Both casts need the caller to pass notify-specific objects, and any other subtype throws
        // ClassCastException here. A null argument passes the cast, but the node constructor reads
        // the details at once.
        return new NotifyEventContainerGridNode(
                (WebNotifyEventContainerServiceDetails) eventContainerServiceDetails,
                (WebNotifyEventContainerServiceMonitors) eventContainerServiceMonitors);
    }

    @Override
    protected List<ColumnConfig> createEventSpecificDynamicDataColumns() {
        return null;
    }

    @Override
    public DataConsoleEventContainersView getEventContainerView() {
        return DataConsoleEventContainersView.NOTIFY;
    }

}
