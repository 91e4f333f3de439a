package com.mileren.admin.webui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.mileren.admin.webui.client.SpaceQueryService;
import com.mileren.admin.webui.client.SpaceRemoteActivityService;
import com.mileren.admin.webui.client.SpaceRuntimeInfoService;
import com.mileren.admin.webui.client.StatisticsProviderService;
import com.mileren.admin.webui.client.admin.utils.ServerEvent;
import com.mileren.admin.webui.client.admin.utils.ServerEventType;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.QueryPagingLoadConfig;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceConfigDTO;
import com.mileren.admin.webui.shared.dataconsole.QueryResultRow;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.InboundRemoteActivityDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.InboundSpaceRemoteActivitiesDTO;
import com.mileren.admin.webui.shared.exceptions.WebInvalidOperationOnBackupSpaceException;
import com.mileren.admin.webui.shared.exceptions.WebQueryMissingRowNumException;
import com.mileren.admin.webui.shared.statistics.SpaceStatisticsDTO;

import java.io.InputStream;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/** The data console: queries, their pages and download, the space's counts and statistics. */
public class DataConsoleTest extends WebConsoleTestBase {

    private static SpaceQueryService queries;
    private static String spaceUid;

    @BeforeClass
    public static void deploySpaceWithDocuments() throws Exception {
        spaceUid = deploySpace("queryTest", 2, 1).getParametersMap().get("uid");
        queries = rpc.service(SpaceQueryService.class);
        for (int i = 1; i <= 25; i++) {
            queries.executeQuery(query("INSERT INTO Person (id, name, age) VALUES (" + i + ", 'person" + i + "', "
                    + (20 + i) + ")", 0, 50));
        }
    }

    private static QueryPagingLoadConfig query(String sql, int offset, int limit) {
        QueryPagingLoadConfig config = new QueryPagingLoadConfig(offset, limit);
        config.setProcessingUnitName("queryTest");
        config.setQuery(sql);
        return config;
    }

    @Test
    public void queryReturnsWrittenDocumentsByPagesAndAsCsv() throws Exception {
        PagingLoadResult<QueryResultRow> first = queries.executeQuery(
                query("SELECT name, age FROM Person WHERE age > 40 AND rownum < 100", 0, 3));
        assertEquals(5, first.getTotalLength());
        assertEquals(3, first.getData().size());
        assertTrue(first.getData().get(0).get("name").toString().startsWith("person2"));

        PagingLoadResult<QueryResultRow> second = queries.pageWithinQueryResults(query(null, 3, 3));
        assertEquals(3, second.getOffset());
        assertEquals(2, second.getData().size());
        assertEquals(5, second.getTotalLength());

        HttpURLConnection download = rpc.open("/" + RpcClient.MODULE + "/rpc/queryResultsDownloaderServlet");
        try (InputStream in = download.getInputStream(); ZipInputStream zip = new ZipInputStream(in)) {
            assertEquals("query-results.csv", zip.getNextEntry().getName());
            String[] lines = IOUtils.toString(zip, StandardCharsets.UTF_8).split("\n");
            assertEquals(6, lines.length);
            assertTrue(lines[0], lines[0].contains("name,") && lines[0].contains("age,"));
        }
    }

    @Test
    public void queriesTheCodeRefusesGiveItsErrors() throws Exception {
        try {
            queries.executeQuery(query("SELECT * FROM Person", 0, 50));
            fail("a select without rownum runs");
        } catch (WebQueryMissingRowNumException expected) {
            // the code's own error
        }
        String backupUid = null;
        for (ServerEvent e : awaitEvents(ServerEventType.SPACE_INST_ADDED, "queryTest", 4)) {
            if ("BACKUP".equals(e.getParametersMap().get("new_space_mode"))) {
                backupUid = e.getParametersMap().get("uid");
            }
        }
        QueryPagingLoadConfig onBackup = query("SELECT * FROM Person WHERE rownum < 10", 0, 50);
        onBackup.setSpaceInstanceUid(backupUid);
        try {
            queries.executeQuery(onBackup);
            fail("a query runs on a backup");
        } catch (WebInvalidOperationOnBackupSpaceException expected) {
            // the code's own error
        }
    }

    @Test
    public void runtimeDetailsCountTheDocuments() throws Exception {
        BaseSpaceRuntimeDetailsDTO details = rpc.service(SpaceRuntimeInfoService.class)
                .getSpacesRuntimeDetails(new ArrayList<String>(Arrays.asList("queryTest")), null).get(0);
        assertEquals(spaceUid, details.getUid());
        assertEquals(Integer.valueOf(25), details.getCountMap().get("Person"));
        assertEquals(Integer.valueOf(0), details.getTemplateCountMap().get("Person"));
    }

    @Test
    public void statisticsCountTheOperations() throws Exception {
        StatisticsProviderService statistics = rpc.service(StatisticsProviderService.class);
        SpaceStatisticsDTO before = statistics.getSpaceStatistics(spaceUid);
        queries.executeQuery(query("INSERT INTO Visit (id, place) VALUES (1, 'extra')", 0, 50));
        queries.executeQuery(query("SELECT * FROM Visit WHERE rownum < 10", 0, 50));
        SpaceStatisticsDTO after = statistics.getSpaceStatistics(spaceUid);
        // statistics are sampled once a second
        for (long end = System.currentTimeMillis() + 10000; after.getReadCount() == before.getReadCount()
                && System.currentTimeMillis() < end; Thread.sleep(200)) {
            after = statistics.getSpaceStatistics(spaceUid);
        }
        assertTrue(before.getWriteCount() >= 25);
        assertEquals(before.getWriteCount() + 1, after.getWriteCount());
        assertEquals(before.getReadCount() + 1, after.getReadCount());
    }

    @Test
    public void remoteActivityMonitoringCountsTheQueriedInstance() throws Exception {
        SpaceRemoteActivityService activity = rpc.service(SpaceRemoteActivityService.class);
        activity.setSpaceRemoteActivityMonitoringEnabled(spaceUid, true);
        assertTrue(activity.isSpacesRemoteActivityEnabled(spaceUid));
        queries.executeQuery(query("SELECT * FROM Person WHERE rownum < 10", 0, 50));

        InboundSpaceRemoteActivitiesDTO inbound = activity.getSpaceInboundRemoteActivities(spaceUid);
        assertEquals(spaceUid, inbound.getSpaceUid());
        assertEquals(1, inbound.getRemoteActivities().size());
        InboundRemoteActivityDTO primary = inbound.getRemoteActivities().values().iterator().next();
        assertTrue(primary.toString(), primary.getReceivedTraffic() > 0 && primary.getGeneratedTraffic() > 0);

        activity.setSpaceRemoteActivityMonitoringEnabled(spaceUid, false);
        assertFalse(activity.isSpacesRemoteActivityEnabled(spaceUid));
    }

    @Test
    public void spaceConfigurationTellsItsClusterAndAnUnknownSpaceFails() throws Exception {
        SpaceConfigDTO config = admin.getSpaceConfiguration(spaceUid);
        assertEquals("partitioned", config.getGeneralConfigDTO().getClusterName());
        assertTrue(config.getGeneralConfigDTO().isClustered());
        try {
            admin.getSpaceConfiguration("no-such-space");
            fail("an unknown space has a configuration");
        } catch (UndeclaredThrowableException expected) {
            // the service's IllegalStateException reaches the client as GWT's failed call
            assertTrue(expected.getCause().getMessage(), expected.getCause().getMessage().contains("HTTP 500"));
        }
    }

    @Test
    public void aSpaceReplicatingToBackupsOnlyHasNoGatewayTarget() throws Exception {
        assertFalse(admin.hasGatewaysTarget(spaceUid));
    }

    @Test
    public void aSpaceUnitHasNoEventContainerMonitors() throws Exception {
        StatisticsProviderService statistics = rpc.service(StatisticsProviderService.class);
        assertTrue(statistics.getProcessingUnitServiceMonitorsStatistics("queryTest").getEventContainers().isEmpty());
        assertNull(statistics.getProcessingUnitServiceMonitorsStatistics("no-such-unit"));
    }
}
