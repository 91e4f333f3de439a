/*
 * Describes a change of the data console's selected context: the processing unit, its instance,
 * the sliding action that triggered the change, and whether the context was cleared. All of these
 * are fixed at construction except the space instance, which starts null and is filled in later
 * through setSpaceInstance. dispatch routes the event to contextChanged on handlers registered
 * under TYPE.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SlidingAction;

public class DataConsoleContextChangeEvent extends GSEvent<DataConsoleContextChangeEventHandler> {
	public static GSEvent.Type<DataConsoleContextChangeEventHandler> TYPE = new GSEvent.Type<DataConsoleContextChangeEventHandler>();

	private final WebProcessingUnit _processingUnit;
	private final WebProcessingUnitInstance _processingUnitInstance;
	/**
	 * Not final and not a constructor argument, so getSpaceInstance returns null until
	 * setSpaceInstance is called.
	 */
	private WebSpaceInstance _spaceInstance;
	private final SlidingAction _triggerSlidingAction;
	private final boolean _isContextCleared;

	public DataConsoleContextChangeEvent(WebProcessingUnit processingUnit, WebProcessingUnitInstance processingUnitInstance, SlidingAction triggerSlidingAction, boolean isContextCleared) {
		_processingUnit = processingUnit;
		_processingUnitInstance = processingUnitInstance;
		_triggerSlidingAction = triggerSlidingAction;
		_isContextCleared = isContextCleared;
	}

	public WebProcessingUnit getProcessingUnit() {
		return _processingUnit;
	}

	public WebProcessingUnitInstance getProcessingUnitInstance() {
		return _processingUnitInstance;
	}

	public WebSpaceInstance getSpaceInstance() {
		return _spaceInstance;
	}

	public void setSpaceInstance(WebSpaceInstance spaceInstance) {
		this._spaceInstance = spaceInstance;
	}

	public SlidingAction getTriggerSlidingAction() {
		return _triggerSlidingAction;
	}

	public boolean isContextCleared() {
		return _isContextCleared;
	}

	@Override
	public Type<DataConsoleContextChangeEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(DataConsoleContextChangeEventHandler handler) {
		handler.contextChanged(this);
	}

	@Override
	public String toString() {
		// The space instance and the triggering sliding action are left out of this text.
		return "DataConsoleContextChangeEvent [ _processingUnit=" + _processingUnit + ", _processingUnitInstance=" + _processingUnitInstance + ", _isContextCleared=" + _isContextCleared + "]";
	}
}
