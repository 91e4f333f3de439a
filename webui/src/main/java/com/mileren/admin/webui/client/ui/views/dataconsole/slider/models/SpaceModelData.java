/*
 * Presents a processing unit and one of its spaces as a slider grid row. Display values live in
 * keyed properties: the names with a quiesce suffix, the application, the SLA and the actual
 * instance count. A labeled memory meter is driven by heap statistics added up across the unit's
 * instances. The constructor fills everything once. updateQuiesceDetails, updateActualInstances
 * and updateVMSTotalStatistics can then be called again to refresh, and the last two report
 * whether anything changed. Equality adds the processing unit to the superclass comparison.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.slider.models;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.quiesce.WebQuiesceDetails;
import com.mileren.admin.webui.client.admin.quiesce.WebQuiesceState;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SliderConstants;
import com.mileren.svgcomponents.client.meters.LabeledMeterBar;
import com.mileren.svgcomponents.client.meters.MeterBar;

public class SpaceModelData extends BaseRuntimeDetailsSliderModelData implements SliderConstants {

	private final WebProcessingUnit _processingUnit;
	private final WebSpace _space;
	private LabeledMeterBar _meterBarMemory;
	/**
	 * Fraction of summed max heap in use, from 0 upward, together with its display label; both
	 * stay at 0 and empty until a statistics pass finds a reporting VM.
	 */
	private double _curMemoryHeapUsedPerc = 0D;
	private String _memoryHeapUsedPercFormatted = "";

	/**
	 * -1 marks "never set", so the first updateActualInstances call with any real count of 0 or
	 * more always counts as a change and writes the property.
	 */
	private int _actualInstances = -1;

	public static final String SLA_DELIMITER = ",";

	private String _spaceUid;

	public SpaceModelData(final WebProcessingUnit processingUnit, WebSpace space,
			boolean createNextButton, Slider slider) {
		super(processingUnit.getName(), createNextButton, slider);
		_processingUnit = processingUnit;
		_space = space;
		_spaceUid = space.getUid();

		_meterBarMemory = new LabeledMeterBar();

		// Set properties.
		final int numberOfInstances = processingUnit.getNumberOfInstances();
		final int numberOfBackups = processingUnit.getNumberOfBackups();
		// For example, 2 instances and 1 backup give the SLA text "2,1".
		String sla = numberOfInstances+SLA_DELIMITER+numberOfBackups;

		updateQuiesceDetails();
		setApplicationName(processingUnit.getApplicationName());
		setSla(sla);
		updateActualInstances(processingUnit.getInstances().length);
		// This first call animates the meter to 0 with an empty label; updateVMSTotalStatistics
		// below then redraws it only if real statistics produce a different fraction.
		updateMemoryMeter();
		updateVMSTotalStatistics();
	}

	public void updateQuiesceDetails() {
		WebQuiesceDetails quiesceDetails = _processingUnit.getQuiesceDetails();
		WebQuiesceState quiesceState = quiesceDetails.getQuiesceState();
		// The quiesce label is appended to the space name, the crumb text and the unit name only
		// while QUIESCED. Calling this again after a resume writes the plain names back.
		setSpaceName(_space.getName() + (quiesceState == WebQuiesceState.QUIESCED ? " "+I18N.CONSTANTS.quiesceLabel():""));
		_crumbText = _space.getName() + (quiesceState == WebQuiesceState.QUIESCED ? " "+I18N.CONSTANTS.quiesceLabel():"");
		setPuName(_processingUnit.getName() + (quiesceState == WebQuiesceState.QUIESCED ? " "+I18N.CONSTANTS.quiesceLabel():""));
	}

	private void setApplicationName(String applicationName) {
		set("application_name", applicationName);
	}

	/**
	 * Returns true only when the count differs from the last stored one, so callers can skip
	 * redraws when nothing moved.
	 */
	public boolean updateActualInstances(int actualInstances) {
		boolean isChanged = false;
		if(this._actualInstances != actualInstances)
		{
			this._actualInstances = actualInstances;
			setActualInstances(actualInstances);
			isChanged = true;
		}
		return isChanged;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((_processingUnit == null) ? 0 : _processingUnit.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		SpaceModelData other = (SpaceModelData) obj;
		if (_processingUnit == null) {
			if (other._processingUnit != null)
				return false;
		} else if (!_processingUnit.equals(other._processingUnit))
			return false;
		return true;
	}

	public WebProcessingUnit getProcessingUnit() {
		return _processingUnit;
	}

	public WebSpace getSpace() {
		return _space;
	}

	public String getSpaceName() {
		return (String) get("slider_model_name");
	}
	public String getSpaceUid() {
		return _spaceUid;
	}
	public void setSpaceName(String spaceName) {
		set("slider_model_name", spaceName);
	}


	public String getPuName() {
		return (String) get("pu_name");
	}

	public String getApplicationName() {
		return (String) get("application_name");
	}

	public void setPuName(String puName) {
		set("pu_name", puName);
	}

	public String getSla() {
		return (String) get("sla");
	}

	public void setSla(String sla) {
		set("sla", sla);
	}

	public int getActualInstances() {
		Integer integer = (Integer)get("actual_instances");
		return Helper.getProtectedIntegerArg(integer);
	}

	private void setActualInstances(int actualInstances) {
		set("actual_instances", actualInstances);
	}

	public boolean updateVMSTotalStatistics() {
		boolean isChanged = false;

		final WebProcessingUnitInstance[] instances = _processingUnit.getInstances();

		// With no instances the method returns false and leaves the stored fraction, label and
		// meter untouched.
		if (instances.length == 0) {
			return false;
		}

		double usedHeap = 0;
		long totalHeap = 0;

		for (WebProcessingUnitInstance puInstance : instances) {
			final WebVirtualMachine virtualMachine = puInstance.getVirtualMachine();
			WebVirtualMachineStatistics statistics = virtualMachine.getLastStatistics();

			// An instance without statistics is skipped whole, max heap included, so the fraction
			// covers only the VMs that report.
			if (statistics == null) {
				continue;
			}
			totalHeap += virtualMachine.getDetails().getMemoryHeapMaxInMB();
			usedHeap += statistics.getMemoryHeapUsedInMB();
		}

		// totalHeap stays 0 when no VM reported. The branch then skips the division, and nothing
		// changes.
		if (totalHeap != 0) {
			// For example, 512 MB used of 2048 MB gives 0.25, and the label shows the formatted
			// used heap followed by 25 percent formatted by Helper.
			double localMemoryHeapUsedPerc = usedHeap / totalHeap;
			// Exact double comparison, so the meter animates only when the fraction actually
			// moved.
			if(this._curMemoryHeapUsedPerc != localMemoryHeapUsedPerc) {
				this._curMemoryHeapUsedPerc = localMemoryHeapUsedPerc;
				String usedHeapStr = Helper.format(usedHeap) + " ("
						+ Helper.formatWith1DigitAfterFloat(100D * this._curMemoryHeapUsedPerc) + "%)";
				this._memoryHeapUsedPercFormatted = usedHeapStr;
				updateMemoryMeter();
				isChanged = true;
			}
		}
		return isChanged;
	}

	public MeterBar getMeterBarMemory() {
		return _meterBarMemory;
	}
	private void updateMemoryMeter() {
		if(_meterBarMemory != null) {
			_meterBarMemory.animate(_curMemoryHeapUsedPerc, _memoryHeapUsedPercFormatted);
		}
	}

}
