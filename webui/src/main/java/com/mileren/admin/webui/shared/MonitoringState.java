/*
 * Enumerates four monitoring availability states; it does not implement IsSerializable.
 */
package com.mileren.admin.webui.shared;

public enum  MonitoringState {
	AVAILABLE,NOT_AUTHORIZED,GRAFANA_DB_NOT_DEFINED, NOT_INITIALIZED;
}
