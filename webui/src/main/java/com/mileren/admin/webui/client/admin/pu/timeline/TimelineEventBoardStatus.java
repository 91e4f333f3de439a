/*
 * Four outcome states for a timeline event board. Each holds a display name read from
 * I18N.CONSTANTS once, when the enum initializes.
 */
package com.mileren.admin.webui.client.admin.pu.timeline;

import com.mileren.admin.webui.client.ui.i18n.I18N;

public enum TimelineEventBoardStatus {
    IN_PROGRESS(I18N.CONSTANTS.statusInProgress()),
    SUCCESS(I18N.CONSTANTS.statusSuccess()),
    FAILURE(I18N.CONSTANTS.statusFailure()),
    WARNING(I18N.CONSTANTS.statusWarning());

    private final String _displayName;

    private TimelineEventBoardStatus(String displayName) {
        _displayName = displayName;
    }

    public String getDisplayName() {
        return _displayName;
    }

}
