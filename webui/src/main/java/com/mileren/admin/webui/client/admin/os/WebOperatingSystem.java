/*
 * Keeps the web UI's state for one operating system: its fixed details, a bounded history of
 * statistics samples, listeners told of each new sample, and a set of info providers. New samples
 * enter through addStatistcics, which appends the sample, trims the history to the configured size
 * and then notifies every listener. A listener added with sendExistingStats is first given the
 * stored history, oldest to newest. Identity rests only on the uid copied from the details at
 * construction.
 */
package com.mileren.admin.webui.client.admin.os;

import com.mileren.admin.webui.client.admin.os.listeners.OperatingSystemStatisticsChangedEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WebOperatingSystem {
	
	 /** The uid of the operating system */
    private final String _uid;
    
    /** Details of this operating system */
    private final WebOperatingSystemDetails _details;

    /** OS statistics snapshots of this operating system */
    private List<WebOperatingSystemStatistics> _statisticsList = new ArrayList<WebOperatingSystemStatistics>();
    
    /** OS info providers of this operating system */
    private final Set<WebOperatingSystemAware> _operatingSystemInfoProviders = new HashSet<WebOperatingSystemAware>();
    
    /**
     * A list, so a listener added twice is notified twice, and a remove call drops only its first
     * occurrence.
     */
    private List<OperatingSystemStatisticsChangedEventListener> _osStaisticsChangedListenersList = new ArrayList<OperatingSystemStatisticsChangedEventListener>();
    
    private final int _statisticsHistorySize;

    public WebOperatingSystem(WebOperatingSystemDetails osDetails, WebOperatingSystems operatingSystems, int statisticsHistorySize) {
        _details = osDetails;
        // osDetails must be non-null, because its uid is read here and later backs equals and
        // hashCode.
        _uid = _details.getUid();
        _statisticsHistorySize = statisticsHistorySize;
    }
    
    public void addOperatingSystemStatisticsChangeListener(OperatingSystemStatisticsChangedEventListener listener, boolean sendExistingStats) {
        _osStaisticsChangedListenersList.add(listener);
        if(sendExistingStats) {
        	// This replay has no try/catch, so an exception from the listener reaches the caller
        	// of this method.
        	for (WebOperatingSystemStatistics osStatistics : _statisticsList) {
        		listener.operatingSystemStatisticsChanged(osStatistics);
			}
        }
    }

    public void removeOperatingSystemStatisticsChangeListener(OperatingSystemStatisticsChangedEventListener listener) {
    	 _osStaisticsChangedListenersList.remove(listener);
    }
    
    private void fireOperatingSystemStatisticsChanged(WebOperatingSystemStatistics osStatistics) {
    	for (OperatingSystemStatisticsChangedEventListener listener : _osStaisticsChangedListenersList) {
    		// Each call is wrapped so that one failing listener is logged and the remaining
    		// listeners still get the sample.
    		try {
    			listener.operatingSystemStatisticsChanged(osStatistics);
    		} catch(Throwable t) {
    			System.out.println("--Exception thrown during fireOperatingSystemStatisticsChanged--");
    			t.printStackTrace();
    		}
    	}
    }
    
    public void addStatistcics(WebOperatingSystemStatistics osStatistics) {
    	_statisticsList.add(osStatistics);

        // Example: with a history size of 3, adding a fourth sample removes the oldest and keeps
        // the three newest. With a size of 0 the new sample is removed at once, yet listeners are
        // still notified.
        if (_statisticsList.size() > _statisticsHistorySize) {
            //make sure history size of WebOperatingSystemStatistics is always _statisticsHistorySize, by removing the first one
            _statisticsList.remove(0);
        }
    	
    	fireOperatingSystemStatisticsChanged(osStatistics);
    }

    public WebOperatingSystemStatistics getLastStatistics() {
        // Returns null until the first sample has been added.
        return _statisticsList.size() == 0 ? null : _statisticsList.get(_statisticsList.size() -1);
    }
    
    public List<WebOperatingSystemStatistics> getStatistics() {
    	// Returns the live history list, so later additions and trims show through it.
    	return _statisticsList;
    }

    public void addOperatingSystemInfoProvider(WebOperatingSystemAware provider) {
        _operatingSystemInfoProviders.add(provider);
    }

    public void removeOperatingSystemInfoProvider(WebOperatingSystemAware provider) {
        _operatingSystemInfoProviders.remove(provider);
    }

    public boolean hasOperatingSystemInfoProviders() {
        return !_operatingSystemInfoProviders.isEmpty();
    }
 
    public String getUid() {
    	return _uid;
    }
    
    public WebOperatingSystemDetails getDetails() {
    	return _details;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WebOperatingSystem that = (WebOperatingSystem) o;

        // Two instances with the same uid are equal whatever their statistics or listeners.
        // hashCode uses the same uid, so both agree in hash-based collections.
        return _uid.equals(that._uid);
    }

    @Override
    public int hashCode() {
        return _uid.hashCode();
    }

	public int getStatisticsCount() {
		return _statisticsList.size();
	}
    
}
