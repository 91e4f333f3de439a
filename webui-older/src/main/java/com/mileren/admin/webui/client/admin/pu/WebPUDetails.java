/*
 * Immutable holder for a processing unit's descriptive fields, read once by the WebProcessingUnit
 * constructor to initialise its own name, type, status, scale strategy, counts and cluster schema.
 */
package com.mileren.admin.webui.client.admin.pu;

public class WebPUDetails {
	
	private final String _name;
	private final String _simpleName;
	private final boolean _managing;
	private final String _status;
	private final int _numberOfInstances;
	private final int _numberOfBackups;
	private final String _clusterSchema;
	private final WebProcessingUnitType _type;
	private final ScaleStrategy _scaleStrategy;
	
	/**
	 * Parameter order differs from field order: type comes third and status fourth, before the
	 * managing flag, so callers must pass arguments in this sequence.
	 */
	public WebPUDetails(String name, String simpleName, WebProcessingUnitType type, String status, boolean managing, int numberOfInstances, int numberOfBackups, String clusterSchema, ScaleStrategy scaleStrategy) {
		
		_name = name;
		_simpleName = simpleName;
		_type = type;
		_managing = managing;
		_status = status;
		_clusterSchema = clusterSchema;
		_numberOfInstances = numberOfInstances;
		_numberOfBackups = numberOfBackups;
		_scaleStrategy = scaleStrategy;
	}

	public WebProcessingUnitType getType() {
		return _type;
	}

	public ScaleStrategy getScaleStrategy() {
		return _scaleStrategy;
	}

	/**
	 * Callers use this spelling; WebProcessingUnit reads the schema through it.
	 */
	public String getClusterShcema() {
		return _clusterSchema;
	}

	public String getName() {
		return _name;
	}

	public String getSimpleName() {
		return _simpleName;
	}

	/**
	 * The WebProcessingUnit constructor shown does not read this flag.
	 */
	public boolean isManaging() {
		return _managing;
	}

	public String getStatus() {
		return _status;
	}

	public int getNumberOfInstances() {
		return _numberOfInstances;
	}

	public int getNumberOfBackups() {
		return _numberOfBackups;
	}
}
