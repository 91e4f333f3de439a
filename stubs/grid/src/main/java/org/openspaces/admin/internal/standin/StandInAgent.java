// Stand-in for the data grid's admin API: an agent of this machine, starting and stopping the grid's processes.
package org.openspaces.admin.internal.standin;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import org.openspaces.admin.AdminException;
import org.openspaces.admin.gsa.GridServiceContainerOptions;
import org.openspaces.admin.gsa.GridServiceManagerOptions;
import org.openspaces.admin.gsa.GridServiceOptions;
import org.openspaces.admin.gsa.LookupServiceOptions;
import org.openspaces.admin.internal.gsa.InternalGridServiceAgent;
import org.openspaces.admin.internal.support.AbstractAgentGridComponent;
import org.openspaces.admin.internal.support.InternalAgentGridComponent;

import com.mileren.grid.gsa.AgentProcessDetails;
import com.mileren.grid.gsa.AgentProcessesDetails;

public class StandInAgent extends Component implements InternalGridServiceAgent {
    private int lastAgentId;
    /** Every process the agent started, those since stopped too: it keeps their logs. */
    final List<Component> started = new ArrayList<Component>();

    StandInAgent() {
        super("gsa");
    }

    synchronized int nextAgentId() {
        return ++lastAgentId;
    }

    private int start(GridServiceOptions options) {
        log("starting " + options.getType() + (options.isUseScript() ? " with the script" : ""));
        // Of the options only the type and the script flag are read, and the flag only for the
        // log; the library's agent also applies the JVM arguments and settings the options carry
        // to the process it launches.
        return Grid.get().deployer().startComponent(this, options.getType()).getAgentId();
    }

    public int startGridService(GridServiceManagerOptions options) { return start(options); }
    public int startGridService(GridServiceContainerOptions options) { return start(options); }
    public int startGridService(LookupServiceOptions options) { return start(options); }

    private List<AbstractAgentGridComponent> processes() {
        List<AbstractAgentGridComponent> result = new ArrayList<AbstractAgentGridComponent>();
        for (Component c : Grid.get().processes()) {
            if (c instanceof AbstractAgentGridComponent && ((AbstractAgentGridComponent) c).getAgent() == this) {
                result.add((AbstractAgentGridComponent) c);
            }
        }
        return result;
    }

    public void killByAgentId(int agentId) {
        for (AbstractAgentGridComponent c : processes()) {
            if (c.getAgentId() == agentId) {
                Grid.get().deployer().kill(c);
                return;
            }
        }
        throw new AdminException("Agent " + getUid() + " runs no process with agent id " + agentId);
    }

    public void restart(InternalAgentGridComponent component) {
        if (!processes().contains(component)) {
            throw new AdminException("Agent " + getUid() + " did not start " + component.getUid());
        }
        Grid.get().deployer().restart((AbstractAgentGridComponent) component);
    }

    public void shutdown() {
        Grid.get().deployer().shutdown(this);
    }

    /** What the agent started: kind, agent id, process id and the java command of this JVM naming the kind. */
    public AgentProcessesDetails getProcessesDetails() {
        List<AgentProcessDetails> result = new ArrayList<AgentProcessDetails>();
        for (AbstractAgentGridComponent c : processes()) {
            List<String> command = new ArrayList<String>();
            // Each process reports this JVM's java and input arguments plus a marker naming its
            // kind, where the library's agent reports the command that launched that process.
            command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
            command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
            command.add("-Dgrid.standin.process=" + c.getKind());
            result.add(new AgentProcessDetails(c.getKind(), c.getAgentId(), c.getVirtualMachine().getDetails().getPid(), command.toArray(new String[0])));
        }
        return new AgentProcessesDetails(result.toArray(new AgentProcessDetails[0]));
    }
}
