/*
 * Carries a processing unit name with its planned and deployed instance counts, fixed at
 * construction because there are no setters; the no-argument constructor leaves the name null and
 * both counts at 0.
 */
package com.mileren.admin.webui.shared;

import java.io.Serializable;

public class DeploymentProgressStatus implements Serializable {
	private String _processingUnitName; 
	private int _numOfPlannedInstances;
	private int _numOfDeployedInstances;
	
	public DeploymentProgressStatus() {
	}
	
	public DeploymentProgressStatus(String processingUnitName,	int numOfPlannedInstances, int numOfDeployedInstances) {
		_processingUnitName = processingUnitName;
		_numOfPlannedInstances = numOfPlannedInstances;
		_numOfDeployedInstances = numOfDeployedInstances;
	}
	
	public String getProcessingUnitName() {
		return _processingUnitName;
	}
	
	public int getNumOfPlannedInstances() {
		return _numOfPlannedInstances;
	}
	
	public int getNumOfDeployedInstances() {
		return _numOfDeployedInstances;
	}	
}
