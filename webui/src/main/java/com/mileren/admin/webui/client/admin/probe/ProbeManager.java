/*
 * Runs a repeating GWT timer that, every ten seconds, passes the admin's timeline events, alert
 * manager, operating systems and virtual machines to the shared StatsVisitor and then flushes its
 * output to the console. Nothing runs until logProbes is called, and cancelLogProbes stops the
 * cycle.
 */
package com.mileren.admin.webui.client.admin.probe;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystems;
import com.mileren.admin.webui.client.admin.statisticsvisitors.StatsVisitor;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachines;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.user.client.Timer;

/**
 * Controls the statistics collection probes processing. Periodically lets the
 * {@link StatsVisitor} visit the statistics sources of {@link WebAdmin}.
 */
public class ProbeManager {
  private static ProbeManager _instance;
  /**
   * Passed to scheduleRepeating, which takes milliseconds, so a probe runs every 10 seconds.
   */
  private final int TIMEOUT = 10000;
  private Timer _probeTimer;
  private WebAdmin _webAdmin;

  /**
   * Lazily creates the single instance; later calls return it and ignore their webAdmin argument.
   */
  public static ProbeManager getInstance(WebAdmin webAdmin) {
    if (_instance == null) {
      _instance = new ProbeManager(webAdmin);
    }
    return _instance;
  }

  private ProbeManager(WebAdmin webAdmin) {
    _webAdmin = webAdmin;
  }

  /**
   * Start the probes processor
   */
  public void logProbes() {
    // Stops any earlier timer first, so calling logProbes again restarts the cycle instead of
    // running two timers.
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
   * Perform StatsVisitors' visits
   */
  private void performProbe() {
    StatsVisitor statsVisitor = StatsVisitor.getInstance();
    statsVisitor.visit(_webAdmin.getTimelineEventsRepository());
    statsVisitor.visit(_webAdmin.getAlertManager());

    WebOperatingSystems operatingSystems = _webAdmin.getOperatingSystems();
    // A fresh array is made on each probe and handed to visit with each operating system and its
    // current sample count; the virtual machine block below follows the same pattern.
    JSONArray operatingSystemArray = statsVisitor.createOperatingSystemArray();
    WebOperatingSystem[] operatingSystemsArray = operatingSystems.getOperatingSystems();
    for (WebOperatingSystem os : operatingSystemsArray) {
      statsVisitor.visit(operatingSystemArray, os, os.getStatisticsCount());
    }

    WebVirtualMachines virtualMachines = _webAdmin.getVirtualMachines();
    JSONArray virtualMachineArray = statsVisitor.createVirtualMachineArray();
    WebVirtualMachine[] virtualMachinesArray = virtualMachines.getVirtualMachines();
    for (WebVirtualMachine virtualMachine : virtualMachinesArray) {
      int statisticsCount =
              virtualMachine.getStatisticsCount();
      statsVisitor.visit(virtualMachineArray, virtualMachine, statisticsCount);
    }
    // Called last, so the output covers every source visited in this probe.
    statsVisitor.flushToConsole();
  }

  /**
   * Stop the probes processor
   */
  public void cancelLogProbes() {
    // Guards the case where probes were never started.
    if (_probeTimer != null)
      _probeTimer.cancel();
  }
}
