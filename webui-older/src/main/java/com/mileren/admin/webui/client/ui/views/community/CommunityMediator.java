/*
 * Watches processing-unit lifecycle events and acts on only one of them, the addition of a unit.
 * The first added unit that reports a non-null, non-empty encoded cloud name has that value stored
 * in the GXT Registry under "cloud.name.encoded". It is stored once, and the community window's
 * ticker is then restarted. Every other callback ignores its event.
 */
package com.mileren.admin.webui.client.ui.views.community;

import com.extjs.gxt.ui.client.Registry;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.events.BackupGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.ManagingGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitLifecycleEventListener;
import com.mileren.admin.webui.client.ui.utils.ConsoleJS;

public class CommunityMediator implements ProcessingUnitLifecycleEventListener {

	private final CommunityWindow _communityWindow;
	/**
	 * Starts false and is set true only after a successful registration. It is never reset here,
	 * so the registry is written at most once per mediator.
	 */
	private boolean _isCloudNameSet;

	/**
	 * The window is assigned before the mediator registers itself as a listener, so any callback
	 * delivered after registration finds the window set.
	 */
	public CommunityMediator(CommunityWindow communityWindow, WebAdmin webAdmin) {
		_communityWindow = communityWindow;
		webAdmin.getProcessingUnits().addProcessingUnitLifecycleListener(this);
	}

	@Override
	public void processingUnitManagingGridServiceManagerChanged(ManagingGridServiceManagerChangedEvent event) {
		// Intentionally does nothing
	}

	@Override
	public void processingUnitBackupGridServiceManagerChanged(BackupGridServiceManagerChangedEvent event) {
		// Intentionally does nothing
	}

	@Override
	public void processingUnitAdded(WebProcessingUnit processingUnit) {
		if(!_isCloudNameSet) {
			System.out.println("pu.getSimpleName(): " + processingUnit.getSimpleName());
			String cloudNameEncoded = processingUnit.getCloudNameEncoded();
			// A null or empty name leaves the flag false, so the next added unit gets its turn.
			// For example, if the first unit reports null and the second reports a real name, the
			// second one is registered.
			if(cloudNameEncoded != null && !cloudNameEncoded.isEmpty()) {
				System.out.println("cloudNameEncoded: " + cloudNameEncoded);
				ConsoleJS.log("Set cloudNameEncoded to Registry:" + cloudNameEncoded);
				Registry.register("cloud.name.encoded", cloudNameEncoded);
				_isCloudNameSet = true;
				// Called only after Registry.register, so the registry already holds the value
				// when the ticker restarts.
				_communityWindow.restartTicker();
			}
		}
	}

	@Override
	public void processingUnitRemoved(WebProcessingUnit processingUnit, long time) {
		// Intentionally does nothing
	}

	@Override
	public void processingUnitStatusChanged(String processingUnitName, String beforeStatusChange, String afterStatusChange) {
		// Intentionally does nothing
	}

	@Override
	public void plannedInstancesChanged(String processingUnitName, int numOfBackups, int numOfInstances) {
		// Intentionally does nothing
	}
}
