/*
 * Builds one JSON report of statistics counts from several visited sources and logs it to the
 * console. Callers obtain named arrays from the create methods and then pass them to the
 * array-taking visit overloads, each of which appends one uid/name/count entry. The alert and
 * timeline visits write a single number under a fixed key. Every visit also adds its count to a
 * running total, which flushToConsole writes out before logging the document and starting over
 * with an empty one.
 */
package com.mileren.admin.webui.client.admin.statisticsvisitors;

import com.mileren.admin.webui.client.admin.alert.WebAlertManager;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.pu.TimelineEventsRepository;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.ui.utils.ConsoleJS;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;

public class StatsVisitor
        implements WebProcessingUnitInstancesVisitor, WebOperatingSystemVisitor
        , WebSpaceInstancesVisitor, WebVirtualMachineVisitor, TimelineEventsRepositoryVisitor
        , AlertManagerVisitor {

    /**
     * Document being built; replaced by init, so arrays created before a flush belong to the
     * document that was already logged.
     */
    private JSONObject _json;
    /**
     * Sum of every count visited since the last flush, e.g. alerts 2 plus virtual machine counts 3
     * and 5 gives 10.
     */
    private int _totalCount;

    private static final String UID = "uid";
    private static final String NAME = "name";
    private static final String COUNT = "count";

    /**
     * Single shared instance, so every caller adds to the same document and total until the next
     * flush.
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

        // A second visit before a flush overwrites the "Alerts" value but adds to the total again.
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
    public void visit(JSONArray jsonArray, WebVirtualMachine virtualMachine, int statisticsCount) {

        // The entry name is built as "hostAddress : pid" from the machine and the process details.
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
    public void visit(JSONArray jsonArray, WebOperatingSystem os, int statisticsCount) {

        writeArrayElement(jsonArray, os.getUid(), os.getDetails().getHostAddress(), statisticsCount);

        _totalCount += statisticsCount;
    }

    @Override
    public void visit(JSONArray jsonArray, WebProcessingUnitInstance puInstance, int statisticsCount) {

        writeArrayElement(jsonArray, puInstance.getUid(), puInstance.getInstanceName(), statisticsCount);

        _totalCount += statisticsCount;
    }

    @Override
    public void visit(JSONArray jsonArray, WebSpaceInstance spaceInstance, int statisticsCount) {

        writeArrayElement(jsonArray, spaceInstance.getUid(), spaceInstance.getInstanceName(), statisticsCount);

        _totalCount += statisticsCount;
    }

    /**
     * The total is written last, so it covers every visit made since the previous flush.
     */
    public void flushToConsole() {

        _json.put("Total Count", new JSONNumber(_totalCount));

        final String jsonDoc = _json.toString();
        ConsoleJS.log(jsonDoc);

        // Resets the document and total, so the next report starts empty.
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
     * Putting the array under a name that is already present replaces the earlier array in the
     * document.
     */
    private JSONArray createArray(String arrayName) {

        final JSONArray jsonArray = new JSONArray();
        _json.put(arrayName, jsonArray);

        return jsonArray;
    }

    /**
     * The element is appended by setting it at the index equal to the current size, e.g. the
     * fourth element goes in at index 3.
     */
    private static void writeArrayElement(JSONArray jsonArray, String uid, String name, int count) {

        final JSONObject arrayElementObject = new JSONObject();
        arrayElementObject.put(UID, new JSONString(uid));
        arrayElementObject.put(NAME, new JSONString(name));
        arrayElementObject.put(COUNT, new JSONNumber(count));

        jsonArray.set(jsonArray.size(), arrayElementObject);
    }
}
