package com.mileren.admin.ui;

import java.awt.Component;

/**
 * Interface to Deployment Control panel
 */
public interface DeployFactory
{
    /**
     * Returns the deployment control for the given client component.
     */
    DeploymentControl getDeploymentControl(Component client);
}
