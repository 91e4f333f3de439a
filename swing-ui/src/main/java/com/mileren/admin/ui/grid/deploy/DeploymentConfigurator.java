package com.mileren.admin.ui.grid.deploy;

import java.io.IOException;

/**
 * Implemented by deploy UIs that collect a descriptor and overrides from the user.
 */
public interface DeploymentConfigurator {

    /**
     * Validate the entries provided by the user.
     *
     * @return boolean
     */
    boolean validateEntries();

    /**
     * Get the override definitions specified for this deployment
     *
     * @return String
     */
    String getOverride();

    /**
     * Get the deployment descriptor chosen
     *
     * @return String
     */
    String getDeploymentDescriptor() throws IOException;
}
