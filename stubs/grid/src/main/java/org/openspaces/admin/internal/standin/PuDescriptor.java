// Stand-in for the data grid's deployment descriptor reading: what a deployment asks for, from its options, its SLA file and its pu.xml.
package org.openspaces.admin.internal.standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.openspaces.admin.AdminException;
import org.openspaces.admin.pu.ProcessingUnitType;
import org.openspaces.admin.pu.topology.ProcessingUnitConfigHolder;

import com.mileren.start.SystemLocations;

/**
 * A processing unit is a folder or an archive (jar, zip, war) given as a file, or named in the
 * managers' deploy folder ({@code <grid home>/deploy}). Read from it: META-INF/spring/pu.xml (an
 * embedded space element gives the unit a space of that name; a mirror or gateway element its kind),
 * WEB-INF/web.xml (a web unit), META-INF/spring/sla.xml (cluster-schema, number-of-instances,
 * number-of-backups, max-instances-per-vm, max-instances-per-machine). A separate SLA file and the
 * deployment's own options override it, in that order. A space deployment is a unit holding only
 * its space. The pu.xml may also declare polling, async polling and notify containers (each with an sql-query
 * element as its template and a tx-support element naming its transaction manager), gateway-target
 * elements (the gateways its space replicates to; their gateway-targets element's local-gateway-name
 * is the gateway its space belongs to), and local-view (with sql-query elements) and local-cache
 * elements over a space (space-name, or the unit's own space). A gateway unit's delegator and sink
 * elements name its gateway (local-gateway-name); the delegator's delegation elements (target,
 * delegate-through) are the gateways it sends to, the sink's source elements (name) those it takes
 * from, into its local-space-url (requires-bootstrap false unless given). A unit that ships a
 * service folder (ext/) is a custom (universal) one; the managers' {@link Codebase} serves its files.
 */
public class PuDescriptor {
    private static final Pattern SPACE = Pattern.compile("<[\\w-]+:(?:embedded-)?space\\b([^>]*)>");
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*\"([^\"]*)\"");
    private static final Pattern SLA = Pattern.compile("<[\\w-]+:sla\\b([^>]*)>");
    private static final String ATTRIBUTES = "((?:[^>\"]|\"[^\"]*\")*?)";
    private static final Pattern DECLARED = Pattern.compile(
            "<([\\w-]+:(polling-container|async-polling-container|notify-container|local-view|local-cache))\\b" + ATTRIBUTES + "(?:/>|>(.*?)</\\1\\s*>)", Pattern.DOTALL);
    private static final Pattern QUERY = Pattern.compile("<[\\w-]+:sql-query\\b" + ATTRIBUTES + "/?>");
    private static final Pattern TX_SUPPORT = Pattern.compile("<[\\w-]+:tx-support\\b" + ATTRIBUTES + "/?>");
    private static final Pattern GATEWAY_TARGET = Pattern.compile("<[\\w-]+:gateway-target\\b" + ATTRIBUTES + "/?>");
    private static final Pattern BLOB_STORE_POLICY = Pattern.compile("<[\\w-]+:blob-store-data-policy\\b" + ATTRIBUTES + "/?>");
    private static final Pattern GATEWAY_TARGETS = Pattern.compile("<[\\w-]+:gateway-targets\\b" + ATTRIBUTES + ">");
    private static final Pattern GATEWAY = Pattern.compile(
            "<([\\w-]+:(delegator|sink))\\b" + ATTRIBUTES + "(?:/>|>(.*?)</\\1\\s*>)", Pattern.DOTALL);
    private static final Pattern DELEGATION = Pattern.compile("<[\\w-]+:delegation\\b" + ATTRIBUTES + "/?>");
    private static final Pattern SOURCE = Pattern.compile("<[\\w-]+:source\\b" + ATTRIBUTES + "/?>");

    public String name;
    public ProcessingUnitType type = ProcessingUnitType.STATELESS;
    public String spaceName;
    public String clusterSchema;
    public int numberOfInstances = 1;
    public int numberOfBackups;
    public int maxInstancesPerVM;
    public int maxInstancesPerMachine;
    public Map<String, String> contextProperties = new LinkedHashMap<String, String>();
    public boolean secured;
    public List<String> zones = new ArrayList<String>();
    public Map<String, Integer> maxInstancesPerZone = new LinkedHashMap<String, Integer>();
    /** Event containers, local views and local caches, in the order of the pu.xml. */
    public List<Declared> declared = new ArrayList<Declared>();
    public List<String> gatewayTargets = new ArrayList<String>();
    /** The unit's folder or archive; null for a space deployment. */
    public File source;
    /** The attributes of a blob-store-data-policy element: the space's blob store; null: all in cache. */
    public Map<String, String> blobStoreDataPolicy;
    /** The gateway a gateway unit is, or the one a unit's space belongs to; null if none is named. */
    public String localGatewayName;
    /** A gateway unit's delegations: the target and the gateway it delegates through (or null); null without a delegator. */
    public List<String[]> delegations;
    /** A gateway unit's sink: its attributes, and the gateways it takes from; null without a sink. */
    public Map<String, String> sink;
    public List<String> sinkSources = new ArrayList<String>();

    /** An element the pu.xml declares: its kind (the element's name), attributes and queries (each "name=value" lines). */
    public static class Declared {
        public String kind;
        public Map<String, String> attributes;
        public List<String> queries = new ArrayList<String>();
        public String transactionManager;

        public String get(String attribute, String otherwise) {
            return attributes.containsKey(attribute) ? attributes.get(attribute) : otherwise;
        }
    }

    public static PuDescriptor read(ProcessingUnitConfigHolder config) {
        PuDescriptor d = new PuDescriptor();
        if (config.space) {
            d.name = config.name != null ? config.name : config.processingUnit;
            d.spaceName = d.name;
            d.type = ProcessingUnitType.STATEFUL;
        } else {
            File source = config.file != null ? config.file : find(config.processingUnit);
            d.name = source.getName().replaceAll("\\.(jar|zip|war)$", "");
            d.source = source;
            String puXml = read(source, "META-INF/spring/pu.xml");
            if (puXml != null) {
                Matcher m = SPACE.matcher(puXml);
                if (m.find()) {
                    Map<String, String> a = attributes(m.group(1));
                    d.spaceName = a.containsKey("name") ? a.get("name") : a.containsKey("space-name") ? a.get("space-name")
                            : a.containsKey("url") ? a.get("url").replaceFirst("^/\\./", "").replaceFirst("\\?.*", "") : d.name;
                    d.type = ProcessingUnitType.STATEFUL;
                }
                Matcher policy = BLOB_STORE_POLICY.matcher(puXml);
                d.blobStoreDataPolicy = policy.find() ? attributes(policy.group(1)) : null;
                if (Pattern.compile("<[\\w-]+:mirror\\b").matcher(puXml).find()) {
                    d.type = ProcessingUnitType.MIRROR;
                    d.spaceName = null;
                } else if (Pattern.compile("<os-gateway:").matcher(puXml).find()) {
                    d.type = ProcessingUnitType.GATEWAY;
                }
                d.declarations(puXml);
            }
            if (read(source, "WEB-INF/web.xml") != null) {
                d.type = ProcessingUnitType.WEB;
            }
            if (Codebase.list(source, "ext") != null) {
                d.type = ProcessingUnitType.UNIVERSAL;
            }
            d.sla(read(source, "META-INF/spring/sla.xml"));
            if (config.name != null) {
                d.name = config.name;
            }
        }
        if (config.slaLocation != null) {
            try {
                d.sla(new String(Files.readAllBytes(config.slaLocation.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new AdminException("Cannot read SLA " + config.slaLocation, e);
            }
        }
        if (config.numberOfInstances != null) {
            d.numberOfInstances = config.numberOfInstances;
        }
        if (config.numberOfBackups != null) {
            d.numberOfBackups = config.numberOfBackups;
        }
        if (config.clusterSchema != null) {
            d.clusterSchema = config.clusterSchema;
        }
        if (config.maxInstancesPerVM != null) {
            d.maxInstancesPerVM = config.maxInstancesPerVM;
        }
        if (config.maxInstancesPerMachine != null) {
            d.maxInstancesPerMachine = config.maxInstancesPerMachine;
        }
        if (d.numberOfInstances < 1) {
            throw new AdminException("A processing unit needs at least one instance");
        }
        if (d.clusterSchema == null && d.spaceName != null && (d.numberOfInstances > 1 || d.numberOfBackups > 0)) {
            d.clusterSchema = "partitioned";
        }
        d.contextProperties.putAll(config.contextProperties);
        d.secured = config.secured;
        d.zones.addAll(config.zones);
        d.maxInstancesPerZone.putAll(config.maxInstancesPerZone);
        return d;
    }

    private void declarations(String puXml) {
        Matcher m = DECLARED.matcher(puXml);
        while (m.find()) {
            Declared e = new Declared();
            e.kind = m.group(2);
            e.attributes = attributes(m.group(3));
            String body = m.group(4) == null ? "" : m.group(4);
            for (Matcher q = QUERY.matcher(body); q.find();) {
                StringBuilder lines = new StringBuilder();
                for (Map.Entry<String, String> a : attributes(q.group(1)).entrySet()) {
                    lines.append(lines.length() > 0 ? "\n" : "").append(a.getKey()).append('=').append(a.getValue());
                }
                e.queries.add(lines.toString());
            }
            Matcher tx = TX_SUPPORT.matcher(body);
            e.transactionManager = tx.find() ? attributes(tx.group(1)).get("tx-manager") : null;
            declared.add(e);
        }
        for (Matcher g = GATEWAY_TARGET.matcher(puXml); g.find();) {
            gatewayTargets.add(attributes(g.group(1)).get("name"));
        }
        Matcher targets = GATEWAY_TARGETS.matcher(puXml);
        localGatewayName = targets.find() ? attributes(targets.group(1)).get("local-gateway-name") : null;
        for (Matcher g = GATEWAY.matcher(puXml); g.find();) {
            Map<String, String> a = attributes(g.group(3));
            localGatewayName = a.containsKey("local-gateway-name") ? a.get("local-gateway-name") : localGatewayName;
            String body = g.group(4) == null ? "" : g.group(4);
            if (g.group(2).equals("delegator")) {
                delegations = new ArrayList<String[]>();
                for (Matcher e = DELEGATION.matcher(body); e.find();) {
                    Map<String, String> delegation = attributes(e.group(1));
                    delegations.add(new String[] {delegation.get("target"), delegation.get("delegate-through")});
                }
            } else {
                sink = a;
                for (Matcher e = SOURCE.matcher(body); e.find();) {
                    sinkSources.add(attributes(e.group(1)).get("name"));
                }
            }
        }
    }

    private void sla(String xml) {
        if (xml == null) {
            return;
        }
        Matcher m = SLA.matcher(xml);
        if (!m.find()) {
            return;
        }
        Map<String, String> a = attributes(m.group(1));
        if (a.containsKey("cluster-schema")) {
            clusterSchema = a.get("cluster-schema");
        }
        numberOfInstances = number(a, "number-of-instances", numberOfInstances);
        numberOfBackups = number(a, "number-of-backups", numberOfBackups);
        maxInstancesPerVM = number(a, "max-instances-per-vm", maxInstancesPerVM);
        maxInstancesPerMachine = number(a, "max-instances-per-machine", maxInstancesPerMachine);
    }

    private static int number(Map<String, String> a, String key, int otherwise) {
        try {
            return a.containsKey(key) ? Integer.parseInt(a.get(key).trim()) : otherwise;
        } catch (NumberFormatException e) {
            throw new AdminException("Bad " + key + ": " + a.get(key));
        }
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        Matcher m = ATTRIBUTE.matcher(text);
        while (m.find()) {
            result.put(m.group(1), m.group(2));
        }
        return result;
    }

    /** The unit of that name in the deploy folder: a folder, or an archive with or without its extension. */
    public static File find(String name) {
        File dir = SystemLocations.singleton().deploy().toFile();
        for (String suffix : new String[] {"", ".jar", ".zip", ".war"}) {
            File f = new File(dir, name + suffix);
            if (f.exists() && f.getParentFile().equals(dir)) {
                return f;
            }
        }
        throw new AdminException("No processing unit [" + name + "] in the deploy folder " + dir);
    }

    /** Names in the deploy folder. */
    public static String[] list() {
        String[] names = SystemLocations.singleton().deploy().toFile().list();
        return names == null ? new String[0] : names;
    }

    private static String read(File source, String entry) {
        try {
            if (source.isDirectory()) {
                File f = new File(source, entry);
                return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
            }
            ZipFile zip = new ZipFile(source);
            try {
                ZipEntry e = zip.getEntry(entry);
                if (e == null) {
                    return null;
                }
                InputStream in = zip.getInputStream(e);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int r = in.read(buffer); r >= 0; r = in.read(buffer)) {
                    out.write(buffer, 0, r);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            throw new AdminException("Cannot read processing unit " + source + ": " + e.getMessage(), e);
        }
    }
}
