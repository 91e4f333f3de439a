/*
 * Base panel for a data-console grid that lists the outgoing replication channels of a space
 * instance, one row per target member. The fixed columns are built in provideColumns, with
 * renderers that format byte throughput and large counts. Rows and _channelModelsMap are filled by
 * subclasses, since fillContent does nothing here. Subclasses must supply showLoadingMessage,
 * which runs right after rendering. The static createChannelKey overloads all reduce to
 * "sourceInstanceName_targetMemberName" so that a channel can be found in the map again.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.LocalViewTargetNameGridCellRenderer;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.ChannelConstants;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GSAbstractReplicationOutgoingChannelsListPanel extends GsBaseGridPanelNode implements ChannelConstants {

    // Map: Key=ChannelId,Value=ChannelStatsModel
    protected Map<String,AbstractChannelStatsModel> _channelModelsMap;
    /**
     * This flag is only stored here and is not read by this class; subclasses can consult it.
     */
    protected boolean _channelsVisibleOnScreen; 

    public GSAbstractReplicationOutgoingChannelsListPanel(ContextKey contextKey, Slider slider, boolean createNextButtonColumn) {
        // Passing DATA_CONSOLE ties the panel to the data-console navigation view in the base
        // class.
        super(contextKey, slider, createNextButtonColumn, MainNavigationView.DATA_CONSOLE);

        // The map is created in the constructor, so clearContent can run safely before any data
        // arrives.
        _channelModelsMap = new HashMap<String,AbstractChannelStatsModel>();
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        // The loading message is shown only after the base class has rendered the grid, so it has
        // something to display over.
        showLoadingMessage();
    }

    public void setChannelsVisibleOnScreen(boolean channelsVisibleOnScreen) {
        this._channelsVisibleOnScreen = channelsVisibleOnScreen;
    }

    /**
     * Content is deliberately not filled here; rows appear only when subclass code adds models to
     * the store and the map.
     */
    @Override
    public void fillContent() {
        // do nothing
    }

    protected abstract void showLoadingMessage();

    @Override
    public void clearContent() {
        // The map and the store are cleared together so that keys and rows stay in step. The null
        // check covers a store that has not been created yet.
        _channelModelsMap.clear();
        if(_store != null)
            _store.removeAll();
    }

    /**
     * Builds the key from the channel's source instance name and target member name. For example,
     * instance "space_1" and member "m2" give "space_1_m2".
     */
    protected static String createChannelKey(WebReplicationStatistics.OutgoingChannel outgoingChannel) {
        final WebSpaceInstance sourceSpaceInstance = outgoingChannel.getSourceSpaceInstance();
        final String sourceSpaceInstanceName = sourceSpaceInstance.getInstanceName();
        return createChannelKey(sourceSpaceInstanceName, outgoingChannel);
    }

    /**
     * This overload is for callers that have the source instance and target name but no channel
     * object; the result equals the one built from the channel.
     */
    protected static String createChannelKey(WebSpaceInstance sourceSpaceInstance, String targetMemberName) {
        return createChannelKey(sourceSpaceInstance.getInstanceName(), targetMemberName);
    }

    protected static String createChannelKey(String sourceSpaceInstanceName, WebReplicationStatistics.OutgoingChannel outgoingChannel) {
        final String targetMemberName = outgoingChannel.getTargetMemberName();
        return createChannelKey(sourceSpaceInstanceName, targetMemberName);
    }

    /**
     * Every public overload ends here, so changing the separator changes the keys for all existing
     * and future map lookups.
     */
    private static String createChannelKey(String sourceSpaceInstanceName, String targetMemberName) {
        return sourceSpaceInstanceName + "_" + targetMemberName;
    }

    /**
     * Subclasses can override this to change how the channel state icon is drawn.
     */
    protected GridCellRenderer<AbstractChannelStatsModel> getInstanceIconRenderer() {
        return new ChannelStatusGridCellRenderer<AbstractChannelStatsModel>();
    }

    @Override
    protected List<ColumnConfig> provideColumns() {
        // The order in which columns are added to this list is the left-to-right display order in
        // the grid.
        final List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

        // All text renderers share this style, which keeps the cells visually uniform.
        String style = "gs-text-menu-1";

        //TODO: widths should be given in % or according to screen width.
        final ColumnConfig targetMemberNameColumn = new BasicColumnConfig("target_member_name", I18N.CONSTANTS.targetMemberName(), 98);
        targetMemberNameColumn.setRenderer(new LocalViewTargetNameGridCellRenderer(style));

        final ColumnConfig targetHostNameColumn = new ColumnConfig("target_host_name", I18N.CONSTANTS.targetHostName(), 70);

        final ColumnConfig targetPidColumn = new BasicColumnConfig("target_pid", I18N.CONSTANTS.targetPid(), 20);
        targetMemberNameColumn.setRenderer(new LocalViewTargetNameGridCellRenderer(style));
        
        final ColumnConfig targetVersionColumn = new BasicColumnConfig("target_version", I18N.CONSTANTS.targetVersion(), 42);
        
        // The state column shows an icon instead of text, so it is centred and uses the
        // overridable icon renderer.
        final ColumnConfig channelStateColumn = new BasicColumnConfig("channel_state_icon", I18N.CONSTANTS.channelState(), 45);
        channelStateColumn.setAlignment(Style.HorizontalAlignment.CENTER);
        final GridCellRenderer<AbstractChannelStatsModel> instanceIconRenderer = getInstanceIconRenderer();
        channelStateColumn.setRenderer(instanceIconRenderer);
        
        final ColumnConfig redologRetainedSizeColumn = new BasicColumnConfig("redolog_retained_size", I18N.CONSTANTS.redologRetainedSize(), 55);
        // Each renderer is constructed with the same property name as its column; the value it
        // reads comes from the property argument passed to render.
        redologRetainedSizeColumn.setRenderer(new BigValueGridCellrenderer(style,"redolog_retained_size"));

        final ColumnConfig receiveBytesTpColumn = new BasicColumnConfig("receive_bytes_per_sec", I18N.CONSTANTS.receiveBytesTp(), 50, true);
        receiveBytesTpColumn.setRenderer(new MemoryThroughputGridCellRenderer(style,"receive_bytes_per_sec"));

        final ColumnConfig sendBytesTpColumn = new BasicColumnConfig("send_bytes_per_sec", I18N.CONSTANTS.sendBytesTp(), 40);
        sendBytesTpColumn.setRenderer(new MemoryThroughputGridCellRenderer(style,"send_bytes_per_sec"));

        final ColumnConfig sendPacketsTpColumn = new BasicColumnConfig("send_packets_per_sec", I18N.CONSTANTS.sendPacketsTp(), 50);
        sendPacketsTpColumn.setRenderer(new BigValueGridCellrenderer(style,"send_packets_per_sec"));

        // Compose columns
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
    
    // A renderer for Memory-throughput values
    private class MemoryThroughputGridCellRenderer extends GSBasicGridCellRenderer {

        /**
         * Only the style is passed on; rendering reads the property given at render time.
         */
        public MemoryThroughputGridCellRenderer(String style, String property) {
            super(style);
        }

        @Override
        public Object render(ModelData model,
                             String property,
                             ColumnData config,
                             int rowIndex,
                             int colIndex,
                             ListStore<ModelData> store,
                             Grid<ModelData> grid) {

            // The cell value must be a Long or absent. A missing value renders as 0, while a value
            // of any other type throws a ClassCastException.
            final Long valObj = (Long)model.get(property);
            final long val = valObj == null ? 0 : valObj.longValue();

            final String txt = getFormattedMemoryTpBigVal(val);

            // The formatted text is used both as the cell text and as the tooltip, and the raw
            // number is attached under "unformatted-value".
            return Helper.createSpanWithQTip(getStyle(), txt,txt,"unformatted-value",String.valueOf(val));
        }
    }

    // A renderer for Big-values
    private class BigValueGridCellrenderer extends GSBasicGridCellRenderer {

        public BigValueGridCellrenderer(String style,String property) {
            super(style);
        }

        @Override
        public Object render(ModelData model,
                             String property,
                             ColumnData config,
                             int rowIndex,
                             int colIndex,
                             ListStore<ModelData> store,
                             Grid<ModelData> grid) {

            final Long valObj = (Long)model.get(property);
            final long val = valObj == null ? 0 : valObj.longValue();
            // Large counts go through Helper.formatBigValue instead of byte formatting, since
            // packets and retained redo-log entries are not byte amounts.
            final String formatMemoryBigValue = Helper.formatBigValue(val, false);
            return Helper.createSpanWithQTip(getStyle(), formatMemoryBigValue,formatMemoryBigValue,"unformatted-value",String.valueOf(val));
        }
    }

    /**
     * The result is the value, a space, Helper's unit, and then the localized per-second suffix.
     * For example, if Helper returns value 2.5 with unit U, the text is "2.5 U" followed by that
     * suffix.
     */
    protected static String getFormattedMemoryTpBigVal(long memoryTpVal) {
        final Helper.FormattedValue formatMemoryBigValue = Helper.formatBytesBigValue(memoryTpVal);
        final StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(formatMemoryBigValue.getValue()).append(" ").append(formatMemoryBigValue.getUnitOfMeasurement()).append(I18N.CONSTANTS.bytesPerSecondSuffix());
        return strBuilder.toString();
    }

}
