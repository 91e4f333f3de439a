/*
 * Builds dashboard template paths by joining the webui config folder, the dashboards directory and
 * a template file name. For example, the space template resolves to
 * <config>/webui/dashboards/space-dashboard-template.json. Paths are recomputed on each call.
 */
package com.mileren.admin.webui.server.grafana;

import com.mileren.start.SystemLocations;

import java.io.File;

public class GrafanaFileHandler implements  GrafanaConstants {

    public static String getConfigWebuiDirectoryPath() {
            return SystemLocations.singleton().config(CONFIG_WEBUI_FOLDER_NAME).toString();
    }

    public static String getConfigWebuiDashboardsDirectoryPath() {
        return  getConfigWebuiDirectoryPath() + File.separator + DASHBOARDS_DIR_NAME;
    }

    public static String getProcessingUnitTemplateJsonFilePath() {
        return  getConfigWebuiDashboardsDirectoryPath() + File.separator + PU_TEMPLATE_JSON_FILE_NAME;
    }

    public static String getSpaceTemplateJsonFilePath() {
        return  getConfigWebuiDashboardsDirectoryPath() + File.separator + SPACE_TEMPLATE_JSON_FILE_NAME;
    }
}
