/*
 * Listens for processing units being added and, from the first one carrying a non-empty encoded
 * cloud name, stores that encoded name and the plain cloud name in the GXT Registry, then restarts
 * the community window's ticker. The constructor registers the mediator with the admin's
 * processing-unit list, and that registration keeps it reachable. The other lifecycle callbacks
 * are empty.
 */
package com.mileren.admin.webui.client.ui.views.community;

import com.extjs.gxt.ui.client.Registry;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.events.BackupGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.ManagingGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitLifecycleEventListener;

public class CommunityMediator implements ProcessingUnitLifecycleEventListener {
	private final CommunityWindow _communityWindow;
	/**
	 * Becomes true once the cloud name has been registered; after that, added units are ignored,
	 * so the first qualifying unit wins.
	 */
	private boolean _isCloudNameSet;

	public CommunityMediator(final CommunityWindow communityWindow, final WebAdmin webAdmin) {
		_communityWindow = communityWindow;
		webAdmin.getProcessingUnits().addProcessingUnitLifecycleListener(this);
	}

	@Override
	public void processingUnitAdded(final WebProcessingUnit processingUnit) {
		if (!_isCloudNameSet) {
			final String cloudNameEncoded = processingUnit.getCloudNameEncoded();
			// Units with a null or empty encoded name leave the flag unset, so a later unit can
			// still supply the name.
			if (cloudNameEncoded != null && !cloudNameEncoded.isEmpty()) {
				Registry.register("cloud.name.encoded", cloudNameEncoded);
				Registry.register("cloud.name", processingUnit.getCloudName());
				_isCloudNameSet = true;
				// Runs only on that first registration, never again for this mediator.
				_communityWindow.restartTicker();
			}
		}
	}

	@Override
	public void processingUnitRemoved(final WebProcessingUnit processingUnit, final long adminTimestamp) {
	}

	@Override
	public void processingUnitStatusChanged(final String processingUnitName, final String oldStatus, final String newStatus) {
	}

	@Override
	public void plannedInstancesChanged(final String processingUnitName, final int plannedNumberOfInstances) {
	}

	@Override
	public void processingUnitBackupGridServiceManagerChanged(final BackupGridServiceManagerChangedEvent event) {
	}

	@Override
	public void processingUnitManagingGridServiceManagerChanged(final ManagingGridServiceManagerChangedEvent event) {
	}
}
