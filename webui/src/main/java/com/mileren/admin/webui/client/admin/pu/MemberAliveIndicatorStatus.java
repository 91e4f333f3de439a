/*
 * Three liveness states; the timeline repository maps each one to its own event type.
 */
package com.mileren.admin.webui.client.admin.pu;

public enum MemberAliveIndicatorStatus {
	ALIVE, SUSPECTING_FAILURE, DETECTED_FAILURE
}
