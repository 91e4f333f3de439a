// Stand-in for the data grid's admin API: a gateway of the in-memory grid, and each running instance of a gateway unit that names it (its delegator and sink as its pu.xml declares them).
package org.openspaces.admin.internal.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openspaces.admin.gateway.Gateway;
import org.openspaces.admin.gateway.GatewayDelegator;
import org.openspaces.admin.gateway.GatewayDelegatorTarget;
import org.openspaces.admin.gateway.GatewayProcessingUnit;
import org.openspaces.admin.gateway.GatewaySink;
import org.openspaces.admin.gateway.GatewaySinkSource;
import org.openspaces.admin.machine.Machine;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitType;
import org.openspaces.admin.vm.VirtualMachine;
import org.openspaces.core.gateway.GatewayServiceDetails;

/** A gateway is in the grid while an instance of a gateway unit naming it runs. */
public class StandInGateway implements Gateway {
    private final String name;

    StandInGateway(String name) {
        this.name = name;
    }

    /** The gateway the instance runs: its unit's, for a gateway unit that names one; else null. */
    static String nameOf(StandInPui pui) {
        PuDescriptor d = ((StandInPu) pui.getProcessingUnit()).getDescriptor();
        return d.type == ProcessingUnitType.GATEWAY ? d.localGatewayName : null;
    }

    /** The running instances of the gateway named (all gateways for null). */
    static List<Unit> units(String name) {
        List<Unit> result = new ArrayList<Unit>();
        for (StandInPui pui : Grid.get().instances()) {
            if (nameOf(pui) != null && (name == null || name.equals(nameOf(pui)))) {
                result.add(new Unit(pui));
            }
        }
        return result;
    }

    /** Whether the gateway named runs a sink that takes from the source gateway. */
    public static boolean receives(String name, String source) {
        for (Unit unit : units(name)) {
            if (unit.d.sink != null && unit.d.sinkSources.contains(source)) {
                return true;
            }
        }
        return false;
    }

    public String getName() { return name; }
    public int getSize() { return units(name).size(); }

    /** A gateway unit's instance. */
    static class Unit implements GatewayProcessingUnit {
        private final StandInPui pui;
        private final PuDescriptor d;

        Unit(StandInPui pui) {
            this.pui = pui;
            this.d = ((StandInPu) pui.getProcessingUnit()).getDescriptor();
        }

        public String getUid() { return pui.getUid(); }
        /**
         * Each call builds a new gateway object, and the gateway class does not override equals,
         * so two calls give gateways that are neither identical nor equal. The grid's admin hands
         * back the one gateway object it holds for that name.
         */
        public Gateway getGateway() { return new StandInGateway(d.localGatewayName); }
        public ProcessingUnit getProcessingUnit() { return pui.getProcessingUnit(); }
        public Machine getMachine() { return pui.getMachine(); }
        public VirtualMachine getVirtualMachine() { return pui.getVirtualMachine(); }

        public GatewaySink getSink() {
            if (d.sink == null) {
                return null;
            }
            final List<GatewaySinkSource> sources = new ArrayList<GatewaySinkSource>();
            for (final String source : d.sinkSources) {
                sources.add(new GatewaySinkSource() {
                    public String getSourceGatewayName() { return source; }
                });
            }
            return new GatewaySink() {
                public String getLocalSpaceUrl() { return d.sink.get("local-space-url"); }
                public GatewaySinkSource[] getSources() { return sources.toArray(new GatewaySinkSource[0]); }
                public boolean requiresBootstrapOnStartup() { return Boolean.parseBoolean(d.sink.get("requires-bootstrap")); }
            };
        }

        public GatewayDelegator getDelegator() {
            if (d.delegations == null) {
                return null;
            }
            final List<GatewayDelegatorTarget> targets = new ArrayList<GatewayDelegatorTarget>();
            for (final String[] delegation : d.delegations) {
                targets.add(new GatewayDelegatorTarget() {
                    public String getTargetGatewayName() { return delegation[0]; }
                    public String getDelegateThroughGatewayName() { return delegation[1]; }
                    public boolean isDelegateThroughOtherGateway() { return delegation[1] != null; }
                });
            }
            return new GatewayDelegator() {
                public GatewayDelegatorTarget[] getDelegationTargets() { return targets.toArray(new GatewayDelegatorTarget[0]); }
            };
        }

        /** How the instance describes its gateway among its services. */
        GatewayServiceDetails details() {
            return new GatewayServiceDetails() {
                public String getId() { return "gateway:" + d.localGatewayName; }
                public String getServiceType() { return "gateway"; }
                public String getServiceSubType() { return d.sink != null ? "sink" : "delegator"; }
                public String getDescription() { return "gateway [" + d.localGatewayName + "]"; }
                public String getLongDescription() { return getDescription(); }
                public Map<String, Object> getAttributes() { return new HashMap<String, Object>(); }
                public String getLocalGatewayName() { return d.localGatewayName; }
            };
        }

        @Override
        public String toString() {
            return "GatewayProcessingUnit[" + pui + "]";
        }
    }

    @Override
    public String toString() {
        return "Gateway[" + name + "]";
    }
}
