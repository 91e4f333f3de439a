/*
 * Describes one space instance as a grid component. It carries its instance, backup and partition
 * ids, the total instance and backup counts, mirror settings, cache policy and a back reference to
 * its WebSpace. Only the mode and the suspend info can change after construction, and
 * WebSpaceInstances updates them before firing its change events.
 */
package com.mileren.admin.webui.client.admin.space;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;

public class WebSpaceInstance extends WebAbstractGridComponent {

    private final int _numberOfInstances;
    private final int _numberOfBackups;
    private final int _instanceId;
    private final int _backupId;
    private final int _partitionId;
    /**
     * Not final, unlike most fields; it is set through setMode, which the constructor also uses.
     */
    private WebSpaceMode _spaceMode;
    private final WebSpace _space;
    private final String _instanceName;
    private final boolean _isMirrorService;
    private final boolean _mirrorServiceEnabled;
    private final String _replicatedMirrorServiceName;
    private final String _cachePolicy;
    /**
     * Replaced as a whole by WebSpaceInstances.spaceSuspendTypeChanged with a new WebSuspendInfo
     * built from the new suspend type.
     */
    private WebSuspendInfo _suspendInfo;

    /**
     * name, uid and pid are handed to WebAbstractGridComponent; every other argument is stored as
     * given.
     */
    public WebSpaceInstance(WebAdmin admin, WebSpace space, String name,
                            String instanceName, String uid, long pid,
                            int numberOfInstances, int numberOfBackups,
                            int instanceId,
                            int backupId, int partitionId, WebSpaceMode spaceMode,
                            boolean isMirrorService,
                            boolean mirrorServiceEnabled,
                            String replicatedMirrorServiceName,
                            String cachePolicy,
                            WebSuspendInfo suspendInfo) {
        super(admin, name, uid, pid);
        this._space = space;
        this._instanceName = instanceName;
        this._numberOfInstances = numberOfInstances;
        this._numberOfBackups = numberOfBackups;
        this._instanceId = instanceId;
        this._backupId = backupId;
        this._partitionId = partitionId;
        this._isMirrorService = isMirrorService;
        this._mirrorServiceEnabled = mirrorServiceEnabled;
        this._replicatedMirrorServiceName = replicatedMirrorServiceName;
        this._cachePolicy = cachePolicy;
        this._suspendInfo = suspendInfo;
        setMode(spaceMode);
    }
    
    /**
     * Stores the mode without firing any event; listeners learn of changes only through
     * WebSpaceInstances or WebSpace.
     */
    public void setMode(WebSpaceMode spaceMode) {
    	this._spaceMode = spaceMode;
    }
    
    public WebSuspendInfo getSuspendInfo() {
        return _suspendInfo;
    }
    
    public void setSuspendInfo(WebSuspendInfo suspendInfo) {
        this._suspendInfo = suspendInfo;
    }

    public int getNumberOfInstances() {
        return _numberOfInstances;
    }

    public int getNumberOfBackups() {
        return _numberOfBackups;
    }

	public int getInstanceId() {
		return _instanceId;
	}

	public int getBackupId() {
		return _backupId;
	}

	public int getPartitionId() {
		return _partitionId;
	}

	public WebSpaceMode getSpaceMode() {
		return _spaceMode;
	}

	public WebSpace getSpace() {
		return _space;
	}

	public boolean isMirrorService() {
		return _isMirrorService;
	}
	
	public boolean isMirrorServiceEnabled() {
		return _mirrorServiceEnabled;
	}

	public String getReplicatedMirrorServiceName() {
		return _replicatedMirrorServiceName;
	}
	
	@Override
	public String toString() {
		// Includes only uid and name, leaving out instance name, ids and mode.
		return "Space, uid=" + getUid() + ", name=" + getName();
	}

	public String getInstanceName() {
		return _instanceName;
	}
	
	/**
	 * Returns 1 when the inherited _alertsMap has any entry and 0 otherwise. For example, one
	 * alert and three alerts both give 1.
	 */
	public double getHealthState() {
	    return _alertsMap.size() > 0 ? 1 : 0;
	}

	public String getCachePolicy() {
		return _cachePolicy;
	}
}
