/*
 * Static helpers for the web UI server that look up spaces, space instances, containers and
 * processing unit instances through an Admin, and turn Admin API objects into the DTOs and enums
 * the UI uses. The lookups return null or an empty list for a blank name, an unknown unit or a
 * null space, and the list variants resolve a Space first and then filter its instances by uid.
 * createInspectedObject walks SpaceDocuments, collections, arrays and maps recursively and builds
 * an InspectedObject tree whose nodes carry text from getObjectValue. The mirror throughput
 * methods compare two samples of statistics, and getSpaceOperationStatisticsValue picks one
 * SpaceStatistics figure by a fixed metric id string. The only shared state is the logger, so
 * calls need no set order.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.shared.dataconsole.InspectedObject;
import com.mileren.admin.webui.shared.StatisticsUtils;
import com.mileren.admin.webui.shared.space.ConnectionEndpointDetailsDTO;
import com.mileren.admin.webui.shared.space.SpaceQueryDetailsDTO;
import com.mileren.admin.webui.shared.statistics.replication.ChannelState;
import com.mileren.cluster.activeelection.SpaceMode;
import com.mileren.cluster.replication.async.mirror.MirrorStatistics;
import com.mileren.document.SpaceDocument;
import com.mileren.management.space.SpaceQueryDetails;
import com.mileren.management.transport.ConnectionEndpointDetails;
import com.j_spaces.core.client.SpaceURL;
import com.j_spaces.core.filters.ReplicationStatistics;
import com.j_spaces.kernel.JSpaceUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openspaces.admin.Admin;
import org.openspaces.admin.gsc.GridServiceContainer;
import org.openspaces.admin.gsc.GridServiceContainers;
import org.openspaces.admin.internal.pu.InternalProcessingUnit;
import org.openspaces.admin.internal.space.InternalSpace;
import org.openspaces.admin.internal.space.InternalSpaceInstance;
import org.openspaces.admin.machine.Machine;
import org.openspaces.admin.machine.MachineAware;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.pu.ProcessingUnits;
import org.openspaces.admin.pu.ProcessingUnitType;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.admin.space.Spaces;
import org.openspaces.admin.space.SpaceStatistics;
import org.openspaces.admin.vm.VirtualMachine;
import org.openspaces.admin.vm.VirtualMachineAware;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static lookups over the Admin API and conversions into the DTOs the web UI uses.
 */
public class AdminHelper {

	/**
	 * The logger is used only by createInspectedObject for debug output of document entries. It is
	 * taken by a fixed category name, not by this class, so logging must be configured for that
	 * name to see the output.
	 */
	private static final Logger _loggerAdminService = LoggerFactory.getLogger("com.mileren.webui.admin");
	
	/**
	 * Text shown for null values in inspected object output.
	 */
	private static final String NULL_STR = "null";
	
	/**
	 * A blank or unknown unit name yields a null space, which the Space overload turns into an
	 * empty list rather than null.
	 */
	static List<SpaceInstance> getSpaceInstances(final Admin admin, final String processingUnitName,
			final List<String> spaceInstanceUids) {
		Space space = getSpaceByProcessingUnitName(admin, processingUnitName);
		return getSpaceInstances(space, spaceInstanceUids);
	}
	
	/**
	 * Resolves the space the same way as getSpaceInstances, so an unknown unit gives an empty list
	 * here too.
	 */
	static List<SpaceInstance> getPrimarySpaceInstances(final Admin admin, final String processingUnitName,
			final List<String> spaceInstanceUids) {
		Space space = getSpaceByProcessingUnitName(admin, processingUnitName);
		return getPrimarySpaceInstances(space, spaceInstanceUids);
	}
	
	static SpaceInstance getSpaceInstance(final Space space, final String spaceInstanceUid) {
		// A null space gives null. The cast requires the space to implement InternalSpace.
		return (space == null) ? null : ((InternalSpace)space).getSpaceInstanceByUid(spaceInstanceUid);
	}
	
	/**
	 * A null space gives an empty list. The result keeps the order of space.getInstances(). When
	 * the space has instances, spaceInstanceUids must not be null.
	 */
	static List<SpaceInstance> getSpaceInstances(final Space space, final List<String> spaceInstanceUids) {
		// A new list is built on each call, so a caller may change it without touching the space.
		List<SpaceInstance> instancesList = new ArrayList<SpaceInstance>();
		if (space != null) {
			SpaceInstance[] instances = space.getInstances();
			if (instances.length > 0) {
				for (SpaceInstance i : instances) {
					// The loop runs over the space's instances, not over the uids, so a uid listed
					// twice still adds its instance once, and a uid that matches no instance is
					// skipped. Each check is a linear search of the uid list.
					if (spaceInstanceUids.contains(i.getUid())) {
						instancesList.add(i);
					}
				}
			}
		}
		return instancesList;
	}
	
	/**
	 * Same as getSpaceInstances, but keeps only instances whose mode is PRIMARY when checked.
	 */
	static List<SpaceInstance> getPrimarySpaceInstances(final Space space, final List<String> spaceInstanceUids) {
		List<SpaceInstance> instancesList = new ArrayList<SpaceInstance>();
		if (space != null) {
			SpaceInstance[] instances = space.getInstances();
			if (instances.length > 0) {
				for (SpaceInstance i : instances) {
					// The mode is read at call time. For example, with uids [a, b], where a is
					// primary and b is a backup, the result is [a].
					if (spaceInstanceUids.contains(i.getUid()) && i.getMode() == SpaceMode.PRIMARY) {
						instancesList.add(i);
					}
				}
			}
		}
		return instancesList;
	}
	
	static Space getSpaceByProcessingUnitName(final Admin admin, final String processingUnitName) {
		// A null or blank name returns null without querying admin.
		if (processingUnitName != null && !processingUnitName.trim().isEmpty()) {
			// A name no unit has makes getProcessingUnit return null, and the method then returns
			// null before touching a space.
			ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit(processingUnitName);
			if (processingUnit == null) {
				return null;
			}
			// The result is whatever the unit reports as its space, and the callers above treat a
			// null space as no instances.
			return processingUnit.getSpace();
		}
		return null;
	}
	
	static Space getSpaceBySpaceName(final Admin admin, final String spaceName) {
		// Only the blank test trims. A non-blank name is passed on as given, so " x" is looked up
		// with its leading space.
		if (spaceName != null && !spaceName.trim().isEmpty()) {
			Spaces spaces = admin.getSpaces();
			return spaces.getSpaceByName(spaceName);
		}
		return null;
	}
	
	static GridServiceContainer getGridServiceContainerByUid(final Admin admin, final String gscUid) {
		// As with the name lookups, a uid of only spaces counts as blank and returns null without
		// asking the admin.
		if (gscUid != null && !gscUid.trim().isEmpty()) {
			GridServiceContainers gridServiceContainers = admin.getGridServiceContainers();
			return gridServiceContainers.getContainerByUID(gscUid);
		}
		return null;
	}
	
	/**
	 * Searches every processing unit and returns the first match. Returns null for a blank uid or
	 * when no unit has the instance.
	 */
	static ProcessingUnitInstance getProcessingUnitInstanceByUid(final Admin admin, final String processingUnitInstanceUid) {
		if (processingUnitInstanceUid != null && !processingUnitInstanceUid.trim().isEmpty()) {
			ProcessingUnitInstance retVal = null;
			ProcessingUnits processingUnits = admin.getProcessingUnits();
			ProcessingUnit[] pus = processingUnits.getProcessingUnits();
			// Units are searched in the order getProcessingUnits returns them, and the loop stops
			// at the first non-null result. The cast requires every unit to implement
			// InternalProcessingUnit.
			for (ProcessingUnit processingUnit : pus) {
				retVal = ((InternalProcessingUnit)processingUnit).getProcessingUnitInstanceByUid(processingUnitInstanceUid);
				if (retVal != null) {
					break;
				}
			}
			return retVal;
		}
		return null;
	}
	
	static Space getSpaceBySpaceUid(final Admin admin, final String spaceUid) {
		// Unlike the other lookups, this one also accepts a null admin.
		if (admin != null && spaceUid != null && !spaceUid.trim().isEmpty()) {
			Spaces spaces = admin.getSpaces();
			return spaces.getSpaceByUID(spaceUid);
		}
		return null;
	}
	
	static String getMachineOwnerUid(final MachineAware machineAware) {
		// machineAware must not be null. Only the machine it returns may be null.
		Machine machine = machineAware.getMachine();
		// Placeholder when the machine is not known.
		return machine == null ? "[N/A]" : machine.getUid();
	}
	
	static String getVirtualMachineOwnerDetails(final VirtualMachineAware vmAware) {
		VirtualMachine virtualMachine = vmAware.getVirtualMachine();
		// E.g. "<uid>, pid:1234". A null VM gives "[N/A]".
		return virtualMachine == null ? "[N/A]" : virtualMachine.getUid() + ", pid:" + virtualMachine.getDetails().getPid();
	}
	
	public static ConnectionEndpointDetailsDTO convertConnectionEndpointDetailsToDTO(final ConnectionEndpointDetails connectionDetails) {
		// The version is dereferenced by toString, so details with a null version throw
		// NullPointerException instead of giving null.
		return (connectionDetails == null) ? null :
			new ConnectionEndpointDetailsDTO(connectionDetails.getHostName(), connectionDetails.getProcessId(), connectionDetails.getVersion().toString());
	}
	
	/**
	 * Null queries give null, not an empty map. Entries are keyed by description, so a repeated
	 * description keeps only the last one.
	 */
	public static Map<String,SpaceQueryDetailsDTO> convertQueryDetailsCollectionToDTOMap(final SpaceInstance spaceInstance, final Collection<SpaceQueryDetails> queries) {
		if (queries == null) {
			return null;
		}
		// Every DTO gets the same instance name from spaceInstance, so spaceInstance must be
		// non-null whenever queries has elements. For example, two queries both described "q"
		// leave one entry for "q".
		Map<String,SpaceQueryDetailsDTO> resultMap = new HashMap<String, SpaceQueryDetailsDTO>();
		for(SpaceQueryDetails spaceQueryDetails : queries) {
			String description = spaceQueryDetails.getDescription();
			SpaceQueryDetailsDTO spaceQueryDetailsDTO = new SpaceQueryDetailsDTO(description, spaceInstance.getSpaceInstanceName());
			resultMap.put(description, spaceQueryDetailsDTO);
		}
		return resultMap;
	}
	
	/**
	 * Produces the class name followed by the full space name in parentheses, e.g. "a.b.Foo(<full
	 * space name>)".
	 */
	public static String createSpaceInstanceName(final Class prefixClass, final SpaceInstance spaceInstance) {
		// prefixClass must not be null. Its fully qualified name, not its simple name, starts the
		// result.
		String className = prefixClass.getName();
		
		StringBuilder strBuilder = new StringBuilder(className);
		strBuilder.append("(");
	
		SpaceURL spaceUrl = spaceInstance.getSpaceUrl();
        String spaceContainerName = spaceUrl.getContainerName();
        
        // The cast requires the instance to implement InternalSpaceInstance. The container name
        // comes from the space URL and the space name from the instance, and JSpaceUtilities joins
        // them.
        String spaceName = ((InternalSpaceInstance) spaceInstance).getSpaceName();
        String fullSpaceName = JSpaceUtilities.createFullSpaceName(spaceContainerName, spaceName);
        strBuilder.append(fullSpaceName);
        strBuilder.append(")");
        
        return strBuilder.toString();
	}
	
	/**
	 * States other than these three give null. A null argument throws NullPointerException from
	 * the switch.
	 */
	public static ChannelState convertChannelState(final ReplicationStatistics.ChannelState channelState) {
		ChannelState retValue = null;
		switch(channelState)
		{
		// Constants are mapped by name onto the UI's own ChannelState. There is no default branch,
		// so a state without a case leaves retValue null.
		case ACTIVE:
			retValue = ChannelState.ACTIVE;
			break;
		case CONNECTED:
			retValue = ChannelState.CONNECTED;
			break;
		case DISCONNECTED:
			retValue = ChannelState.DISCONNECTED;
			break;
		}
		
		return retValue;
	}
	
	/**
	 * Builds the tree recursively. When createInspectedObject is false, children attach directly
	 * to parentObject. Child names are document keys, "[i]" for collections and arrays, and
	 * key.toString() for maps. Primitive arrays get no children, only a value string.
	 */
	public static void createInspectedObject(final InspectedObject parentObject, final Object fieldValue, final String fieldType,
												final String fieldName, final boolean createInspectedObject) {
		// With createInspectedObject false, no node is made for fieldValue itself and its parts
		// become direct children of parentObject. Nested calls always pass true, so each nested
		// element gets its own node.
		InspectedObject inspectedObject = null;

		if (createInspectedObject) {
			// The value text is computed for each node, and getObjectValue renders the whole
			// nested value. A parent node therefore holds a text copy of everything its child
			// nodes also show.
			inspectedObject = new InspectedObject(fieldName, fieldType, getObjectValue(fieldValue));
			parentObject.appendRelatedObject(inspectedObject);
		} else {
			inspectedObject = parentObject;
		}

		// Only one branch runs for a value, tested in this order: document, collection, object
		// array, map. A null, a primitive array or any other value makes a leaf with no children.
		if (fieldValue instanceof SpaceDocument) {

			SpaceDocument documentObject = (SpaceDocument)fieldValue;
			Map<String,Object>documentProperties =  documentObject.getProperties();
			for (Iterator<Map.Entry<String,Object>> iterator = documentProperties.entrySet().iterator()
					;iterator.hasNext();) {

				Map.Entry<String,Object>mapEntry = iterator.next();

				String key = mapEntry.getKey();
				Object value = mapEntry.getValue();

				// The guard skips building the message when debug logging is off.
				if(_loggerAdminService.isDebugEnabled())
                    _loggerAdminService.debug(">>> KEY="+key+", VALUE="+value);

				// Each document property becomes a child named by its key, typed by ServerHelper,
				// and is expanded further if it is itself a container.
				createInspectedObject(inspectedObject, value,ServerHelper.getObjectTypeName(value),key, true/*createInspectedObject*/);
			}


		}

		else if(fieldValue instanceof Collection) {

			// Child names follow the collection's iterator order, so the second element visited is
			// named "[1]".
			int index = 0;
			for (Iterator collectionIterator = ((Collection)fieldValue).iterator(); collectionIterator.hasNext();) {

				Object nextObject = collectionIterator.next();

				createInspectedObject(inspectedObject, nextObject, ServerHelper.getObjectTypeName(nextObject),"["+index+"]", true/*createInspectedObject*/);
				index++;
			}
		}
		else if (fieldValue instanceof Object[]) {


			Object[] arrayField = (Object []) fieldValue;
			for (int index = 0; index < arrayField.length; index++) {

				Object arrayElement = arrayField[index];

				// Object arrays are indexed as collections are, so a null element still gets a
				// child, whose value text is "null".
				createInspectedObject(inspectedObject, arrayElement,ServerHelper.getObjectTypeName(arrayElement),"["+index+"]", true/*createInspectedObject*/);
			}


		} else if (fieldValue instanceof Map) {

			Map mapField = (Map) fieldValue;

			for (Iterator<Map.Entry> iterator = mapField.entrySet().iterator(); iterator.hasNext();) {

				Map.Entry mapEntry = iterator.next();

				Object key = mapEntry.getKey();
				Object value = mapEntry.getValue();

				// Children are named by key.toString(), so a null key throws NullPointerException,
				// and two keys with the same text give two children with the same name.
				createInspectedObject(inspectedObject, value,ServerHelper.getObjectTypeName(value),key.toString(), true/*createInspectedObject*/);

			}
		}
	}

	private static  String getObjectValue(final Object fieldValue) {

		// Every branch below assigns retValue, so this initial value is never returned.
		String retValue="";
		// Null returns before any instanceof check, so every branch below sees a non-null value.
		if(fieldValue == null){ return NULL_STR; }

		if (fieldValue instanceof SpaceDocument) {
			SpaceDocument spaceDocument = (SpaceDocument) fieldValue;
			retValue = new HashMap<String, Object>(spaceDocument.getProperties()).toString();
		} else if (fieldValue instanceof Object[]) {
			Object[] array = (Object[]) fieldValue;
			// E.g. {"x", null} gives "array length=2,\n{[0]x,[1]null}". Elements are formatted
			// recursively.
			StringBuilder strBuilder = new StringBuilder("{");
			for (int index = 0; index < array.length; index++) {
				strBuilder.append("[");
				strBuilder.append(index);
				strBuilder.append("]");
				strBuilder.append(getObjectValue(array[index]));
				strBuilder.append("");
				// The comma goes between elements only, so a one-element array gives "{[0]x}".
				if (index < array.length - 1) {
					strBuilder.append(",");
				}
			}

			strBuilder.append("}");
			// Adds the length line shared with the primitive array branch below.
			retValue = getFullArrayPresentation(array.length, strBuilder.toString());

		} else if (fieldValue instanceof java.util.Collection) {

			java.util.Collection collection = (java.util.Collection) fieldValue;
			java.util.Iterator iterator = collection.iterator();


			// E.g. [1, 2] gives "{[1],[2]}". Unlike arrays, there is no length prefix.
			StringBuilder strBuilder = new StringBuilder("{");

			for (int index = 0; iterator.hasNext(); index++)  {

				// value

				Object obj = iterator.next();

				strBuilder.append("[");
				strBuilder.append(getObjectValue(obj));
				strBuilder.append("]");

				// Checks for a next element before appending, so no comma follows the last
				// element, and an empty collection gives "{}".
				if(iterator.hasNext()) strBuilder.append(",");

			}// end of for loop
			strBuilder.append("}");
			retValue = strBuilder.toString();
		} else if (fieldValue instanceof java.util.Map) {

			java.util.Map map = (java.util.Map) fieldValue;
			java.util.Set<Map.Entry> entrySet = map.entrySet();
			java.util.Iterator<Map.Entry> iterator = entrySet.iterator();

            // E.g. {a=1} gives "{[key=a][value=1]}". Keys use plain toString; only values are
            // formatted recursively.
            StringBuilder strBuilder = new StringBuilder("{");

			for (int index = 0; iterator.hasNext();index++)  {

				java.util.Map.Entry entry = iterator.next();

				// value
				Object value = entry.getValue();
                Object key = entry.getKey();

				strBuilder.append("[key=");
                // Keys go through StringBuilder.append(Object), so a null key prints as "null"
                // here instead of throwing as in createInspectedObject.
                strBuilder.append(key);
                strBuilder.append("]");

                strBuilder.append("[value=");
				strBuilder.append(getObjectValue(value));
                strBuilder.append("]");


				// An empty map gives "{}", with no key or value brackets.
				if(iterator.hasNext()) strBuilder.append(",");
			}// end of for loop
            strBuilder.append("}");
			retValue=strBuilder.toString();
		} else { // the rest

			// arrayPresentation stays null unless fieldValue is one of the eight primitive array
			// types, and the test below uses that null to choose toString.
			String arrayPresentation = null;
			int arrayLength = 0;

			// Primitive arrays are not Object[], so each type is matched separately. E.g. int[]{1,
			// 2} gives "array length=2,\n[1, 2]".
			if (fieldValue instanceof boolean[]) {

				arrayPresentation = Arrays.toString((boolean[]) fieldValue);
				arrayLength = ((boolean[]) fieldValue).length;
			} else if (fieldValue instanceof byte[]) {

				arrayPresentation = Arrays.toString((byte[]) fieldValue);
				arrayLength = ((byte[]) fieldValue).length;

			} else if (fieldValue instanceof char[]) {

				arrayPresentation = Arrays.toString((char[]) fieldValue);
				arrayLength = ((char[]) fieldValue).length;

			} else if (fieldValue instanceof short[]) {

				arrayPresentation = Arrays.toString((short[]) fieldValue);
				arrayLength = ((short[]) fieldValue).length;

			} else if (fieldValue instanceof int[]) {

				arrayPresentation = Arrays.toString((int[]) fieldValue);
				arrayLength = ((int[]) fieldValue).length;

			} else if (fieldValue instanceof long[]) {

				arrayPresentation = Arrays.toString((long[]) fieldValue);
				arrayLength = ((long[]) fieldValue).length;

			} else if (fieldValue instanceof float[]) {

				arrayPresentation = Arrays.toString((float[]) fieldValue);
				arrayLength = ((float[]) fieldValue).length;

			} else if (fieldValue instanceof double[]) {

				arrayPresentation = Arrays.toString((double[]) fieldValue);
				arrayLength = ((double[]) fieldValue).length;

			}

			// A zero-length primitive array still takes this path, e.g. new int[0] gives "array
			// length=0,\n[]".
			if (arrayPresentation != null) {

				retValue=getFullArrayPresentation(arrayLength,arrayPresentation);
			} else {
				// Any other non-array value uses its own toString.
				retValue=fieldValue.toString();
			}
		}

		return retValue;
	}

	/**
	 * Shared by the object array and primitive array branches. Collections and maps do not get the
	 * length line.
	 */
	private static String getFullArrayPresentation(final int arrayLength,
                                                   final String arrayContent) {

			// E.g. (3, "[a, b, c]") gives "array length=3,\n[a, b, c]".
			return "array length="+arrayLength +",\n" +arrayContent;
	}

    /**
     * Returns true only for a STATEFUL unit whose cluster schema is exactly
     * "partitioned-sync2backup" and that has at least one backup. The same schema with 0 backups
     * gives false. The type check runs first, so non-stateful units never reach the cast to
     * InternalProcessingUnit.
     */
    public static boolean hasBackups(ProcessingUnit processingUnit) {
        
        if (processingUnit.getType() != ProcessingUnitType.STATEFUL) {
            return false;
        }
        String clusterSchema = ((InternalProcessingUnit)processingUnit).getClusterSchema();
        if (clusterSchema == null) {
            return false;
        }
        // The comparison is exact and case-sensitive, and it is written on clusterSchema, which
        // the null check above already cleared.
        return (clusterSchema.equals("partitioned-sync2backup") && (processingUnit.getNumberOfBackups() > 0));
    }
    
    /**
     * Rate of change of the write count between two samples. With no previous sample, as on the
     * first poll, it returns 0.0. The update and remove variants below follow the same rule.
     */
    public static double calculateMirrorWriteOperationsThroughput(
            MirrorStatistics mirrorStatistics, long currentTimestamp,
            MirrorStatistics prevMirrorStatistics, long previousTimestamp) {
        // Current values come first and previous values second in the computePerSecond call.
        // mirrorStatistics is dereferenced only when a previous sample exists.
        double writeOperationsTP = 0.0;
        if(prevMirrorStatistics != null){
            long curWriteOperationCount = mirrorStatistics.getWriteOperationStatistics().getOperationCount();
            long prevWriteOperationCount = prevMirrorStatistics.getWriteOperationStatistics().getOperationCount();
            writeOperationsTP = StatisticsUtils.computePerSecond(curWriteOperationCount, prevWriteOperationCount, currentTimestamp, previousTimestamp);
        }
        return writeOperationsTP;
    }
    
    public static double calculateMirrorUpdateOperationsThroughput(
            MirrorStatistics mirrorStatistics, long currentTimestamp,
            MirrorStatistics prevMirrorStatistics, long previousTimestamp) {
        double updateOperationsTP = 0.0;
        if(prevMirrorStatistics != null){
            // Same as the write variant but reads the update operation counters from both samples.
            long curUpdateOperationCount = mirrorStatistics.getUpdateOperationStatistics().getOperationCount();
            long prevUpdateOperationCount = prevMirrorStatistics.getUpdateOperationStatistics().getOperationCount();
            updateOperationsTP = StatisticsUtils.computePerSecond(curUpdateOperationCount, prevUpdateOperationCount, currentTimestamp, previousTimestamp);
        }
        return updateOperationsTP;
    }
    
    public static double calculateMirrorRemovedOperationsThroughput(
            MirrorStatistics mirrorStatistics, long currentTimestamp,
            MirrorStatistics prevMirrorStatistics, long previousTimestamp) {
        double removedOperationsTP = 0.0;
        if(prevMirrorStatistics != null){
            // Reads the remove operation counters, and returns 0.0 on the first poll like the
            // other two.
            long curRemovedOperationCount = mirrorStatistics.getRemoveOperationStatistics().getOperationCount();
            long prevRemovedOperationCount = prevMirrorStatistics.getRemoveOperationStatistics().getOperationCount();
            removedOperationsTP = StatisticsUtils.computePerSecond(curRemovedOperationCount, prevRemovedOperationCount, currentTimestamp, previousTimestamp);
        }
        return removedOperationsTP;
    }
    
    /**
     * Maps a metric id to a per-second rate or to a cumulative count, returned as a double. An
     * unknown id returns -1, and a null id throws NullPointerException.
     */
    public static double getSpaceOperationStatisticsValue(SpaceStatistics spaceStatistics, String metricId) {
        // -1 marks an unknown id, so callers can tell it apart from a real rate or count of 0.
        // Matching is exact and case-sensitive, so "Total write count" returns -1.
        double returnValue = -1;
        if(metricId.equals("total write throughput")){
        	returnValue = spaceStatistics.getWritePerSecond();
        } else if (metricId.equals("total update throughput")){
        	returnValue = spaceStatistics.getUpdatePerSecond();		
        } else if (metricId.equals("total take throughput")){
        	returnValue = spaceStatistics.getTakePerSecond();			
        } else if (metricId.equals("total read throughput")){
        	returnValue = spaceStatistics.getReadPerSecond();			
        } else if (metricId.equals("total execute throughput")){
        	returnValue = spaceStatistics.getExecutePerSecond();		
        } else if (metricId.equals("total notify_ack throughput")){
        	returnValue = spaceStatistics.getNotifyAckPerSecond();		
        } else if (metricId.equals("total notify_reg throughput")){
        	returnValue = spaceStatistics.getNotifyRegistrationPerSecond();	
        } else if (metricId.equals("total notify_trigger throughput")){
        	returnValue = spaceStatistics.getNotifyTriggerPerSecond();	
        } else if (metricId.equals("total change throughput")){
        	returnValue = spaceStatistics.getChangePerSecond();	
        } else if(metricId.equals("total write count")){
        	returnValue = spaceStatistics.getWriteCount();	
        } else if (metricId.equals("total update count")){
        	returnValue = spaceStatistics.getUpdateCount();			
        } else if (metricId.equals("total take count")){
        	returnValue = spaceStatistics.getTakeCount();			
        } else if (metricId.equals("total read count")){
        	returnValue = spaceStatistics.getReadCount();			
        } else if (metricId.equals("total execute count")){
        	returnValue = spaceStatistics.getExecuteCount();		
        } else if (metricId.equals("total notify_ack count")){
        	returnValue = spaceStatistics.getNotifyAckCount();		
        } else if (metricId.equals("total notify_reg count")){
        	returnValue = spaceStatistics.getNotifyRegistrationCount();		
        } else if (metricId.equals("total notify_trigger count")){
        	returnValue = spaceStatistics.getNotifyTriggerCount();		
        } else if (metricId.equals("total change count")){
        	returnValue = spaceStatistics.getChangeCount();		
        }
        return returnValue;
    }
}
