// Stand-in for Rio's OpStringLoader: reads a deployment descriptor (XML) into OperationalStrings.
package org.jini.rio.opstring;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jini.rio.core.ClassBundle;
import org.jini.rio.core.OperationalString;
import org.jini.rio.core.ServiceBeanConfig;
import org.jini.rio.core.ServiceElement;
import org.jini.rio.core.ServiceLevelAgreements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OpStringLoader {
    private final boolean validate;
    private String[] groups;
    private String serviceOverride;
    private String[] defaultExportJars = new String[0];
    private String codebase = org.jini.rio.standin.RioGrid.codebase();

    public OpStringLoader(ClassLoader loader) {
        this(false, loader);
    }

    public OpStringLoader(boolean validate, ClassLoader loader) {
        this.validate = validate;
    }

    public void setDefaultGroups(String[] groups) {
        this.groups = groups;
    }

    public void setServiceOverride(String serviceOverride) {
        this.serviceOverride = serviceOverride;
    }

    public void setDefaultExportJars(String[] jars) {
        this.defaultExportJars = jars;
    }

    public void setCodebaseOverride(String codebase) {
        this.codebase = codebase;
    }

    public DocumentBuilder getDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(validate);
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder();
    }

    public OperationalString[] parseOperationalString(File file) throws Exception {
        return parseOperationalString(file.toURI().toURL());
    }

    public OperationalString[] parseOperationalString(String location) throws Exception {
        URL url;
        try {
            url = new URL(location);
        } catch (MalformedURLException e) {
            url = new File(location).toURI().toURL();
        }
        return parseOperationalString(url);
    }

    public OperationalString[] parseOperationalString(URL url) throws Exception {
        if (url == null)
            throw new NullPointerException("descriptor location is null");
        Document doc = getDocumentBuilder().parse(url.toExternalForm());
        Map<String, Map<String, Object>> overrides = new HashMap<String, Map<String, Object>>();
        if (serviceOverride != null && new File(serviceOverride).isFile()) {
            Document overrideDoc = getDocumentBuilder().parse(new File(serviceOverride));
            for (Element bean : children(overrideDoc.getDocumentElement(), "ServiceBean", true))
                overrides.put(bean.getAttribute("Name"), parameters(bean));
        }
        Element root = doc.getDocumentElement();
        List<OperationalString> list = new ArrayList<OperationalString>();
        if (root.getLocalName().equals("OperationalString") || root.getLocalName().equals("gs-deployment"))
            list.add(opString(root, url, overrides));
        else
            for (Element e : children(root, "OperationalString", false))
                list.add(opString(e, url, overrides));
        if (list.isEmpty())
            throw new IllegalArgumentException("No OperationalString in " + url);
        return list.toArray(new OperationalString[list.size()]);
    }

    private OpString opString(Element e, URL url, Map<String, Map<String, Object>> overrides) {
        String name = e.getAttribute("Name");
        OpString opString = new OpString(name.length() == 0 ? new File(url.getPath()).getName() : name, url);
        Map<String, Object> common = parameters(e);
        for (Element bean : children(e, "ServiceBean", false)) {
            Map<String, Object> config = new HashMap<String, Object>(common);
            config.putAll(parameters(bean));
            if (overrides.containsKey(bean.getAttribute("Name")))
                config.putAll(overrides.get(bean.getAttribute("Name")));
            config.put(ServiceBeanConfig.NAME, bean.getAttribute("Name"));
            config.put(ServiceBeanConfig.OPSTRING, opString.getName());
            List<String> jars = new ArrayList<String>();
            List<ClassBundle> exports = new ArrayList<ClassBundle>();
            for (Element ifs : children(bean, "Interfaces", false)) {
                for (Element res : children(ifs, "Resources", false))
                    for (Element jar : children(res, "JAR", false))
                        jars.add(jar.getTextContent().trim());
                for (Element i : children(ifs, "Interface", false))
                    exports.add(new ClassBundle(i.getTextContent().trim()));
            }
            if (jars.isEmpty())
                for (String jar : defaultExportJars)
                    jars.add(jar);
            for (ClassBundle cb : exports) {
                cb.setCodebase(codebase);
                for (String jar : jars)
                    cb.addJAR(jar);
            }
            // Of each ServiceBean this stub reads only Parameters, Interfaces,
            // ImplementationClass, MaxPerMachine and Maintain, and skips any other element without
            // error. Rio's loader also reads elements such as SLA and Association.
            String impl = text(bean, "ImplementationClass");
            ServiceLevelAgreements slas = new ServiceLevelAgreements();
            String max = text(bean, "MaxPerMachine");
            if (max != null)
                slas.setMaxPerMachine(Integer.parseInt(max));
            ServiceElement sElem = new ServiceElement(ServiceElement.DYNAMIC,
                new ServiceBeanConfig(config, groups == null ? new String[0] : groups), slas,
                exports.toArray(new ClassBundle[exports.size()]), new ClassBundle(impl == null ? "" : impl));
            String maintain = text(bean, "Maintain");
            sElem.setPlanned(maintain == null ? 1 : Integer.parseInt(maintain));
            opString.addService(sElem);
        }
        for (Element nested : children(e, "OperationalString", false))
            opString.addOperationalString(opString(nested, url, overrides));
        return opString;
    }

    private static Map<String, Object> parameters(Element e) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Element ps : children(e, "Parameters", false))
            for (Element p : children(ps, "Parameter", false))
                map.put(p.getAttribute("Name"), p.getAttribute("Value"));
        return map;
    }

    private static String text(Element e, String name) {
        List<Element> l = children(e, name, false);
        return l.isEmpty() ? null : l.get(0).getTextContent().trim();
    }

    private static List<Element> children(Element e, String name, boolean deep) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                if (name.equals(n.getLocalName()))
                    list.add((Element) n);
                else if (deep)
                    list.addAll(children((Element) n, name, true));
            }
        }
        return list;
    }
}
