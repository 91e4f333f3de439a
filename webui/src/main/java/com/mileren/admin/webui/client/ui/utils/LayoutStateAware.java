/*
 * Implemented by components whose layout can be reset through resetLayout.
 */
package com.mileren.admin.webui.client.ui.utils;

public interface LayoutStateAware {
    void resetLayout();
}
