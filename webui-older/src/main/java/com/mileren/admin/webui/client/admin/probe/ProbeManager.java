/*
 * Periodically collects statistics counts from the admin model and hands them to the shared
 * StatsVisitor, which is then flushed to the console. A single lazily created instance keeps the
 * WebAdmin; logProbes starts a repeating timer that runs performProbe, and cancelLogProbes stops
 * it. Each probe visits the timeline repository and alert manager, then for operating systems,
 * space instances, processing unit instances and virtual machines fills a visitor-created JSON
 * array with every element and its statistics count. Spaces are visited as a whole collection
 * only, and the visitor is flushed last.
 */
package com.mileren.admin.webui.client.admin.probe;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystems;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstanceStatistics;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstances;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstanceStatistics;
import com.mileren.admin.webui.client.admin.statisticsvisitors.StatsVisitor;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachines;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.user.client.Timer;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ProbeManager {

	// singleton
	private static ProbeManager _instance;

	/**
	 * Period in milliseconds between probes, handed to scheduleRepeating, so the first probe runs
	 * 10 seconds after logProbes and then every 10 seconds.
	 */
	private final int TIMEOUT = 10000; // 10 seconds
	private Timer _probeTimer;
	private WebAdmin _webAdmin;

	/**
	 * Lazy singleton: the webAdmin argument is used only by the first call that creates the
	 * instance; later calls return that instance and ignore their argument.
	 */
	public static ProbeManager getInstance(final WebAdmin webAdmin) {
		if (_instance == null) {
			_instance = new ProbeManager(webAdmin);
		}
		return _instance;
	}

	private ProbeManager(final WebAdmin webAdmin) {
		_webAdmin = webAdmin;
	}

	/**
	 * Cancelling any earlier timer first keeps repeated calls from stacking several repeating
	 * timers that would each probe every period.
	 */
	public void logProbes() {

		cancelLogProbes();

		_probeTimer = new Timer() {

			@Override
			public void run() {

				performProbe();
			}
		};

		_probeTimer.scheduleRepeating(TIMEOUT);
	}

	/**
	 * Order of visits fixes the order of data handed to the visitor; each per-element loop writes
	 * into the array the visitor created just before it, and nothing reaches the console until
	 * flushToConsole at the end.
	 */
	private void performProbe() {

		StatsVisitor statsVisitor = StatsVisitor.getInstance();

		statsVisitor.visit(_webAdmin.getTimelineEventsRepository());

		statsVisitor.visit(_webAdmin.getAlertManager());

		WebOperatingSystems operatingSystems = _webAdmin.getOperatingSystems();
		statsVisitor.visit(operatingSystems);
		JSONArray operatingSystemArray = statsVisitor.createOperatingSystemArray();
		WebOperatingSystem[] operatingSystemsArray = operatingSystems.getOperatingSystems();
		for (WebOperatingSystem os : operatingSystemsArray) {
			// The count passed is the number of statistics samples the operating system holds.
			statsVisitor.visit(operatingSystemArray, os, os.getStatisticsCount());
		}

		statsVisitor.visit(_webAdmin.getSpaces());

		JSONArray spaceInstanceArray = statsVisitor.createSpaceInstanceArray();
		// Space instances are taken from the statistics map, so only instances with an entry there
		// are visited, each with the size of its sample list; an empty list gives a count of 0.
		Map<WebSpaceInstance, List<WebSpaceInstanceStatistics>> statistics = _webAdmin.getSpaceInstances().getStatistics();
		Set<Entry<WebSpaceInstance, List<WebSpaceInstanceStatistics>>> spaceInstancesEntrySet = statistics.entrySet();
		for (Entry<WebSpaceInstance, List<WebSpaceInstanceStatistics>> entry : spaceInstancesEntrySet) {
			WebSpaceInstance spaceInstance = entry.getKey();
			statsVisitor.visit(spaceInstanceArray, spaceInstance, entry.getValue().size());
		}

		JSONArray processingUnitInstanceArray = statsVisitor.createProcessingUnitInstanceArray();
		WebProcessingUnitInstances processingUnitInstances = _webAdmin.getProcessingUnitInstances();
		Map<WebProcessingUnitInstance, List<WebProcessingUnitInstanceStatistics>> statisticsMap = processingUnitInstances.getStatisticsMap();
		Set<Entry<WebProcessingUnitInstance, List<WebProcessingUnitInstanceStatistics>>> entrySet = statisticsMap.entrySet();
		for (Entry<WebProcessingUnitInstance, List<WebProcessingUnitInstanceStatistics>> entry : entrySet) {
			WebProcessingUnitInstance key = entry.getKey();
			List<WebProcessingUnitInstanceStatistics> value = entry.getValue();
			// Same pattern as space instances: the count is the length of the statistics list
			// stored for that processing unit instance.
			statsVisitor.visit(processingUnitInstanceArray, key, value.size());
		}

		WebVirtualMachines virtualMachines = _webAdmin.getVirtualMachines();
		statsVisitor.visit(virtualMachines);
		JSONArray virtualMachineArray = statsVisitor.createVirtualMachineArray();
		WebVirtualMachine[] virtualMachinesArray = virtualMachines.getVirtualMachines();
		for (WebVirtualMachine virtualMachine : virtualMachinesArray) {
			int statisticsCount = virtualMachine.getStatisticsCount();
			statsVisitor.visit(virtualMachineArray, virtualMachine, statisticsCount);
		}

		// Runs once per probe, after every collection has been visited.
		statsVisitor.flushToConsole();
	}

	/**
	 * Does nothing if logProbes was never called; the cancelled timer is kept and replaced by the
	 * next logProbes call.
	 */
	public void cancelLogProbes() {
		if (_probeTimer != null) {
			_probeTimer.cancel();
		}
	}
}
