/*
 * Shared names for the dashboard template directory and files and for the template placeholder
 * keys, which appear in templates wrapped as ${KEY}.
 */
package com.mileren.admin.webui.server.grafana;

public interface GrafanaConstants {
    static final String CONFIG_WEBUI_FOLDER_NAME = "webui";
    static final String DASHBOARDS_DIR_NAME = "dashboards";
    static final String PU_TEMPLATE_JSON_FILE_NAME = "processing-unit-dashboard-template.json";
    static final String SPACE_TEMPLATE_JSON_FILE_NAME = "space-dashboard-template.json";
    static final  String PU_NAME_PLACE_HOLDER = "PU-NAME";
    static final  String SPACE_NAME_PLACE_HOLDER = "SPACE-NAME";
}
