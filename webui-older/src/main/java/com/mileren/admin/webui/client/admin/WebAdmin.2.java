/*
 * Keeps a client-side model of the grid up to date by applying one server event at a time, each
 * carried as a string parameter map, to registries held in final fields. Additions build objects
 * through factory helpers and register them in the global collection, on their machine and in each
 * of their zones. Removals look the object up by uid, detach it from its machine, run the shared
 * transport, operating system, virtual machine, machine and zone cleanup helpers, and drop the
 * global entry last. Statistics events build a new snapshot from the previous one before storing
 * it. Events whose type starts with NEW_ also feed the separate "new only" collections.
 */
package com.mileren.admin.webui.client.admin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.alert.WebAlertManager;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.application.WebApplications;
import com.mileren.admin.webui.client.admin.esm.WebESM;
import com.mileren.admin.webui.client.admin.esm.WebESMs;
import com.mileren.admin.webui.client.admin.gateway.WebGateway;
import com.mileren.admin.webui.client.admin.gateway.WebGatewayDelegator;
import com.mileren.admin.webui.client.admin.gateway.WebGatewayProcessingUnit;
import com.mileren.admin.webui.client.admin.gateway.WebGatewaySink;
import com.mileren.admin.webui.client.admin.gsa.WebAgentProcessDetails;
import com.mileren.admin.webui.client.admin.gsa.WebAgentProcessesDetails;
import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.gsa.WebGSAs;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsc.WebGSCs;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.gsm.WebGSMs;
import com.mileren.admin.webui.client.admin.lus.WebLUS;
import com.mileren.admin.webui.client.admin.lus.WebLUSs;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.machine.WebMachines;
import com.mileren.admin.webui.client.admin.machine.events.WebElasticDecisionEvent;
import com.mileren.admin.webui.client.admin.machine.events.WebElasticFailureEvent;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemStatistics;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystems;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemsStatistics;
import com.mileren.admin.webui.client.admin.pu.MemberAliveIndicatorStatus;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstanceStatistics;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstances;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.pu.WebProvisionStatus;
import com.mileren.admin.webui.client.admin.pu.events.BackupGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.space.WebReplicationStatus;
import com.mileren.admin.webui.client.admin.space.WebReplicationTarget;
import com.mileren.admin.webui.client.admin.space.WebReplicationTargetType;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstanceStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstances;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.admin.space.WebSpaceStatistics;
import com.mileren.admin.webui.client.admin.transport.WebTransportStatistics;
import com.mileren.admin.webui.client.admin.transport.WebTransportsStatistics;
import com.mileren.admin.webui.client.admin.utils.ServerEvent;
import com.mileren.admin.webui.client.admin.utils.ServerEventType;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachines;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachinesStatistics;
import com.mileren.admin.webui.client.admin.zone.WebZone;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.views.events.AdminObjectsChangedEvent;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.ServiceType;
import java.util.Map;

public class WebAdmin implements Constants{
	
	/**
	 * Passed as the history size to every WebApplication and WebSpace built here, in
	 * APPLICATION_ADDED, APPLICATION_REMOVED and SPACE_ADDED.
	 */
	private final int 			 _statisticsHistorySize;
	/**
	 * Final with no initializer, so Java requires every constructor to assign it. Machines are
	 * looked up here by uid in MACHINE_REMOVED and GATEWAY_PU_ADDED.
	 */
	private final WebMachines 	 _machines 								;
	/**
	 * Global agent registry. GSM_ADDED, GSC_ADDED and LUS_ADDED search it by uid to link a newly
	 * added service back to the agent that started it.
	 */
	private final WebGSAs				 _gridServiceAgents 					= new WebGSAs();
	private final WebGSMs				 _gridServiceManagers 					= new WebGSMs();
	private final WebGSCs				 _gridServiceContainers 				= new WebGSCs();
	private final WebLUSs				 _lookupServices 						= new WebLUSs();
	private final WebESMs 			 _elasticServiceManagers				= new WebESMs();
	private final WebProcessingUnits 	 _processingUnits 						= new WebProcessingUnits();
	/**
	 * Receives units only from NEW_PU_ADDED events, while PU_REMOVED removes from it as well as
	 * from _processingUnits, so it stays a subset of the full collection.
	 */
	private final WebProcessingUnits 	 _newOnlyProcessingUnits 				= new WebProcessingUnits();
	private final WebApplications		 _applications 							= new WebApplications();
	/**
	 * Global instance registry keyed by uid. PU_INST_ADDED checks it to avoid creating duplicates,
	 * and SPACE_INST_ADDED walks every entry to offer it the new space instance.
	 */
	private final WebProcessingUnitInstances _processingUnitInstances 		= new WebProcessingUnitInstances();
	/**
	 * Filled only by NEW_PU_INST_ADDED. It is also the target of the NEW_ variants of the
	 * alive-indicator and provision-status events.
	 */
	private final WebProcessingUnitInstances _newOnlyProcessingUnitInstances = new WebProcessingUnitInstances();
	/**
	 * Space instances keyed by uid. Statistics, replication, mode and removal events all begin
	 * with a lookup here and do nothing when the uid is unknown.
	 */
	private final WebSpaceInstances 	 _spaceInstances 						= new WebSpaceInstances();
	/**
	 * Like _machines, these last three final fields have no initializer, so each constructor must
	 * assign them.
	 */
	private final WebVirtualMachines	 _virtualMachines;
	private final WebOperatingSystems	 _operatingSystems;
	private final WebAlertManager		 _alertManager;
	
	
	
	
	
	// Applies a single server event to the admin model.
	private void processEvent(ServerEvent event) {
		
		
		// Every value arrives as a String and each case parses the ones it needs. Map.get returns
		// null for an absent key, and Long.parseLong on null or on non-numeric text throws
		// NumberFormatException. Outside the try blocks, that exception leaves processEvent.
		Map<String, String> parametersMap = event.getParametersMap();
		ServerEventType eventType = event.getEventType();

		// Event types that no case handles fall through to default and leave the model unchanged.
		switch (eventType) {
			 
		case MACHINE_ADDED: 
		{
			// The operating system is attached to the new machine before the machine enters
			// _machines, so the machine already carries its OS link when it is registered.
			WebMachine machine = createMachineObject(parametersMap);
			processOperatingSystemOnMachineAddition(machine, createOperatingSystemDetails(parametersMap));
			_machines.addMachine(machine);
			break;
		}
		case MACHINE_REMOVED: 
		{
			// An unknown uid is ignored. Otherwise the machine leaves the registry first, and only
			// then is its operating system cleaned up.
			String removedMachineUid = parametersMap.get("uid");
			WebMachine removedMachine = _machines.getMachineByUID(removedMachineUid);
			if (removedMachine != null){
				_machines.removeMachine(removedMachine);
				processOperatingSystemOnMachineRemoval(removedMachine);
			}
			
			break;
		}
		case VM_ADDED: 
		{
			_virtualMachines.addVirtualMachine(createVirtualMachine(parametersMap));
			break;
		}
		case VM_REMOVED: 
		{
			// Removal uses the "vm_uid" key, while the statistics case below identifies the same
			// kind of object by "uid".
			String vmUid = parametersMap.get("vm_uid");
			_virtualMachines.removeVirtualMachine(vmUid);
			break;
		}
		case VM_STATIST_CHANGED: 
		{
			String virtualMachineUid = parametersMap.get("uid");
			WebVirtualMachine virtualMachine = _virtualMachines.getVirtualMachineByUID(virtualMachineUid);
			if (virtualMachine != null)
			{
				// The last stored snapshot is handed to the helper so the new one can be built
				// relative to it. If the helper returns null, nothing is appended.
				WebVirtualMachineStatistics prevVmStatistics = virtualMachine.getLastStatistics();
				WebVirtualMachineStatistics vmStatistics = processVirtualMachineStatisticsChanged(parametersMap, virtualMachineUid, prevVmStatistics);
				if (vmStatistics != null)
				{
					virtualMachine.addStatistcics(vmStatistics);
				}
			}
			
			break;
		}
		case OS_STATIST_CHANGED: 
		{
			String osUid = parametersMap.get("uid");
			WebOperatingSystem os = _operatingSystems.getByUID(osUid);
			if (os != null)
			{
				WebOperatingSystemStatistics prevStatistics = os.getLastStatistics();
				// Same pattern as the VM statistics case: a null result from the helper leaves the
				// OS history unchanged.
				WebOperatingSystemStatistics osStatistics = processOSStatisticsChanged(parametersMap, osUid, prevStatistics);
				if (osStatistics != null)
				{
					os.addStatistcics(osStatistics);
				}
			}	
			break;
		}
		case VMS_STATIST_CHANGED: 
		{
			
			// Aggregate statistics over all virtual machines. Their timestamp also advances the
			// admin time through updateAdminTime.
			WebVirtualMachinesStatistics virtualMachinesStatisticsChanged = processVirtualMachinesStatisticsChanged(parametersMap);
			if (virtualMachinesStatisticsChanged != null)
			{
				_virtualMachines.addStatistcics(virtualMachinesStatisticsChanged);
				long timestamp = virtualMachinesStatisticsChanged.getTimestamp();
				updateAdminTime(timestamp);
			}
			
			// This is the only place in processEvent that fires on the event bus. It fires even
			// when no statistics could be built, so listeners of AdminObjectsChangedEvent refresh
			// on every aggregate VM statistics event.
			EventsUtils.EVENT_BUS.fireEvent(new AdminObjectsChangedEvent());
			break;
		}
		case OSS_STATIST_CHANGED: 
		{
			WebOperatingSystemsStatistics operatingSystemsStatisticsChanged = processOperatingSystemsStatisticsChanged(parametersMap);
			if (operatingSystemsStatisticsChanged != null)
			{
				// Here the admin time is updated before the statistics are stored, the reverse of
				// the VM aggregate case above.
				updateAdminTime(operatingSystemsStatisticsChanged.getTimestamp());
				_operatingSystems.addStatistcics(operatingSystemsStatisticsChanged);
			}
			break;
		}
		case GSA_ADDED: {
			// The agent's process details list each service it started, by service type and agent
			// id.
			WebAgentProcessesDetails agentProcessesDetails = createAgentProcessesDetails(parametersMap);
			WebGSA gsa = createGSAObject(parametersMap, agentProcessesDetails);
			
			String gsaUid = gsa.getUid();
			// A container, manager or lookup service may be registered before the agent that
			// started it. This loop finds each such service already known for this agent uid and
			// agent id and links it back. The GSM/GSC/LUS_ADDED cases cover the opposite order by
			// looking up the agent.
			WebAgentProcessDetails[] processDetails = agentProcessesDetails.getProcessDetails();
			for (WebAgentProcessDetails agentProcessDetails : processDetails)
			{
				String serviceType = agentProcessDetails.getServiceType();
				int agentId = agentProcessDetails.getAgentId();
				// The comparisons are exact and case-sensitive. Any other service type, including
				// "esm", is skipped, so elastic managers are never linked to their agent here.
				if (serviceType.equals("gsc"))
				{
					WebGSC gsc = getGridServiceContainers().getContainerByAgentUid(gsaUid, agentId);
					if (gsc != null)
					{	
						gsc.setGridServiceAgent(gsa);
					}
				}
				else if (serviceType.equals("gsm"))
				{
					WebGSM gsm = getGridServiceManagers().getManagerByAgentUid(gsaUid, agentId);
					if (gsm != null)
					{	
						gsm.setGridServiceAgent(gsa);
					}
				}
				else if (serviceType.equals("lus"))
				{
					WebLUS lus = getLookupServices().getLookupByAgentUid(gsaUid, agentId);
					if (lus != null)
					{	
						lus.setGridServiceAgent(gsa);
					}
				}
			}
		
			// The agent is registered globally, on its machine and in each of its zones. Each zone
			// gets its own try block, so a failure in one zone is printed and the rest still
			// receive the agent.
			_gridServiceAgents.addGSA(gsa);
			gsa.getMachine().getGridServiceAgents().addGSA(gsa);
			for (WebZone zone : gsa.getZones().values())
			{
				try
				{
					zone.getGridServiceAgents().addGSA(gsa);
				}
				catch (Exception e)
				{
					System.out.println("Failed to handle gsa added for zone[" + zone.getName() + "] ," + e.toString());
				}
			}
			
			break;
		}
		case GSA_REMOVED: 
		{
			String gsaUid = parametersMap.get("uid");
			// An unknown uid makes the whole case a no-op.
			WebGSA removedGridServiceAgent = _gridServiceAgents.getAgentByUID(gsaUid);
			if (removedGridServiceAgent != null)
			{
				WebMachine machine = removedGridServiceAgent.getMachine();
				machine.getGridServiceAgents().removeGridServiceAgent(removedGridServiceAgent);
				
				
				// Each cleanup helper receives the removed agent in every argument position. Every
				// removal case below repeats this sequence with its own removed object.
				processTransportOnServiceRemoval(removedGridServiceAgent, removedGridServiceAgent, removedGridServiceAgent);
				processOperatingSystemOnServiceRemoval(removedGridServiceAgent, removedGridServiceAgent);
				processVirtualMachineOnServiceRemoval(removedGridServiceAgent, removedGridServiceAgent, removedGridServiceAgent);
				processMachineOnServiceRemoval(removedGridServiceAgent, removedGridServiceAgent);
				// processZonesOnServiceRemoval is given the uid and the object. The explicit loop
				// that follows then removes the agent from each of its zones' agent collections.
				processZonesOnServiceRemoval(gsaUid, removedGridServiceAgent);
				for (WebZone zone : removedGridServiceAgent.getZones().values())
				{
					try
					{
						zone.getGridServiceAgents().removeGridServiceAgent(removedGridServiceAgent);
					}
					catch (Exception e)
					{
						System.out.println("Failed to handle gsa removed for zone[" + zone.getName() + "] ," + e.toString());
					}
				}
				// The global registry entry is dropped last, after the machine, cleanup and zone
				// steps have run.
				_gridServiceAgents.removeGridServiceAgent(removedGridServiceAgent);
			}
			
			break;
		}
		case GSM_ADDED: 
		{
			// The manager is registered globally and on its machine before the agent link is
			// attempted.
			WebGSM gsm = createGSMObject(parametersMap);
			
			_gridServiceManagers.addGridServiceManager(gsm);
			gsm.getMachine().getGridServiceManagers().addGridServiceManager(gsm);
			
			// A null agent uid, or an agent not yet known, leaves the manager unlinked. GSA_ADDED
			// links it later if the agent arrives afterwards.
			String agentUid = gsm.getAgentUid();
			if (agentUid != null){
				WebGSA agent = getGridServiceAgents().getAgentByUID(agentUid);
				if (agent != null){
					gsm.setGridServiceAgent(agent);
				}
			}
			
			// Zone registration follows the same pattern as for agents: one try block per zone,
			// with failures printed.
			for (WebZone zone : gsm.getZones().values())
			{
				try
				{
					zone.getGridServiceManagers().addGridServiceManager(gsm);
				}
				catch (Exception e)
				{
					System.out.println("Failed to handle gsm added for zone[" + zone.getName() + "] ," + e.toString());
				}
			}
			break;
		}
		case GSM_REMOVED: 
		{
			String gsmUid = parametersMap.get("uid");
			// Same removal order as GSA_REMOVED: detach from the machine, run the shared cleanup
			// helpers, remove from zones, then remove from the global registry.
			WebGSM removedGridServiceManager = _gridServiceManagers.getManagerByUID(gsmUid);
			if (removedGridServiceManager != null)
			{
				WebMachine machine = removedGridServiceManager.getMachine();
				machine.getGridServiceManagers().removeGridServiceManager(removedGridServiceManager);
				
				processTransportOnServiceRemoval(removedGridServiceManager, removedGridServiceManager, removedGridServiceManager);
				processOperatingSystemOnServiceRemoval(removedGridServiceManager, removedGridServiceManager);
				processVirtualMachineOnServiceRemoval(removedGridServiceManager, removedGridServiceManager, removedGridServiceManager);
				processMachineOnServiceRemoval(removedGridServiceManager, removedGridServiceManager);	
				processZonesOnServiceRemoval(gsmUid, removedGridServiceManager);
				for (WebZone zone : removedGridServiceManager.getZones().values())
				{
					try
					{
						zone.getGridServiceManagers().removeGridServiceManager(removedGridServiceManager);
					}
					catch (Exception e)
					{
						System.out.println("Failed to handle gsm removed for zone:" + e.toString());
					}
				}
				_gridServiceManagers.removeGridServiceManager(removedGridServiceManager);
			}
			break;
		}
		case GSC_ADDED: 
		{
			// Mirrors GSM_ADDED: register globally and on the machine, link to an already known
			// agent if there is one, then add to each zone.
			WebGSC gsc = createGSCObject(parametersMap);
			
			_gridServiceContainers.addGridServiceContainer(gsc);
			gsc.getMachine().getGridServiceContainers().addGridServiceContainer(gsc);
			
			String agentUid = gsc.getAgentUid();
			if (agentUid != null){
				WebGSA agent = getGridServiceAgents().getAgentByUID(agentUid);
				if (agent != null){
					gsc.setGridServiceAgent(agent);
				}
			}
			
			for (WebZone zone : gsc.getZones().values())
			{
				try
				{
					zone.getGridServiceContainers().addGridServiceContainer(gsc);
				}
				catch (Exception e)
				{
					System.out.println("Failed to handle gsc added for zone[" + zone.getName() + "] ," + e.toString());
				}
			}
			break;
		}
		case GSC_REMOVED: 
		{
			String gscUid = parametersMap.get("uid");
			// An unknown container uid is ignored. Otherwise it follows the standard removal
			// order, ending with the global registry.
			WebGSC removedGridServiceContainer = _gridServiceContainers.getContainerByUID(gscUid);
			if (removedGridServiceContainer != null)
			{
				WebMachine machine = removedGridServiceContainer.getMachine();
				machine.getGridServiceContainers().removeGridServiceContainer(removedGridServiceContainer);
				
				processTransportOnServiceRemoval(removedGridServiceContainer, removedGridServiceContainer, removedGridServiceContainer);
				processOperatingSystemOnServiceRemoval(removedGridServiceContainer, removedGridServiceContainer);
				processVirtualMachineOnServiceRemoval(removedGridServiceContainer, removedGridServiceContainer, removedGridServiceContainer);
				processMachineOnServiceRemoval(removedGridServiceContainer, removedGridServiceContainer);	
				processZonesOnServiceRemoval(gscUid, removedGridServiceContainer);
				for (WebZone zone : removedGridServiceContainer.getZones().values())
				{
					try
					{
						zone.getGridServiceContainers().removeGridServiceContainer(removedGridServiceContainer);
					}
					catch (Exception e)
					{
						System.out.println("Failed to handle gsc removed for zone[" + zone.getName() + "] ," + e.toString());
					}
				}
				_gridServiceContainers.removeGridServiceContainer(removedGridServiceContainer);
			}
			break;
		}
		case LUS_ADDED: 
		{
			// Mirrors GSM_ADDED for lookup services, including the optional link to the starting
			// agent.
			WebLUS lus = createLUSObject(parametersMap);
			
			_lookupServices.addLookupService(lus);
			lus.getMachine().getLookupServices().addLookupService(lus);
			
			String agentUid = lus.getAgentUid();
			if (agentUid != null){
				WebGSA agent = getGridServiceAgents().getAgentByUID(agentUid);
				if (agent != null){
					lus.setGridServiceAgent(agent);
				}
			}
			
			for (WebZone zone : lus.getZones().values())
			{
				try
				{
					zone.getLookupServices().addLookupService(lus);
				}
				catch (Exception e)
				{
					System.out.println("Failed to handle lus added for zone[" + zone.getName() + "] ," + e.toString());
				}
			}
			break;
		}
		case LUS_REMOVED: 
		{
			String lusUid = parametersMap.get("uid");
			// Standard removal sequence for a lookup service. An unknown uid skips every step.
			WebLUS removedLookupService = _lookupServices.getLookupServiceByUID(lusUid);
			if (removedLookupService != null)
			{
				WebMachine machine = removedLookupService.getMachine();
				machine.getLookupServices().removeLookupService(removedLookupService);
				
				processTransportOnServiceRemoval(removedLookupService, removedLookupService, removedLookupService);
				processOperatingSystemOnServiceRemoval(removedLookupService, removedLookupService);
				processVirtualMachineOnServiceRemoval(removedLookupService, removedLookupService, removedLookupService);
				processMachineOnServiceRemoval(removedLookupService, removedLookupService);	
				processZonesOnServiceRemoval(lusUid, removedLookupService);
				for (WebZone zone : removedLookupService.getZones().values())
				{
					try
					{
						zone.getLookupServices().removeLookupService(removedLookupService);
					}
					catch (Exception e)
					{
						System.out.println("Failed to handle lus removed for zone[" + zone.getName() + "] ," + e.toString());
					}
				}
				
				_lookupServices.removeLookupService(removedLookupService);
			}
			break;
		}
		
		case ESM_ADDED: 
		{
			// Unlike GSM, GSC and LUS additions, no agent link is attempted for elastic managers.
			// They are only registered globally, on the machine and per zone.
			WebESM esm = createESMObject(parametersMap);
			
			_elasticServiceManagers.addElasticGridManager(esm);
			esm.getMachine().getElasticServiceManagers().addElasticGridManager(esm);
			for (WebZone zone : esm.getZones().values())
			{
				try
				{
					zone.getElasticServiceManagers().addElasticGridManager(esm);
				}
				catch (Exception e)
				{
					System.out.println("Failed to handle esm added for zone[" + zone.getName() + "] ," + e.toString());
				}
			}
			break;
		}
		case ESM_REMOVED: 
		{
			String esmUid = parametersMap.get("uid");
			// Standard removal sequence for an elastic manager. Only a known uid triggers it.
			WebESM removedESM = _elasticServiceManagers.getElasticServiceManagerByUID(esmUid);
			if (removedESM != null)
			{
				WebMachine machine = removedESM.getMachine();
				machine.getElasticServiceManagers().removeElasticServiceManager(removedESM);
				
				processTransportOnServiceRemoval(removedESM, removedESM, removedESM);
				processOperatingSystemOnServiceRemoval(removedESM, removedESM);
				processVirtualMachineOnServiceRemoval(removedESM, removedESM, removedESM);
				processMachineOnServiceRemoval(removedESM, removedESM);	
				processZonesOnServiceRemoval(esmUid, removedESM);
				for (WebZone zone : removedESM.getZones().values())
				{
					try
					{
						zone.getElasticServiceManagers().removeElasticServiceManager(removedESM);
					}
					catch (Exception e)
					{
						System.out.println("Failed to handle esm removed for zone[" + zone.getName() + "] ," + e.toString());
					}
				}
				_elasticServiceManagers.removeElasticServiceManager(removedESM);
			}
			break;
		}
		
		
		case SPACE_INST_STATIST_CHANGED: 
		{
			// This event identifies the instance by "space_stats_inst_uid" rather than the "uid"
			// key used by most other cases.
			String spaceInstanceUid =  parametersMap.get("space_stats_inst_uid");
			WebSpaceInstance spaceInstance = _spaceInstances.getSpaceInstance(spaceInstanceUid);
			
			if (spaceInstance != null)
			{
				WebSpaceInstanceStatistics prevSpaceInstanceStatistics = spaceInstance.getStatistics();
				// The previous snapshot feeds the factory. The new snapshot is set on the instance
				// before being pushed into the aggregate collections.
				WebSpaceInstanceStatistics spaceInstanceStatistics = createSpaceInstanceStatistics(parametersMap, spaceInstance, prevSpaceInstanceStatistics);
				spaceInstance.setStatistics(spaceInstanceStatistics);
				
				try
				{
					// A failure while adding to the instance collection is printed with its stack
					// trace, and the per-space aggregation on the next statement still runs.
					_spaceInstances.addSpaceInstanceStatistics(spaceInstanceStatistics);
				}
				catch (Exception e)
				{
					System.out.println("Failed to handle space inst. stats changed:" + e.toString());
					e.printStackTrace();
					
				}
				getSpaces().addSpaceInstanceStatistics(spaceInstanceStatistics);
			}
			
			
			break;
		}
		case REPL_STATUS_CHANGED: 
		{
			String sourceSpaceUid =  parametersMap.get("repl_source_space_uid");
			String replicationStatusStr = parametersMap.get("repl_status");
			String targetMemberName = parametersMap.get("repl_target_member_name");
			// The target type is parsed unconditionally. Enum valueOf throws NullPointerException
			// when the key is missing and IllegalArgumentException for a name that matches no
			// constant.
			WebReplicationTargetType targetType = WebReplicationTargetType.valueOf(parametersMap.get("repl_target_type"));
			
			WebSpaceInstance replicationSourceSpace = _spaceInstances.getSpaceInstance(sourceSpaceUid);
			WebReplicationTarget replicationTarget = null;
			// Without a "repl_status" value, no target object is built and replicationTarget stays
			// null when it is passed to the source instance below.
			if (replicationStatusStr != null)
			{
				WebReplicationStatus replicationStatus = WebReplicationStatus.valueOf(replicationStatusStr);
				replicationTarget = new WebReplicationTarget(replicationStatus, targetType, targetMemberName);
			}
			
			if (replicationSourceSpace != null)
			{
				try
				{
					// The instance-level add is guarded by its own try block. The collection-level
					// notification after it runs whether or not that add succeeded.
					replicationSourceSpace.addReplicationTarget(replicationTarget);
				}
				catch (Exception e)
				{
					System.out.println("Failed to handle repl status changed:" + e.toString());
				}
				_spaceInstances.addReplicationTarget(replicationSourceSpace);
			}
			
			break;
		}
		case PU_ADDED:
		case NEW_PU_ADDED:
		{
			String puname = parametersMap.get("name");
			// Processing units are deduplicated by name. An existing unit is reused, and only an
			// unknown name creates and registers a new one.
			WebProcessingUnit processingUnit = getProcessingUnits().getProcessingUnit(puname);
			
			
			if (processingUnit == null)
			{
				
				processingUnit = createProcessingUnit(parametersMap);
				_processingUnits.addProcessingUnit(processingUnit);
				
			}
			// Both event types register the unit in the full collection, and the NEW_ variant also
			// adds it to the new-only collection. For example, PU_ADDED "x" followed by
			// NEW_PU_ADDED "x" creates "x" once and then only adds it to the new-only list.
			if (eventType.equals(ServerEventType.NEW_PU_ADDED) && processingUnit != null)//only for new PUs
			{
				_newOnlyProcessingUnits.addProcessingUnit(processingUnit);
			}
			
			break;
		}
		case PU_REMOVED: {
			String applicationName = parametersMap.get("appl_name");
			String processingUnitName = parametersMap.get("name");
			// The admin timestamp is passed along with every removal of this unit, from the full
			// collection, its application and the new-only collection.
			long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
			
			try
			{
				_processingUnits.removeProcessingUnit(processingUnitName, adminTimestamp);
			}
			catch (Exception e)
			{
				System.out.println("Failed to handle processing unit removed:" + e.toString());
			}
			
			// A unit without an application name, or whose application is not registered, is only
			// removed from the two unit collections.
			if (applicationName != null){
				WebApplication application = _applications.getApplication(applicationName);
				if (application != null)
						application.removeProcessingUnit(processingUnitName, adminTimestamp);
			}
			
			_newOnlyProcessingUnits.removeProcessingUnit(processingUnitName, adminTimestamp);
			
			break;
		}
		
		case GATEWAY_PU_ADDED: 
		{
			String gatewayPuUid = parametersMap.get("uid");
			String gatewayName = parametersMap.get("gateway_name");
			String gatewayPuName = parametersMap.get("gateway_pu_name");
			String machineUid = parametersMap.get("machine_uid");
			String vmUid = parametersMap.get("vm_uid");
			long pid = Long.parseLong(parametersMap.get("pid"));
			
			// The gateway, VM, processing unit and machine are each resolved independently, and
			// any of them may be null. A gateway unit that arrives before its GATEWAY_ADDED is
			// still stored, just without a gateway.
			WebGateway gateway = getGateways().getGateway(gatewayName);
			WebVirtualMachine virtualMachine = getVirtualMachines().getVirtualMachineByUID(vmUid);
			
			WebProcessingUnit processingUnit;
			if (gatewayPuName != null)
				processingUnit = getProcessingUnits().getProcessingUnit(gatewayPuName);
			else 
				processingUnit = null;
			
			
			WebMachine machine;
			if (machineUid != null)
				machine = getMachines().getMachineByUID(machineUid);
			else
				machine = null;
			
			WebGatewaySink gatewaySink = createGatewaySink(parametersMap);
			WebGatewayDelegator gatewayDelegator = createGatewayDelegator(parametersMap);
			
			// The gateway unit holds a reference to this admin along with every resolved link.
			WebGatewayProcessingUnit gatewayProcessingUnit = new WebGatewayProcessingUnit(this, gatewayPuName, gatewayPuUid, pid, gateway, processingUnit, gatewayDelegator, gatewaySink, virtualMachine, machine);
			getGatewayProcessingUnits().addGatewayProcessingUnit(gatewayProcessingUnit);
			// Only an already known gateway also records the unit in its own list.
			if (gateway != null)
				gateway.addGatewayProcessingUnit(gatewayProcessingUnit);
			System.out.println("Gateway Pu created, name:" + gatewayPuName + ", gatewayPuUid=" + gatewayPuUid);
			break;
		}
		
		case GATEWAY_PU_REMOVED: 
		{
			String removedGatewayPuUid = parametersMap.get("uid");
			long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
			// The removal call returns the removed unit, which is needed to find the gateway it
			// belonged to. A null result skips the gateway step.
			WebGatewayProcessingUnit removedGatewayProcessingUnit = getGatewayProcessingUnits().removeGatewayProcessingUnit(removedGatewayPuUid, adminTimestamp);
			System.out.println("Gateway Pu removed, removedGatewayPuUid:"+removedGatewayPuUid);
			if (removedGatewayProcessingUnit != null)
			{
				WebGateway gateway = removedGatewayProcessingUnit.getGateway();
				if (gateway != null)
					gateway.removeGatewayProcessingUnit(removedGatewayPuUid);
			}
			
			break;
		}
		
		
		case GATEWAY_ADDED: 
		{
			String gatewayName = parametersMap.get("name");
			// Adding is idempotent by name: a gateway that already exists is kept, and the message
			// is printed either way.
			WebGateway gateway = getGateways().getGateway(gatewayName);
			if (gateway == null )
			{
				gateway = new WebGateway(gatewayName);
				getGateways().addGateway(gateway);
			}
			System.out.println("Gateway created, name:" + gatewayName);
			break;
		}
		
		case GATEWAY_REMOVED: 
		{
			String gatewayName = parametersMap.get("name");
			getGateways().removeGateway(gatewayName);
			System.out.println("Gateway removed, name:" + gatewayName);
			
			break;
		}
		
		case  PU_BACKUP_GSM_CHANGED: 
		{
			String processingUnitName = parametersMap.get("name");
			String backupGsmUid = parametersMap.get("uid");
			// An unknown backup manager uid yields no manager. The unit's own backup set is then
			// left alone, but the collection-level notifications below still run with that empty
			// value.
			WebGSM backupGsm = getGridServiceManagers().getManagerByUID(backupGsmUid);

			String changeType = parametersMap.get("gsm_change_type");
			// The change type must be the name of a constant of
			// BackupGridServiceManagerChangedEvent.Type. Any type other than ADDED is treated as a
			// removal.
			BackupGridServiceManagerChangedEvent.Type type = BackupGridServiceManagerChangedEvent.Type.valueOf(changeType);

			WebProcessingUnit processingUnit = getProcessingUnits().getProcessingUnit(processingUnitName);
			if (processingUnit != null){
				if (backupGsm != null){
					if (type.equals(BackupGridServiceManagerChangedEvent.Type.ADDED))
						processingUnit.addBackupGridServiceManager(backupGsm);
					else
						processingUnit.removeBackupGridServiceManager(backupGsm);
				}
				
				try
				{
					// The global unit collection is notified first, then the collection of the
					// unit's application if it has one.
					_processingUnits.processingUnitBackupGridServiceManagerChanged(processingUnitName, backupGsm, type);
				}
				catch (Exception e)
				{
					System.out.println("Failed to handle processing unit backup gsm changed:" + e.toString());
				}
				if (processingUnit.getApplication() != null){
					processingUnit.getApplication().getProcessingUnits().processingUnitBackupGridServiceManagerChanged(processingUnitName, backupGsm, type);
				}
			}
			break;
		}
		
		case  APPLICATION_ADDED: 
		{
			String applicationName = parametersMap.get("appl_name");
			
			WebApplication application = new WebApplication(applicationName, _statisticsHistorySize);
			
			// Member units arrive as a count plus indexed keys. For example, "appl_pu_count"=2
			// means reading "appl_pu_name0" and "appl_pu_name1". Names that are missing or not yet
			// registered are skipped.
			String puCountStr = parametersMap.get("appl_pu_count");
			
			if (puCountStr != null)
			{
				int puCount = Integer.parseInt(puCountStr);
				for (int index = 0; index < puCount; index++)
				{
					String puName = parametersMap.get("appl_pu_name" + index);
					if (puName != null)
					{
						WebProcessingUnit processingUnit = _processingUnits.getProcessingUnit(puName);
						if (processingUnit != null){
							application.addProcessingUnit(processingUnit);
							// The processing unit iterates over its current instances, and each
							// one is copied into the application.
							for (WebProcessingUnitInstance puInstance : processingUnit)
							{
								application.addProcessingUnitInstance(puInstance);
							}
							
							// Setting the back-link lets later PU_INST_ADDED events add their
							// instances to this application, and PU_REMOVED and PU_INST_REMOVED
							// remove from it.
							processingUnit.setApplication(application);
						}

					}
				}
			}
			
			
			_applications.addApplication(application);
			break;
		}
		
		
		case  APPLICATION_REMOVED: 
		{
			String applicationName = parametersMap.get("appl_name");
			// Removal is requested with a newly built application carrying the event's name, not
			// with the object stored by APPLICATION_ADDED.
			WebApplication application = new WebApplication(applicationName, _statisticsHistorySize);
			
			_applications.removeApplication(application);
			break;
		}
		
		case PU_MANAGING_GSM_CHANGED: {
			String processingUnitName = parametersMap.get("name");
			String newManagingGsmUid = parametersMap.get("new_gsm_uid");
			String prevManagingGsmUid = parametersMap.get("prev_gsm_uid");
			
			// Both the new and the previous manager are resolved here. An unknown uid gives no
			// manager, and that empty value is passed on in the notifications.
			WebGSM newGSM = getGridServiceManagers().getManagerByUID(newManagingGsmUid);
			WebGSM prevGSM = getGridServiceManagers().getManagerByUID(prevManagingGsmUid);
			
			WebProcessingUnit processingUnit = getProcessingUnits().getProcessingUnit(processingUnitName);
			if (processingUnit != null){
				WebGSM managingGSM = getGridServiceManagers().getManagerByUID(newManagingGsmUid);
				// The unit's managing manager is replaced before the global collection and then
				// the application collection are told about the change.
				processingUnit.setManagingGridServiceManager(managingGSM);
				try
				{
					_processingUnits.processingUnitManagingGridServiceManagerChanged(processingUnitName, newGSM, prevGSM);
				}
				catch (Exception e)
				{
					System.out.println("Failed to handle processing unit managing gsm changed:" + e.toString());
				}
				if (processingUnit.getApplication() != null){
					processingUnit.getApplication().getProcessingUnits().processingUnitManagingGridServiceManagerChanged(processingUnitName, newGSM, prevGSM);
				}
			}
			break;
		}	
		
		case  PU_STATUS_CHANGED: 
		{
			String processingUnitName = parametersMap.get("name");
			String prevStatus = parametersMap.get("prev_status");
			String newStatus = parametersMap.get("new_status");
			
			// Statuses are passed through as raw strings, and no lookup of the unit is made here.
			// Handling an unknown name is up to the collection.
			_processingUnits.processingUnitStatusChanged(processingUnitName, prevStatus, newStatus);
			break;
		}
		case  PU_INST_ADDED:
		case  NEW_PU_INST_ADDED:
		{
			String uid = parametersMap.get("uid");
			// Instances are deduplicated by uid. Only an unknown uid goes through creation, zone
			// registration, global registration and application registration.
			WebProcessingUnitInstance processingUnitInst = _processingUnitInstances.getInstance(uid);
			
			if (processingUnitInst == null)
			{
				processingUnitInst = createProcessingUnitInstance(parametersMap);
				for (WebZone zone : processingUnitInst.getZones().values())
				{
					try
					{
						zone.addProcessingUnitInstance(processingUnitInst);
					}
					catch (Exception e)
					{
						System.out.println("Failed to handle add processing unit instance to zone:" + e.toString());
					}
				}
				_processingUnitInstances.addInstance(processingUnitInst);
				WebProcessingUnit processingUnit = processingUnitInst.getProcessingUnit();
				// The instance's processing unit is used without a null check. Its application is
				// optional.
				WebApplication application = processingUnit.getApplication();
				if (application != null)
				{
					application.getProcessingUnitInstances().addInstance(processingUnitInst);
				}
			}
			// The NEW_ variant adds the instance to the new-only collection even when it already
			// existed, and also when the PU_INST_ADDED form created it earlier.
			if (eventType.equals(ServerEventType.NEW_PU_INST_ADDED))// only for new PUs instances
			{
				_newOnlyProcessingUnitInstances.addInstance(processingUnitInst);
			}
			break;
		}
		case  PU_INST_REMOVED: {
			String puInstanceUid = parametersMap.get("uid");
			// This event uses "gsc-uid", with a hyphen, for the container. The unit is looked up
			// by "pu_instance_name".
			String gscUid = parametersMap.get("gsc-uid");
			String puName = parametersMap.get("pu_instance_name");
			WebProcessingUnit processingUnit = _processingUnits.getProcessingUnit(puName);
			WebGSC gsc = _gridServiceContainers.getContainerByUID(gscUid);
			
			long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
			
			// The container drops the instance even when the instance itself is not found in the
			// global registry below.
			if (gsc != null)
			{
				gsc.removeProcessingUnitInstance(puInstanceUid, adminTimestamp);
			}	
			
			WebProcessingUnitInstance removedPUInstance = _processingUnitInstances.getInstance(puInstanceUid);
			
			if (removedPUInstance != null)
			{	
				if (processingUnit != null)
				{
					// When the owning unit is known, each space instance hosted by the removed
					// instance is also removed from that unit.
					WebSpaceInstance[] spaceInstances = removedPUInstance.getSpaceInstances();
					for (WebSpaceInstance spaceInst : spaceInstances)
					{
						processingUnit.removeSpaceInstance(spaceInst.getUid());
					}
				}
				
				
				WebMachine machine = removedPUInstance.getMachine();
				machine.getProcessingUnitInstances().removeInstance(puInstanceUid, adminTimestamp);
				
				
				// Standard cleanup sequence for the instance, followed by zone removal. Zone
				// removal uses the uid and the admin timestamp.
				processTransportOnServiceRemoval(removedPUInstance, removedPUInstance, removedPUInstance);
				processOperatingSystemOnServiceRemoval(removedPUInstance, removedPUInstance);
				processVirtualMachineOnServiceRemoval(removedPUInstance, removedPUInstance, removedPUInstance);
				processMachineOnServiceRemoval(removedPUInstance, removedPUInstance);	
				processZonesOnServiceRemoval(puInstanceUid, removedPUInstance);
				for (WebZone zone : removedPUInstance.getZones().values())
				{
					try
					{
						zone.removeProcessingUnitInstance(puInstanceUid, adminTimestamp);
					}
					catch (Exception e)
					{
						System.out.println("Failed to handle remove processing unit instance from zone:" + e.toString());
					}
				}
				// Removal from the unit and from the unit's application each have their own try
				// block, so one failing does not stop the other.
				if (processingUnit != null)
				{
					try
					{
						processingUnit.removeProcessingUnitInstance(puInstanceUid, adminTimestamp);
					}
					catch (Exception e)
					{
						System.out.println("Failed to handle remove processing unit instance from pu:" + e.toString());
					}
					WebApplication application = processingUnit.getApplication();
					if (application != null)
					{
						try
						{
							application.getProcessingUnitInstances().removeInstance(puInstanceUid, adminTimestamp);
						}
						catch(Exception e)
						{
							System.out.println("Failed to handle remove processing unit instance from application:" + e.toString());
						}
					}
				}
				// The instance is dropped from the full and the new-only registries last. Removal
				// from new-only happens whether or not it was ever added there.
				_processingUnitInstances.removeInstance(puInstanceUid, adminTimestamp);
				_newOnlyProcessingUnitInstances.removeInstance(puInstanceUid, adminTimestamp);
			}
			
			break;
		}
		case  PU_INST_STATIST_CHANGED: {
			
			String puiUid = parametersMap.get("uid");
			WebProcessingUnitInstance puInstance = _processingUnitInstances.getInstance(puiUid);
			
			if (puInstance != null)
			{
				WebProcessingUnitInstanceStatistics prevStatistics = puInstance.getStatistics();
				// The factory builds from the previous snapshot. A null result, or statistics
				// without an instance, leaves everything unchanged.
				WebProcessingUnitInstanceStatistics puInstanceStatistics = createProcessingUnitInstanceStatistics(parametersMap, puInstance, prevStatistics);
				if (puInstanceStatistics != null)
				{
					WebProcessingUnitInstance processingUnitInstance = puInstanceStatistics.getProcessingUnitInstance();
					if (processingUnitInstance != null)
					{
						// Statistics are stored on the instance, then aggregated globally, then
						// aggregated in the instance's unit collection. A failure in the global
						// step is printed and does not block the unit step.
						processingUnitInstance.setStatistics(puInstanceStatistics);
						try
						{
							_processingUnitInstances.addProcessingUnitInstanceStatistics(puInstanceStatistics);
						}
						catch (Exception e)
						{
							System.out.println("Failed to handle processing unit inst statistics changed:" + e.toString());
						}
						processingUnitInstance.getProcessingUnit().getProcessingUnitInstances().addProcessingUnitInstanceStatistics(puInstanceStatistics);
					}
				}
			}
			
			break;
		}
		case  SPACE_INST_ADDED: {
			// Unlike processing unit instances, space instances are not checked for an existing
			// uid before being created and registered.
			WebSpaceInstance spaceIns = createSpaceInstance(parametersMap);
			spaceIns.getMachine().getSpaceInstances().addSpaceInstance(spaceIns);
			
			String spaceName = spaceIns.getName();
			// Every known processing unit instance is offered the new space instance, and each
			// decides through addSpaceInstanceIfMatching whether it hosts it. One failure does not
			// stop the rest.
			for (WebProcessingUnitInstance pui : _processingUnitInstances)
			{
				try
				{
					pui.addSpaceInstanceIfMatching(spaceIns);
				}
				catch (Exception e)
				{
					System.out.println("Failed to handle space inst added to processing unit instance:" + e.toString());
				}
			}
			
			for (WebZone zone : spaceIns.getZones().values())
			{
				try
				{
					zone.addSpaceInstance(spaceIns);
				}
				catch (Exception e)
				{
					System.out.println("Failed to handle space inst added to zone:" + e.toString());
				}
			}
			
			// The space is found by the instance's name, so the SPACE_ADDED event for that space
			// must have been applied first. The instance registry is updated last.
			getSpaces().getSpaceByName(spaceName).addInstance(spaceIns);
			_spaceInstances.addSpaceInstance(spaceIns);
			
			break;
		}
		case  SPACE_INST_REMOVED: {
			String spaceInstUid = parametersMap.get("uid");
			WebSpaceInstance removedSpaceInstance = _spaceInstances.getSpaceInstance(spaceInstUid);
			// Returning here has the same effect as break, because no code follows the switch.
			if (removedSpaceInstance == null)
				return;
			
			String spaceName = removedSpaceInstance.getName();
			WebSpace space = getSpaces().getSpaceByName(spaceName);
			// The owning space is found by name and may be missing. Machine, cleanup and zone
			// steps run regardless.
			if (space != null)
				space.removeInstance(spaceInstUid);
			
			WebMachine machine = removedSpaceInstance.getMachine();
			machine.getSpaceInstances().removeSpaceInstance(spaceInstUid);
			
			
			processTransportOnServiceRemoval(removedSpaceInstance, removedSpaceInstance, removedSpaceInstance);
			processOperatingSystemOnServiceRemoval(removedSpaceInstance, removedSpaceInstance);
			processVirtualMachineOnServiceRemoval(removedSpaceInstance, removedSpaceInstance, removedSpaceInstance);
			processMachineOnServiceRemoval(removedSpaceInstance, removedSpaceInstance);	
			processZonesOnServiceRemoval(spaceInstUid, removedSpaceInstance);
			for (WebZone zone : removedSpaceInstance.getZones().values())
			{
				try
				{
					zone.removeSpaceInstance(spaceInstUid);
				}
				catch (Exception e)
				{
					System.out.println("Failed to handle space inst removed from zone:" + e.toString());
				}
			}
			_spaceInstances.removeSpaceInstance(spaceInstUid);
			
			break;
		}
		case SPACE_MODE_CHANGED : {
			
			String spaceInstUid = parametersMap.get("uid");
			// Both mode strings are converted through createSpaceMode before use.
			WebSpaceMode newSpaceMode = createSpaceMode(parametersMap.get("new_space_mode"));
			WebSpaceMode prevSpaceMode = createSpaceMode(parametersMap.get("prev_space_mode"));
			WebSpaceInstance spaceInstance = _spaceInstances.getSpaceInstance(spaceInstUid);
			if (spaceInstance != null)
			{
				// The instance collection is told about the mode change first, then the space the
				// instance belongs to, if it has one.
				_spaceInstances.spaceModeChanged(spaceInstance, prevSpaceMode, newSpaceMode);
				
				WebSpace space = spaceInstance.getSpace();
				if (space != null)
				{
					space.spaceModeChanged(spaceInstance, prevSpaceMode, newSpaceMode);
				}
			}
			
			break;
		}
		case  SPACE_ADDED: {
			
			String spaceUid = parametersMap.get("uid");
			String spaceName = parametersMap.get("name");
			WebSpace space = new WebSpace(spaceUid, spaceName, _statisticsHistorySize);
			
			String puName = parametersMap.get("pu_name");
			// A space is attached as the embedded space of its unit only when the unit has none
			// yet. For example, two SPACE_ADDED events naming the same unit leave only the first
			// space attached, although both are added to the space registry.
			if(puName != null){
				WebProcessingUnit processingUnit = getProcessingUnits().getProcessingUnit(puName);
				if (processingUnit != null){
					if (processingUnit.getSpace() == null){
						processingUnit.addEmbeddedSpace(space);
					}
				}
			}
			
			getSpaces().addSpace(space);
			
			break;
		}
		case  SPACE_REMOVED: {
			
			String spaceUid = parametersMap.get("uid");
			getSpaces().removeSpace(spaceUid);
			break;
		}
		case  SPACE_STATIST_CHANGED: {
			
			String spaceUid = parametersMap.get("uid");
			WebSpace space = getSpaces().getSpaceByUID(spaceUid);
			
			if (space != null)
			{
				// Regular and primaries statistics use the same factory but build from different
				// previous snapshots and are stored through different methods.
				WebSpaceStatistics spaceStatistics = createSpaceStatistics(parametersMap, space, space.getStatistics());
				getSpaces().addSpaceStatistics(spaceStatistics);
			}
			
			break;
		}
		case PRIMARIES_SPACE_STATIST_CHANGED: {
			String spaceUid = parametersMap.get("uid");
			WebSpace space = getSpaces().getSpaceByUID(spaceUid);
			
			if (space != null)
			{
				// Same as SPACE_STATIST_CHANGED, but built from the primaries snapshot and stored
				// as primaries statistics.
				WebSpaceStatistics primariesSpaceStatistics = createSpaceStatistics(parametersMap, space, space.getPrimariesStatistics());
				getSpaces().addPrimariesSpaceStatistics(primariesSpaceStatistics);
			}
			break;
		}
		case ALERT_TRIGGERED:
		{
			WebAlert alert = createAlert(parametersMap);
			// A null alert from the factory is dropped rather than handed to the alert manager.
			if (alert != null)
			{
				_alertManager.addAlert(alert);
			}
			break;
		}
		case TRANSPORT_STATS_CHANGED:
		{
			WebTransportStatistics transportStatistics = createTransportStatistics(parametersMap);
			// The container is looked up with the statistics' VM uid used as the container uid. If
			// nothing matches, the statistics are not stored anywhere.
			String vmUid = transportStatistics.getVmUid();
			WebGSC gsc = getGridServiceContainers().getContainerByUID(vmUid);
			if (gsc != null)
			{
				gsc.getTransport().setStatistics(transportStatistics);
			}	
			break;
		}
		case TRANSPORTS_STATS_CHANGED:
		{
			WebTransportsStatistics transportsStatistics = createTransportsStatistics(parametersMap);
			// The aggregate transport statistics are replaced as a whole on every event.
			getTransports().setStatistics(transportsStatistics);
			break;
		}
		case PU_INSTANCE_MEMBER_ALIVE_INDICATOR_STATUS_CHANGED : 
		case NEW_PU_INSTANCE_MEMBER_ALIVE_INDICATOR_STATUS_CHANGED : 
		{
			MemberAliveIndicatorStatus newMemberAliveStatus = MemberAliveIndicatorStatus.valueOf(parametersMap.get("new_status"));
			// The previous status is optional and stays null when "prev_status" is absent. The new
			// status is required, and valueOf fails without it.
			MemberAliveIndicatorStatus previousMemberAliveStatus = null;
			if (parametersMap.get("prev_status")!=null){
				previousMemberAliveStatus = MemberAliveIndicatorStatus.valueOf(parametersMap.get("prev_status"));
			}
			String machineName = parametersMap.get("host_name");
			String machineAddress = parametersMap.get("host_address");
			String instanceSimpleName = parametersMap.get("pu_instance_simple_name");
			String puName = parametersMap.get("pu_name");
			String applicatioName = parametersMap.get("appl_name");
			long gscPid = Long.parseLong(parametersMap.get("pid"));
			int agentId = Integer.parseInt(parametersMap.get("agent_id"));
			// The container name is built from its agent id and pid, so "pid" and "agent_id" must
			// both be present and numeric.
			String gscName = Helper.createGridServiceName(ServiceType.GSC, agentId, gscPid, null);
			
			long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
			
			// The unit may be null here. It is still passed to the collection-level event, but the
			// unit-level event below is skipped.
			WebProcessingUnit processingUnit = getProcessingUnits().getProcessingUnit(puName);
			
			try
			{
				WebProcessingUnitInstances processingUnitInstances = null;
				// The NEW_ variant notifies only the new-only instance collection. The regular
				// variant notifies the full instance collection and then the unit itself.
				if (eventType == ServerEventType.NEW_PU_INSTANCE_MEMBER_ALIVE_INDICATOR_STATUS_CHANGED)
				{
					processingUnitInstances = getNewOnlyProcessingUnitInstances();
				}
				else
				{
					processingUnitInstances = getProcessingUnitInstances();
				}
				processingUnitInstances.fireProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent(instanceSimpleName, applicatioName, processingUnit, gscName, machineName, machineAddress, newMemberAliveStatus, previousMemberAliveStatus, adminTimestamp);
			}
			catch (Exception e)
			{
				System.out.println("Failed to handle instance member alive indicator changed:" + e.toString());
				e.printStackTrace();
			}
			if (processingUnit != null && eventType != ServerEventType.NEW_PU_INSTANCE_MEMBER_ALIVE_INDICATOR_STATUS_CHANGED)
			{
				processingUnit.fireProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent(instanceSimpleName, applicatioName, processingUnit, gscName, machineName, machineAddress, newMemberAliveStatus, previousMemberAliveStatus, adminTimestamp);
			}
			break;
		}
		case PU_INSTANCE_PROVISION_STATUS_CHANGED : 
		case NEW_PU_INSTANCE_PROVISION_STATUS_CHANGED : 
		{
			WebProvisionStatus newStatusChanged = WebProvisionStatus.valueOf(parametersMap.get("new_status"));
			WebProcessingUnit processingUnit = getProcessingUnits().getProcessingUnit(parametersMap.get("pu_name"));
			
			// Unlike the alive-indicator case, an unknown unit stops all handling, and nothing is
			// notified.
			if (processingUnit == null){
				System.out.println("Processing Unit is NULL during handling pu instance provision status changed event. Event will not be handled");
				return;
			}
			
			String puInstanceName = parametersMap.get("pu_instance_unique_name");
			
			WebProcessingUnitInstance instance = null;
			WebProvisionStatus prevStatusChanged = null;
			WebGSC provisionedGsc = null;
			
			String prevStatusVal = parametersMap.get("prev_status");
			// A previous status, when present, may carry the container that failed to provision.
			// That container is resolved by uid and set on the previous status object.
			if (prevStatusVal != null){
				prevStatusChanged = WebProvisionStatus.valueOf(prevStatusVal);
				String failedGscUid = parametersMap.get("failure_provis_ev_gsc_uid");
				if (failedGscUid != null)
				{
					WebGSC failedGsc = getGridServiceContainers().getContainerByUID(failedGscUid);
					prevStatusChanged.setFailedToProvisionGsc(failedGsc);
				}
			}
			
			String processingUnitInstanceUid = parametersMap.get("uid");
			// Without a "uid" the instance stays null, and the event describes an instance not yet
			// known.
			if (processingUnitInstanceUid != null){
				instance = getProcessingUnitInstances().getInstance(processingUnitInstanceUid); 
			}
			
			String gscName = null;
			String machineName =null;
			String machineAddress=null;
			String gscUid = parametersMap.get("gsc-uid");
			// Container details are read only when "gsc-uid" is present. In that case "pid" and
			// "agent_id" must parse, while without it the container, its name and the host fields
			// stay null.
			if (gscUid != null){
				provisionedGsc = getGridServiceContainers().getContainerByUID(gscUid);
				long gscPid = Long.parseLong(parametersMap.get("pid"));
				int agentId = Integer.parseInt(parametersMap.get("agent_id"));
				machineName = parametersMap.get("host_name");
				machineAddress = parametersMap.get("host_address");
				gscName = Helper.createGridServiceName(ServiceType.GSC, agentId, gscPid, null);
			}
			
			long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
			
			try
			{
				WebProcessingUnitInstances processingUnitInstances = null;
				// As with the alive indicator, the NEW_ variant goes only to the new-only
				// collection. The regular one goes to the full collection and then to the unit's
				// own instance collection.
				if (eventType == ServerEventType.NEW_PU_INSTANCE_PROVISION_STATUS_CHANGED )
				{
					processingUnitInstances = getNewOnlyProcessingUnitInstances();
				}
				else
				{
					processingUnitInstances = getProcessingUnitInstances();
				}
				processingUnitInstances.fireProcessingUnitInstanceProvisionStatusChangedEvent(processingUnit, puInstanceName, newStatusChanged, prevStatusChanged, instance, provisionedGsc, gscName, machineName, machineAddress, adminTimestamp);
			}
			catch (Exception e)
			{
				System.out.println("Failed to handle instance provision status changed:" + e.toString());
				e.printStackTrace();
			}
			if (eventType != ServerEventType.NEW_PU_INSTANCE_PROVISION_STATUS_CHANGED )
			{
				processingUnit.getProcessingUnitInstances().fireProcessingUnitInstanceProvisionStatusChangedEvent(processingUnit, puInstanceName, newStatusChanged, prevStatusChanged, instance, provisionedGsc, gscName, machineName, machineAddress, adminTimestamp);
			}
			
			break;
		}
		
		case ELASTIC_PU_FAILURE_EVENT: 
		{
			String failureDescription = parametersMap.get("elast_provis_failure_descr");
			String puName = parametersMap.get("elast_provis_pu_name");
			// The failure is wrapped with its unit name and admin timestamp and handed to the
			// failure listener of the machines collection.
			long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
			
			
			WebElasticFailureEvent elasticFailureEvent = new WebElasticFailureEvent(puName, failureDescription, adminTimestamp);
			getMachines().getElasticFailureEventChanged().elasticFailureChanged(elasticFailureEvent);
			
			break;
		}
		
		case ELASTIC_PU_DECISION_EVENT: 
		{
			String puName = parametersMap.get("elast_provis_pu_name");
			String decisionDescription = parametersMap.get("elast_provis_decision_descr");
			// Boolean.parseBoolean returns true only for "true" in any letter case. A missing or
			// different value counts as false.
			boolean isComplete = Boolean.parseBoolean(parametersMap.get("elast_provis_progress_is_complete"));
			boolean isUndeploying = Boolean.parseBoolean(parametersMap.get("elast_provis_progress_is_undeploying"));
			long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
			
			WebElasticDecisionEvent elasticDecisionEvent = new WebElasticDecisionEvent(puName, isComplete, isUndeploying, decisionDescription, adminTimestamp);
			getMachines().getElasticDecisionEventChanged().elasticDecisionChanged(elasticDecisionEvent);
			break;
		}
		
		// Unhandled event types are ignored without logging.
		default:
			break;
		}
	}
	

}
