/*
 * Models one space instance as a slider row. The constructor writes the instance name,
 * processing-unit instance name, host address and space mode to the property store. A labeled
 * meter bar shows heap use of the instance's virtual machine. updateSpaceMode and
 * updateVMStatistics are the refresh points: each compares incoming data with a cached copy and
 * reports whether anything changed. The meter is always animated from the cached fraction and
 * label, never straight from incoming statistics.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.slider.models;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SliderConstants;
import com.mileren.svgcomponents.client.meters.LabeledMeterBar;
import com.mileren.svgcomponents.client.meters.MeterBar;

public class SpaceInstanceModelData extends BaseRuntimeDetailsSliderModelData implements SliderConstants
{
	private LabeledMeterBar _meterBarMemory = new LabeledMeterBar();
	private final WebVirtualMachine _virtualMachine;
	
	private double _currMemoryHeapUsedPerc;
	/**
	 * This formatted label and the fraction above it are what updateMemoryMeter draws.
	 * _curMemoryHeapValue holds the last formatted heap value and is what new statistics are
	 * compared against.
	 */
	private String _memoryHeapUsedPercFormatted = "";
	private String _curMemoryHeapValue = "";
	
	private WebSpaceMode _mode;
	private final WebProcessingUnitInstance _processingUnitInstance;
	
	public SpaceInstanceModelData(WebProcessingUnitInstance processingUnitInstance,
								  WebSpaceInstance spaceInstance,
								  boolean createNextButton,
								  final Slider slider)
	{
		super(spaceInstance.getUid(), createNextButton, slider);
		_virtualMachine = spaceInstance.getVirtualMachine();
		_processingUnitInstance = processingUnitInstance;
		
		// A null instance name from the processing unit is stored as an empty string.
		String puInstanceName = processingUnitInstance.getInstanceName() != null ? processingUnitInstance.getInstanceName() : "";
		setMode(spaceInstance.getSpaceMode());
		setSpaceInstanceName(spaceInstance.getInstanceName());
		setPuInstanceName(puInstanceName);
		setHostIp(spaceInstance.getMachine().getHostAddress());

		// The meter is animated once with the initial cached values, a fraction of 0 and an empty
		// label, before any statistics are applied.
		updateMemoryMeter();
		boolean isVisible = false;
		// Passing false updates the cached heap values without re-animating the meter. A later
		// visible call redraws only if the formatted heap value has changed again.
		updateVMStatistics(_virtualMachine.getLastStatistics(), isVisible);
	}
	
	public boolean updateSpaceMode(WebSpaceMode mode)
	{
		boolean isChanged = false;
	
		// The constructor writes the mode property through setMode but never assigns _mode, so the
		// first call here compares against null.
		if (!Helper.isObjectEquals(_mode, mode))
		{
			_mode = mode;
			setMode(mode);
			isChanged = true;
		}
		return isChanged;
	}
	
	public WebSpaceMode getMode() 
	{
		return get("space_mode_icon");
	}

	private void setMode(WebSpaceMode mode) 
	{
	    set("space_mode_icon", mode);
	}

	public String getSpaceInstanceName() 
	{
		return get("slider_model_name");
	}
	
	public void setSpaceInstanceName(String spaceInstanceName)
	{
		set("slider_model_name", spaceInstanceName);
	}
	
	public String getPuInstanceName() 
	{
		return get("pu_instance_name");
	}
	
	public void setPuInstanceName(String puInstanceName)
	{
		set("pu_instance_name", puInstanceName);
	}
	
	public String getHostIp() 
	{
		return get("host_ip");
	}
	
	public void setHostIp(String hostIp)
	{
		set("host_ip", hostIp);
	}
	
	public boolean updateVMStatistics(WebVirtualMachineStatistics vmStatistics, boolean isVisible) 
	{
		boolean isChanged = false;
		
		if (vmStatistics != null)
		{
			double heapUsed = vmStatistics.getMemoryHeapUsedInMB();
			double memoryHeapUsedPerc = vmStatistics.getMemoryHeapUsedPerc();
			
			String formattedHeapValue = Helper.format(heapUsed);
			
        	// Change is detected on the formatted heap value alone, so a change in percentage that
        	// leaves that string the same is ignored.
        	if (!_curMemoryHeapValue.equals(formattedHeapValue))
			{
        		// The label is the formatted heap value followed by the percentage in parentheses.
        		// For example, a fraction of 0.25 is multiplied by 100 and shown as "(25.0%)".
        		String memoryHeapUsedPercFormatted = formattedHeapValue + " (" + Helper.formatWith1DigitAfterFloat(100*memoryHeapUsedPerc) + "%)";
				_curMemoryHeapValue = formattedHeapValue;
				_currMemoryHeapUsedPerc = memoryHeapUsedPerc;
				_memoryHeapUsedPercFormatted = memoryHeapUsedPercFormatted;
				
				// The cached values are updated whether or not the row is visible. When the row is
				// not visible, the change is reported as false and the meter stays as it was.
				if (isVisible)
				{
					updateMemoryMeter();
					isChanged = true;
				}
			}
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
			_meterBarMemory.animate(_currMemoryHeapUsedPerc, _memoryHeapUsedPercFormatted);
		}	
	}
	
	public WebProcessingUnitInstance getProcessingUnitInstance()
	{
		return _processingUnitInstance;
	}
}
