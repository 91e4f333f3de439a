/*
 * Turns flat string-to-string parameter maps into the web-side admin model: VM details and
 * statistics, transports, machines, operating systems, zones, agent process listings and space
 * instances. The five registries held in the fields are shared across calls. A newly reported
 * service is linked to entities already in them or to new ones it creates, and each link is also
 * written back onto the service. Building a space instance shows the required order: operating
 * system and VM lookup first, then the transport (which takes the VM), then the machine (which
 * takes the transport details, OS and VM), then zones (which take all of them). Transports, VMs
 * and operating systems count the services that report on them; the service-removal methods drop
 * them from the registries only when the last such provider is gone.
 */
package com.mileren.admin.webui.client.admin;
import com.mileren.admin.webui.client.admin.gsa.WebAgentProcessDetails;
import com.mileren.admin.webui.client.admin.gsa.WebAgentProcessesDetails;
import com.mileren.admin.webui.client.admin.gsa.WebInstantiationMode;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.machine.WebMachineAware;
import com.mileren.admin.webui.client.admin.machine.WebMachines;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemAware;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemDetails;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystems;
import com.mileren.admin.webui.client.admin.space.WebReplicationTarget;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.admin.transport.WebTransport;
import com.mileren.admin.webui.client.admin.transport.WebTransportAware;
import com.mileren.admin.webui.client.admin.transport.WebTransportDetails;
import com.mileren.admin.webui.client.admin.transport.WebTransports;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineAware;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineDetails;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachines;
import com.mileren.admin.webui.client.admin.zone.WebZone;
import com.mileren.admin.webui.client.admin.zone.WebZoneAware;
import com.mileren.admin.webui.client.admin.zone.WebZones;
import com.mileren.admin.webui.shared.Constants;
import java.util.HashMap;
import java.util.Map;

/**
 * Root of the admin model on the client. Its registries are filled and emptied only through the
 * process and create methods below.
 */
public class WebAdmin
    implements Constants {

    /**
     * Passed to every machine, VM, zone and operating system created here, so they all keep the
     * same length of statistics history.
     */
    private final int _statisticsHistorySize;

    /**
     * Machines keyed by host address on addition and looked up by UID on removal; one machine is
     * shared by every service on the same host.
     */
    private final WebMachines _machines;
    /**
     * Transports, unique per bind host and port pair.
     */
    private final WebTransports _transports = new WebTransports();
    /**
     * VMs are only looked up here when a service is added; an unknown UID leaves the service with
     * no VM.
     */
    private final WebVirtualMachines _virtualMachines;
    /**
     * Zones by name; each zone also tracks, per provider UID, which services put it there.
     */
    private final WebZones _zones = new WebZones();
    private final WebOperatingSystems _operatingSystems;

    /**
     * Applies a partial update to a VM's statistics: each metric whose key is missing keeps its
     * value from prevStatistics. For example, if the map holds only vm_st_cpu_perc = "12.5" and
     * admin_timestamp, the result has cpuPerc 12.5 and every other metric copied from
     * prevStatistics. So prevStatistics must be non-null unless every metric key is present.
     * Returns null when the VM reports its statistics as not available.
     */
    private WebVirtualMachineStatistics processVirtualMachineStatisticsChanged( Map<String, String> parametersMap,
            String virtualMachineUid,
            WebVirtualMachineStatistics prevStatistics ) {
        // A missing vm_st_is_na key parses as false, so the statistics are read.
        boolean isNA = Boolean.parseBoolean( parametersMap.get( "vm_st_is_na" ) );
        if( !isNA ) {
            String cpuPercStr = parametersMap.get( "vm_st_cpu_perc" );
            double cpuPerc;
            if( cpuPercStr == null )
                cpuPerc = prevStatistics.getCpuPerc();
            else
                cpuPerc = cpuPercStr.equals( "NaN" ) ? -1 : Double.parseDouble( cpuPercStr );
            String gcCollectionPercStr = parametersMap.get( "vm_st_gc_perc" );
            double gcCollectionPerc;
            if( gcCollectionPercStr == null )
                gcCollectionPerc = prevStatistics.getGcCollectionPerc();
            else
                gcCollectionPerc = gcCollectionPercStr.equals( "NaN" ) ? -1 : Double.parseDouble( gcCollectionPercStr );
            String cpuPercFormatted = parametersMap.get( "vm_st_cpu_perc_formatted" );
            if( cpuPercFormatted == null )
                cpuPercFormatted = prevStatistics.getCpuPercFormatted();
            String gcCollectionCountStr = parametersMap.get( "vm_st_gc_count" );
            long gcCollectionCount;
            if( gcCollectionCountStr == null )
                gcCollectionCount = prevStatistics.getGcCollectionCount();
            else
                gcCollectionCount = Long.parseLong( gcCollectionCountStr );
            String collectionTimeStr = parametersMap.get( "vm_st_gc_time" );
            long collectionTime;
            if( collectionTimeStr == null )
                collectionTime = prevStatistics.getGcCollectionTime();
            else
                collectionTime = Long.parseLong( collectionTimeStr );
            String memoryHeapCommittedInBytesStr = parametersMap.get( "vm_st_mem_heap_comitted" );
            long memoryHeapCommittedInBytes;
            if( memoryHeapCommittedInBytesStr == null )
                memoryHeapCommittedInBytes = prevStatistics.getMemoryHeapCommittedInBytes();
            else
                memoryHeapCommittedInBytes = Long.parseLong( memoryHeapCommittedInBytesStr );
            String memoryHeapUsedInBytesStr = parametersMap.get( "vm_st_mem_heap_used" );
            long memoryHeapUsedInBytes;
            if( memoryHeapUsedInBytesStr == null )
                memoryHeapUsedInBytes = prevStatistics.getMemoryHeapUsedInBytes();
            else
                memoryHeapUsedInBytes = Long.parseLong( memoryHeapUsedInBytesStr );
            String memoryNonHeapCommittedInBytesStr = parametersMap.get( "vm_st_mem_non_heap_comitted" );
            long memoryNonHeapCommittedInBytes;
            if( memoryNonHeapCommittedInBytesStr == null )
                memoryNonHeapCommittedInBytes = prevStatistics.getMemoryNonHeapCommittedInBytes();
            else
                memoryNonHeapCommittedInBytes = Long.parseLong( memoryNonHeapCommittedInBytesStr );
            String memoryNonHeapUsedInBytesStr = parametersMap.get( "vm_st_mem_non_heap_used" );
            long memoryNonHeapUsedInBytes;
            if( memoryNonHeapUsedInBytesStr == null )
                memoryNonHeapUsedInBytes = prevStatistics.getMemoryNonHeapUsedInBytes();
            else
                memoryNonHeapUsedInBytes = Long.parseLong( memoryNonHeapUsedInBytesStr );
            String peakThreadCountStr = parametersMap.get( "vm_st_peak_thr_count" );
            int peakThreadCount;
            if( peakThreadCountStr == null )
                peakThreadCount = prevStatistics.getPeakThreadCount();
            else
                peakThreadCount = Integer.parseInt( peakThreadCountStr );
            String uptimeStr = parametersMap.get( "vm_st_uptime" );
            long uptime;
            if( uptimeStr == null )
                uptime = prevStatistics.getUptime();
            else
                uptime = Long.parseLong( uptimeStr );
            String threadCountStr = parametersMap.get( "vm_st_thr_count" );
            int threadCount;
            if( threadCountStr == null )
                threadCount = prevStatistics.getThreadCount();
            else
                threadCount = Integer.parseInt( threadCountStr );
            // The timestamp has no fallback: a missing key makes Long.parseLong throw
            // NumberFormatException, so every update must carry it.
            long adminTimestamp = Long.parseLong( parametersMap.get( "admin_timestamp" ) );
            return new WebVirtualMachineStatistics( this, virtualMachineUid, cpuPerc, cpuPercFormatted,
                    gcCollectionPerc, gcCollectionCount, collectionTime, memoryHeapCommittedInBytes,
                    memoryHeapUsedInBytes, memoryNonHeapCommittedInBytes, memoryNonHeapUsedInBytes,
                    peakThreadCount, uptime, threadCount, adminTimestamp );
        }
        return null;
    }

    /**
     * Builds a VM from one service's parameters. Every numeric key here is required, because a
     * missing one fails to parse.
     */
    private WebVirtualMachine createVirtualMachine( Map<String, String> parametersMap ) {
        String vmUid = parametersMap.get( "vm_uid" );
        String vmName = parametersMap.get( "vm_name" );
        long vmPid = Long.parseLong( parametersMap.get( "pid" ) );
        String vmVersion = parametersMap.get( "vm_version" );
        String vmVendor = parametersMap.get( "vm_vendor" );
        long vmStartTime = Long.parseLong( parametersMap.get( "vm_start_time" ) );
        long vmMemoryHeapInit = Long.parseLong( parametersMap.get( "vm_mem_heap_init" ) );
        long vmMemoryHeapMax = Long.parseLong( parametersMap.get( "vm_mem_heap_max" ) );
        long vmMemoryNonHeapInit = Long.parseLong( parametersMap.get( "vm_mem_non_heap_init" ) );
        long vmMemoryNonHeapMax = Long.parseLong( parametersMap.get( "vm_mem_non_heap_max" ) );
        String bootClasspath = parametersMap.get( "vm_boot_classpath" );
        String classpath = parametersMap.get( "vm_classpath" );
        String userName = parametersMap.get( "vm_user_name" );
        String inputArgumentsStr = parametersMap.get( "vm_input_arguments" );
        // The empty check is needed because "".split(";") yields one empty element rather than
        // none. For example, "-Xmx1g;-Dx=1" gives two arguments. A null value fails here.
        String[] inputArguments = inputArgumentsStr.length() == 0 ? new String[0] : inputArgumentsStr.split( ";" );
        WebVirtualMachineDetails vmDetails = new WebVirtualMachineDetails( vmUid, vmName, vmVersion, vmVendor,
                vmStartTime, vmMemoryHeapInit, vmMemoryHeapMax, vmMemoryNonHeapInit, vmMemoryNonHeapMax,
                inputArguments, bootClasspath, classpath, userName, vmPid );
        // The new VM is returned unregistered; nothing in this method adds it to _virtualMachines.
        WebVirtualMachine virtualMachine = new WebVirtualMachine( vmDetails, _statisticsHistorySize );
        return virtualMachine;
    }

    /**
     * Machines are shared by host address. The first service on a host creates the machine, and
     * later ones only attach their transport and VM. virtualMachine may be null, and then no VM is
     * attached.
     */
    private WebMachine processMachineOnServiceAddition( WebMachineAware machineAware,
            WebTransportDetails transportDetails, WebTransport transport, WebOperatingSystem operatingSystem,
            WebVirtualMachine virtualMachine ) {
        WebMachine machine = _machines.getMachineByHostAddress( transportDetails.getHostAddress() );
        if( machine == null ) {
            machine = new WebMachine( this, transportDetails.getHostAddress(), transportDetails.getHostName(),
                    transportDetails.getHostAddress(), _statisticsHistorySize );
            // The OS is set only when the machine is first created. Later services on the same
            // host leave it unchanged, even if they resolved no OS or a different one.
            machine.setOperatingSystem( operatingSystem );
            _machines.addMachine( machine );
        }
        // Every service adds its transport, so a host with several services gets several
        // transports.
        machine.getTransports().addTransport( transport );
        if( virtualMachine != null ) {
            machine.getVirtualMachines().addVirtualMachine( virtualMachine );
            // Links both ways, so the VM can find its host and the host can list its VMs.
            virtualMachine.setMachine( machine );
        }
        // Writes the link back onto the service. The removal methods later read it through
        // machineAware.getMachine().
        machineAware.setMachine( machine );
        return machine;
    }

    /**
     * Detaches a leaving service's machine from the registry and from every zone the service
     * belonged to.
     */
    private void processMachineOnServiceRemoval( WebMachineAware machineAware, WebZoneAware zoneAware ) {
        WebMachine machine = machineAware.getMachine();
        // Looks the machine up again by UID. If the registry no longer holds it, the method does
        // nothing.
        machine = _machines.getMachineByUID( machine.getUid() );
        if( machine != null ) {
            WebMachine removedMachine = _machines.removeMachine( machine );
            // Zones are cleaned only when the registry actually removed something, so a second
            // call for the same machine does not touch the zones.
            if( removedMachine != null ) {
                for( WebZone zone : zoneAware.getZones().values() ) {
                    zone.getMachines().removeMachine( removedMachine );
                }
            }
        }
    }

    /**
     * Finds or creates the transport for the service's bind host and port, then counts the service
     * as one of its providers. The VM is attached only when the transport is created, and it may
     * be null.
     */
    private WebTransport processTransportOnServiceAddition( WebTransportAware txProvider,
            Map<String, String> parametersMap, WebVirtualMachine virtualMachine ) {
        String bindHost = parametersMap.get( "transport_bind_host" );
        int port = Integer.parseInt( parametersMap.get( "transport_port" ) );
        WebTransport transport = _transports.getTransportByHostAndPort( bindHost, port );
        if( transport == null ) {
            WebTransportDetails transportDetails = createTransportDetails( parametersMap );
            transport = new WebTransport( transportDetails, _transports );
            transport.setVirtualMachine( virtualMachine );
            _transports.addTransport( transport );
        }
        // Registers the service as a provider. Removal keeps the transport alive while any
        // provider remains.
        transport.addTransportInfoProvider( txProvider );
        txProvider.setTransport( transport );
        return transport;
    }

    /**
     * Port and thread limits are required integers. A missing transport_ssl_enabled parses as
     * false.
     */
    private WebTransportDetails createTransportDetails( Map<String, String> parametersMap ) {
        String hostAddress = parametersMap.get( "transport_host_address" );
        String hostName = parametersMap.get( "transport_host_name" );
        String bindHost = parametersMap.get( "transport_bind_host" );
        int port = Integer.parseInt( parametersMap.get( "transport_port" ) );
        int minThreads = Integer.parseInt( parametersMap.get( "transport_min_threads" ) );
        int maxThreads = Integer.parseInt( parametersMap.get( "transport_max_threads" ) );
        boolean sslEnabled = Boolean.parseBoolean( parametersMap.get( "transport_ssl_enabled" ) );
        WebTransportDetails transportDetails = new WebTransportDetails( hostAddress, hostName, bindHost, port, minThreads,
                maxThreads, sslEnabled );
        return transportDetails;
    }

    /**
     * Adds the transport, VM and machine to each named zone, creating any zone not yet known. Each
     * zone is then handed to every given zone-aware object. A null array adds nothing; an empty
     * one does the same.
     */
    private void processZonesOnServiceAddition( String[] zonesNames, String zoneUidProvider, WebTransport transport,
            WebVirtualMachine virtualMachine, WebMachine machine, WebZoneAware... zoneAwares ) {
        if( zonesNames == null )
            return;
        for( String zoneName : zonesNames ) {
            WebZone zone = _zones.getByName( zoneName );
            if( zone == null ) {
                zone = new WebZone( this, zoneName, _statisticsHistorySize );
            }
            // Called for existing zones too, so that zoneUidProvider is recorded as one more
            // provider of the zone. The removal below undoes exactly this.
            _zones.addZone( zone, zoneUidProvider );
            zone.getTransports().addTransport( transport );
            // The VM may be null when its UID was unknown at lookup, and then it is skipped.
            if( virtualMachine != null )
                zone.getVirtualMachines().addVirtualMachine( virtualMachine );
            zone.getMachines().addMachine( machine );
            for( WebZoneAware zoneAware : zoneAwares ) {
                zoneAware.addZone( zone );
            }
        }
    }

    /**
     * Withdraws this provider from every zone the service held. Whether a zone then disappears is
     * decided inside the zone registry.
     */
    private void processZonesOnServiceRemoval( String zoneUidProvider, WebZoneAware zoneAware ) {
        for( WebZone zone : zoneAware.getZones().values() ) {
            _zones.removeProvider( zone, zoneUidProvider );
        }
    }

    /**
     * Unregisters the service from its transport. Only when no provider is left is the transport
     * removed from the global registry, the service's machine and each of its zones. The service
     * must still have its machine set.
     */
    private void processTransportOnServiceRemoval( WebTransportAware txProvider, WebMachineAware machineAware,
            WebZoneAware zoneAware ) {
        WebTransport transport = txProvider.getTransport();
        transport.removeTransportInfoProvider( txProvider );
        if( !transport.hasTransportInfoProviders() ) {
            _transports.removeTransport( transport.getUid() );
            machineAware.getMachine().getTransports().removeTransport( transport.getUid() );
            for( WebZone zone : zoneAware.getZones().values() ) {
                zone.getTransports().removeTransport( transport.getUid() );
            }
        }
    }

    /**
     * Only looks up an existing VM and never creates one. For an unknown UID it returns null and
     * registers nothing, and callers then carry a null VM through.
     */
    private WebVirtualMachine processVirtualMachineOnServiceAddition( WebVirtualMachineAware vmProvider, String jvmUid ) {
        WebVirtualMachine virtualMachine = _virtualMachines.getVirtualMachineByUID( jvmUid );
        if( virtualMachine != null ) {
            virtualMachine.addVirtualMachineInfoProvider( vmProvider );
            vmProvider.setVirtualMachine( virtualMachine );
        }
        return virtualMachine;
    }

    /**
     * Finds the operating system by the UID in the details, or creates and registers it, and sets
     * it on the machine either way.
     */
    private WebOperatingSystem processOperatingSystemOnMachineAddition( WebMachine machine,
            WebOperatingSystemDetails osDetails ) {
        WebOperatingSystem os = _operatingSystems.getByUID( osDetails.getUid() );
        if( os == null ) {
            os = new WebOperatingSystem( osDetails, _operatingSystems, _statisticsHistorySize );
            _operatingSystems.addOperatingSystem( os );
        }
        machine.setOperatingSystem( os );
        return os;
    }

    private void processOperatingSystemOnMachineRemoval( WebMachine machine ) {
        WebOperatingSystem os = machine.getOperatingSystem();
        // Drops the OS only when no service still reports on it.
        if( !os.hasOperatingSystemInfoProviders() ) {
            _operatingSystems.removeOperatingSystem( os.getUid() );
        }
    }

    /**
     * Like the VM lookup: it never creates an OS, and returns null for an unknown UID without
     * registering the provider.
     */
    private WebOperatingSystem processOperatingSystemOnServiceAddition( WebOperatingSystemAware osProvider, String osUid ) {
        WebOperatingSystem os = _operatingSystems.getByUID( osUid );
        if( os != null ) {
            os.addOperatingSystemInfoProvider( osProvider );
            osProvider.setOperatingSystem( os );
        }
        return os;
    }

    private void processOperatingSystemOnServiceRemoval( WebOperatingSystemAware osProvider, WebMachineAware machineAware ) {
        WebOperatingSystem os = osProvider.getOperatingSystem();
        // The service must have had an OS set at addition, or this call fails on null.
        os.removeOperatingSystemInfoProvider( osProvider );
        if( !os.hasOperatingSystemInfoProviders() ) {
            _operatingSystems.removeOperatingSystem( os.getUid() );
        }
    }

    private void processVirtualMachineOnServiceRemoval( WebVirtualMachineAware vmProvider, WebMachineAware machineAware,
            WebZoneAware zoneAware ) {
        WebVirtualMachine virtualMachine = vmProvider.getVirtualMachine();
        // Guards the case where the VM lookup failed at addition, so this service never became a
        // provider.
        if( virtualMachine == null )
            return;
        virtualMachine.removeVirtualMachineInfoProvider( vmProvider );
        // As with transports, the VM leaves the registry, its machine and its zones only after the
        // last provider is removed.
        if( !virtualMachine.hasVirtualMachineInfoProviders() ) {
            _virtualMachines.removeVirtualMachine( virtualMachine.getUid() );
            machineAware.getMachine().getVirtualMachines().removeVirtualMachine( virtualMachine.getUid() );
            for( WebZone zone : zoneAware.getZones().values() ) {
                zone.getVirtualMachines().removeVirtualMachine( virtualMachine.getUid() );
            }
        }
    }

    /**
     * Builds one agent's process listing. The agent's id comes from the "uid" key.
     */
    private WebAgentProcessesDetails createAgentProcessesDetails( Map<String, String> parametersMap ) {
        String agentServiceId = parametersMap.get( "uid" );
        WebAgentProcessDetails[] agentProcessDetails = createAgentProcessDetails( parametersMap );
        Map<String, Integer> requiredGlobalInstances = createRequiredGlobalInstances( parametersMap );
        WebAgentProcessesDetails agentProcessesDetails = new WebAgentProcessesDetails( agentServiceId,
                agentProcessDetails, requiredGlobalInstances );
        return agentProcessesDetails;
    }

    /**
     * Reads indexed keys. With a count of 2, it reads ...service_type0/...num_of_services0 and
     * ...service_type1/...num_of_services1. A repeated service type keeps the value at the higher
     * index, because put overwrites.
     */
    private Map<String, Integer> createRequiredGlobalInstances( Map<String, String> parametersMap ) {
        Map<String, Integer> requiredGlobalInstancesMap = new HashMap<String, Integer>();
        int requiredGlobalInstancesCount = Integer.parseInt( parametersMap.get( "agent_processes_required_global_instances_count" ) );
        for( int index = 0 ; index < requiredGlobalInstancesCount ; index++ ) {
            String serviceType = parametersMap.get( "agent_processes_global_istance_service_type" + index );
            int numOfServices = Integer.parseInt( parametersMap.get( "agent_processes_num_of_services" + index ) );
            requiredGlobalInstancesMap.put( serviceType, numOfServices );
        }
        return requiredGlobalInstancesMap;
    }

    private WebAgentProcessDetails[] createAgentProcessDetails( Map<String, String> parametersMap ) {
        String agentProcessesDetailsLengthStr = parametersMap.get( "agent_processes_details_length" );
        int agentProcessesDetailsLength = Integer.parseInt( agentProcessesDetailsLengthStr );
        // The length key sets the array size. Each index from 0 to length - 1 must have all five
        // keys, or parsing fails.
        WebAgentProcessDetails[] retVal = new WebAgentProcessDetails[agentProcessesDetailsLength];
        for( int index = 0 ; index < agentProcessesDetailsLength ; index++ ) {
            int agentId = Integer.parseInt( parametersMap.get( "agent_processes_agent_id" + index ) );
            long processId = Long.parseLong( parametersMap.get( "agent_processes_process_id" + index ) );
            String serviceType = parametersMap.get( "agent_processes_service_type" + index );
            String instantiationMode = parametersMap.get( "agent_processes_instantiation_mode" + index );
            String commandStr = parametersMap.get( "agent_processes_command" + index );
            // The same empty-string guard as for VM input arguments, so an empty command gives an
            // empty array.
            String[] command = commandStr.length() == 0 ? new String[0] : commandStr.split( ";" );
            retVal[index] = new WebAgentProcessDetails( agentId, processId, serviceType,
                    createInstantiationMode( instantiationMode ), command );
        }
        return retVal;
    }

    /**
     * A missing mode means NONE. A name not matching an enum constant makes valueOf throw
     * IllegalArgumentException.
     */
    private WebSpaceMode createSpaceMode( String spaceMode ) {
        if( spaceMode != null ) {
            return WebSpaceMode.valueOf( spaceMode );
        } else {
            return WebSpaceMode.NONE;
        }
    }

    /**
     * Defaults to LOCAL when the key is missing; unknown names throw as in createSpaceMode.
     */
    private WebInstantiationMode createInstantiationMode( String instantiationMode ) {
        if( instantiationMode != null ) {
            return WebInstantiationMode.valueOf( instantiationMode );
        } else {
            return WebInstantiationMode.LOCAL;
        }
    }

    /**
     * Builds a space instance and wires it into the model. The numeric keys are all required,
     * while a missing new_space_mode yields NONE.
     */
    private WebSpaceInstance createSpaceInstance( Map<String, String> parametersMap ) {
        String uid = parametersMap.get( "uid" );
        String name = parametersMap.get( "name" );
        long pid = Long.parseLong( parametersMap.get( "pid" ) );
        int numberOfInstances = Integer.parseInt( parametersMap.get( "num_of_instances" ) );
        int numberOfBackups = Integer.parseInt( parametersMap.get( "num_of_backups" ) );
        int instanceId = Integer.parseInt( parametersMap.get( "instance_id" ) );
        int backupId = Integer.parseInt( parametersMap.get( "backup_id" ) );
        int partitionId = Integer.parseInt( parametersMap.get( "partition_id" ) );
        String jvmUid = parametersMap.get( "vm_uid" );
        String osUid = parametersMap.get( "os_uid" );
        String spaceModeStr = parametersMap.get( "new_space_mode" );
        WebSpaceMode spaceMode = createSpaceMode( spaceModeStr );
        String spaceInstanceName = parametersMap.get( "space_inst_name" );
        WebReplicationTarget[] replicationsTargets = createReplicationTargets( parametersMap );
        WebSpace space = getSpaces().getSpaceByName( name );
        WebSpaceInstance spaceInstance = new WebSpaceInstance( this, space, name, spaceInstanceName, uid, pid,
                numberOfInstances, numberOfBackups, instanceId, backupId, partitionId, spaceMode, replicationsTargets );

        // The OS and VM are resolved first because the transport needs the VM and the machine
        // needs all three; either may come back null.
        WebOperatingSystem operatingSystem = processOperatingSystemOnServiceAddition( spaceInstance, osUid );
        WebVirtualMachine virtualMachine = processVirtualMachineOnServiceAddition( spaceInstance, jvmUid );
        WebTransport transport = processTransportOnServiceAddition( spaceInstance, parametersMap, virtualMachine );
        // The machine is found or created from the transport's host address, which is why the
        // transport step must run first.
        WebMachine machine = processMachineOnServiceAddition( spaceInstance, transport.getDetails(), transport,
                operatingSystem, virtualMachine );
        String zonesStr = parametersMap.get( "zones" );
        // The zones key must be present, since a null value fails on length(). An empty value
        // means the instance belongs to no zone.
        String[] zones = zonesStr.length() == 0 ? new String[0] : zonesStr.split( ";" );
        // The instance UID is the zone provider key, and the instance itself receives each zone.
        processZonesOnServiceAddition( zones, uid, transport, virtualMachine, machine, spaceInstance );

        return spaceInstance;
    }

}
