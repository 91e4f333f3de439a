/*
 * Renders a grid's channel state cell as an image widget, keeping one Image per context id across
 * renders. Rows without an icon render as an empty string. Otherwise the icon is created or
 * reapplied, and the channel status becomes the image's "qtip" tooltip.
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

public class ChannelStatusGridCellRenderer<M extends AbstractChannelStatsModel> implements
		GridCellRenderer<AbstractChannelStatsModel> {

	// caching
	private Map<String, Image> _channelStateIconsMap = new HashMap<String, Image>();

	public Object render(AbstractChannelStatsModel model, String property, ColumnData config,
						 int rowIndex, int colIndex, ListStore<AbstractChannelStatsModel> store,
						 Grid<AbstractChannelStatsModel> grid) {

        ImageResource icon = model.getChannelStateIcon();
		// A row with no icon returns an empty cell and leaves any cached image for its context id
		// untouched.
		if (icon == null) {
            return "";
        }

        // Images are cached per context id. The icon and the "qtip" tooltip are refreshed on every
        // render, so later status changes for the same id are shown.
        String key = model.getContextId();
        Image image = _channelStateIconsMap.get(key);

        if (image == null) {
            image = AbstractImagePrototype.create(icon).createImage();
            _channelStateIconsMap.put(key, image);
        } else {
            AbstractImagePrototype.create(icon).applyTo(image);
        }
        String status = model.getChannelStatus();
        // Clearing on null matters because the image is reused: otherwise a tooltip set on an
        // earlier render would stay.
        if (status !=  null) {
            image.getElement().setAttribute("qtip", status);
        } else {
            image.getElement().removeAttribute("qtip");
        }

        return image;
	}
}
