/*
 * Tests the console's server-side services over RPC against a running grid, the way the browser
 * client calls them. Each test deploys units or starts and stops components through AdminService
 * and its sibling services. It then waits for the ServerEvents the client would receive, or reads
 * what the servlets send back: upload progress, icons and dump zips. All tests share the inherited
 * rpc client, admin service, clientId and list of events, so a later test also sees the units and
 * containers that earlier tests left. Every test therefore uses its own unit name to keep its
 * events apart.
 */
package com.mileren.admin.webui.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.AdminServicesDumpService;
import com.mileren.admin.webui.client.AdminSpaceDemoteService;
import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.admin.utils.ServerEvent;
import com.mileren.admin.webui.client.admin.utils.ServerEventType;
import com.mileren.admin.webui.shared.DeploymentProgressStatus;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.admin.webui.shared.demote.DemoteResultDTO;
import com.mileren.admin.webui.shared.deploy.MaxInstancesPerZoneDTO;
import com.mileren.admin.webui.shared.exceptions.SessionLostException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

/** Deploying, demoting, dumping and signing out through AdminService and its sibling services, as the client calls them. */
public class AdminServiceTest extends WebConsoleTestBase {

    /**
     * Two partitions with one backup each give four instances, and each of them must show up both
     * as a unit instance and as a space instance.
     */
    @Test
    public void deployedDataGridShowsAsProcessingUnitInstancesAndSpace() throws Exception {
        // The returned event is the space's own event; its pu_name ties it to the unit that was
        // just deployed.
        ServerEvent space = deploySpace("deployTest", 2, 1);

        awaitEvent(ServerEventType.PU_ADDED, "deployTest");
        assertEquals("deployTest", space.getParametersMap().get("pu_name"));
        // A TreeSet orders the "instance/backup" pairs as strings, so the expected text does not
        // depend on the order the events arrived in: 2 partitions × (primary 0 + backup 1) gives
        // 1/0, 1/1, 2/0, 2/1.
        Set<String> instances = new TreeSet<String>();
        Set<String> spaceInstancesOfInstances = new HashSet<String>();
        for (ServerEvent e : awaitEvents(ServerEventType.PU_INST_ADDED, "deployTest", 4)) {
            instances.add(e.getParametersMap().get("instance_id") + "/" + e.getParametersMap().get("backup_id"));
            // Only the first space uid of each instance is collected, because each of these
            // instances hosts exactly one space instance.
            spaceInstancesOfInstances.add(e.getParametersMap().get("sd_space_uid0"));
        }
        assertEquals("[1/0, 1/1, 2/0, 2/1]", instances.toString());
        // each instance names its space instance, which the client hangs under it in its trees
        Set<String> spaceInstances = new HashSet<String>();
        awaitEvents(ServerEventType.SPACE_INST_ADDED, "deployTest", 4).forEach(e -> spaceInstances.add(e.getParametersMap().get("uid")));
        // Equal sets mean every space instance the grid reported is named by one unit instance,
        // and no unit instance names an unknown space.
        assertEquals(spaceInstances, spaceInstancesOfInstances);
    }

    @Test
    public void maxPerVmCountsAPartitionWithBackupsAndTheWholeUnitWithout() throws Exception {
        // The arguments are partitions, backups, a limit of 1 per VM and no zones: 2 partitions
        // with 1 backup each still place all 4 instances.
        requestSpace("perVmBackups", 2, 1, 1, new HashSet<String>());
        // Three partitions without backups under the same limit of one per VM: the test expects
        // only 2 of the 3 to be placed.
        requestSpace("perVmNoBackups", 3, 0, 1, new HashSet<String>());

        // All four instances are expected even under the limit, because the limit is counted
        // within each partition, which puts a primary and its backup in different VMs.
        assertEquals(4, awaitEvents(ServerEventType.SPACE_INST_ADDED, "perVmBackups", 4).size());
        awaitEvents(ServerEventType.PU_INST_ADDED, "perVmNoBackups", 2);
        // Progress is read from the server rather than from the events, so the check also confirms
        // that the third instance was never placed.
        assertEquals(2, admin.getDeploymentProgressStatus(clientId, "perVmNoBackups").getNumOfDeployedInstances());
    }

    @Test
    public void configuredAlertsReachTheClient() throws Exception {
        // the base's alerts.xml: any CPU use reaches its threshold, and a zone no container has leaves an instance unplaced
        assertEquals("RAISED", alert("CPU_UTILIZATION", null).get("alert_status_name"));
        // A limit of -1 with a zone that no container has leaves the single instance without
        // anywhere to go, which should raise a provisioning failure for that unit.
        requestSpace("unplacedTest", 1, 0, -1, new HashSet<String>(Arrays.asList("nowhere")));

        // The alert is matched to the unit by the component uid carried in the alert, here the
        // unit's name.
        assertEquals("RAISED", alert("PROVISION_FAILURE", "unplacedTest").get("alert_status_name"));
    }

    /** The parameters of the first alert of the type about the component (any, if null), once it has come. */
    private static Map<String, String> alert(String type, String componentUid) throws Exception {
        // Each round waits for at least n alerts and scans all of them. If none matches, n grows
        // by one, so the next round blocks until one more alert has arrived; the method returns
        // only from inside the scan.
        for (int n = 1;; n++) {
            for (ServerEvent e : awaitEvents(ServerEventType.ALERT_TRIGGERED, null, n)) {
                Map<String, String> alert = e.getParametersMap();
                // A null componentUid accepts any component; the type must always match exactly.
                if (type.equals(alert.get("alert_type")) && (componentUid == null || componentUid.equals(alert.get("alert_cimpon_uid")))) {
                    return alert;
                }
            }
        }
    }

    @Test
    public void uploadedProcessingUnitFileDeploys() throws Exception {
        // The jar is built in memory with only the pu.xml entry that makes the upload a deployable
        // unit.
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        // Closing the zip stream, which try-with-resources does before the bytes are read below,
        // writes the zip's central directory; without it the jar would be unreadable.
        try (ZipOutputStream zip = new ZipOutputStream(jar)) {
            zip.putNextEntry(new ZipEntry("META-INF/spring/pu.xml"));
            zip.write("<beans/>".getBytes(StandardCharsets.UTF_8));
        }
        // The multipart body is written by hand: each part starts with "--" plus the boundary, and
        // the body ends with "--" plus the boundary plus "--".
        String boundary = "----upload";
        HttpURLConnection post = rpc.open("/" + RpcClient.MODULE + "/rpc/fileUpload?clientId=" + clientId);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = post.getOutputStream()) {
            // The form field name and the file name are both the jar's name, which the deploy call
            // below refers to.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadedPu.jar\"; filename=\"uploadedPu.jar\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(jar.toByteArray());
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        // A GET on the same URL with the same clientId returns upload progress, which the client
        // polls until it reads "completed".
        HttpURLConnection progress = rpc.open("/" + RpcClient.MODULE + "/rpc/fileUpload?clientId=" + clientId);
        assertEquals("completed", IOUtils.toString(progress.getInputStream(), StandardCharsets.UTF_8));

        // The uploaded file is deployed by its name with 1 instance and 0 backups. The third
        // argument (true) is the only difference from the deploy-folder deploys elsewhere, which
        // pass false.
        String puName = admin.deployProcessingUnit(clientId, gsmUid(), true, "uploadedPu.jar", "", 1, 0, "", false,
                "", "", -1, -1, new HashMap<String, String>(), null, new HashSet<String>(),
                new ArrayList<MaxInstancesPerZoneDTO>());

        // The unit takes the file name without its extension: "uploadedPu.jar" gives "uploadedPu".
        assertEquals("uploadedPu", puName);
        awaitEvents(ServerEventType.PU_INST_ADDED, "uploadedPu", 1);
    }

    @Test
    public void anUploadCutShortStillEndsTheProgressPolling() throws Exception {
        // A separate client id keeps this broken upload's progress apart from the shared
        // clientId's.
        HttpURLConnection post = rpc.open("/" + RpcClient.MODULE + "/rpc/fileUpload?clientId=cutShort");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        try (OutputStream out = post.getOutputStream()) {
            // The body has no closing boundary, so the multipart parse has to fail partway through
            // the file.
            out.write("--b\r\nContent-Disposition: form-data; name=\"a.jar\"; filename=\"a.jar\"\r\n\r\nno end".getBytes(StandardCharsets.UTF_8));
        }
        // The failed parse comes back as HTTP 500.
        assertEquals(500, post.getResponseCode());
        HttpURLConnection progress = rpc.open("/" + RpcClient.MODULE + "/rpc/fileUpload?clientId=cutShort");
        // Progress still reads "completed" after the failure, so a client polling for progress
        // stops instead of waiting forever.
        assertEquals("completed", IOUtils.toString(progress.getInputStream(), StandardCharsets.UTF_8));
    }

    @Test
    public void serviceIconOfDeployFolderUnitIsServedToTheClient() throws Exception {
        // The unit is written as an unpacked folder in the grid's deploy folder and deployed by
        // its folder name.
        File unit = new File("target/grid-home/deploy/iconPu");
        new File(unit, "META-INF/spring").mkdirs();
        Files.write(new File(unit, "META-INF/spring/pu.xml").toPath(), "<beans/>".getBytes(StandardCharsets.UTF_8));
        byte[] icon = { 1, 2, 3, 4 };
        Files.write(new File(unit, "icon.png").toPath(), icon);
        HashMap<String, String> properties = new HashMap<String, String>();
        // The icon property holds a path inside the unit. The event reports only the file name
        // "icon.png", and the download servlet looks it up by unit name and that file name.
        properties.put("com.gs.service.icon", "/icon.png");

        admin.deployProcessingUnit(clientId, gsmUid(), false, "iconPu", "", 1, 0, "", false, "", "", -1, -1,
                properties, null, new HashSet<String>(), new ArrayList<MaxInstancesPerZoneDTO>());

        ServerEvent pu = awaitEvent(ServerEventType.PU_ADDED, "iconPu");
        assertEquals("icon.png", pu.getParametersMap().get("pu_custom_service_icon_name"));
        HttpURLConnection download = rpc.open("/" + RpcClient.MODULE + "/rpc/fileDownload?pu_name=iconPu&file_name=icon.png");
        // The four arbitrary bytes come back unchanged, which shows the file itself is served
        // rather than a rendered or converted image.
        assertArrayEquals(icon, IOUtils.toByteArray(download.getInputStream()));
    }

    @Test
    public void unitShippingAServiceFolderIsUniversalWithTheFolderListed() throws Exception {
        // A groovy file in the unit's ext folder is enough for the unit to be reported as
        // UNIVERSAL.
        File ext = new File("target/grid-home/deploy/customPu/ext");
        ext.mkdirs();
        Files.write(new File(ext, "customPu-service.groovy").toPath(), "service {}".getBytes(StandardCharsets.UTF_8));
        HashMap<String, String> properties = new HashMap<String, String>();
        // The service type property is reported as the unit's tier type.
        properties.put("com.gs.service.type", "DATABASE");

        admin.deployProcessingUnit(clientId, gsmUid(), false, "customPu", "", 1, 0, "", false, "", "", -1, -1,
                properties, null, new HashSet<String>(), new ArrayList<MaxInstancesPerZoneDTO>());

        Map<String, String> pu = awaitEvent(ServerEventType.PU_ADDED, "customPu").getParametersMap();
        assertEquals("UNIVERSAL", pu.get("pu_type"));
        assertEquals("DATABASE", pu.get("pu_tier_type"));
        // Files in the ext folder are listed under numbered keys, starting from key0.
        assertEquals("customPu-service.groovy", pu.get("pu_recipe_files_listing_key0"));
    }

    @Test
    public void demoteSwapsPrimaryAndBackup() throws Exception {
        ServerEvent space = deploySpace("demoteTest", 1, 1);
        // Any instance not reported as PRIMARY is taken to be the backup, which holds here because
        // the unit has only one primary and one backup.
        String primary = null;
        String backup = null;
        for (ServerEvent e : awaitEvents(ServerEventType.SPACE_INST_ADDED, "demoteTest", 2)) {
            if ("PRIMARY".equals(e.getParametersMap().get("new_space_mode"))) {
                primary = e.getParametersMap().get("uid");
            } else {
                backup = e.getParametersMap().get("uid");
            }
        }

        // The demote is addressed by the space uid together with the primary instance's uid. The
        // last argument (10) is passed through as given.
        DemoteResultDTO result = rpc.service(AdminSpaceDemoteService.class)
                .demoteSpaceInstance(clientId, space.getParametersMap().get("uid"), primary, 10);

        assertTrue(result.isSucceeded());
        // Each instance is waited on separately, because the two mode changes can arrive in either
        // order and in different rounds of changes.
        assertEquals("BACKUP", awaitMode(primary, "BACKUP"));
        assertEquals("PRIMARY", awaitMode(backup, "PRIMARY"));
    }

    /** The mode the last SPACE_MODE_CHANGED of the instance tells, once it tells the wanted one (or 30 s passed). */
    private static String awaitMode(String spaceInstanceUid, String wanted) throws Exception {
        String mode = null;
        // The 30-second deadline is only checked between rounds, so one round that blocks in
        // awaitEvents can run past it.
        long end = System.currentTimeMillis() + 30000;
        while (!wanted.equals(mode) && System.currentTimeMillis() < end) {
            // This only ensures that at least one mode change exists. After that the whole shared
            // events list is scanned, which also covers changes that arrived through pollChanges.
            awaitEvents(ServerEventType.SPACE_MODE_CHANGED, null, 1);
            for (ServerEvent e : events) {
                if (e.getEventType() == ServerEventType.SPACE_MODE_CHANGED
                        && spaceInstanceUid.equals(e.getParametersMap().get("uid"))) {
                    // The last matching event wins, so the mode reflects the most recent change
                    // for that instance in list order.
                    mode = e.getParametersMap().get("new_space_mode");
                }
            }
            if (!wanted.equals(mode)) {
                // More changes are fetched only while the wanted mode has not been seen. After the
                // deadline, the last mode seen (or null) is returned, and the caller's
                // assertEquals reports it.
                pollChanges();
            }
        }
        return mode;
    }

    @Test
    public void processingUnitDumpZipHoldsItsContainerAndManager() throws Exception {
        deploySpace("dumpTest", 1, 0);
        // The container uid lets the test predict the dump entry path "gsc-<uid>/summary.txt".
        String gscUid = awaitEvent(ServerEventType.PU_INST_ADDED, "dumpTest").getParametersMap().get("gsc-uid");

        rpc.service(AdminServicesDumpService.class).generateAndDownloadProcessingUnitServicesDump(clientId,
                "test", new String[] { "summary", "thread", "log" }, "dumpTest");

        Set<String> entries = downloadDump("dumpTest").keySet();
        // The entry list is the assertion message, so a failure shows what the zip actually held.
        assertTrue(entries.toString(), entries.contains("cause.txt"));
        assertTrue(entries.toString(), entries.contains("gsc-" + gscUid + "/summary.txt"));
        assertTrue(entries.toString(), entries.contains("gsm-" + gsmUid() + "/threads.txt"));
    }

    @Test
    public void machineDumpHoldsNetworkAndTheLogsOfStoppedProcessesTheAgentKeeps() throws Exception {
        String gsaUid = awaitEvent(ServerEventType.GSA_ADDED, null).getParametersMap().get("uid");
        // Every container seen so far is counted, so the wait below can ask for exactly one more.
        int containers = awaitEvents(ServerEventType.GSC_ADDED, null, 1).size();
        admin.startAgentGridComponent(clientId, gsaUid, ServiceType.GSC);
        List<ServerEvent> added = awaitEvents(ServerEventType.GSC_ADDED, null, containers + 1);
        // The last GSC_ADDED is taken to be the container just started, because the wait asked for
        // one more than the number already seen.
        Map<String, String> stopped = added.get(added.size() - 1).getParametersMap();
        // The container is killed through the agent by its agent_id, not by its uid, so the agent
        // keeps its log as that of a stopped process.
        admin.killAgentGridComponent(clientId, gsaUid, Integer.parseInt(stopped.get("agent_id")));
        Map<String, String> machine = awaitEvent(ServerEventType.MACHINE_ADDED, null).getParametersMap();

        rpc.service(AdminServicesDumpService.class).generateAndDownloadMachineDump(clientId, "test",
                new String[] { "summary", "network", "log", "all-agents-logs" }, machine.get("host_address"), false);

        Map<String, String> entries = downloadDump(machine.get("host_name"));
        String network = entries.get("gsm-" + gsmUid() + "/network.txt");
        assertTrue(entries.keySet().toString(), network != null && network.contains(machine.get("host_address")));
        // The stopped container's log is expected under the agent's folder, named after the
        // container's uid.
        assertTrue(entries.keySet().toString(), entries.containsKey("gsa-" + gsaUid + "/logs/gsc-" + stopped.get("uid") + ".log"));
    }

    /** The zip the client downloads after a dump, as its entries' names and texts. */
    private static Map<String, String> downloadDump(String entityName) throws Exception {
        Map<String, String> entries = new HashMap<String, String>();
        // The client_id and entity_name query parameters pick out the zip this client generated
        // for that entity.
        try (InputStream in = rpc.open("/" + RpcClient.MODULE + "/rpc/zipFileDownload?client_id=" + clientId
                + "&entity_name=" + entityName).getInputStream(); ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                // ZipInputStream reads only up to the end of the current entry, so each entry's
                // text is read whole and separately. Entries with the same name would overwrite
                // each other in the map.
                entries.put(e.getName(), IOUtils.toString(zip, StandardCharsets.UTF_8));
            }
        }
        return entries;
    }

    @Test
    public void overviewNamesTheManagerAndTheDeployedSpace() throws Exception {
        deploySpace("overviewTest", 1, 0);

        rpc.service(AdminServicesDumpService.class).generateAndDownloadOverview(clientId);

        // The overview is downloaded under the fixed entity name "overview".
        String overview = downloadDump("overview").get("overview.txt");
        // The whole text is the failure message. The space line includes the instance count: 1
        // partition with 0 backups gives "1 instance(s)".
        assertTrue(overview, overview.contains("gsm " + gsmUid()) && overview.contains("space overviewTest 1 instance(s)"));
    }

    @Test
    public void allHostsDumpOfContainersOnlyHoldsEveryContainer() throws Exception {
        Set<String> containers = new TreeSet<String>();
        // At least two containers are awaited, and all those known so far are collected with the
        // same "gsc-<uid>" prefix the dump uses for its folders.
        awaitEvents(ServerEventType.GSC_ADDED, null, 2).forEach(e -> containers.add("gsc-" + e.getParametersMap().get("uid")));
        // Containers removed earlier, such as the one the machine-dump test kills, are taken out,
        // because the dump can only cover live ones.
        events.stream().filter(e -> e.getEventType() == ServerEventType.GSC_REMOVED)
                .forEach(e -> containers.remove("gsc-" + e.getParametersMap().get("uid")));

        rpc.service(AdminServicesDumpService.class).generateAndDownloadAllHostsServicesDump(clientId, "test",
                new String[] { "summary" }, true);

        Set<String> dumped = new TreeSet<String>();
        // Only the first path segment is kept, which turns "gsc-<uid>/summary.txt" into
        // "gsc-<uid>".
        downloadDump("all-machines").keySet().forEach(name -> dumped.add(name.split("/")[0]));
        dumped.remove("cause.txt");
        assertEquals(containers, dumped);
    }

    @Test
    public void deploymentProgressCountsThePlacedInstances() throws Exception {
        deploySpace("progressTest", 2, 1);

        DeploymentProgressStatus status = admin.getDeploymentProgressStatus(clientId, "progressTest");

        // Planned instances count partitions times (1 + backups): 2 × (1 + 1) = 4, and all four
        // are expected to be placed.
        assertEquals(4, status.getNumOfPlannedInstances());
        assertEquals(4, status.getNumOfDeployedInstances());
    }

    @Test
    public void deployFolderListsItsUnits() throws Exception {
        // An empty folder is enough to be listed.
        new File("target/grid-home/deploy/listedPu").mkdirs();

        assertTrue(Arrays.asList(admin.listDeployDir(clientId, gsmUid())).contains("listedPu"));
    }

    @Test
    public void afterLogoutTheSessionIsLost() throws Exception {
        // A second RpcClient gets its own session, so logging it out leaves the shared clientId
        // working for the other tests.
        AdminService browser = new RpcClient(server.baseUrl()).service(AdminService.class);
        // The login details are all empty strings.
        long browserId = browser.login(new LoginDetails("", "", "", ""));
        assertTrue(browser.getAdminChanges(browserId) != null);

        browser.logout(browserId);

        try {
            // After logout the session id is no longer recognised, and the next call must fail
            // with SessionLostException.
            browser.getAdminChanges(browserId);
            fail("changes after logout");
        } catch (SessionLostException expected) {
            // the code's own error
        }
    }
}
