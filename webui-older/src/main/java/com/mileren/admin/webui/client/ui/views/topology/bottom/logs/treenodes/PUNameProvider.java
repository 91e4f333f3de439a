/*
 * Supplies the processing unit name for a tree node or view.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.logs.treenodes;

/**
 * PU name provider.
 */

public interface PUNameProvider {
    String getProcessingUnitName();
}
