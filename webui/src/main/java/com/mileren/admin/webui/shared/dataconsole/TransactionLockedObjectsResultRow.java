package com.mileren.admin.webui.shared.dataconsole;

import java.io.Serializable;

/**
 * Represents a single row of the transaction locked objects result.
 * 
 */
public class TransactionLockedObjectsResultRow implements Serializable {
	private static final long serialVersionUID = 1L;

	private String className;
	private String operationType;
	private String lockType;

	private String lockedObjectUid;

	/**
	 * No-argument form for GWT RPC; all four fields stay null.
	 */
	public TransactionLockedObjectsResultRow() {

	}

	/**
	 * Holds the same four fields as TransactionLockedObjectDTO. Values are stored unchecked and,
	 * with no setters, never change after construction.
	 */
	public TransactionLockedObjectsResultRow(String className,
			String operationType, String lockType, String lockedObjectUid) {
		this.className = className;
		this.operationType = operationType;
		this.lockType = lockType;
		this.lockedObjectUid = lockedObjectUid;
	}

	/**
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @return the operationType
	 */
	public String getOperationType() {
		return operationType;
	}

	/**
	 * @return the lockType
	 */
	public String getLockType() {
		return lockType;
	}

	/**
	 * @return the lockedObjectUid
	 */
	public String getLockedObjectUid() {
		return lockedObjectUid;
	}
}
