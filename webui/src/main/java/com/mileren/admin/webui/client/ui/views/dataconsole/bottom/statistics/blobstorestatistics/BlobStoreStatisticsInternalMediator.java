/*
 * Adapts the blob store statistics panel to the visibility-aware statistics view contract: it
 * reports the blob store statistics view kind, keeps whether the view is on screen, and hands each
 * change of that flag to the panel it was built with.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.blobstorestatistics;

import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.DataConsoleStatisticsView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.VisibilityAwareDataConsoleStatisticsView;

public class BlobStoreStatisticsInternalMediator implements VisibilityAwareDataConsoleStatisticsView {
    private final BlobStoreStatisticsPanel _spaceStatisticsPanel;
    /**
     * Starts false, so the panel is told nothing until a setter or the change callback runs.
     */
    private boolean _visibleOnScreen;

    public BlobStoreStatisticsInternalMediator(BlobStoreStatisticsPanel spaceStatisticsPanel) {
        _spaceStatisticsPanel = spaceStatisticsPanel;
    }

    @Override
    public DataConsoleStatisticsView getStatisticsView() {
        return DataConsoleStatisticsView.BLOB_STORE_STATISTICS;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return _visibleOnScreen;
    }

    @Override
    public void setVisibleOnScreen(boolean visibleOnScreen) {
        _visibleOnScreen = visibleOnScreen;
        // The setter and the change callback both push the new flag to the panel, which refreshes
        // only when the flag becomes true.
        updateVisibilityOnScreen();
    }

    @Override
    public void visibilityOnScreenChanged(boolean visibilityOnScreen) {
        _visibleOnScreen = visibilityOnScreen;
        updateVisibilityOnScreen();
    }

    private void updateVisibilityOnScreen() {
        _spaceStatisticsPanel.visibilityOnScreenChanged(_visibleOnScreen);
    }
}
