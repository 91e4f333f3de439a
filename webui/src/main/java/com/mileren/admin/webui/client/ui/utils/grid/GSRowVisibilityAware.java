package com.mileren.admin.webui.client.ui.utils.grid;

/**
 * Awareness to whether a row is visible by the user.
 * This interface indicates whether a row we want to know about is in the visible parts of the grid.
 *
 * @see GSModelDataVisibilityAware similar to this but with model data and not rows
 */
public interface GSRowVisibilityAware {

    /**
     * @param row
     *            The row to check for.
     * @return
     *            Whether the row is currently visible by the user.
     */
    boolean isRowVisible(final int row);
}
