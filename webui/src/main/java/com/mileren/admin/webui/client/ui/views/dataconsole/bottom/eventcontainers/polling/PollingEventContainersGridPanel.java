/*
 * Supplies the polling-specific parts of the event container grid: four static columns from the
 * container configuration, one dynamic consumers column, the grid id, the row node and the view
 * tag. Each column id is a key that PollingEventContainerGridNode writes, including the spelling
 * "max-concur-customers", so renaming one side alone breaks the link. The consumers value is the
 * only one the node changes after construction, in its update override, and it is the only column
 * in the dynamic list.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.polling;

import com.extjs.gxt.ui.client.widget.grid.CheckColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.polling.WebPollingEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebPollingEventContainerServiceDetails;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.AbstractEventContainerGridNode;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.AbstractEventContainersGridPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.DataConsoleEventContainersView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.polling.models.PollingEventContainerGridNode;

import java.util.Arrays;
import java.util.List;

public class PollingEventContainersGridPanel extends
        AbstractEventContainersGridPanel implements PollingEventContainersViewConstants {

    @Override
    protected List<ColumnConfig> createEventSpecificStaticDataColumns() {

        // The id says "customers" while the header text asks for max concurrent consumers. It must
        // stay equal to the key the node sets.
        final ColumnConfig concConsumersColumn = new ColumnConfig(
                "max-concur-customers", I18N.CONSTANTS
                        .pollingEventContainerMaxConcurConsumers(), 70);
        concConsumersColumn
                .setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));

        final ColumnConfig receiveTimeoutColumn = new ColumnConfig(
                "receive-timeout", I18N.CONSTANTS
                        .eventContainerReceiveTimeout(), 70);
        receiveTimeoutColumn
                .setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));

        // At 180 pixels this column is more than twice as wide as the others, which are 70 or 80
        // pixels, and it holds the handler as a string.
        final ColumnConfig receiveOperationsHandlerColumn = new ColumnConfig(
                "receive-operation-handler", I18N.CONSTANTS
                        .pollingEventContainerReceiveOperationsHandler(), 180);
        receiveOperationsHandlerColumn
                .setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));

        final CheckColumnConfig passArrayAsIsColumn = Helper
                .createCheckBoxColumn(
                        "pass-array-as-is", I18N.CONSTANTS
                                .eventContainerPassArrayAsIs(), 80);

        return Arrays.asList(new ColumnConfig[]{concConsumersColumn, receiveTimeoutColumn,
                receiveOperationsHandlerColumn, passArrayAsIsColumn});
    }

    @Override
    protected String getGridId() {
        return "gs-polling-event-containers-grid";
    }

    @Override
    protected AbstractEventContainerGridNode createEventContainerGridNode(
            WebEventContainerServiceDetails eventContainerServiceDetails,
            WebEventContainerServiceMonitors eventContainerServiceMonitors) {
        // Same cast rule as the notify panel: non-polling details or monitors throw
        // ClassCastException. A null monitors object passes the cast, and the node then leaves
        // consumers unset.
        return new PollingEventContainerGridNode(
                (WebPollingEventContainerServiceDetails) eventContainerServiceDetails,
                (WebPollingEventContainerServiceMonitors) eventContainerServiceMonitors);
    }

    @Override
    protected List<ColumnConfig> createEventSpecificDynamicDataColumns() {
        // Reads the "consumers" key. The node sets it in its constructor when monitors exist and
        // rewrites it in update whenever the reported count differs.
        final ColumnConfig consumersColumn = new ColumnConfig("consumers",
                I18N.CONSTANTS.pollingEventContainerConsumers(), 70);
        consumersColumn
                .setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));
        // A single-element list, fixed-size like the static one.
        return Arrays.asList(new ColumnConfig[]{consumersColumn});
    }

    @Override
    public DataConsoleEventContainersView getEventContainerView() {
        return DataConsoleEventContainersView.POLLING;
    }

}
