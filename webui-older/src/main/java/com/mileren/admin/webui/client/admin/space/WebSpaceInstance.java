/*
 * Holds one space instance's place in the cluster, its current mode, the last statistics snapshot
 * given to it, and a set of replication targets keyed by target member name. The ids, counts and
 * space are fixed at construction. The mode and statistics are plain values that outside code
 * replaces. Mirror status is worked out from whichever statistics object was set last. A
 * replication target added after construction notifies this instance's own replication listeners,
 * while targets passed to the constructor are stored without any notification.
 */
package com.mileren.admin.webui.client.admin.space;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.space.listeners.ReplicationStatusChangedEventListener;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebSpaceInstance extends WebAbstractGridComponent  {

    private final int _numberOfInstances;
    private final int _numberOfBackups;
    private final int _instanceId;
    private final int _backupId;
    private final int _partitionId;
    private WebSpaceMode _spaceMode;
    private WebSpaceInstanceStatistics _lastStatistics;
    private final WebSpace _space;
    /**
     * Keyed by target member name, so a second target with the same member name replaces the first
     * rather than adding an entry.
     */
    private  Map<String, WebReplicationTarget> _replicationTargets = new HashMap<String, WebReplicationTarget>();
    /**
     * Listeners run in registration order on the caller's thread. A listener that adds or removes
     * listeners during its callback changes this list mid-iteration, which the ArrayList for-each
     * rejects with ConcurrentModificationException.
     */
    private List<ReplicationStatusChangedEventListener> _replicationStatusChangeListerners = new ArrayList<ReplicationStatusChangedEventListener>();
    private final String _instanceName;

    public WebSpaceInstance(WebAdmin admin, WebSpace space, String name, String instanceName, String uid, long pid,
            int numberOfInstances, int numberOfBackups, int instanceId, int backupId, int partitionId,
            WebSpaceMode spaceMode, WebReplicationTarget[] replicationsTargets) {
        super(admin, name, uid, pid);
        _space = space;
        _instanceName = instanceName;
        _numberOfInstances = numberOfInstances;
        _numberOfBackups = numberOfBackups;
        _instanceId = instanceId;
        _backupId = backupId;
        _partitionId = partitionId;
        setMode(spaceMode);
        // The array must be non-null, since a for-each over a null array throws
        // NullPointerException. Entries go through the non-firing overload, so construction never
        // calls any listener.
        for (WebReplicationTarget replicationTarget : replicationsTargets) {
            addReplicationTarget(replicationTarget, false);
        }
    }

    /**
     * @param spaceMode the spaceMode to set
     */
    public void setMode(WebSpaceMode spaceMode) {
        _spaceMode = spaceMode;
    }

    /**
     * @return the numberOfInstances
     */
    public int getNumberOfInstances() {
        return _numberOfInstances;
    }

    /**
     * @return the numberOfBackups
     */
    public int getNumberOfBackups() {
        return _numberOfBackups;
    }

    /**
     * @return the instanceId
     */
    public int getInstanceId() {
        return _instanceId;
    }

    /**
     * @return the backupId
     */
    public int getBackupId() {
        return _backupId;
    }

    /**
     * @return the partitionId
     */
    public int getPartitionId() {
        return _partitionId;
    }

    /**
     * @return the spaceMode
     */
    public WebSpaceMode getSpaceMode() {
        return _spaceMode;
    }

    /**
     * @return the space
     */
    public WebSpace getSpace() {
        return _space;
    }


    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Space, uid" + getUid() + ", name=" + getName();
    }

    public WebSpaceInstanceStatistics getStatistics() {
        return _lastStatistics;
    }

    public void setStatistics(WebSpaceInstanceStatistics spaceInstanceStatistics) {
        _lastStatistics = spaceInstanceStatistics;
    }

    public void addReplicationStatusChangeListener(ReplicationStatusChangedEventListener eventListener) {
        _replicationStatusChangeListerners.add(eventListener);
    }

    public void removeReplicationStatusChangeListener(ReplicationStatusChangedEventListener eventListener) {
        _replicationStatusChangeListerners.remove(eventListener);
    }

    private void fireReplicationStatusChanged(WebSpaceInstance sourceSpaceInstance) {
        for(ReplicationStatusChangedEventListener eventListener : _replicationStatusChangeListerners) {
            eventListener.replicationStatusChanged(sourceSpaceInstance);
        }
    }

    public void addReplicationTarget(WebReplicationTarget replicationTarget) {
        addReplicationTarget(replicationTarget, true);
    }

    private void addReplicationTarget(WebReplicationTarget replicationTarget, boolean fireEvent) {
        // Targets that are null or have no member name are dropped silently, and no event is fired
        // for them.
        if ((replicationTarget != null) && (replicationTarget.getTargetMemberName() != null) ){
            _replicationTargets.put(replicationTarget.getTargetMemberName(), replicationTarget);
            if (fireEvent) {
                fireReplicationStatusChanged(this);
            }
        }
    }

    /**
     * @return true if the last statistics carry mirror operation statistics
     */
    public boolean isMirror() {
    	// This stays false until setStatistics receives a snapshot whose mirror operation
    	// statistics were set. It tracks each new snapshot, so replacing it with one that lacks
    	// mirror data makes it false again.
    	return ( (_lastStatistics != null) && (_lastStatistics.getMirrorOperationStatistics() != null) );
    }

    public Iterator<WebReplicationTarget> getReplicationTargets(){
        // Iterates the live map values in HashMap order, not insertion order. Adding a target
        // while iterating invalidates this iterator.
        return _replicationTargets.values().iterator();
    }

    /**
     * @return the instance name
     */
    public String getInstanceName() {
        return _instanceName;
    }

    @Override
    public double getHealthState() {
        // Gives 1 when the inherited alerts map holds at least one entry and 0 when it is empty,
        // so three alerts score the same as one.
        return (_alertsMap.size() > 0) ? 1 : 0;
    }
}
