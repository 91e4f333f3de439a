/*
 * Singleton client for Grafana's HTTP API. Its constructor loads the configuration, builds the
 * Authorization value and the API URLs, and pings Grafana once. If that ping returns 200, it
 * creates any configured data sources that are missing and marks Grafana as available.
 * hasDashboard, addDashboard and deleteDashboard do nothing unless that single check succeeded,
 * and availability is never checked again. Dashboards are addressed by their lowercased name under
 * the dashboards/db URL. New ones are built from a JSON template chosen by the title prefix, with
 * its placeholder replaced by the service name. Public operations are synchronized on the one
 * instance.
 */
package com.mileren.admin.webui.server.grafana;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler of the Grafana Dashboarsa Data Base
 *
 */
public class DashboardsInfluxDbHandler implements GrafanaConstants {

    /**
     * Holds the full Authorization header value, either "Bearer <key>" or "Basic <base64>", not
     * the raw key.
     */
    private String grafanaApiKey;
    private String grafanaUrl;
    /**
     * These URL fields are set only by createOperationsUrls and stay null when configuration is
     * missing; isGrafanaDbAvailable then stays false, so the operations never read them.
     */
    private String GRAFANA_DASHBOARDS_DB_URL;
    private String PING_URL;
    private String DATASOURCES_URL;
    private String DATASOURCE_NAME_URL;

    private static final String DATASOURCE_NAME_PROPERTY = "name";
    private static final String DATASOURCE_BASIC_AUTH_PROPERTY = "basicAuth";
    private static final String DATASOURCE_IS_DEFAULT_PROPERTY = "isDefault";

    private final GrafanaConfig grafanaConfig;
    /**
     * Set to true only in the constructor, after the ping returns 200.
     */
    private boolean isGrafanaDbAvailable = false;
    private static Logger _logger = LoggerFactory.getLogger("com.mileren.webui.common");
    /**
     * Eager creation, so the constructor's network calls run when this class is initialized.
     */
    private static DashboardsInfluxDbHandler dashboardsInfluxDbHandler = new DashboardsInfluxDbHandler();


    public static DashboardsInfluxDbHandler getInstance(){
        return dashboardsInfluxDbHandler;
    }

    public boolean isGrafanaDbAvailable(){
        return isGrafanaDbAvailable;
    }

    /**
     * Answers true only for an HTTP 200. Any other code, a thrown exception, or Grafana being
     * unavailable all give false.
     */
    public synchronized boolean hasDashboard(String name){
        if(!isGrafanaDbAvailable()){
            return false;
        }
        String serieName = createSerieName(name);
        // The -1 sentinel ensures that an exception from the GET falls through to false.
        int retCode = -1;
        try {
            retCode = HttpUtils.get(GRAFANA_DASHBOARDS_DB_URL  + serieName, grafanaApiKey).getCode();
            if(_logger.isDebugEnabled()){
                _logger.debug(">>>hasDashboard, retCode=" + retCode);
            }
        }  catch (Throwable t){
            if(_logger.isDebugEnabled()){
                _logger.debug(t.toString(), t);
            }
        }
        return retCode == 200;
    }

    /**
     * Adds a dashboard built from the processing unit or space template.
     *
     * @param dashboardTitle dashboard title, prefixed by the processing unit or space prefix
     * @param serviceName value substituted for the template place holder
     * @throws Throwable
     */
    public synchronized void addDashboard(String dashboardTitle, String serviceName) throws Throwable {

        if(!isGrafanaDbAvailable()){
            return;
        }

        String serieName  = dashboardTitle.toLowerCase();
        serieName  = createSerieName(dashboardTitle);

        // Matters only when a template file was chosen; it selects the placeholder key.
        boolean isProcessingUnit = true;

        File dashboardJsonFile = null;
        // A title with neither prefix leaves the file null, so nothing is posted. For example,
        // "Space-abc" picks the space template and the SPACE-NAME placeholder.
        if(dashboardTitle.startsWith(DashboardsAdminHandler.PROCESSING_UNIT_NAME_PREFIX)){
            dashboardJsonFile  = new File(GrafanaFileHandler.getProcessingUnitTemplateJsonFilePath());
        }else
        if(dashboardTitle.startsWith(DashboardsAdminHandler.SPACE_NAME_PREFIX)){
            dashboardJsonFile  = new File(GrafanaFileHandler.getSpaceTemplateJsonFilePath());
            isProcessingUnit = false;
        }

        String jsonDoc = null;
        if(dashboardJsonFile != null){
            try {
                String dashboardFileContent = FileUtils.readFileToString(dashboardJsonFile);
                String placeHolder = isProcessingUnit?PU_NAME_PLACE_HOLDER: SPACE_NAME_PLACE_HOLDER;
                // For example, every "${PU-NAME}" in the template becomes "orders" when
                // serviceName is "orders".
                jsonDoc = replacePlaceHolders(dashboardFileContent, placeHolder, serviceName);
                addDashboardToGrafanaDb(jsonDoc);
            }
            catch(FileNotFoundException e){
                if(_logger.isErrorEnabled()){
                    _logger.error(e.toString(),e);
                }
            }
            catch(IOException e){
                if(_logger.isErrorEnabled()){
                    _logger.error(e.toString(),e);
                }
            }
        }
    }

    private void addDashboardToGrafanaDb(String jsonDoc) {
        int retCode;
        try {
            // The response code is only logged; a non-200 result does not raise an error to the
            // caller.
            retCode = HttpUtils.post(GRAFANA_DASHBOARDS_DB_URL, jsonDoc, grafanaApiKey);
            if(_logger.isDebugEnabled()){
                _logger.debug(">>>addDashboardToGrafanaDb, retCode=" + retCode);
            }
        } catch (IOException e) {
            _logger.error(e.toString(),e);
        }
    }

    private String replacePlaceHolders(String content, String placeHolder, String serviceName) {
        // String.replace substitutes every occurrence literally, with no regex interpretation of
        // the placeholder or the value.
        return content.replace("${" + placeHolder + "}",serviceName);
    }

    /**
     * Unlike addDashboard, exceptions from the DELETE propagate to the caller. A non-200 reply is
     * only logged inside HttpUtils.
     */
    public synchronized void deleteDashboard(String name) throws Throwable {

        if (isGrafanaDbAvailable()) {
            String serieName = createSerieName(name);
            HttpUtils.delete(GRAFANA_DASHBOARDS_DB_URL + serieName, grafanaApiKey);
        }
    }

    /**
     * Only lowercases, for example "Space-ABC" becomes "space-abc", and this is the path segment
     * appended to the dashboards URL.
     */
    private static String createSerieName(String name){
        String lowercaseStr = name.toLowerCase();
        return lowercaseStr;
    }

    private DashboardsInfluxDbHandler(){

        grafanaConfig = GrafanaConfig.loadFromXml();

        // Without a config or at least one data source, no URLs are built and the handler stays
        // unavailable for its lifetime.
        if(grafanaConfig == null || grafanaConfig.getDataSources() == null || grafanaConfig.getDataSources().size() == 0 ) {
            _logger.info("Failed to load the UI Grafana dashboard configuration. Configuration file metrics.xml does not have grafana datasources defined. Please contact your MileRen administrator.");
        }
        else {

            grafanaUrl = grafanaConfig.getGrafanaUrl();

            grafanaApiKey = grafanaConfig.getApiKey();
            // An empty or blank api-key is treated as absent, which switches to basic
            // authentication.
            if(grafanaApiKey.trim().length()==0){
                grafanaApiKey = null;
            }
            if(grafanaApiKey == null) {
                String username = grafanaConfig.getUser();
                String password = grafanaConfig.getPassword();
                _logger.info("Basic authentication will be used since Grafana Api Key was not passed");
                // Encodes "user:password" with the platform default charset; for example user
                // "admin" and password "pw" encode the string "admin:pw".
                String basicAuthentication = new String(Base64.encodeBase64((username + ":" + password).getBytes()));
                grafanaApiKey = "Basic " + basicAuthentication;
            }
            else if(!grafanaApiKey.startsWith("Bearer ")){
                grafanaApiKey = "Bearer " + grafanaApiKey;
            }
            if(grafanaUrl == null){
                _logger.info("Failed to load the UI Grafana dashboard configuration. Please contact your MileRen administrator.");
            }
            else {

                createOperationsUrls(grafanaUrl);

                try {
                    // Uses GET /api/org as the reachability and credentials check.
                    HTTPResponse httpResponse = HttpUtils.get(PING_URL, grafanaApiKey);
                    int retCode = httpResponse.getCode();
                    if (retCode == 200) {
                        isGrafanaDbAvailable = true;
                        _logger.info("Grafana on [" + PING_URL + "] is available");
                        // Data sources are only created after a successful ping.
                        createDatasourcesIfRequired();
                    } else {
                        _logger.warn("Grafana on [" + PING_URL + "] is unavailable");
                    }
                } catch (Throwable t) {
                    _logger.warn("Grafana on [" + PING_URL + "] is unavailable");
                    if(_logger.isErrorEnabled()){
                        _logger.error(t.toString(),t);
                    }
                }
            }
        }
    }

    private void createOperationsUrls(String grafanaUrl) {
        String grafanaApiUrl = grafanaUrl + "/api";
        GRAFANA_DASHBOARDS_DB_URL = grafanaApiUrl +  "/dashboards/db/";
        PING_URL = grafanaApiUrl + "/org";
        DATASOURCES_URL = grafanaApiUrl + "/datasources";
        DATASOURCE_NAME_URL = DATASOURCES_URL + "/name/";
    }

    /**
     * Walks the configured data sources in config order and posts only those whose name lookup
     * fails. An IOException for one is logged and the loop continues with the next; a non-200 post
     * is simply not reported as created.
     */
    private void createDatasourcesIfRequired(){
        Map<String, Properties> dataSourcesMap = grafanaConfig.getDataSources();
        Set<String> datasourcesKeys = dataSourcesMap.keySet();
        for(String datasource:datasourcesKeys){
            boolean dataSourceDefined = hasDatasource(datasource);
            if(!dataSourceDefined){
                try {
                    int code = addDatasource(datasource,dataSourcesMap.get(datasource));
                    if(code == 200){
                        _logger.info("Grafana Datasource [" + datasource + "] created.");
                    }
                }catch(IOException e){
                    if(_logger.isErrorEnabled()){
                        _logger.error(e.toString(),e);
                    }
                }
            }
            else{
                _logger.info("Grafana Datasource [" + datasource + "] already defined.");
            }
        }
    }

    /**
     * Any non-200 code or IOException counts as not defined, which makes the caller attempt a
     * POST.
     */
    private boolean hasDatasource(String dataosourceName) {

        int datasourcesRetCode;
        try{

            HTTPResponse datasourcesHttpResponse = HttpUtils.get(DATASOURCE_NAME_URL + dataosourceName, grafanaApiKey);
            datasourcesRetCode = datasourcesHttpResponse.getCode();
            if(_logger.isDebugEnabled()){
                String responseMessage  = datasourcesHttpResponse.getResponseMessage();
                _logger.debug(">>> responseMessage=" + responseMessage);
            }
        }catch (IOException ioe){
            if(_logger.isErrorEnabled()){
                _logger.error(ioe.toString(),ioe);
            }
            return false;
        }
        return  datasourcesRetCode == 200;
    }

    /**
     * @param datasourceName data source name
     * @param datasourceProperties data source properties
     * @return HTTP response code
     */
    private int addDatasource(String datasourceName, Properties datasourceProperties) throws IOException {

        String json = createDatasourceJson( datasourceName , datasourceProperties);
        return HttpUtils.post(DATASOURCES_URL, json, grafanaApiKey);
    }

    /**
     * Builds a flat JSON object. It adds "name" first, from the map key, unless the properties
     * already supply one, then copies every property. basicAuth and isDefault become JSON booleans
     * and all other values stay strings.
     */
    private String createDatasourceJson(String datasourceName, Properties datasourceProperties) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        Map<String,Object> map = new LinkedHashMap<>();

        if(! datasourceProperties.containsKey(DATASOURCE_NAME_PROPERTY)){
            map.put(DATASOURCE_NAME_PROPERTY,datasourceName);
        }

        Set<Map.Entry<Object, Object>> propertiesEntries = datasourceProperties.entrySet();
        Object value;
        for(Map.Entry entry:propertiesEntries){
            // The cast assumes every property key is a String, which holds for properties filled
            // from XML attributes.
            String key = (String)entry.getKey();
            if(key.equals(DATASOURCE_BASIC_AUTH_PROPERTY) || key.equals(DATASOURCE_IS_DEFAULT_PROPERTY)){
                // Boolean.parseBoolean yields true only for "true" in any letter case; any other
                // text, or a null value, becomes false.
                value  = Boolean.parseBoolean((String)entry.getValue());
            }else {
                value  = entry.getValue();
            }
            map.put(key,value);
        }
        String jsonContent = mapper.writeValueAsString(map);
        return jsonContent;
    }

    public String getGrafanaUrl() {
        return grafanaUrl;
    }


}
