package com.mileren.admin.ui.grid;

/**
 * A view that can be drawn larger or smaller.
 */
public interface Zoomable {
    void zoomIn();

    void zoomOut();
}
