/*
 * Collects string key constants in one place so callers share exact spellings; the only
 * constructor is private, so the class is never instantiated and serves just as a namespace.
 */
package com.mileren.admin.webui.client.ui.utils.registry;

public class RegistryConstants {
    public static final String OUTPUT_PROGRESS_DETAILS = "installation.progress.details";
    public static final String CLOUD_NAME_ENCODED = "cloud.name.encoded";
    public static final String CLOUD_NAME = "cloud.name";
    public static final String BUILD_NUMBER = "build.number";
    public static final String INITIAL_CALL = "initial.call";
    public static final String DESIGNATED_APPLICATION_SELECTION = "designated.application.selection";

    private RegistryConstants() {
    }

}
