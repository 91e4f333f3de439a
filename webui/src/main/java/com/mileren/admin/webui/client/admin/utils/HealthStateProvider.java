package com.mileren.admin.webui.client.admin.utils;

/**
 * A negative value from getHealthState(String) is left out of AlertsHelper's per-application
 * average.
 */
public interface HealthStateProvider {
	
	/**
	 * Returns the health state.
	 */
	public double getHealthState();
	
	/**
	 * Returns the health state presented for specific application.
	 */
	public double getHealthState(String applicationName);
}
