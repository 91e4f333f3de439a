package com.mileren.admin.ui;

/**
 * A deployment wizard once it has closed: the folder it last chose files in, and the release of
 * what it exported.
 */
public interface DeploymentControl {
    String getLastSelectedPath();

    void unexport();
}
