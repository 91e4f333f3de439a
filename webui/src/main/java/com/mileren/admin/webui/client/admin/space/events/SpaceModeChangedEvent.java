package com.mileren.admin.webui.client.admin.space.events;

import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;

/**
 * Mode transition (primary, backup, ...) of one space instance. Previous and new modes are stored as given, with
 * no check that they differ.
 */
public class SpaceModeChangedEvent {

	private final WebSpaceInstance _spaceInstance;
	private final WebSpaceMode _previousMode;
	private final WebSpaceMode _newMode;
	
	public SpaceModeChangedEvent(WebSpaceInstance spaceInstance, WebSpaceMode previousMode, WebSpaceMode newMode) {
		_spaceInstance = spaceInstance;
		_previousMode = previousMode;
		_newMode = newMode;
	}

	public WebSpaceInstance getSpaceInstance() {
		return _spaceInstance;
	}

	public WebSpaceMode getPreviousMode() {
		return _previousMode;
	}

	public WebSpaceMode getNewMode() {
		return _newMode;
	}
}
