/*
 * Holds Grafana settings read from the metrics XML file. These are the grafana element's url,
 * api-key, user and password attributes, plus one Properties object per datasource element, keyed
 * by its name attribute. loadFromXml returns null when the file is missing or unreadable or has no
 * grafana element, so callers must check for null. Data sources keep document order, and toJson
 * serializes only them.
 */
package com.mileren.admin.webui.server.grafana;

import com.mileren.internal.xml.XmlParser;
import com.mileren.metrics.MetricManager;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GrafanaConfig {
    private static final Logger logger = LoggerFactory.getLogger(GrafanaConfig.class.getName());
    private String grafanaUrl;
    private String apiKey;
    private String user;
    private String password;
    /**
     * A LinkedHashMap keeps document order. A repeated datasource name replaces the earlier
     * Properties but keeps the first position.
     */
    private final Map<String, Properties> dataSources = new LinkedHashMap<String, Properties>();

    /**
     * Returns the live internal map, not a copy.
     */
    public Map<String, Properties> getDataSources() {
        return dataSources;
    }

    /**
     * Reads from the path given by MetricManager.getConfigFilePath.
     */
    public static GrafanaConfig loadFromXml(){
        return loadFromXml(MetricManager.getConfigFilePath());
    }

    public static GrafanaConfig loadFromXml(String path){
        if( logger.isDebugEnabled() ) {
            logger.debug("Loading metrics configuration from " + path);
        }

        File file = new File(path);

        if (file.exists() && file.canRead()){
            XmlParser xmlParser = XmlParser.fromPath(path);

            //<metrics-configuration>
            //	<grafana url="http://localhost:3000" api-key="">
            //		<datasources>
            //			<datasource name="influx">
            //				<property name="url" value="http://localhost:8086"/>
            //				<property name="database" value="test"/>
            //			</datasource>
            //		</datasources>
            //	</grafana>
            //</metrics-configuration>

            Element grafanaElement = (Element) xmlParser.getNode("/metrics-configuration/grafana");
            if (grafanaElement == null) {
                return null;
            }

            GrafanaConfig config = new GrafanaConfig();
            // DOM getAttribute returns an empty string, not null, for an absent attribute, so
            // missing settings arrive here as "".
            config.grafanaUrl = grafanaElement.getAttribute("url");
            config.apiKey = grafanaElement.getAttribute("api-key");
            config.user = grafanaElement.getAttribute("user");
            config.password = grafanaElement.getAttribute("password");


            // <datasource name="influx">
            //    <property name="url" value="http://localhost:8086"/>
            //    <property name="database" value="test"/>
            //</datasource>
            NodeList dataSourcesElements = xmlParser.getNodes("/metrics-configuration/grafana/datasources/datasource");
            for (int i = 0; i < dataSourcesElements.getLength(); i++) {
                Element dataSource = (Element) dataSourcesElements.item(i);
                String name = dataSource.getAttribute("name");
                // Reads each child property's name and value attributes into the Properties
                // object, as in the sample above.
                Properties properties = XmlParser.parseProperties(dataSource, "name", "value");
                config.dataSources.put(name, properties);
            }

            return config;
        }

        return null;
    }

    public String toJson() throws IOException {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.enable(SerializationConfig.Feature.INDENT_OUTPUT);
        String s = objectMapper.writeValueAsString(dataSources);
        // Produces a fragment such as "datasources":{...}, not a complete JSON object, so it must
        // be embedded inside braces by the caller.
        s = "\"datasources\":" + s;
        return s;
    }

    public String getGrafanaUrl() {
        return grafanaUrl;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
