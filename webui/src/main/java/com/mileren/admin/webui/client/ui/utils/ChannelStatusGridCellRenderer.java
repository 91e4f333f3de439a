/*
 * Renders a grid cell as the channel state icon of an AbstractChannelStatsModel row, or as an
 * empty string when the row has no icon. One Image widget is built per context id and kept in a
 * map. Later renders of that row return the same widget until clearState drops it.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelStatsModel;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders the channel state icon column of a channels grid.
 */
public class ChannelStatusGridCellRenderer<M extends AbstractChannelStatsModel> implements GridCellRenderer<AbstractChannelStatsModel> {

    /**
     * Cache keyed by the model's context id. Entries are added only in render and removed only in
     * clearState.
     */
    private Map<String, Image> _channelStateIconsMap = new HashMap<String, Image>();

    /**
     * After this, the next render of that context id builds a new image from the model's current
     * icon and status.
     */
    public void clearState(String contextId) {
        _channelStateIconsMap.remove(contextId);
    }

    @Override
    public Object render(AbstractChannelStatsModel model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<AbstractChannelStatsModel> store, Grid<AbstractChannelStatsModel> grid) {

        ImageResource channelStateIcon = model.getChannelStateIcon();
        if (channelStateIcon == null) {
            return "";
        }

        String contextId = model.getContextId();
        Image image = _channelStateIconsMap.get(contextId);
        // This is the first render for this context id, so the image is built from the current
        // icon and gets the status text as its qtip attribute.
        if (image == null) {
            image = AbstractImagePrototype.create(channelStateIcon).createImage();
            _channelStateIconsMap.put(contextId, image);


            String channelStatus = model.getChannelStatus();
            if (channelStatus != null) {
                image.getElement().setAttribute("qtip", channelStatus);
            }
        }

        return image;
    }
}
