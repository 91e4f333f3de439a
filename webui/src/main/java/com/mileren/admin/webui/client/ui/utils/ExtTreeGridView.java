package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.ui.utils.grid.GSTreeGridView;

/**
 * The view of the Hosts and Processing Units tree grids: the console's tree grid view, which reports
 * which rows are visible.
 */
public class ExtTreeGridView extends GSTreeGridView {
}
