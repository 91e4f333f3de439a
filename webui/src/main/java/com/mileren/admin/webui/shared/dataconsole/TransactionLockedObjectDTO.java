package com.mileren.admin.webui.shared.dataconsole;

import java.io.Serializable;

/**	
 * Describes a single locked object, such as class name, UID, operation type,
 * etc.
 * 
 */
public class TransactionLockedObjectDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String className;
	private String operationType;
	private String lockType;

	private String lockedObjectUid;

	/**
	 * No-argument form for GWT RPC; all four fields stay null.
	 */
	public TransactionLockedObjectDTO() {
	}

	/**
	 * Stores the four strings as given, without null checks. There are no setters, so the values
	 * are fixed after construction.
	 */
	public TransactionLockedObjectDTO(String className, String operationType,
			String lockType, String lockedObjectUid) {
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
