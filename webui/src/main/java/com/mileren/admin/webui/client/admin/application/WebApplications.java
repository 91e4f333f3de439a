/*
 * Keeps the known applications keyed by name and tells registered lifecycle listeners when one is
 * added or removed. A listener registered late is first replayed every application already held,
 * so it sees the same set as earlier listeners. Add and remove only fire events when the map
 * actually changes.
 */
package com.mileren.admin.webui.client.admin.application;

import com.mileren.admin.webui.client.admin.application.listeners.ApplicationLifecycleEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebApplications {

    /**
     * Keyed by application name, so at most one application per name is held.
     */
    private final Map<String, WebApplication> _applicationsByName;
    private List<ApplicationLifecycleEventListener> _listenersList;

    public WebApplications() {
        this._applicationsByName = new HashMap<String, WebApplication>();
        this._listenersList = new ArrayList<ApplicationLifecycleEventListener>();
    }

    public void addApplicationLifecycleListener(
            ApplicationLifecycleEventListener applicationLifecycleEventListener) {
        // The listener is stored before the replay, so it is already registered when the existing
        // applications are announced to it.
        _listenersList.add(applicationLifecycleEventListener);
        addExistingApplications(applicationLifecycleEventListener);
    }

    public void removeApplicationLifecycleListener(
            ApplicationLifecycleEventListener applicationLifecycleEventListener) {
        _listenersList.remove(applicationLifecycleEventListener);
    }

    private void addExistingApplications(
            ApplicationLifecycleEventListener applicationLifecycleEventListener) {
        Collection<WebApplication> values = _applicationsByName.values();
        for (Iterator<WebApplication> iterator = values.iterator(); iterator.hasNext();) {
            WebApplication webApplication = iterator.next();
            applicationLifecycleEventListener.applicationAdded(webApplication);
        }
    }

    /**
     * Returns a new array, so callers can change it without touching the map, and its order
     * follows the map's iteration and is not defined.
     */
    public WebApplication[] getApplications() {
        Collection<WebApplication> applications = _applicationsByName.values();
        return applications.toArray(new WebApplication[applications.size()]);
    }
    
    public int getSize() {
        return _applicationsByName.size();
    }
    
    public boolean isEmpty() {
        return _applicationsByName.isEmpty();
    }

    public WebApplication getApplication(String name) {
        return _applicationsByName.get(name);
    }

    /**
     * A second application with a name already present is ignored and fires no event, so the first
     * instance stays. Adding "a" twice gives one entry and one applicationAdded call.
     */
    public void addApplication(WebApplication application) {
        if (!_applicationsByName.containsKey(application.getName())) {
            _applicationsByName.put(application.getName(), application);
            fireApplicationAdded(application);
        }
    }

    /**
     * Removal is by name, so any instance with a matching name removes the stored one, and
     * listeners receive the stored instance rather than the argument.
     */
    public void removeApplication(WebApplication application) {
        WebApplication existingApplication = _applicationsByName.remove(application.getName());
        if (existingApplication != null) {
            fireApplicationRemoved(existingApplication);
        }
    }

    /**
     * Listeners are called in registration order.
     */
    private void fireApplicationAdded(WebApplication application) {
        for (ApplicationLifecycleEventListener applicationLifecycleEventListener : _listenersList) {
            applicationLifecycleEventListener.applicationAdded(application);
        }
    }

    private void fireApplicationRemoved(WebApplication application) {
        for (ApplicationLifecycleEventListener applicationLifecycleEventListener : _listenersList) {
            applicationLifecycleEventListener.applicationRemoved(application);
        }
    }



}
