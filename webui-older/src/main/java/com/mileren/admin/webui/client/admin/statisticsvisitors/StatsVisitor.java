/*
 * Collects per-category counts from the admin model into one JSON document and logs it. Callers
 * take the shared instance, create any named arrays through the create...Array methods, then pass
 * each model object to the matching visit overload. Collection-level visits put a single number
 * under a fixed key, while per-item visits append {uid, name, count} objects to an array the
 * caller supplies. Every visit also adds its count to a running total. flushToConsole writes that
 * total, logs the whole document and starts a fresh one, so the state is shared by all callers of
 * the singleton until the next flush.
 */
package com.mileren.admin.webui.client.admin.statisticsvisitors;

import com.mileren.admin.webui.client.admin.alert.WebAlertManager;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystems;
import com.mileren.admin.webui.client.admin.pu.TimelineEventsRepository;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaces;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachines;
import com.mileren.admin.webui.client.ui.utils.ConsoleJS;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;

public class StatsVisitor
    implements WebProcessingUnitInstancesVisitor,
    		   WebOperatingSystemsVisitor,
    		   WebOperatingSystemVisitor,
    		   WebSpaceInstancesVisitor,
    		   WebSpacesVisitor,
    		   WebVirtualMachinesVisitor,
    		   WebVirtualMachineVisitor,
    		   TimelineEventsRepositoryVisitor,
    		   AlertManagerVisitor {
    /**
     * Document for the current round; init replaces it after each flush, so arrays handed out
     * earlier are not part of the next document.
     */
    private JSONObject _json;
    /**
     * Sum of every count passed to any visit since the last flush; for example 3 alerts, 5 events
     * and 12 VM statistics give 20.
     */
    private int _totalCount;
    
    private static final String UID = "uid";
    private static final String NAME = "name";
    private static final String COUNT = "count";
    
    /**
     * Created eagerly and holding mutable state, so two collection rounds that interleave mix
     * their counts into one document.
     */
    private static StatsVisitor _instance = new StatsVisitor();
    
    public static StatsVisitor getInstance() {
        return _instance;
    }
    
    private StatsVisitor() {
        init();
    }
    
    private void init() {
        _json = new JSONObject();
        _totalCount = 0;
    }

    @Override
    public void visit(WebAlertManager alertManager) {
        int alertsCount = alertManager.getAlertsCount();
        _json.put("Alerts", new JSONNumber(alertsCount));
        _totalCount += alertsCount;
    }
    
    @Override
    public void visit(TimelineEventsRepository timelineEventsRepository) {
        int eventsCount = timelineEventsRepository.getEventsCount();
        _json.put("Events", new JSONNumber(eventsCount));
        _totalCount += eventsCount;
    }
    
    @Override
    public void visit(WebVirtualMachines virtualMachines) {
        int statisticsCount = virtualMachines.getStatisticsCount();
        _json.put("Virtual Machines Statistics", new JSONNumber(statisticsCount));
        _totalCount += statisticsCount;
    }
    
    @Override
    public void visit(JSONArray jsonArray, WebVirtualMachine virtualMachine, int statisticsCount) {
        // The display name is host address, space-colon-space, then process id; for example host
        // hostA with pid 4120 gives "hostA : 4120".
        long pid = virtualMachine.getDetails().getPid();
        String hostAddress = virtualMachine.getMachine().getHostAddress();
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(hostAddress);
        strBuilder.append(" : ");
        strBuilder.append(pid);
        writeArrayElement(jsonArray, virtualMachine.getUid(), strBuilder.toString(), statisticsCount);
        _totalCount += statisticsCount;
    }

    @Override
    public void visit(WebOperatingSystems operatingSystems) {
        int statisticsCount = operatingSystems.getStatisticsCount();
        _json.put("Operating Systems Statistics", new JSONNumber(statisticsCount));
        _totalCount += statisticsCount;
    }
    
    @Override
    public void visit(WebSpaces spaces) {
    	int statisticsCount = spaces.getStatisticsCount();
    	_json.put("Spaces Statistics", new JSONNumber(statisticsCount));
    	_totalCount += statisticsCount;
    }
    
    @Override
    public void visit(JSONArray jsonArray, WebOperatingSystem os,
                      int statisticsCount) {
        writeArrayElement(jsonArray, os.getUid(), os.getDetails().getHostAddress(), statisticsCount);
        _totalCount += statisticsCount;
    }
    
    @Override
    public void visit(JSONArray jsonArray, WebProcessingUnitInstance puInstance, int statisticsCount) {
        writeArrayElement(jsonArray, puInstance.getUid(), puInstance.getInstanceName(), statisticsCount);
        _totalCount += statisticsCount;
    }
	@Override
	public void visit(JSONArray jsonArray, WebSpaceInstance spaceInstance,
			int statisticsCount) {
        writeArrayElement(jsonArray, spaceInstance.getUid(), spaceInstance.getInstanceName(), statisticsCount);
        _totalCount += statisticsCount;
	}
    
    /**
     * "Total Count" is added at flush time so it reflects every visit so far. After serializing
     * and logging, init starts the next round empty with a zero total.
     */
    public void flushToConsole() {
        _json.put("Total Count", new JSONNumber(_totalCount));
        String jsonDoc = _json.toString();
        ConsoleJS.log(jsonDoc);
        init();
    }
    
    public JSONArray createOperatingSystemArray() {
    	return createArray("Operating System");
    }
    
    public JSONArray createSpaceInstanceArray() {
        return createArray("Space Instance");
    }
    
    public JSONArray createProcessingUnitInstanceArray() {
        return createArray("Processing Unit Instance");
    }
    
    public JSONArray createVirtualMachineArray() {
        return createArray("Virtual Machine");
    }
    
    /**
     * The array is put into the document before it is returned, so elements appended later through
     * writeArrayElement appear in the logged output. Reusing a name replaces the earlier array
     * under that key.
     */
    private JSONArray createArray(String arrayName) {
        JSONArray jsonArray = new JSONArray();
        _json.put(arrayName, jsonArray);
        return jsonArray;
    } 
    private static void writeArrayElement(
                                          final JSONArray jsonArray,
                                          final String uid,
                                          final String name,
                                          final int count) {
        JSONObject arrayElementObject = new JSONObject();
        arrayElementObject.put(UID, new JSONString(uid));
        arrayElementObject.put(NAME, new JSONString(name));
        arrayElementObject.put(COUNT, new JSONNumber(count));
        // Setting at index size() appends, so elements keep the order in which the visits were
        // made.
        jsonArray.set(jsonArray.size(), arrayElementObject);
    }
}
