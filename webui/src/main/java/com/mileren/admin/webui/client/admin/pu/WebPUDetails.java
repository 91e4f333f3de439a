/*
 * Immutable snapshot of one processing unit's details: names, type, status, managing flag, planned
 * and current instance counts, backup count and cluster schema. All values are set once in the
 * constructor and read back through getters.
 */
package com.mileren.admin.webui.client.admin.pu;

public class WebPUDetails {

	private final String _name;
	private final String _simpleName;
	private final boolean _managing;
	private final String _status;
	private final int _plannedNumberOfInstances;
	private final int _numberOfInstances;
	private final int _numberOfBackups;
	private final String _clusterSchema;
	private final WebProcessingUnitType _type;

	/**
	 * Argument order differs from field order: type comes third and status precedes managing. No
	 * value is checked, so the planned and current instance counts may disagree.
	 */
	public WebPUDetails(final String name, final String simpleName,WebProcessingUnitType type,
	        final String status, final boolean managing, final int plannedNumberOfInstances, final int numberOfInstances, final int numberOfBackups, final String clusterSchema) {
		this._name = name;
		this._simpleName = simpleName;
		this._type = type;
		this._managing = managing;
		this._status = status;
		this._clusterSchema = clusterSchema;
		this._plannedNumberOfInstances = plannedNumberOfInstances;		
		this._numberOfInstances = numberOfInstances;
		this._numberOfBackups = numberOfBackups;
	}


	public WebProcessingUnitType getType() {
		return _type;
	}


	public String getClusterShcema() {
		return _clusterSchema;
	}


	public String getName() {
		return _name;
	}

	public String getSimpleName() {
		return _simpleName;
	}

	public boolean isManaging() {
		return _managing;
	}

	public String getStatus() {
		return _status;
	}

	public int getNumberOfInstances() {
		return _numberOfInstances;
	}
	
	public int getPlannedNumberOfInstances() {
		return _plannedNumberOfInstances;
	}


	public int getNumberOfBackups() {
		return _numberOfBackups;
	}
	
	
	
}
