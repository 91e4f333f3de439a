package com.mileren.admin.webui.client.ui.utils.monitoring;

import com.mileren.admin.webui.shared.MonitoringState;

/**
 * The Global state Repository for the monitoringState (paused / playing) <br>
 * that need to be shared amongs all the panels in the state mode.
 *
 */
public class MonitoringStateRepository {

	/**
	 * Holds NOT_INITIALIZED until some caller sets a paused or playing state.
	 */
	private MonitoringState _monitoringState = MonitoringState.NOT_INITIALIZED;

	/**
	 * Created eagerly at class load; the private constructor keeps this the only instance shared
	 * by all panels.
	 */
	private static MonitoringStateRepository _monitoringStateRepository = new MonitoringStateRepository();

	public static MonitoringStateRepository getInstance() {
		return _monitoringStateRepository;
	}

	public MonitoringState getMonitoringState() {
		return _monitoringState;
	}

	public void setMonitoringState(MonitoringState _monitoringState) {
		this._monitoringState = _monitoringState;
	}

	private MonitoringStateRepository() {
	}

}
