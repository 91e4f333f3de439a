package com.mileren.admin.webui.shared.dataconsole;

import java.io.Serializable;

/**
 * Provides information of several space runtime counts, such as the number of
 * objects, the number of notify templates, etc.
 * 
 */
public class SpaceRuntimeCountsInfoDTO implements Serializable {

	private long _objectsCount;
	private long _notifyTemplatesCount;
	private long _activeConnectionsCount;
	private long _activeTransactionsCount;
	/**
	 * Starts at -1 so an unset redo log size can be told apart from a real size of zero. The
	 * four-count constructor leaves it at -1.
	 */
	private long _redoLogSize = -1;


	/**
	 * GWT RPC needs a no-argument constructor. Every count stays 0 and the redo log size stays -1.
	 */
	public SpaceRuntimeCountsInfoDTO() {}


	public SpaceRuntimeCountsInfoDTO(long objectsCount, long notifyTemplatesCount, long activeConnectionsCount, long activeTransactionsCount) {
		_objectsCount = objectsCount;
		_notifyTemplatesCount = notifyTemplatesCount;
		_activeConnectionsCount = activeConnectionsCount;
		_activeTransactionsCount = activeTransactionsCount;
	}

	/**
	 * @return the objectsCount
	 */
	public long getObjectsCount() {
		return _objectsCount;
	}

	/**
	 * @return the notifyTemplatesCount
	 */
	public long getNotifyTemplatesCount() {
		return _notifyTemplatesCount;
	}

	/**
	 * @return the activeConnectionsCount
	 */
	public long getActiveConnectionsCount() {
		return _activeConnectionsCount;
	}

	/**
	 * @return the activeTransactionsCount
	 */
	public long getActiveTransactionsCount() {
		return _activeTransactionsCount;
	}


	/**
	 * @return the redo log size, or -1 if it was not set
	 */
	public long getRedoLogSize() {
		return _redoLogSize;
	}


	/**
	 * This is the only way to replace the -1 default.
	 */
	public void setRedoLogSize(long _redoLogSize) {
		this._redoLogSize = _redoLogSize;
	}

}
