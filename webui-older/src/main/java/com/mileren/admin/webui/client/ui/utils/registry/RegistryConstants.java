/*
 * Holds the string keys under which shared values are stored and looked up in a registry; the
 * private constructor keeps the class from being instantiated.
 */
package com.mileren.admin.webui.client.ui.utils.registry;

public class RegistryConstants {
    
    public static final String INSTALLATION_PROGRESS_DETAILS = "installation.progress.details";
    public static final String CLOUD_NAME_ENCODED = "cloud.name.encoded";
    public static final String BUILD_NUMBER = "build.number";
    public static final String INITIAL_CALL = "initial.call";
    public static final String DESIGNATED_APPLICATION_SELECTION = "designated.application.selection";

    private RegistryConstants() { }

}
