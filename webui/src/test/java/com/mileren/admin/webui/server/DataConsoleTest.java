/*
 * Tests the data console's server services against spaces deployed once for the whole class. The
 * class deploys the partitioned space "queryTest" with 25 Person documents and the unit "orders"
 * with one Order. Most tests query, count or read statistics from those spaces. Others deploy
 * their own units or spaces, which are driven by documents files named through system properties.
 * The static fixture and its documents are shared by every test, so values that other tests can
 * raise are checked as lower bounds or as differences. Values that the grid samples or replicates
 * are polled, every 200 ms for up to 10 s, until they appear.
 */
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
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.transactions.LockedObjectsPagingLoadConfig;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceTransactionDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.DataTypeInfoDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceConfigDTO;
import com.mileren.admin.webui.shared.dataconsole.QueryResultRow;
import com.mileren.admin.webui.shared.dataconsole.SpaceRuntimeCountsInfoDTO;
import com.mileren.admin.webui.shared.dataconsole.TransactionDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.TransactionLockedObjectsResultRow;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.InboundRemoteActivityDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.InboundSpaceRemoteActivitiesDTO;
import com.mileren.admin.webui.shared.exceptions.WebBaseException;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.OutboundRemoteActivityDTO;
import com.mileren.admin.webui.shared.exceptions.WebInvalidOperationOnBackupSpaceException;
import com.mileren.admin.webui.shared.exceptions.WebQueryMissingRowNumException;
import com.mileren.admin.webui.shared.deploy.MaxInstancesPerZoneDTO;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;
import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;
import com.mileren.admin.webui.shared.statistics.ProcessingUnitStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.ServiceSearchData;
import com.mileren.admin.webui.shared.statistics.StatisticsSearchRequest;
import com.mileren.admin.webui.shared.statistics.SpaceBlobStoreStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.SpaceStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.replication.ChannelState;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;
import com.mileren.admin.webui.shared.statistics.replication.ReplicationMode;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The data console: queries, their pages and download, the space's counts and statistics; and of
 * the unit "orders" (test data units/orders), its event containers, gateway and client-side caches;
 * a gateway unit (units/london-gateway) and notifications (units/payments).
 */
public class DataConsoleTest extends WebConsoleTestBase {

    /**
     * The fixture sets these once in deploySpaceWithDocuments; every test reads them and none of
     * them reassigns them.
     */
    private static SpaceQueryService queries;
    private static String spaceUid;
    private static String ordersUid;

    @BeforeClass
    public static void deploySpaceWithDocuments() throws Exception {
        // There are 2 partitions with 1 backup each. The uid is the space's uid, which statistics
        // and configuration calls take.
        spaceUid = deploySpace("queryTest", 2, 1).getParametersMap().get("uid");
        queries = rpc.service(SpaceQueryService.class);
        // Person i has id i, name "personi" and age 20 + i, so the ages run from 21 to 45. The id
        // routes each document to one of the two partitions.
        for (int i = 1; i <= 25; i++) {
            queries.executeQuery(query("INSERT INTO Person (id, name, age) VALUES (" + i + ", 'person" + i + "', "
                    + (20 + i) + ")", 0, 50));
        }
        deployUnit("orders");
        // The orders space's uid is kept for the gateway, local view and channel tests.
        ordersUid = awaitEvent(ServerEventType.SPACE_ADDED, "orders").getParametersMap().get("uid");
        // The single order, amount 50, is written through the orders unit. It is the write that
        // the gateway and local-view channels later retain.
        QueryPagingLoadConfig order = query("INSERT INTO com.acme.Order (id, amount) VALUES (1, 50)", 0, 50);
        order.setProcessingUnitName("orders");
        queries.executeQuery(order);
    }

    /** Deploys the test unit of that name (test data units/<name>) from the grid's deploy folder, as the deploy window does. */
    private static void deployUnit(String name) throws Exception {
        // The unit is copied from the test resources into the grid's deploy folder, then deployed
        // by folder name with 1 instance and 0 backups.
        FileUtils.copyDirectory(new File("target/test-classes/units/" + name), new File("target/grid-home/deploy/" + name));
        admin.deployProcessingUnit(clientId, gsmUid(), false, name, "", 1, 0, "", false, "", "", -1, -1,
                new HashMap<String, String>(), null, new HashSet<String>(), new ArrayList<MaxInstancesPerZoneDTO>());
    }

    private static QueryPagingLoadConfig query(String sql, int offset, int limit) {
        // The SQL and the unit may be changed after this; the unit defaults to "queryTest". A null
        // SQL is used when paging results that are already held.
        QueryPagingLoadConfig config = new QueryPagingLoadConfig(offset, limit);
        config.setProcessingUnitName("queryTest");
        config.setQuery(sql);
        return config;
    }

    /** The aggregated channel of the orders space to that target, once it counts the one order written (statistics are sampled once a second). */
    private static OutgoingChannelDTO ordersChannel(ReplicationMode mode, String target) throws Exception {
        OutgoingChannelDTO channel = null;
        // The loop waits until a channel exists and retains at least one packet, or until 10 s
        // pass. On timeout it returns the last channel read, which may still retain 0.
        for (long end = System.currentTimeMillis() + 10000; (channel == null || channel.getRedoLogRetainedSize() == 0)
                && System.currentTimeMillis() < end; Thread.sleep(200)) {
            channel = rpc.service(StatisticsProviderService.class).getSpaceOutgoingChannels(ordersUid, null, mode)
                    .getAggregatedChannelsMap().get(target).getChannel();
        }
        return channel;
    }

    @Test
    public void queryReturnsWrittenDocumentsByPagesAndAsCsv() throws Exception {
        PagingLoadResult<QueryResultRow> first = queries.executeQuery(
                query("SELECT name, age FROM Person WHERE age > 40 AND rownum < 100", 0, 3));
        // The 5 matching rows are ages 41 to 45 (persons 21 to 25). rownum < 100 lets all five
        // through, and the page holds only the first 3.
        assertEquals(5, first.getTotalLength());
        assertEquals(3, first.getData().size());
        // Every one of persons 21 to 25 starts with "person2", so the check holds whichever of
        // them comes first.
        assertTrue(first.getData().get(0).get("name").toString().startsWith("person2"));

        // Paging takes no SQL: it moves within the results the first call left on the server, here
        // offset 3 of 5, which leaves 2 rows.
        PagingLoadResult<QueryResultRow> second = queries.pageWithinQueryResults(query(null, 3, 3));
        assertEquals(3, second.getOffset());
        assertEquals(2, second.getData().size());
        assertEquals(5, second.getTotalLength());

        // The download servlet serves the same held results, zipped as a single CSV entry.
        HttpURLConnection download = rpc.open("/" + RpcClient.MODULE + "/rpc/queryResultsDownloaderServlet");
        try (InputStream in = download.getInputStream(); ZipInputStream zip = new ZipInputStream(in)) {
            assertEquals("query-results.csv", zip.getNextEntry().getName());
            String[] lines = IOUtils.toString(zip, StandardCharsets.UTF_8).split("\n");
            // Six lines are the header plus the 5 rows.
            assertEquals(6, lines.length);
            // Every column name is followed by a comma in the header.
            assertTrue(lines[0], lines[0].contains("name,") && lines[0].contains("age,"));
        }
    }

    @Test
    public void aSelectBeginningWithWhitespaceRuns() throws Exception {
        // The leading spaces must not stop the statement from being recognised as a SELECT; it
        // still finds the 5 persons over 40.
        assertEquals(5, queries.executeQuery(query("  SELECT name FROM Person WHERE age > 40 AND rownum < 100", 0, 50))
                .getTotalLength());
    }

    @Test
    public void queriesTheCodeRefusesGiveItsErrors() throws Exception {
        try {
            // A SELECT without a rownum limit is refused before it runs.
            queries.executeQuery(query("SELECT * FROM Person", 0, 50));
            fail("a select without rownum runs");
        } catch (WebQueryMissingRowNumException expected) {
            // the code's own error
        }
        String backupUid = null;
        // Any instance reported as BACKUP will do; the last one in the list is kept.
        for (ServerEvent e : awaitEvents(ServerEventType.SPACE_INST_ADDED, "queryTest", 4)) {
            if ("BACKUP".equals(e.getParametersMap().get("new_space_mode"))) {
                backupUid = e.getParametersMap().get("uid");
            }
        }
        QueryPagingLoadConfig onBackup = query("SELECT * FROM Person WHERE rownum < 10", 0, 50);
        // Naming a single instance sends the query there, and a backup must refuse it.
        onBackup.setSpaceInstanceUid(backupUid);
        try {
            queries.executeQuery(onBackup);
            fail("a query runs on a backup");
        } catch (WebInvalidOperationOnBackupSpaceException expected) {
            // the code's own error
        }
    }

    @Test
    public void aDocumentWhoseIdItsTypeHoldsIsRefused() throws Exception {
        try {
            // Person 3 was written by the fixture, so a second document with that id is rejected,
            // and the message names the id.
            queries.executeQuery(query("INSERT INTO Person (id, name, age) VALUES (3, 'again', 50)", 0, 50));
            fail("a second Person with id 3 is written");
        } catch (WebBaseException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("already holds a document with id [3]"));
        }
    }

    @Test
    public void runtimeDetailsCountTheDocumentsAndAnInstanceFollowsAClearOfItsOwn() throws Exception {
        SpaceRuntimeInfoService runtime = rpc.service(SpaceRuntimeInfoService.class);
        BaseSpaceRuntimeDetailsDTO details = runtime
                .getSpacesRuntimeDetails(new ArrayList<String>(Arrays.asList("queryTest")), null).get(0);
        assertEquals(spaceUid, details.getUid());
        // All 25 Persons are counted for the whole space, and no Person template is registered.
        assertEquals(Integer.valueOf(25), details.getCountMap().get("Person"));
        assertEquals(Integer.valueOf(0), details.getTemplateCountMap().get("Person"));

        for (int i = 1; i <= 4; i++) {
            // The four Tickets are spread by id over the two partitions, two to each.
            queries.executeQuery(query("INSERT INTO Ticket (id) VALUES (" + i + ")", 0, 50));
        }
        ArrayList<String> instances = new ArrayList<String>();
        String primary = null;
        for (ServerEvent e : awaitEvents(ServerEventType.SPACE_INST_ADDED, "queryTest", 4)) {
            instances.add(e.getParametersMap().get("uid"));
            // The last PRIMARY in the list is kept, which picks one of the two partitions.
            primary = "PRIMARY".equals(e.getParametersMap().get("new_space_mode")) ? e.getParametersMap().get("uid") : primary;
        }
        // Clearing on that one primary removes only its partition's two Tickets. Its backup
        // follows the clear, so both instances of that partition then hold 0.
        admin.clearDataType("queryTest", primary, "Ticket");
        int left = 0;
        for (BaseSpaceRuntimeDetailsDTO instance : runtime.getSpaceInstancesRuntimeDetails("queryTest", instances, null)) {
            // The count map is unboxed to an int, so each of the four instances must report a
            // Ticket count.
            int tickets = instance.getCountMap().get("Ticket");
            // Only the cleared primary is required to be at 0; the other instances are checked
            // through the total below.
            assertTrue(!instance.getUid().equals(primary) || tickets == 0);
            left += tickets;
        }
        assertEquals(4, left); // the two of the other partition, on its primary and its backup
    }

    @Test
    public void aClearedTypeKeepsItsDescriptor() throws Exception {
        queries.executeQuery(query("INSERT INTO Badge (id, holder) VALUES (1, 'Ann')", 0, 50));
        // A null instance clears the type across the whole space.
        admin.clearDataType("queryTest", null, "Badge");
        DataTypeInfoDTO badge = rpc.service(SpaceRuntimeInfoService.class).getSpacesRuntimeDetails(
                new ArrayList<String>(Arrays.asList("queryTest")), spaceUid).get(0).getDataTypeInfoMap().get("Badge");
        assertEquals("id", badge.getIdPropertyName());
        // The descriptor still has both properties, id and holder, after its only document is
        // gone.
        assertEquals(2, badge.getMembers().size());
    }

    @Test
    public void transactionsOfTheDocumentsFileAreListedByInstanceWithTheDocumentsTheyLock() throws Exception {
        File documents = new File("target/transactions.txt");
        // The file declares transaction T1 with a 600000 timeout. Order 1 is written under T1 and
        // order 2 is taken under T1, while order 3 is outside any transaction.
        FileUtils.writeStringToFile(documents, "@transaction;id=T1;timeout=600000\ncom.acme.Order;id=1;amount=10;@T1=write\n"
                + "com.acme.Order;id=2;amount=20;@T1=take\ncom.acme.Order;id=3;amount=30\n", StandardCharsets.UTF_8);
        // The system property is keyed by the space's name, so it must be set before deploySpace
        // for txTest to load these documents.
        System.setProperty("grid.standin.documents.txTest", documents.getAbsolutePath());
        String txUid = deploySpace("txTest", 2, 1).getParametersMap().get("uid");
        SpaceRuntimeInfoService runtime = rpc.service(SpaceRuntimeInfoService.class);
        LinkedList<BaseSpaceTransactionDetailsDTO> byInstance = runtime.getSpaceTransactionsDetails("txTest");
        assertEquals(2, byInstance.size()); // each primary holds one of its documents, no backup lists it
        // The first instance's first transaction is T1, which locks one of the two orders on that
        // partition.
        TransactionDetailsDTO t1 = byInstance.get(0).getTransactionDetailsList().get(0);
        // All fields are joined into one string, so a failure shows the whole record. The lease
        // equals the declared timeout.
        assertEquals("T1 DISTRIBUTED ACTIVE 600000 1", t1.getId() + " " + t1.getType() + " " + t1.getStatus() + " "
                + t1.getLease() + " " + t1.getNumberOfLockedObjects());
        // T1 is counted once on each primary that holds one of its documents, which makes 2.
        assertEquals(2, runtime.getSpacesRuntimeCountsDetails().get(txUid).getActiveTransactionsCount());

        // The page size is 1, so the total of 2 can only come from both instances' locked orders
        // taken together.
        LockedObjectsPagingLoadConfig config = new LockedObjectsPagingLoadConfig(0, 1);
        config.setProcessingUnitName("txTest");
        config.setTransactionId("T1");
        assertEquals(2, runtime.getTransactionLockedObjects(config).getTotalLength());
        // The second page does not name the unit or the transaction: it pages within the locked
        // objects the previous call left, at offset 1.
        TransactionLockedObjectsResultRow second = runtime.pageWithinTransactionLockedObjects(
                new LockedObjectsPagingLoadConfig(1, 1)).getData().get(0);
        // The locked object is inspected by its uid, and its type is the document type.
        assertEquals("com.acme.Order", runtime.inspectObject("txTest", null, second.getLockedObjectUid()).getFieldType());
    }

    @Test
    public void anInstanceCountsTheOperationsItServed() throws Exception {
        StatisticsProviderService statistics = rpc.service(StatisticsProviderService.class);
        Thread.sleep(1100); // statistics are sampled once a second: those below all follow the last operation
        long written = 0;
        for (ServerEvent e : awaitEvents(ServerEventType.SPACE_INST_ADDED, "queryTest", 4)) {
            // Statistics are read for one instance at a time, by the space uid and the instance's
            // uid.
            long writes = statistics.getSpaceInstanceStatistics(spaceUid, e.getParametersMap().get("uid")).getWriteCount();
            // a primary wrote the Person documents routed to it by id (12 and 13), a backup served nothing
            assertEquals(e.getParametersMap().toString(), "PRIMARY".equals(e.getParametersMap().get("new_space_mode")), writes >= 12);
            // The per-instance counts add up to the space's total, so the aggregate is a sum over
            // instances.
            written += writes;
        }
        assertEquals(statistics.getSpaceStatistics(spaceUid).getWriteCount(), written);
    }

    @Test
    public void replicationSendRateOfEachInstanceIsANumber() throws Exception {
        ArrayList<ServiceSearchData> instances = new ArrayList<ServiceSearchData>();
        // Unit instances are used here, not space instances, and each becomes a search entry for
        // the same statistic.
        for (ServerEvent e : awaitEvents(ServerEventType.PU_INST_ADDED, "queryTest", 4)) {
            instances.add(new ServiceSearchData("queryTest", e.getParametersMap().get("uid"), null, 0));
        }
        StatisticsSearchRequest request = new StatisticsSearchRequest(instances.toArray(new ServiceSearchData[0]),
                StatisticsCategory.SPACE_REPLICATION, "channel_repl_send_bytes");

        Map<String, Double[][]> rates = rpc.service(StatisticsProviderService.class).getServicesStatistics(
                new ArrayList<StatisticsSearchRequest>(Arrays.asList(request))).get("channel_repl_send_bytes").getStatistics();

        // the backups replicate to nobody: no channel, so no bytes sent
        assertEquals(4, rates.size());
        for (Double[][] points : rates.values()) {
            // The second value of each instance's first point is 0.
            assertEquals(Double.valueOf(0), points[0][1]);
        }
    }

    @Test
    public void statisticsCountTheOperations() throws Exception {
        StatisticsProviderService statistics = rpc.service(StatisticsProviderService.class);
        SpaceStatisticsDTO before = statistics.getSpaceStatistics(spaceUid);
        // One write and one read are added, and both counters must move by exactly 1.
        queries.executeQuery(query("INSERT INTO Visit (id, place) VALUES (1, 'extra')", 0, 50));
        queries.executeQuery(query("SELECT * FROM Visit WHERE rownum < 10", 0, 50));
        SpaceStatisticsDTO after = statistics.getSpaceStatistics(spaceUid);
        // statistics are sampled once a second
        for (long end = System.currentTimeMillis() + 10000; after.getReadCount() == before.getReadCount()
                && System.currentTimeMillis() < end; Thread.sleep(200)) {
            after = statistics.getSpaceStatistics(spaceUid);
        }
        // At least the fixture's 25 Persons are counted; other tests may have written more.
        assertTrue(before.getWriteCount() >= 25);
        assertEquals(before.getWriteCount() + 1, after.getWriteCount());
        assertEquals(before.getReadCount() + 1, after.getReadCount());
    }

    @Test
    public void remoteActivityMonitoringCountsAQueryUnderThePrimariesThatServedIt() throws Exception {
        SpaceRemoteActivityService activity = rpc.service(SpaceRemoteActivityService.class);
        // Monitoring is switched on per space, and its state can be read back.
        activity.setSpaceRemoteActivityMonitoringEnabled(spaceUid, true);
        assertTrue(activity.isSpacesRemoteActivityEnabled(spaceUid));
        queries.executeQuery(query("SELECT * FROM Person WHERE rownum < 10", 0, 50));

        InboundSpaceRemoteActivitiesDTO inbound = activity.getSpaceInboundRemoteActivities(spaceUid);
        assertEquals(spaceUid, inbound.getSpaceUid());
        // The query was sent to both partitions' primaries, so there is one entry for each, and
        // each both received and generated traffic.
        assertEquals(2, inbound.getRemoteActivities().size());
        for (InboundRemoteActivityDTO primary : inbound.getRemoteActivities().values()) {
            assertTrue(primary.toString(), primary.getReceivedTraffic() > 0 && primary.getGeneratedTraffic() > 0);
        }

        // Switching off is checked too, and it leaves the space unmonitored for other tests.
        activity.setSpaceRemoteActivityMonitoringEnabled(spaceUid, false);
        assertFalse(activity.isSpacesRemoteActivityEnabled(spaceUid));
    }

    @Test
    public void spaceConfigurationTellsItsClusterAndAnUnknownSpaceFails() throws Exception {
        SpaceConfigDTO config = admin.getSpaceConfiguration(spaceUid);
        // The partitioned topology is reported as the cluster name.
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
    public void aBlobStoreDataPolicyOfTheUnitGivesItsSpaceABlobStoreThatCountsItsDocuments() throws Exception {
        // The archive unit's data policy, from its test resources, sets up the blob store.
        FileUtils.copyDirectory(new File("target/test-classes/units/archive"), new File("target/grid-home/deploy/archive"));
        admin.deployProcessingUnit(clientId, gsmUid(), false, "archive", "", 1, 0, "", false, "", "", -1, -1,
                new HashMap<String, String>(), null, new HashSet<String>(), new ArrayList<MaxInstancesPerZoneDTO>());
        ServerEvent instance = awaitEvent(ServerEventType.SPACE_INST_ADDED, "archive");
        assertEquals("3", instance.getParametersMap().get("space_cache_policy")); // the blob store's
        QueryPagingLoadConfig record = query("INSERT INTO Record (id, text) VALUES (1, 'old')", 0, 50);
        record.setProcessingUnitName("archive");
        queries.executeQuery(record);
        SpaceBlobStoreStatisticsDTO blobStore = null;
        // Keys written are polled because the blob store's statistics are sampled. The space uid
        // is read from SPACE_ADDED on each round.
        for (long end = System.currentTimeMillis() + 10000; (blobStore == null || blobStore.getSpaceRocksDbStatisticsDTO()
                .getNumberKeysWritten() == 0) && System.currentTimeMillis() < end; Thread.sleep(200)) {
            blobStore = rpc.service(StatisticsProviderService.class).getSpaceInstanceBlobStoreStatistics(
                    awaitEvent(ServerEventType.SPACE_ADDED, "archive").getParametersMap().get("uid"),
                    instance.getParametersMap().get("uid"));
        }
        // The one Record is one key written, one entry in the blob store's cache and a nonzero
        // number of bytes.
        assertEquals(1, blobStore.getSpaceRocksDbStatisticsDTO().getNumberKeysWritten());
        assertEquals(1, blobStore.getSpaceCacheStatisticsDTO().getUsedCacheSize());
        assertTrue(blobStore.getSpaceRocksDbStatisticsDTO().getBytesWritten() > 0);
    }

    @Test
    public void instanceCountsHoldTheNotifyTemplatesAndTheClientConnected() throws Exception {
        SpaceRuntimeCountsInfoDTO orders = null;
        for (long end = System.currentTimeMillis() + 10000; (orders == null || orders.getActiveConnectionsCount() == 0)
                && System.currentTimeMillis() < end; Thread.sleep(200)) {
            // The orders unit has a single instance, so the first value is its counts.
            orders = rpc.service(SpaceRuntimeInfoService.class).getSpaceInstancesRuntimeCountsDetails("orders", false)
                    .values().iterator().next();
        }
        assertEquals(1, orders.getNotifyTemplatesCount()); // the notify container's
        // The connection counted is this test process, which wrote the order in the fixture.
        assertEquals(1, orders.getActiveConnectionsCount()); // this process, which wrote an order
    }

    @Test
    public void aGatewayTargetOfTheUnitEnablesTheGatewaysAndHoldsTheWritesPendingForIt() throws Exception {
        // Only a unit that declares a gateway target reports one; queryTest declares none.
        assertFalse(admin.hasGatewaysTarget(spaceUid));
        assertTrue(admin.hasGatewaysTarget(ordersUid));
        OutgoingChannelDTO london = ordersChannel(ReplicationMode.GATEWAY, "gateway:LONDON");
        assertEquals("LONDON", london.getShortTargetMemberName());
        // The one order written in the fixture waits in the redo log for LONDON, because no
        // gateway is there to receive it.
        assertEquals(1, london.getRedoLogRetainedSize());
    }

    @Test
    public void aDeployedGatewayUnitIsAGatewayOfTheGridThatTheSpaceReplicatesToUntilItIsUndeployed() throws Exception {
        // Before the gateway unit is deployed, the channel exists but is disconnected.
        assertEquals(ChannelState.DISCONNECTED, ordersChannel(ReplicationMode.GATEWAY, "gateway:LONDON").getChannelState());
        deployUnit("london-gateway");
        awaitEvent(ServerEventType.GATEWAY_ADDED, "LONDON");
        // A null name waits for any gateway unit; its name is checked on the next line.
        Map<String, String> unit = awaitEvent(ServerEventType.GATEWAY_PU_ADDED, null).getParametersMap();
        assertEquals("london-gateway", unit.get("gateway_pu_name"));
        // LONDON's sink takes from NEWYORK and its delegator sends to NEWYORK, as numbered key0
        // entries.
        assertEquals("NEWYORK", unit.get("gateway_sink_source_gateway_name0"));
        assertEquals("NEWYORK", unit.get("gateway_delegator_target_gateway_name0"));
        // Once the gateway is up, the channel is expected to become active.
        assertEquals(ChannelState.ACTIVE, ordersChannelIn(ChannelState.ACTIVE).getChannelState());

        admin.undeploy("london-gateway");
        // The removal event carries the same uid as the added one, which ties it to this gateway
        // unit.
        assertEquals(unit.get("uid"), awaitEvent(ServerEventType.GATEWAY_PU_REMOVED, null).getParametersMap().get("uid"));
        awaitEvent(ServerEventType.GATEWAY_REMOVED, "LONDON");
        // After undeploy the channel is expected to go back to disconnected.
        assertEquals(ChannelState.DISCONNECTED, ordersChannelIn(ChannelState.DISCONNECTED).getChannelState());
    }

    /** The orders space's channel to gateway LONDON once in that state (or after 10 s). */
    private static OutgoingChannelDTO ordersChannelIn(ChannelState state) throws Exception {
        // Each read goes through ordersChannel, so it also waits for the retained order. The state
        // is then polled separately until it matches, for up to 10 s.
        OutgoingChannelDTO channel = ordersChannel(ReplicationMode.GATEWAY, "gateway:LONDON");
        for (long end = System.currentTimeMillis() + 10000; channel.getChannelState() != state
                && System.currentTimeMillis() < end; Thread.sleep(200)) {
            channel = ordersChannel(ReplicationMode.GATEWAY, "gateway:LONDON");
        }
        return channel;
    }

    @Test
    public void anAsyncPollingContainerOfTheUnitIsMonitoredAndDescribed() throws Exception {
        ProcessingUnitStatisticsDTO orders = rpc.service(StatisticsProviderService.class).getProcessingUnitServiceMonitorsStatistics("orders");
        // The container is found by its bean name in the unit, here "ordersToShip".
        assertEquals("started", orders.getAsyncPollingEventContainers().get("ordersToShip").getStatusName());
        // The receive timeout shows up in the instance's event under a key that starts with
        // "sd_async_polling_receive_timeout", with the value 5000.
        assertTrue(awaitEvent(ServerEventType.PU_INST_ADDED, "orders").getParametersMap().entrySet().stream().anyMatch(
                e -> e.getKey().startsWith("sd_async_polling_receive_timeout") && e.getValue().equals("5000")));
    }

    @Test
    public void aWriteThatMatchesANotifyTemplateIsSentToTheContainerAndProcessed() throws Exception {
        // The payments unit's notify container is called "largePayments".
        deployUnit("payments");
        String paymentsUid = awaitEvent(ServerEventType.SPACE_ADDED, "payments").getParametersMap().get("uid");
        SpaceRemoteActivityService activity = rpc.service(SpaceRemoteActivityService.class);
        activity.setSpaceRemoteActivityMonitoringEnabled(paymentsUid, true);
        // Each payment's id equals its amount. Of the two, only the 5000 payment is expected to be
        // processed.
        for (String amount : new String[] {"5000", "20"}) {
            QueryPagingLoadConfig payment = query("INSERT INTO com.acme.Payment (id, amount) VALUES (" + amount + ", " + amount + ")", 0, 50);
            payment.setProcessingUnitName("payments");
            queries.executeQuery(payment);
        }
        long processed = 0;
        // The processed count is polled because the notification is delivered asynchronously.
        for (long end = System.currentTimeMillis() + 10000; processed == 0 && System.currentTimeMillis() < end; Thread.sleep(200)) {
            processed = rpc.service(StatisticsProviderService.class).getProcessingUnitServiceMonitorsStatistics("payments")
                    .getNotifyEventContainers().get("largePayments").getProcessedEvents();
        }
        // Exactly one of the two writes matched the template and was processed.
        assertEquals(1, processed);
        // The space's single outbound activity is the one notification it sent to the container.
        OutboundRemoteActivityDTO sent = activity.getSpaceOutboundRemoteActivities(paymentsUid).getRemoteActivities().values().iterator().next();
        assertEquals(1, sent.getTotalInvocationCount());
        assertTrue(sent.getGeneratedTraffic() > 0);
        // Monitoring is switched back off, as in the query activity test.
        activity.setSpaceRemoteActivityMonitoringEnabled(paymentsUid, false);
    }

    @Test
    public void eventContainersOfTheUnitAreMonitoredAndCarryTheirTemplates() throws Exception {
        StatisticsProviderService statistics = rpc.service(StatisticsProviderService.class);
        // An unknown unit gives null rather than an error.
        assertNull(statistics.getProcessingUnitServiceMonitorsStatistics("no-such-unit"));
        ProcessingUnitStatisticsDTO orders = statistics.getProcessingUnitServiceMonitorsStatistics("orders");
        assertEquals(2, orders.getPollingEventContainers().get("unprocessedOrders").getConsumers());
        // The fixture's order has amount 50, which is not over the 1000 in the template, so
        // nothing has been processed.
        assertEquals(0, orders.getNotifyEventContainers().get("largeOrders").getProcessedEvents());
        // the notify container's template is registered with the space of the unit's one instance
        assertEquals(Integer.valueOf(1), rpc.service(SpaceRuntimeInfoService.class).getSpacesRuntimeDetails(
                new ArrayList<String>(Arrays.asList("orders")), null).get(0).getTemplateCountMap().get("com.acme.Order"));
        // The template's text, class and where clause, is among the instance's parameters.
        assertTrue(awaitEvent(ServerEventType.PU_INST_ADDED, "orders").getParametersMap().containsValue(
                "class=com.acme.Order\nwhere=amount > 1000"));
    }

    @Test
    public void localViewAndCacheOfTheUnitAreClientsOfItsSpace() throws Exception {
        SpaceRuntimeInfoService runtime = rpc.service(SpaceRuntimeInfoService.class);
        ArrayList<String> orders = new ArrayList<String>(Arrays.asList(ordersUid));
        // The unit opens exactly one local cache on its own space.
        assertEquals(1, runtime.getSpacesAggregatedLocalCacheDetails(orders).get(0).getLocalCacheDetails().size());
        LocalViewDetailsDTO view = runtime.getSpacesAggregatedLocalViewDetails(orders).get(0).getLocalViewDetails()
                .values().iterator().next();
        // The view is defined by the query whose description is checked here.
        assertEquals("class=com.acme.Order\nwhere=processed = false", view.getQueries().iterator().next().getDescription());
        // The view's replication channel holds the one order, like the gateway channel does.
        assertEquals(1, ordersChannel(ReplicationMode.LOCAL_VIEW, view.getId()).getRedoLogRetainedSize());
    }

    @Test
    public void aTransactionEndsOneLeaseAfterItsStart() throws Exception {
        File documents = new File("target/transaction-end.txt");
        // A single order is written under T2 with a 600000 lease.
        FileUtils.writeStringToFile(documents, "@transaction;id=T2;timeout=600000\ncom.acme.Order;id=1;amount=10;@T2=write\n",
                StandardCharsets.UTF_8);
        // The property is keyed by the space's name, so it must be set before deploySpace for
        // txEndTest to load this file.
        System.setProperty("grid.standin.documents.txEndTest", documents.getAbsolutePath());
        deploySpace("txEndTest", 1, 0);
        TransactionDetailsDTO t2 = rpc.service(SpaceRuntimeInfoService.class).getSpaceTransactionsDetails("txEndTest")
                .get(0).getTransactionDetailsList().get(0);
        // The end time is the start time plus the lease: start + 600000.
        assertEquals(t2.getStartTime() + 600000, t2.getEndTime());
    }
}
