/*
 * GXT grid column config whose constructors take an id, an optional header name and width, and a
 * hidden flag; the three-argument form creates a visible column.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;

/**
 * A {@link ColumnConfig} that can be created hidden.
 */
public class BasicColumnConfig extends
        ColumnConfig {

    public BasicColumnConfig(String id, int width) {
        super(id, width);

    }


    public BasicColumnConfig(String id, String name, int width) {
        this(id, name, width, false);
    }

    public BasicColumnConfig(String id, String name, int width, boolean isHidden) {
        super(id, name, width);
        setHidden(isHidden);
    }

}
