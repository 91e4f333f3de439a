/*
 * Component actions extended with replacing, adding and removing PuInstanceWrapper entries,
 * mirroring the machine variant.
 */
package com.mileren.admin.webui.client.ui.utils;

import java.util.List;

public interface GSPUInstanceComponentActions extends GSBasicComponentActions {

	void setProcessingUnitInstances(List<PuInstanceWrapper> processingUnitInstances);
	void addProcessingUnitInstance(PuInstanceWrapper processingUnitInstance);
	void removeProcessingUnitInstance(PuInstanceWrapper processingUnitInstance);
}
