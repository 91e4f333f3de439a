/*
 * Tracks the known operating systems by uid and keeps a bounded, oldest-first history of aggregate
 * statistics across them. Callers add or remove systems by uid and push aggregate samples through
 * addStatistcics, which trims the history to the configured size and then notifies listeners in
 * registration order. Arrays, iteration and details all come from the map's values, so their order
 * is HashMap order.
 */
package com.mileren.admin.webui.client.admin.os;

import com.mileren.admin.webui.client.admin.os.listeners.OperatingSystemsStatisticsChangedEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebOperatingSystems implements Iterable<WebOperatingSystem> {
    private final Map<String, WebOperatingSystem> _operatingSystemsByUID = new HashMap<String, WebOperatingSystem>();
    private List<OperatingSystemsStatisticsChangedEventListener> _statisticsListerners = new ArrayList<OperatingSystemsStatisticsChangedEventListener>();
    /**
     * Cap on stored samples. With 0 or a negative value, each new sample is removed right after it
     * is added, so the history stays empty but listeners are still notified.
     */
    private final int _statisticsHistorySize;
    /**
     * Index 0 holds the oldest sample and the last index holds the newest.
     */
    private List<WebOperatingSystemsStatistics> _statisticsList = new ArrayList<WebOperatingSystemsStatistics>();

    public WebOperatingSystems(int statisticsHistorySize) {
        _statisticsHistorySize = statisticsHistorySize;
    }

    public WebOperatingSystem[] getOperatingSystems() {
        // Returns a fresh array, so later map changes do not show in it.
        return _operatingSystemsByUID.values().toArray(new WebOperatingSystem[_operatingSystemsByUID.size()]);
    }

    @Override
    public Iterator<WebOperatingSystem> iterator() {
        // Live view of the map values. Adding a system while iterating makes HashMap throw
        // ConcurrentModificationException.
        return _operatingSystemsByUID.values().iterator();
    }

    public int getSize() {
        return _operatingSystemsByUID.size();
    }

    /**
     * Collects each system's details in map order into a new aggregate. With no systems it wraps
     * an empty array.
     */
    public WebOperatingSystemsDetails getDetails() {
        List<WebOperatingSystemDetails> details = new ArrayList<WebOperatingSystemDetails>();
        for (WebOperatingSystem os : _operatingSystemsByUID.values()) {
            details.add(os.getDetails());
        }
        return new WebOperatingSystemsDetails(details.toArray(new WebOperatingSystemDetails[details.size()]));
    }

    /**
     * Appends the sample and then drops at most one oldest entry. With a cap of 3 holding s1, s2,
     * s3, adding s4 leaves s2, s3, s4. Listeners run after trimming and receive the new sample.
     */
    public void addStatistcics(WebOperatingSystemsStatistics osStatistics) {
        _statisticsList.add(osStatistics);
        if (_statisticsList.size() > _statisticsHistorySize) {
            _statisticsList.remove(0);
        }
        fireOperatingSystemsStatisticsChanged(osStatistics);
    }

    public WebOperatingSystemsStatistics getLatestStatistics() {
        // Returns null before any sample has been added.
        return _statisticsList.isEmpty() ? null : _statisticsList.get(_statisticsList.size() - 1);
    }

    public List<WebOperatingSystemsStatistics> getStatistics() {
        // Returns the live list, so callers see later additions and trims, and any change they
        // make alters the history.
        return _statisticsList;
    }

    private void fireOperatingSystemsStatisticsChanged(WebOperatingSystemsStatistics statistics) {
        for (OperatingSystemsStatisticsChangedEventListener listener : _statisticsListerners) {
            // Each listener is called in its own try, so a throwing listener does not stop the
            // rest. Its stack trace is printed and the loop goes on.
            try {
                listener.operatingSystemsStatisticsChanged(statistics);
            }
            catch (Throwable t) {
                System.out.println( "--Exception thrown during fireOperatingSystemsStatisticsChanged--");
                t.printStackTrace();
            }
        }
    }

    public WebOperatingSystem getByUID(String uid) {
        // Returns null for an unknown uid.
        return _operatingSystemsByUID.get(uid);
    }

    public Map<String, WebOperatingSystem> getUids() {
        // Read-only view that still reflects later additions and removals.
        return Collections.unmodifiableMap(_operatingSystemsByUID);
    }

    public void addOperatingSystemsStatisticsChangedEventListener(OperatingSystemsStatisticsChangedEventListener listener) {
        _statisticsListerners.add(listener);
    }

    public void removeOperatingSystemsStatisticsChangedEventListener(OperatingSystemsStatisticsChangedEventListener listener) {
        _statisticsListerners.remove(listener);
    }

    public void addOperatingSystem(WebOperatingSystem operatingSystem) {
        // Replaces any system with the same uid, and the replaced value is dropped.
        WebOperatingSystem existing = _operatingSystemsByUID.put(operatingSystem.getUid(), operatingSystem);
    }

    public void removeOperatingSystem(String uid) {
        // Removing an unknown uid leaves the map unchanged.
        WebOperatingSystem existing = _operatingSystemsByUID.remove(uid);
    }

    public int getStatisticsCount() {
        return _statisticsList.size();
    }
}
