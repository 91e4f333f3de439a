package com.mileren.admin.webui.server;

import static org.junit.Assert.assertNotNull;

import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.DiscoveryDetailsService;
import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.admin.utils.ServerEvent;
import com.mileren.admin.webui.client.admin.utils.ServerEventType;
import com.mileren.admin.webui.shared.DiscoveryDetails;
import com.mileren.admin.webui.shared.deploy.MaxInstancesPerZoneDTO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.BeforeClass;

/**
 * One web console (and so one stand-in grid) for all tests of the JVM, called over HTTP as the
 * client calls it; one session for all of them. The work folder is target/work, the grid's home
 * (with its deploy folder and alert configuration) target/grid-home.
 */
public abstract class WebConsoleTestBase {

    protected static WebConsoleServer server;
    protected static RpcClient rpc;
    protected static AdminService admin;
    protected static long clientId;
    /** Every event getAdminChanges has returned to this client so far. */
    protected static List<ServerEvent> events = new ArrayList<ServerEvent>();

    @BeforeClass
    public static synchronized void startConsoleAndLogin() throws Exception {
        if (server != null) {
            return;
        }
        System.setProperty("com.gs.work", new File("target/work").getAbsolutePath());
        System.setProperty("grid.standin.home", new File("target/grid-home").getAbsolutePath());
        System.setProperty("grid.standin.layout", "gsa=2"); // the second agent starts nothing: tests may stop it
        // the grid's alert configuration, read at login: CPU use always reaches 0%, and instances no container can take
        File alerts = new File("target/grid-home/config/alerts/alerts.xml");
        alerts.getParentFile().mkdirs();
        Files.write(alerts.toPath(), ("<alerts><alert class=\"org.openspaces.admin.alert.alerts.CpuUtilizationAlert\">"
                + "<property key=\"high-threshold\" value=\"0\"/></alert>"
                + "<alert class=\"org.openspaces.admin.alert.alerts.ProvisionFailureAlert\"/></alerts>").getBytes(StandardCharsets.UTF_8));
        server = new WebConsoleServer(RpcClient.policyRoot());
        server.start();
        rpc = new RpcClient(server.baseUrl());
        admin = rpc.service(AdminService.class);
        // the login window: the groups and locators the server discovered, joined as the client joins them
        DiscoveryDetails discovery = rpc.service(DiscoveryDetailsService.class).getDiscoveryDetails();
        clientId = admin.login(new LoginDetails(String.join(",", discovery.getGroups()),
                Arrays.stream(discovery.getLookupLocators()).map(Object::toString).collect(Collectors.joining(",")),
                "", ""));
        awaitEvent(ServerEventType.GSM_ADDED, null);
    }

    /** Polls getAdminChanges until an event of the type (with that name, if given) has come. */
    protected static ServerEvent awaitEvent(ServerEventType type, String name) throws Exception {
        return awaitEvents(type, name, 1).get(0);
    }

    protected static synchronized List<ServerEvent> awaitEvents(ServerEventType type, String name, int count)
            throws Exception {
        Predicate<ServerEvent> matches = e -> e.getEventType() == type
                && (name == null || name.equals(e.getParametersMap().get("name")));
        long end = System.currentTimeMillis() + 30000;
        while (events.stream().filter(matches).count() < count && System.currentTimeMillis() < end) {
            pollChanges();
        }
        List<ServerEvent> found = new ArrayList<ServerEvent>();
        events.stream().filter(matches).forEach(found::add);
        assertNotNull(type + " " + name + " not received", count <= found.size() ? found : null);
        return found;
    }

    /** Polls getAdminChanges until events of the type name every one of the uids (or 30 s passed); returns those named. */
    protected static synchronized Set<String> awaitUids(ServerEventType type, Set<String> uids) throws Exception {
        Set<String> named = new HashSet<String>();
        for (long end = System.currentTimeMillis() + 30000; !named.containsAll(uids) && System.currentTimeMillis() < end;) {
            events.stream().filter(e -> e.getEventType() == type).forEach(e -> named.add(e.getParametersMap().get("uid")));
            if (!named.containsAll(uids)) {
                pollChanges();
            }
        }
        named.retainAll(uids);
        return named;
    }

    /** One getAdminChanges call (it waits up to 10 s for changes). */
    protected static synchronized void pollChanges() throws Exception {
        LinkedList<ServerEvent> changes = admin.getAdminChanges(clientId);
        if (changes != null) {
            events.addAll(changes);
        }
    }

    protected static String gsmUid() throws Exception {
        return awaitEvent(ServerEventType.GSM_ADDED, null).getParametersMap().get("uid");
    }

    /** Deploys a data grid as the deploy window does; returns its space's SPACE_ADDED event. */
    protected static ServerEvent deploySpace(String name, int partitions, int backups) throws Exception {
        requestSpace(name, partitions, backups, -1, new HashSet<String>());
        ServerEvent space = awaitEvent(ServerEventType.SPACE_ADDED, name);
        awaitEvents(ServerEventType.SPACE_INST_ADDED, name, partitions * (1 + backups));
        return space;
    }

    /** Asks for a data grid as the deploy window does: at most maxPerVm instances on a container (-1: any), in the zones. */
    protected static void requestSpace(String name, int partitions, int backups, int maxPerVm, Set<String> zones) throws Exception {
        admin.deploySpace(clientId, gsmUid(), name, partitions, backups, "partitioned", false, "", "", maxPerVm, -1,
                new HashMap<String, String>(), null, zones, new ArrayList<MaxInstancesPerZoneDTO>());
    }
}
