// Stand-in for the data grid's admin API: reads the alert configuration file (config/alerts/alerts.xml under the grid home, if present).
package org.openspaces.admin.alert.config.parser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.openspaces.admin.alert.AlertConfigurationException;
import org.openspaces.admin.alert.config.AlertConfiguration;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.mileren.start.SystemLocations;

public class XmlAlertConfigurationParser {
    public AlertConfiguration[] parse() throws AlertConfigurationException {
        // Reads one fixed file under the grid home, while the data grid's parser reads the XML
        // file named to its constructor; here a missing file gives an empty array.
        File file = SystemLocations.singleton().config().resolve("alerts").resolve("alerts.xml").toFile();
        List<AlertConfiguration> result = new ArrayList<AlertConfiguration>();
        if (!file.isFile()) {
            return new AlertConfiguration[0];
        }
        try {
            NodeList alerts = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("alert");
            for (int i = 0; i < alerts.getLength(); i++) {
                Element alert = (Element) alerts.item(i);
                Map<String, String> properties = new HashMap<String, String>();
                NodeList props = alert.getElementsByTagName("property");
                for (int j = 0; j < props.getLength(); j++) {
                    Element p = (Element) props.item(j);
                    properties.put(p.getAttribute("key"), p.getAttribute("value"));
                }
                result.add(new AlertConfiguration(alert.getAttribute("class"), !"false".equals(alert.getAttribute("enabled")), properties));
            }
        } catch (Exception e) {
            throw new AlertConfigurationException("Failed to parse " + file, e);
        }
        return result.toArray(new AlertConfiguration[0]);
    }
}
