/*
 * Tracks whether the space statistics view is on screen and pushes each change of that flag to the
 * charts panel it was given. Both setter methods store the new value and forward it through
 * updateVisibilityOnScreen, so the panel is told even when the value has not changed.
 * getStatisticsView identifies this view as SPACE_STATISTICS.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.spacestatistics;

import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.DataConsoleStatisticsView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.VisibilityAwareDataConsoleStatisticsView;

public class SpaceStatisticsInternalMediator implements VisibilityAwareDataConsoleStatisticsView {
    private final SpaceStatisticsChartsPanel _spaceStatisticsPanel;
    private boolean _visibleOnScreen;

    public SpaceStatisticsInternalMediator(SpaceStatisticsChartsPanel spaceStatisticsPanel) {
        _spaceStatisticsPanel = spaceStatisticsPanel;
    }

    @Override
    public DataConsoleStatisticsView getStatisticsView() {
        return DataConsoleStatisticsView.SPACE_STATISTICS;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return _visibleOnScreen;
    }

    @Override
    public void setVisibleOnScreen(boolean visibleOnScreen) {
        this._visibleOnScreen = visibleOnScreen;
        updateVisibilityOnScreen();
    }

    @Override
    public void visibilityOnScreenChanged(boolean visibilityOnScreen) {
        this._visibleOnScreen = visibilityOnScreen;
        updateVisibilityOnScreen();
    }

    private void updateVisibilityOnScreen() {
        _spaceStatisticsPanel.visibilityOnScreenChanged(_visibleOnScreen);
    }

}
