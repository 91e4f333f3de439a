/*
 * Tree node for a processing unit that shows its simple or full name, while its id always uses the
 * full name. Type, status and application name are stored as model properties, and the status text
 * gets a quiesced label appended for stateful units. Equality and hash code depend only on the
 * wrapped unit, so two nodes for the same unit are equal whatever their display names.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.quiesce.WebQuiesceDetails;
import com.mileren.admin.webui.client.admin.quiesce.WebQuiesceState;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.clientbundle.client.images.ImageRepository;

public class PUTreeNode extends BasicActionsTreeNode {

	private final WebProcessingUnit _processingUnit;
	
	public PUTreeNode(WebProcessingUnit processingUnit, boolean useSimpleName) {
		// The id is "pu_name_" plus the full name, so it does not depend on useSimpleName.
		super(useSimpleName ?
                        processingUnit.getSimpleName()
				    :	
						processingUnit.getName(),
			 "pu_name_" + processingUnit.getName(), 
			 ImageRepository.IMAGES.processingUnit() );
		this._processingUnit = processingUnit;
		// If the type is null, the default icon stays and puType is unset, so getPuType returns
		// null.
		if (processingUnit.getType() != null) {
          setProcessingUnitType();
		} 
		updateProcessingUnitStatus();
		// A null application name is stored as an empty string.
		final String appName = _processingUnit.getApplicationName() != null ? _processingUnit.getApplicationName() : "";
		set("applicationName", appName);
	}
	
	/**
	 * The type must be non-null because name() is called on it, so a STATEFUL type gives the
	 * puType "stateful".
	 */
	public void setProcessingUnitType() {
        setIcon(Helper.getProcessingUnitIcon(_processingUnit));
        set("puType", _processingUnit.getType().name().toLowerCase());
	}
	
	
	public void updateProcessingUnitStatus() {
		String quiesceStateName = "";
		// Quiesce details are read only for stateful units. A quiesced unit's status becomes the
		// formatted status, a space, and the quiesce label.
		if (_processingUnit.getType() == WebProcessingUnitType.STATEFUL) {
			WebQuiesceDetails quiesceDetails = _processingUnit.getQuiesceDetails();
			WebQuiesceState quiesceState = quiesceDetails.getQuiesceState();
			quiesceStateName = quiesceState == WebQuiesceState.QUIESCED ? " " + I18N.CONSTANTS.quiesceLabel() : "";
		}
		set("status", (_processingUnit.getStatus() == null ? "" : Helper.getFormattedProcessingUnitStatus(_processingUnit.getStatus())) + quiesceStateName );
	}
	
	/**
	 * Refreshes icon, puType and status together, and the type must be non-null here.
	 */
	public void updateQuiesceState() {
	    setProcessingUnitType();
		updateProcessingUnitStatus();
	}
	
	public String getApplicationName() {
		return (String)get("applicationName");
	}
	
	public String getPuType() {
		return (String)get("puType");
	}
	
	public String getStatus() {
		return (String)get("status");
	}
	
	public WebProcessingUnit getProcessingUnit() {
		return _processingUnit;
	}
	
	@Override
	public int hashCode() {
		// Gives 31 plus the unit's hash, or 31 when the unit is null, in step with equals.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((_processingUnit == null) ? 0 : _processingUnit.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PUTreeNode other = (PUTreeNode) obj;
		if (_processingUnit == null) {
			if (other._processingUnit != null)
				return false;
		} else if (!_processingUnit.equals(other._processingUnit))
			return false;
		return true;
	}
}
