/*
 * Four allocation stage constants with no fields or behavior attached.
 */
package com.mileren.admin.webui.client.admin.pu;

public enum ProvisionLifeCycle {
	ALLOCATION_ATTEMPT, ALLOCATION_SUCCESS, ALLOCATION_FAILURE, PENDING_ALLOCATION
}
