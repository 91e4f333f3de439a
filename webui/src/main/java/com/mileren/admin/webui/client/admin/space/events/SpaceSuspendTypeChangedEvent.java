/*
 * Describes one change of a space instance's suspend type, carrying the instance together with the
 * type before and after the change. All three values are set once in the constructor and only read
 * afterwards, and the event is the argument passed to SpaceSuspendTypeChangedEventListener.
 */
package com.mileren.admin.webui.client.admin.space.events;

import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSuspendType;

public class SpaceSuspendTypeChangedEvent {

	private final WebSpaceInstance _spaceInstance;
	private final WebSuspendType _previousSuspendType;
	private final WebSuspendType _newSuspendType;
	
	public SpaceSuspendTypeChangedEvent(WebSpaceInstance spaceInstance, WebSuspendType previousSuspendType, WebSuspendType newSuspendType) {
		_spaceInstance = spaceInstance;
		_previousSuspendType = previousSuspendType;
		_newSuspendType = newSuspendType;
	}

	public WebSpaceInstance getSpaceInstance() {
		return _spaceInstance;
	}

	public WebSuspendType getPreviousSuspendType() {
		return _previousSuspendType;
	}

	public WebSuspendType getNewSuspendType() {
		return _newSuspendType;
	}
}
