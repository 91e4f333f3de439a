/*
 * Drives grid operations through the AdminService calls and checks what they cause in the server
 * events that the test base gathers. The operations covered are agents starting, restarting and
 * killing containers, restarting and relocating an instance, undeploying, the manager's log,
 * quiesce, and clearing a data type. Each event-based test first notes the events already seen,
 * then acts once, then waits for the events the action should cause. The counts passed to the
 * await calls therefore include earlier events of that type and unit. Each test deploys its unit
 * under its own name, so tests can tell their events apart.
 */
package com.mileren.admin.webui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mileren.admin.webui.client.SpaceQueryService;
import com.mileren.admin.webui.client.SpaceRuntimeInfoService;
import com.mileren.admin.webui.client.admin.utils.ServerEvent;
import com.mileren.admin.webui.client.admin.utils.ServerEventType;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.QueryPagingLoadConfig;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.admin.webui.shared.quiesce.QuiesceResultDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** What the topology and data console views ask of the grid through AdminService. */
public class GridOperationsTest extends WebConsoleTestBase {

    @Test
    public void agentStartsAndKillsAContainer() throws Exception {
        // The first agent-added event names the agent that will start the container.
        String gsaUid = awaitEvent(ServerEventType.GSA_ADDED, null).getParametersMap().get("uid");
        // Counts the container-added events returned when one is asked for, so the next await can
        // ask for exactly one more.
        int containers = awaitEvents(ServerEventType.GSC_ADDED, null, 1).size();

        admin.startAgentGridComponent(clientId, gsaUid, ServiceType.GSC);

        List<ServerEvent> added = awaitEvents(ServerEventType.GSC_ADDED, null, containers + 1);
        // The new container is the last of containers + 1 events. For example, with 2 seen before,
        // it asks for 3 and takes index 2; the agent_uid check below confirms it belongs to this
        // agent.
        ServerEvent started = added.get(added.size() - 1);
        assertEquals(gsaUid, started.getParametersMap().get("agent_uid"));
        // The event map carries agent_id as a string, so it is parsed back to the int that the
        // kill call takes.
        admin.killAgentGridComponent(clientId, gsaUid, Integer.parseInt(started.getParametersMap().get("agent_id")));

        Set<String> uid = Collections.singleton(started.getParametersMap().get("uid"));
        // The set returned by awaitUids is compared with the killed container's uid alone.
        assertEquals(uid, awaitUids(ServerEventType.GSC_REMOVED, uid));
    }

    @Test
    public void agentRestartsItsContainerAndShutsDownWithIt() throws Exception {
        // the layout's second agent, which runs nothing of the other tests
        List<ServerEvent> agents = awaitEvents(ServerEventType.GSA_ADDED, null, 2);
        String gsaUid = agents.get(1).getParametersMap().get("uid");
        // A container is started first so the restart has something to act on; passing null to
        // awaitContainerOf accepts any container of this agent.
        admin.startAgentGridComponent(clientId, gsaUid, ServiceType.GSC);
        String first = awaitContainerOf(gsaUid, null);

        // Restarting by container uid should remove that container and then add a new one under
        // the same agent. The next two checks wait for this in that order.
        admin.restartAgentGridComponent(clientId, gsaUid, first);

        assertEquals(Collections.singleton(first), awaitUids(ServerEventType.GSC_REMOVED, Collections.singleton(first)));
        // Passing first as the excluded uid skips the old container's add event, so this returns
        // only the replacement.
        String second = awaitContainerOf(gsaUid, first);
        // Shutting the agent down is expected to take its running container with it, so both the
        // agent's removal and the second container's removal are awaited.
        admin.shutdownGridServiceAgent(clientId, gsaUid);
        assertEquals(Collections.singleton(gsaUid), awaitUids(ServerEventType.GSA_REMOVED, Collections.singleton(gsaUid)));
        assertEquals(Collections.singleton(second), awaitUids(ServerEventType.GSC_REMOVED, Collections.singleton(second)));
    }

    /** The uid of a container the agent started other than the one given (waits for it). */
    private static String awaitContainerOf(String gsaUid, String other) throws Exception {
        // Each round asks for one more container-added event and scans all that are returned, so
        // the method returns as soon as an event from this agent with a uid other than other
        // appears. When other is null, uid.equals(null) is false, so any container of the agent
        // matches.
        for (int n = 1;; n++) {
            for (ServerEvent e : awaitEvents(ServerEventType.GSC_ADDED, null, n)) {
                String uid = e.getParametersMap().get("uid");
                if (gsaUid.equals(e.getParametersMap().get("agent_uid")) && !uid.equals(other)) {
                    return uid;
                }
            }
        }
    }

    @Test
    public void restartedInstanceComesBackOnItsContainer() throws Exception {
        // Only the space's uid is kept, to compare with the space that reappears after the
        // restart.
        String spaceUid = deploySpace("restartTest", 1, 0).getParametersMap().get("uid");
        ServerEvent instance = awaitEvent(ServerEventType.PU_INST_ADDED, "restartTest");
        String uid = instance.getParametersMap().get("uid");
        // gsc-uid names the container that hosts the instance; the restart call needs it, and the
        // new instance must come back on it.
        String gscUid = instance.getParametersMap().get("gsc-uid");

        admin.restartProcessingUnitInstance(clientId, gscUid, uid);

        assertEquals(Collections.singleton(uid), awaitUids(ServerEventType.PU_INST_REMOVED, Collections.singleton(uid)));
        // The restarted instance is the unit's second instance-added event, index 1 of two.
        ServerEvent again = awaitEvents(ServerEventType.PU_INST_ADDED, "restartTest", 2).get(1);
        assertEquals(gscUid, again.getParametersMap().get("gsc-uid"));
        // A restart yields a new instance uid on the same container.
        assertTrue(!uid.equals(again.getParametersMap().get("uid")));
        // its space went with its only instance and came back with it: the same space, as its unit knows it
        assertEquals(spaceUid, awaitEvents(ServerEventType.SPACE_ADDED, "restartTest", 2).get(1).getParametersMap().get("uid"));
    }

    @Test
    public void relocatedInstanceMovesToTheOtherContainer() throws Exception {
        deploySpace("relocateTest", 1, 0);
        ServerEvent instance = awaitEvent(ServerEventType.PU_INST_ADDED, "relocateTest");
        // the layout's two containers, which no test stops
        String target = null;
        // Of the first two container-added events, this keeps the one not hosting the instance; if
        // neither hosts it, the later one wins.
        for (ServerEvent gsc : awaitEvents(ServerEventType.GSC_ADDED, null, 2).subList(0, 2)) {
            if (!gsc.getParametersMap().get("uid").equals(instance.getParametersMap().get("gsc-uid"))) {
                target = gsc.getParametersMap().get("uid");
            }
        }

        admin.relocateProcessingUnitInstance(instance.getParametersMap().get("uid"), target);

        // Relocation adds the instance afresh, so the unit's second instance-added event shows the
        // target container.
        ServerEvent moved = awaitEvents(ServerEventType.PU_INST_ADDED, "relocateTest", 2).get(1);
        assertEquals(target, moved.getParametersMap().get("gsc-uid"));
        // the instance comes before the space instance it holds, so the Data Console finds its instance
        Set<String> spaceInstance = Collections.singleton(moved.getParametersMap().get("sd_space_uid0"));
        assertEquals(spaceInstance, awaitUids(ServerEventType.SPACE_INST_ADDED, spaceInstance));
        // events is the test base's recorded list. The moved instance's event must come before the
        // first SPACE_INST_ADDED whose uid is that space instance's.
        assertTrue(events.indexOf(moved) < events.indexOf(events.stream().filter(e -> e.getEventType() == ServerEventType.SPACE_INST_ADDED
                && spaceInstance.contains(e.getParametersMap().get("uid"))).findFirst().get()));
    }

    @Test
    public void undeployRemovesTheUnitAndItsInstances() throws Exception {
        deploySpace("undeployTest", 1, 1);
        Set<String> instances = new HashSet<String>();
        // This deployment yields two instances, as the await of two shows; both uids are collected
        // to match against the removals.
        awaitEvents(ServerEventType.PU_INST_ADDED, "undeployTest", 2).forEach(e -> instances.add(e.getParametersMap().get("uid")));

        admin.undeploy("undeployTest");

        awaitEvent(ServerEventType.PU_REMOVED, "undeployTest");
        // The removals are compared as a set, so the order in which the instances leave does not
        // matter.
        assertEquals(instances, awaitUids(ServerEventType.PU_INST_REMOVED, instances));
    }

    @Test
    public void managerLogTellsOfTheDeploy() throws Exception {
        deploySpace("logTest", 1, 0);

        List<String> lines = admin.logEntries(clientId, ServiceType.GSM, gsmUid(), null, "logTest", true);

        // The result must be non-empty and every line must name the unit; the list itself is the
        // failure message, so a failure shows what came back.
        assertTrue(lines.toString(), !lines.isEmpty() && lines.stream().allMatch(l -> l.contains("logTest")));
    }

    @Test
    public void quiesceAndUnquiesceAUnit() throws Exception {
        deploySpace("quiesceTest", 1, 0);

        QuiesceResultDTO quiesced = admin.quiesce("quiesceTest", "maintenance");

        // A successful quiesce must carry a non-empty token, and the test expects unquiesce to
        // return null.
        assertTrue(quiesced.isSucceeded());
        assertTrue(quiesced.getToken().length() > 0);
        assertNull(admin.unquiesce("quiesceTest", "maintenance done"));
    }

    @Test
    public void clearDataTypeEmptiesItsDocuments() throws Exception {
        deploySpace("clearTest", 1, 0);
        // The inserts go through the data console's query service over GWT-RPC, the same path a
        // browser takes.
        SpaceQueryService queries = rpc.service(SpaceQueryService.class);
        for (int i = 1; i <= 3; i++) {
            QueryPagingLoadConfig insert = new QueryPagingLoadConfig(0, 50);
            insert.setProcessingUnitName("clearTest");
            // Each round inserts one Item with id i, giving ids 1, 2 and 3.
            insert.setQuery("INSERT INTO Item (id) VALUES (" + i + ")");
            queries.executeQuery(insert);
        }
        SpaceRuntimeInfoService runtime = rpc.service(SpaceRuntimeInfoService.class);
        ArrayList<String> space = new ArrayList<String>(Arrays.asList("clearTest"));
        // getCountMap maps type names to document counts; all three inserts must show before the
        // clear.
        assertEquals(Integer.valueOf(3), runtime.getSpacesRuntimeDetails(space, null).get(0).getCountMap().get("Item"));

        admin.clearDataType("clearTest", null, "Item");

        Integer left = runtime.getSpacesRuntimeDetails(space, null).get(0).getCountMap().get("Item");
        // After the clear, both an absent entry and a zero count pass; the count is the failure
        // message.
        assertTrue(String.valueOf(left), left == null || left == 0);
    }
}
