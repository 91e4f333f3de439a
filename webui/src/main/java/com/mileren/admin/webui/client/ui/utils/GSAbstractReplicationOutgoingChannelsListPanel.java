/*
 * Base panel for the data console's grids of outgoing replication channels. It supplies nine
 * column configs with their cell renderers and builds the string keys under which channel models
 * are stored. Clearing content empties both the model map and the grid store, and fillContent here
 * does nothing. Subclasses provide the loading message, which is shown right after render. A new
 * status icon renderer is made each time columns are provided and is kept in a field, so the
 * renderer bound to the current columns stays reachable.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.LocalViewTargetNameGridCellRenderer;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.ChannelConstants;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Responsible for creating grid columns.
 */
public abstract class GSAbstractReplicationOutgoingChannelsListPanel extends GsBaseGridPanelNode implements ChannelConstants {

    // Members:
    protected Map<String, AbstractChannelStatsModel> _channelModelsMap = new HashMap<String, AbstractChannelStatsModel>();
    /**
     * Written only by setChannelsVisibleOnScreen, and false until then.
     */
    protected boolean _channelsVisibleOnScreen;

    // Components
    protected ChannelStatusGridCellRenderer _channelStatusIconRenderer;

    /**
     * Constructor.
     */
    public GSAbstractReplicationOutgoingChannelsListPanel(ContextKey contextKey, Slider slider, boolean createNextButtonColumn) {
        // Registers the panel under the data console navigation view and passes the context key,
        // slider and next-button flag on unchanged.
        super(contextKey, slider, createNextButtonColumn, MainNavigationView.DATA_CONSOLE);
    }

    @Override
    protected void onRender(Element target, int index) {
        super.onRender(target, index);

        // Shown once the base render has finished.
        showLoadingMessage();
    }

    public void setChannelsVisibleOnScreen(boolean channelsVisibleOnScreen) {
        _channelsVisibleOnScreen = channelsVisibleOnScreen;
    }

    @Override
    public void fillContent() {
    }

    protected abstract void showLoadingMessage();

    /** Clear content added with {@link #fillContent()}. */
    @Override
    public void clearContent() {
        // Empties the model map first, then empties the store only if the base class has created
        // it, so calling this before the grid exists does not throw.
        _channelModelsMap.clear();

        if (_store != null) {
            _store.removeAll();
        }
    }

    /**
     * Looks up the channel's source space instance through Helper and keys by its instance name.
     * Every overload ends in the private join below.
     */
    protected static String createChannelKey(WebAdmin webAdmin, OutgoingChannelDTO channel) {
        WebSpaceInstance sourceSpaceInstance = Helper.getSpaceInstance(webAdmin, channel);
        String sourceSpaceInstanceName = sourceSpaceInstance.getInstanceName();
        return createChannelKey(sourceSpaceInstanceName, channel);
    }

    protected static String createChannelKey(WebSpaceInstance sourceSpaceInstnace, String targetMemberName) {
        String sourceSpaceInstanceName = sourceSpaceInstnace.getInstanceName();
        return createChannelKey(sourceSpaceInstanceName, targetMemberName);
    }

    protected static String createChannelKey(String sourceSpaceInstanceName, OutgoingChannelDTO channel) {
        String targetMemberName = channel.getTargetMemberName();
        return createChannelKey(sourceSpaceInstanceName, targetMemberName);
    }

    /**
     * Joins the source instance name and the target member name with an underscore: "spaceA_1" and
     * "memberB" give "spaceA_1_memberB".
     */
    private static String createChannelKey(String sourceSpaceInstanceName, String targetMemberName) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(sourceSpaceInstanceName);
        strBuilder.append("_");
        strBuilder.append(targetMemberName);
        return strBuilder.toString();
    }

    /**
     * Called from provideColumns, so each rebuild of the columns gets a renderer with an empty
     * icon cache.
     */
    protected ChannelStatusGridCellRenderer getChannelStatusIconRenderer() {
        // create a new cell renderer each time the columns are provided
        return new ChannelStatusGridCellRenderer();
    }

    @Override
    protected List<ColumnConfig> provideColumns() {
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

        String style = "gs-text-menu-1";

        // Each column's flag argument is true when its id is absent from _visibleColumnIdSet.
        // Widths are passed exactly as given.
        ColumnConfig targetMemberNameColumn = new BasicColumnConfig("target_member_name", I18N.CONSTANTS.targetMemberName(), 98, !_visibleColumnIdSet.contains("target_member_name"));
        targetMemberNameColumn.setRenderer(new LocalViewTargetNameGridCellRenderer(style));

        ColumnConfig targetHostNameColumn = new BasicColumnConfig("target_host_name", I18N.CONSTANTS.targetHostName(), 70, !_visibleColumnIdSet.contains("target_host_name"));

        ColumnConfig targetPidColumn = new BasicColumnConfig("target_pid", I18N.CONSTANTS.targetPid(), 20, !_visibleColumnIdSet.contains("target_pid"));

        targetMemberNameColumn.setRenderer(new LocalViewTargetNameGridCellRenderer(style));

        ColumnConfig targetVersionColumn = new BasicColumnConfig("target_version", I18N.CONSTANTS.targetVersion(), 42, !_visibleColumnIdSet.contains("target_version"));

        ColumnConfig channelStateColumn = new BasicColumnConfig("channel_state_icon", I18N.CONSTANTS.channelState(), 45, !_visibleColumnIdSet.contains("channel_state_icon"));
        channelStateColumn.setAlignment(Style.HorizontalAlignment.CENTER);
        // Stored in the field so that the per-row icon cache of the renderer in use can be reached
        // later, for example to call clearState.
        _channelStatusIconRenderer = getChannelStatusIconRenderer();
        channelStateColumn.setRenderer(_channelStatusIconRenderer);

        ColumnConfig redologRetainedSizeColumn = new BasicColumnConfig("redolog_retained_size", I18N.CONSTANTS.redologRetainedSize(), 55, !_visibleColumnIdSet.contains("redolog_retained_size"));
        redologRetainedSizeColumn.setRenderer(new BigValueGridCellrenderer(style, "redolog_retained_size"));

        ColumnConfig receiveBytesTpColumn = new BasicColumnConfig("receive_bytes_per_sec", I18N.CONSTANTS.receiveBytesTp(), 50, !_visibleColumnIdSet.contains("receive_bytes_per_sec"));
        receiveBytesTpColumn.setRenderer(new MemoryThroughputGridCellRenderer(style, "receive_bytes_per_sec"));

        ColumnConfig sendBytesTpColumn = new BasicColumnConfig("send_bytes_per_sec", I18N.CONSTANTS.sendBytesTp(), 40, !_visibleColumnIdSet.contains("send_bytes_per_sec"));
        sendBytesTpColumn.setRenderer(new MemoryThroughputGridCellRenderer(style, "send_bytes_per_sec"));

        ColumnConfig sendPacketsTpColumn = new BasicColumnConfig("send_packets_per_sec", I18N.CONSTANTS.sendPacketsTp(), 50, !_visibleColumnIdSet.contains("send_packets_per_sec"));
        sendPacketsTpColumn.setRenderer(new BigValueGridCellrenderer(style, "send_packets_per_sec"));

        // The column order in the grid follows this add order, starting with the target member
        // name.
        columns.add(targetMemberNameColumn);
        columns.add(targetHostNameColumn);
        columns.add(targetPidColumn);
        columns.add(targetVersionColumn);
        columns.add(channelStateColumn);
        columns.add(redologRetainedSizeColumn);
        columns.add(receiveBytesTpColumn);
        columns.add(sendBytesTpColumn);
        columns.add(sendPacketsTpColumn);

        return columns;
    }

    /**
     * Returns a new set of eight ids on each call. It lists every column from provideColumns
     * except receive_bytes_per_sec.
     */
    protected Set<String> getVisibleColumns() {

        Set<String> columns = new HashSet<String>();

        columns.add("target_member_name");
        columns.add("target_host_name");
        columns.add("target_pid");
        columns.add("target_version");
        columns.add("channel_state_icon");
        columns.add("redolog_retained_size");
        columns.add("send_bytes_per_sec");
        columns.add("send_packets_per_sec");

        return columns;
    }

    /**
     * Renders a bytes-per-second value as a span with the formatted text passed twice and the raw
     * number passed under the name unformatted-value.
     */
    private class MemoryThroughputGridCellRenderer extends GSBasicGridCellRenderer {

        public MemoryThroughputGridCellRenderer(String style, String property) {
            super(style);
        }

        @Override
        public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
            // A missing value is shown as 0 rather than left blank.
            Long valObj = (Long) model.get(property);
            long val = valObj == null ? 0 : valObj.longValue();
            String txt = getFormattedMemoryTpBigVal(val);
            return Helper.createSpanWithQTip(getStyle(), txt, txt, "unformatted-value", String.valueOf(val));
        }
    }

    /**
     * Works like the throughput renderer, but formats the count with Helper.formatBigValue and
     * adds no unit.
     */
    private class BigValueGridCellrenderer extends GSBasicGridCellRenderer {

        public BigValueGridCellrenderer(String style, String property) {
            super(style);
        }

        @Override
        public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
            Long valObj = (Long) model.get(property);
            long val = valObj == null ? 0 : valObj.longValue();
            String formatMemoryBigValue = Helper.formatBigValue(val, false);
            return Helper.createSpanWithQTip(getStyle(), formatMemoryBigValue, formatMemoryBigValue, "unformatted-value", String.valueOf(val));
        }
    }

    /**
     * Concatenates the scaled value, a space, the unit from Helper.formatBytesBigValue and the
     * localized per-second suffix.
     */
    protected static String getFormattedMemoryTpBigVal(long memoryTpVal) {
        Helper.FormattedValue formatMemoryBigValue = Helper.formatBytesBigValue(memoryTpVal);
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(formatMemoryBigValue.getValue());
        strBuilder.append(" ");
        strBuilder.append(formatMemoryBigValue.getUnitOfMeasurement());
        strBuilder.append(I18N.CONSTANTS.bytesPerSecondSuffix());
        return strBuilder.toString();
    }

}
