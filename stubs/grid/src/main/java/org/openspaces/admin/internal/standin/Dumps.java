// Stand-in for the data grid's dumps: a zip with, per component dumped, a summary of what it holds, its thread dump, network and log, as asked, and the logs the agents keep.
package org.openspaces.admin.internal.standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.ThreadInfo;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.openspaces.admin.AdminException;
import org.openspaces.admin.dump.DumpGeneratedListener;
import org.openspaces.admin.dump.DumpProvider;
import org.openspaces.admin.dump.DumpResult;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.transport.TransportDetails;

import com.mileren.log.LogEntry;

/**
 * Processors: "summary" (what the component is and holds), "thread" (a thread dump of this JVM),
 * "heap" (the memory pools of this JVM), "log" (the lines the stand-in wrote for it),
 * "processingUnits" (its instances), "network" (its end point and this machine's network
 * interfaces); none given means all. "all-agents-logs" adds, to a machine's dump, the logs each
 * agent keeps: its own and those of every process it started, stopped ones too.
 * A machine stands for the processes on it (only containers when the context holds gsconly=true).
 */
public class Dumps {
    public static DumpResult generate(Set<DumpProvider> providers, DumpGeneratedListener listener, String cause,
            Map<String, Object> context, String... processors) {
        List<String> wanted = processors == null || processors.length == 0
                ? Arrays.asList("summary", "thread", "heap", "log", "processingUnits", "network") : Arrays.asList(processors);
        boolean gscOnly = context != null && Boolean.TRUE.equals(context.get("gsconly"));
        boolean overviewOnly = context != null && Boolean.TRUE.equals(context.get("createOverviewOnly"));
        try {
            File zip = File.createTempFile("grid-dump-", ".zip");
            zip.deleteOnExit();
            List<Component> dumped = new ArrayList<Component>();
            DumpResult result = new DumpResult(zip, dumped);
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            try {
                put(out, "cause.txt", "Dump generated " + new Date() + "\ncause: " + cause + "\nprocessors: " + wanted + "\n");
                if (overviewOnly) {
                    put(out, "overview.txt", overview());
                    dumped.addAll(Grid.get().processes());
                    return result;
                }
                int count = 0;
                for (DumpProvider provider : providers) {
                    List<Component> processes = new ArrayList<Component>();
                    if (provider instanceof Component) {
                        processes.add((Component) provider);
                    } else {
                        for (Component c : Grid.get().processes()) {
                            if (!gscOnly || c instanceof StandInGsc) {
                                processes.add(c);
                            }
                        }
                    }
                    for (Component c : processes) {
                        dump(out, c, wanted);
                        dumped.add(c);
                    }
                    if (!(provider instanceof Component) && wanted.contains("all-agents-logs")) {
                        for (StandInAgent agent : Grid.get().agents()) {
                            agentLogs(out, agent, gscOnly);
                        }
                    }
                    if (listener != null) {
                        listener.onGenerated(provider, result, ++count, providers.size());
                    }
                }
            } finally {
                out.close();
            }
            return result;
        } catch (IOException e) {
            throw new AdminException("Failed to generate the dump", e);
        }
    }

    /** The processes, processing units and spaces of the grid, one per line. */
    private static String overview() {
        StringBuilder sb = new StringBuilder();
        for (Component c : Grid.get().processes()) {
            sb.append(c.getKind()).append(' ').append(c.getUid()).append(" on ").append(c.getMachine().getHostName()).append('\n');
        }
        for (org.openspaces.admin.pu.ProcessingUnit pu : Grid.get().processingUnits(null)) {
            sb.append("processing unit ").append(pu.getName()).append(' ').append(pu.getStatus())
                    .append(' ').append(pu.getInstances().length).append('/').append(pu.getPlannedNumberOfInstances()).append('\n');
        }
        for (org.openspaces.admin.space.Space space : Grid.get().spaces()) {
            sb.append("space ").append(space.getName()).append(' ').append(space.getInstances().length).append(" instance(s)\n");
        }
        return sb.toString();
    }

    private static void dump(ZipOutputStream out, Component c, List<String> wanted) throws IOException {
        String dir = c.getKind() + "-" + c.getUid() + "/";
        if (wanted.contains("summary")) {
            put(out, dir + "summary.txt", c.getKind() + " " + c.getUid() + "\nhost: " + c.getMachine().getHostName() + "/" + c.getMachine().getHostAddress()
                    + "\njvm: " + c.getVirtualMachine().getUid() + " pid " + c.getVirtualMachine().getDetails().getPid() + "\n");
        }
        if (wanted.contains("processingUnits") && c instanceof StandInGsc) {
            StringBuilder sb = new StringBuilder();
            for (ProcessingUnitInstance pui : ((StandInGsc) c).getProcessingUnitInstances()) {
                sb.append(pui.getProcessingUnitInstanceName()).append(' ').append(pui.getUid());
                if (pui.getSpaceInstance() != null) {
                    sb.append(" space ").append(pui.getSpaceInstance().getSpaceInstanceName()).append(' ').append(pui.getSpaceInstance().getMode());
                }
                sb.append('\n');
            }
            put(out, dir + "processing-units.txt", sb.toString());
        }
        if (wanted.contains("thread")) {
            StringBuilder sb = new StringBuilder();
            for (ThreadInfo info : ManagementFactory.getThreadMXBean().dumpAllThreads(false, false)) {
                sb.append(info.toString());
            }
            put(out, dir + "threads.txt", sb.toString());
        }
        if (wanted.contains("heap")) {
            StringBuilder sb = new StringBuilder();
            // The pools read here likewise belong to this JVM for every component, not to the
            // component's own process as in the real grid.
            for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans()) {
                sb.append(pool.getType()).append(' ').append(pool.getName()).append(": ").append(pool.getUsage()).append('\n');
            }
            put(out, dir + "heap.txt", sb.toString());
        }
        if (wanted.contains("network")) {
            put(out, dir + "network.txt", network(c));
        }
        if (wanted.contains("log")) {
            put(out, dir + "log.txt", text(c.getLog()));
        }
    }

    private static String text(Log log) {
        StringBuilder sb = new StringBuilder();
        for (LogEntry e : log.entries()) {
            sb.append(e.getTextWithLF());
        }
        return sb.toString();
    }

    /** The process's end point (a manager's codebase too) and this machine's network interfaces with their addresses. */
    private static String network(Component c) throws IOException {
        TransportDetails t = c.getTransport().getDetails();
        StringBuilder sb = new StringBuilder("host: " + t.getHostName() + "/" + t.getHostAddress() + "\n");
        if (c instanceof StandInGsm) {
            sb.append("codebase: ").append(((StandInGsm) c).getCodeBaseURL()).append('\n');
        }
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            sb.append(ni.getName()).append(ni.isUp() ? " up" : " down").append(ni.isLoopback() ? " loopback" : "").append(" mtu ").append(ni.getMTU());
            for (InterfaceAddress a : ni.getInterfaceAddresses()) {
                sb.append(' ').append(a.getAddress().getHostAddress()).append('/').append(a.getNetworkPrefixLength());
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    /** The agent's own log and those of the processes it started (only the containers' with gscOnly). */
    private static void agentLogs(ZipOutputStream out, StandInAgent agent, boolean gscOnly) throws IOException {
        List<Component> logged = new ArrayList<Component>();
        logged.add(agent);
        synchronized (Grid.get()) {
            logged.addAll(agent.started);
        }
        for (Component c : logged) {
            if (!gscOnly || c instanceof StandInGsc) {
                put(out, "gsa-" + agent.getUid() + "/logs/" + c.getKind() + "-" + c.getUid() + ".log", text(c.getLog()));
            }
        }
    }

    private static void put(ZipOutputStream out, String name, String text) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
    }
}
