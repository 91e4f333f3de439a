package com.mileren.admin.webui.shared.dataconsole;

import java.io.Serializable;

/**
 * Describes a single transaction, such as ID, type, lease, etc.
 * 
 */
public class TransactionDetailsDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String type;
	private long lease;
	private long startTime;
	private String status;
	/**
	 * Set by the constructor, then changed only through incrementNumberOfLockedObjects.
	 */
	private int numberOfLockedObjects;

	/**
	 * GWT RPC needs a no-argument constructor. Strings stay null and numbers stay 0.
	 */
	public TransactionDetailsDTO() {
	}

	public TransactionDetailsDTO(String id, String type, long lease,
			long startTime, String status, int numberOfLockedObjects) {
		this.id = id;
		this.type = type;
		this.lease = lease;
		this.startTime = startTime;
		this.status = status;
		this.numberOfLockedObjects = numberOfLockedObjects;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the lease
	 */
	public long getLease() {
		return lease;
	}
	
	
	public long getEndTime() {
		return lease > 0 ? startTime + lease : -1;
	}

	/**
	 * @return the startTime
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the numberOfLockedObjects
	 */
	public int getNumberOfLockedObjects() {
		return numberOfLockedObjects;
	}
	
	/**
	 * Adds num to the count, so a negative num lowers it. The int sum wraps silently past
	 * Integer.MAX_VALUE.
	 */
	public void incrementNumberOfLockedObjects(int num){
		numberOfLockedObjects += num;
	}

}
