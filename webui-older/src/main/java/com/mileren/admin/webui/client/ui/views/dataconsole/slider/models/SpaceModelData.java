/*
 * Models one space as a slider row keyed by processing-unit name. The space name, processing-unit
 * name, an SLA string and the actual instance count are stored as properties. A meter bar shows
 * heap use summed over the virtual machines of all the unit's instances. updateActualInstances and
 * updateVMSTotalStatistics are the refresh points: each compares with a cached value, writes and
 * redraws only on change, and reports whether a change occurred. equals and hashCode add the
 * processing unit on top of the base class's identity.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.slider.models;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SliderConstants;
import com.mileren.svgcomponents.client.meters.LabeledMeterBar;
import com.mileren.svgcomponents.client.meters.MeterBar;

public class SpaceModelData extends BaseRuntimeDetailsSliderModelData implements SliderConstants
{
	private final WebProcessingUnit _processingUnit;
	private LabeledMeterBar _meterBarMemory = new LabeledMeterBar();
	
	private double _curMemoryHeapUsedPerc = 0;
	private String _memoryHeapUsedPercFormatted = "";
	
	/**
	 * Starting at -1 means the constructor's call always writes, because an array length is never
	 * negative.
	 */
	private int _actualInstances = -1;
	public static final String SLA_DELIMITER = ",";
	private String _spaceUid;
	
	
	public SpaceModelData(WebProcessingUnit processingUnit,
	 					  WebSpace space,
	 					  boolean createNextButton,
	 					  final Slider slider)
	{
		super(processingUnit.getName(), createNextButton, slider);
		_processingUnit = processingUnit;
		_spaceUid = space.getUid();

		int numberOfInstances = processingUnit.getNumberOfInstances();
		int numberOfBackups = processingUnit.getNumberOfBackups();
		// For example, 2 instances with 1 backup gives "2,1".
		String sla = numberOfInstances + SLA_DELIMITER + numberOfBackups; 
		
		setSpaceName(space.getName());
		setPuName(processingUnit.getName());
		setSla(sla);
		// The actual count is the length of the unit's current instance array, not the planned
		// number used in the SLA.
		updateActualInstances(processingUnit.getInstances().length);
		updateMemoryMeter();
		updateVMSTotalStatistics();
	}

	public boolean updateActualInstances(int actualInstances)
	{
		boolean isChanged = false;
		
		if (_actualInstances != actualInstances)
		{
			_actualInstances = actualInstances;
			setActualInstances(actualInstances);
			isChanged = true;
		}
		return isChanged;
	}
	
	public WebProcessingUnit getProcessingUnit()
	{
		return _processingUnit;
	}

	public String getSpaceName() 
	{
		return get("slider_model_name");
	}
	
	public String getSpaceUid()
	{
		return _spaceUid;
	}
	
	public void setSpaceName(String spaceName)
	{
		set("slider_model_name", spaceName);
	}
	
	public String getPuName() 
	{
		return get("pu_name");
	}
	
	public void setPuName(String puName)
	{
		set("pu_name", puName);
	}
	
	public String getSla() 
	{
		return get("sla");
	}
	
	public void setSla(String sla)
	{
		set("sla", sla);
	}
	
	public int getActualInstances() 
	{
		// The value is stored as an autoboxed int, so it is read back as Integer. If the key was
		// never set it is null, and Helper.getProtectedIntegerArg turns it into the primitive.
		Integer integer = ((Integer)get("actual_instances"));
		return Helper.getProtectedIntegerArg(integer);
	}
	
	private void setActualInstances(int actualInstances)
	{
		set("actual_instances", actualInstances);
	}
	
	public boolean updateVMSTotalStatistics()
	{
		boolean isChanged = false;
		
		// The instances are re-read from the processing unit on every call. An empty array returns
		// false and leaves the meter and cached values as they were.
		WebProcessingUnitInstance[] instances = _processingUnit.getInstances();
        if (instances.length == 0)
			return false;
        
        double usedHeap = 0.0;
		long totalHeap = 0;
		for (WebProcessingUnitInstance puInstance : instances)
		{
			WebVirtualMachine virtualMachine = puInstance.getVirtualMachine();
			WebVirtualMachineStatistics statistics = virtualMachine.getLastStatistics();
			// An instance whose VM has no statistics adds to neither sum, so the ratio covers only
			// reporting VMs. For example, VM A uses 512 of 2048 MB and VM B has no statistics: the
			// result is 0.25.
			if (statistics != null)
			{
				totalHeap += virtualMachine.getDetails().getMemoryHeapMaxInMB();
				usedHeap += statistics.getMemoryHeapUsedInMB();
			}
		}
		
		// With no reporting VM, returns before dividing 0.0 by 0.
		if (totalHeap == 0)
			return false;
		
		// For example, 512 MB used of 2048 MB gives 0.25, shown as "25.0%".
		final double localMemoryHeapUsedPerc = usedHeap / totalHeap;
        // The doubles are compared exactly, so any difference re-animates. Unlike the instance
        // model, visibility is not checked here.
        if (_curMemoryHeapUsedPerc != localMemoryHeapUsedPerc)
        {
            _curMemoryHeapUsedPerc = localMemoryHeapUsedPerc;
            // The label shows the summed used heap rather than a per-VM value.
            String usedHeapStr =  Helper.format(usedHeap) + " (" + Helper.formatWith1DigitAfterFloat(100*_curMemoryHeapUsedPerc) + "%)";
            _memoryHeapUsedPercFormatted = usedHeapStr;
            updateMemoryMeter();
            isChanged = true;
        }
        return isChanged;
	}
	
	public MeterBar getMeterBarMemory() 
	{
		return _meterBarMemory;
	}
	
	private void updateMemoryMeter() 
	{
		if (_meterBarMemory != null)
		{
			_meterBarMemory.animate(_curMemoryHeapUsedPerc, _memoryHeapUsedPercFormatted);
		}	
	}
	
	@Override
	public int hashCode()
	{
		final int prime = 31;
		// The base hash is combined with the processing unit's hash using multiplier 31, to match
		// equals, which also requires super.equals.
		int result = super.hashCode();
		result = prime * result
				+ ((_processingUnit == null) ? 0 : _processingUnit.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Because the classes are compared exactly, a subclass instance never equals a
		// SpaceModelData, even when the base comparison passes.
		if (getClass() != obj.getClass())
			return false;
		SpaceModelData other = (SpaceModelData) obj;
		// The processing units are compared in a null-safe way: two null units count as equal.
		if (_processingUnit == null) 
		{
			if (other._processingUnit != null)
				return false;
		} 
		else
		{
			if (!_processingUnit.equals(other._processingUnit))
				return false;
		} 
		return true;
	}
}
