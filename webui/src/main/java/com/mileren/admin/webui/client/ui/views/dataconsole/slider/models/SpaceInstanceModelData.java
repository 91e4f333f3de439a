/*
 * Models one row of the space instances grid. It carries the space instance, its processing unit
 * instance and its virtual machine, and exposes name, host, pid, mode and redo log size as keyed
 * properties. It also owns three meter bars for heap, off-heap cache and off-heap blob store
 * usage. Each update method compares fresh data with cached values and rebuilds the fraction and
 * label when they differ. The meter is animated, and true returned, only when the caller passes
 * isVisible. The off-heap methods read a DTO that must first be given through
 * setSpaceInstanceOffHeapDTO, and until then they return false.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.slider.models;

import com.extjs.gxt.ui.client.widget.button.Button;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.admin.space.WebSuspendInfo;
import com.mileren.admin.webui.client.admin.space.WebSuspendType;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.ActionsButtonAware;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SliderConstants;
import com.mileren.admin.webui.shared.StatisticsUtils;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceOffHeapDTO;
import com.mileren.svgcomponents.client.meters.LabeledMeterBar;
import com.mileren.svgcomponents.client.meters.MeterBar;

public class SpaceInstanceModelData extends BaseRuntimeDetailsSliderModelData implements SliderConstants,ActionsButtonAware{

    private LabeledMeterBar _meterBarMemory;
	private LabeledMeterBar _meterBarOffHeapCacheUsed;
	private LabeledMeterBar _meterBarOffHeapBlobStoreUsed;
    private final WebVirtualMachine _virtualMachine;
    /**
     * These hold the last heap fraction, label and formatted size used for the memory meter. The
     * strings start empty, so the first non-empty formatted size always counts as new.
     */
    private double _currMemoryHeapUsedPerc;
    private String _memoryHeapUsedPercFormatted="";	
    private String _curMemoryHeapValue="";	
    private WebSpaceMode _mode;
    private Button actionsButton;
    private final WebProcessingUnitInstance _processingUnitInstance;
    private final WebSpaceInstance _spaceInstance;
    private WebSuspendType _suspendType;
    
    /**
     * The -1 start values mean nothing has been computed yet, and the labels stay empty until a
     * DTO reading is processed.
     */
    private long _curOffHeapCacheUsedBytes = -1;
    private double _curOffHeapCacheUsedPerc = -1;
    private String _curOffHeapCacheUsedPercFormatted = "";
    private long _curOffHeapBlobStoreUsedBytes = -1;
    private double _curOffHeapBlobStoreUsedPerc = -1;
    private String _curOffHeapBlobStoreUsedPercFormatted = "";
    /**
     * Starting at Integer.MIN_VALUE lets the first updateReplicationRedoLogSize call store a
     * value, including a negative one such as -1.
     */
    private long _curReplicationRedoLogSize = Integer.MIN_VALUE;
    
    private SpaceInstanceOffHeapDTO _spaceInstanceOffHeapDTO;
	
    public SpaceInstanceModelData(
            WebProcessingUnitInstance processingUnitInstance,
            WebSpaceInstance spaceInstance,
            boolean createNextButton, 
            Slider slider) {
        
        // The space instance UID becomes the context id of this model.
        super(spaceInstance.getUid(), createNextButton, slider);
        _meterBarMemory = new LabeledMeterBar();
		_meterBarOffHeapCacheUsed = new LabeledMeterBar();
		_meterBarOffHeapBlobStoreUsed = new LabeledMeterBar();
        this._virtualMachine = spaceInstance.getVirtualMachine();
        this._processingUnitInstance = processingUnitInstance;
        this._spaceInstance = spaceInstance;
        WebSuspendInfo suspendInfo = spaceInstance.getSuspendInfo();
        
        // A missing suspend info gives a null suspend type, which leaves the displayed name
        // without a suffix.
        _suspendType = (suspendInfo == null ? null : suspendInfo.getSuspendType());
        
        // A null processing unit instance name is shown as empty text.
        String puInstanceName = processingUnitInstance.getInstanceName() != null ? processingUnitInstance.getInstanceName() : "";
        setMode(spaceInstance.getSpaceMode());
        setSpaceInstanceName(spaceInstance.getInstanceName(), this._suspendType);
        setPuInstanceName(puInstanceName);
        setHostIp(spaceInstance.getMachine().getHostAddress());
        setPid(spaceInstance.getVirtualMachine().getDetails().getPid());
        // The cached values still hold their start values here. The memory meter therefore
        // receives fraction 0 with an empty label, and the off-heap meters receive -1 with empty
        // labels.
        updateMemoryMeter();
		updateMeterBarOffHeapCacheUsed();
		updateMeterBarOffHeapBlobStoreUsed();
        // Passing false caches the latest VM statistics into the heap fields without animating the
        // memory meter, and the returned flag is ignored.
        boolean isVisible = false;
        updateVMStatistics( _virtualMachine.getLastStatistics(),isVisible);
    }

    public boolean updateSpaceMode(WebSpaceMode mode) {
        // _mode starts null because the constructor writes only the property, so the first call
        // compares the new mode against null.
        boolean isChanged = false;
        if (!Helper.isObjectEquals(this._mode, mode)) {
            this._mode = mode;
            setMode(mode);
            isChanged = true;
        }
        return isChanged;
    }

    public boolean updateSuspendType(WebSuspendType suspendType) {
        boolean isChanged = false;
        if (!Helper.isObjectEquals(this._suspendType, suspendType)) {
            this._suspendType = suspendType;
            // The name is rebuilt from the instance name, so a new suspend suffix replaces the old
            // one instead of being appended to it.
            setSpaceInstanceName(this._spaceInstance.getInstanceName(), suspendType);
            isChanged = true;
        }
        return isChanged;
    }
    
    public WebSpaceMode getMode() {
        return (WebSpaceMode) get("space_mode_icon");
    }
    
    private void setMode(WebSpaceMode mode) {
        set("space_mode_icon", mode);
    }

    private void setPid(long pid) {
        set("pid", pid);
    }

    public String getSpaceInstanceName() {
        return (String) get("slider_model_name");
    }

    private void setSpaceInstanceName(String spaceInstanceName, WebSuspendType suspendType) {
        // Example: name "N" with a suspend type whose value is "V" becomes "N [V]". A null or NONE
        // type adds nothing.
        String suspendTypeStr = suspendType == null || suspendType.equals(WebSuspendType.NONE) ? "" : " [" + suspendType.getValue() + "]"; 
        spaceInstanceName = spaceInstanceName + suspendTypeStr;
        set("slider_model_name", spaceInstanceName);
    }

    public String getPuInstanceName() {
        return (String) get("pu_instance_name");
    }
    
    public void setPuInstanceName(String puInstanceName) {
        set("pu_instance_name", puInstanceName);
    }

    public String getHostIp() {
        return (String) get("host_ip");
    }
    
    public void setHostIp(String hostIp) {
        set("host_ip", hostIp);
    }

	public boolean updateVMStatistics(
	        WebVirtualMachineStatistics vmStatistics,
	        boolean isVisible) {
	    boolean isChanged = false;
	    // Null statistics leave all cached values untouched and return false.
	    if (vmStatistics != null) {
	        
			double heapUsed = vmStatistics.getMemoryHeapUsedInMB();
			double memoryHeapUsedPerc = vmStatistics.getMemoryHeapUsedPerc();
			
			String formattedHeapValue = Helper.format(heapUsed);
			// Only the formatted heap size is compared. A change in the percentage alone, with the
			// same formatted size, updates neither the cached fraction nor the label. For a
			// fraction of 0.256, the text in parentheses is 100 * 0.256 = 25.6 formatted, followed
			// by "%".
			if (!this._curMemoryHeapValue.equals(formattedHeapValue)) {
				String memoryHeapUsedPercFormatted = formattedHeapValue + " (" + Helper.formatWith1DigitAfterFloat(100 * memoryHeapUsedPerc) + "%)";
				this._curMemoryHeapValue = formattedHeapValue;
				this._currMemoryHeapUsedPerc = memoryHeapUsedPerc;
				this._memoryHeapUsedPercFormatted = memoryHeapUsedPercFormatted;
				// When the row is not visible, the new values are still cached. A later call with
				// the same reading then neither animates nor reports a change.
				if (isVisible) {
                    updateMemoryMeter();
                    isChanged = true;
				}
			}
	    }
	    return isChanged;
	}
	
	public boolean updateOffHeapCacheUsed(boolean isVisible) {

	    boolean isChanged = false;
	    //TODO check for off heap offHeapCacheUsedMegaBytes == -1 and whatever should be shown
	    if (this._spaceInstanceOffHeapDTO != null) {
	        
            long offHeapCacheUsedBytes = this._spaceInstanceOffHeapDTO.getOffHeapCacheUsedBytes();
            long offHeapCacheMemoryThreshold = this._spaceInstanceOffHeapDTO.getOffHeapCacheMemoryThreshold();
	        
	        // A zero threshold yields 0 instead of a division by zero, and use above the threshold
	        // is capped at 1. Example: 150 MB used against a 100 MB threshold gives 1.5, which
	        // becomes 1 and is shown as 100 in the label.
	        double offHeapCacheUsedPerc = offHeapCacheMemoryThreshold == 0 ? 0 : offHeapCacheUsedBytes / (double)offHeapCacheMemoryThreshold;
	        
	        //cap offHeapCacheUsedPerc to 100%
	        if (offHeapCacheUsedPerc > 1)
	            offHeapCacheUsedPerc = 1;
	        
	        // A change in either the byte count or the capped fraction triggers a refresh. On the
	        // first reading the comparison is against the -1 start values.
	        if (offHeapCacheUsedBytes != this._curOffHeapCacheUsedBytes || offHeapCacheUsedPerc != this._curOffHeapCacheUsedPerc) {
	            
	            this._curOffHeapCacheUsedBytes = offHeapCacheUsedBytes;
	            this._curOffHeapCacheUsedPerc = offHeapCacheUsedPerc;
	            
	            // The label is the used size converted by StatisticsUtils.convertToMB and
	            // formatted, followed by the percentage in parentheses. A fraction of 0.5 gives
	            // 100 * 0.5 = 50, formatted.
	            String offHeapCacheUsedPercFormatted =
                    Helper.formatWith1DigitAfterFloat(StatisticsUtils.convertToMB(offHeapCacheUsedBytes)) +
                    " (" + Helper.formatWith1DigitAfterFloat(100 * offHeapCacheUsedPerc) + "%)";

	            this._curOffHeapCacheUsedPercFormatted = offHeapCacheUsedPercFormatted;
	            
	            if (isVisible) {
	                updateMeterBarOffHeapCacheUsed();
	                isChanged = true;
	            }
	        }
	    }
	    return isChanged;
	}

    public boolean updateOffHeapBlobStoreUsed(boolean isVisible) {
        boolean isChanged = false;
        //TODO check for off heap offHeapCacheUsedMegaBytes == -1 and whatever should be shown
        if (this._spaceInstanceOffHeapDTO != null) {
            
            long offHeapBlobStoreUsedBytes = this._spaceInstanceOffHeapDTO.getOffHeapBlobStoreUsedBytes();
            long blobStoreOffheapMemory =  this._spaceInstanceOffHeapDTO.getBlobstoreOffheapMemory();
            
            // Same rule as for the cache, measured against the blob store off-heap memory size. A
            // zero size gives 0, and anything above the size is capped at 1.
            double offHeapBlobStoreUsedPerc = blobStoreOffheapMemory == 0 ? 0 : offHeapBlobStoreUsedBytes / (double)blobStoreOffheapMemory;
            
            if (offHeapBlobStoreUsedPerc > 1)
                offHeapBlobStoreUsedPerc = 1;
            
            // As with the cache meter, the bytes or the fraction differing from the cached values
            // causes the label to be rebuilt.
            if (offHeapBlobStoreUsedBytes != this._curOffHeapBlobStoreUsedBytes || offHeapBlobStoreUsedPerc != this._curOffHeapBlobStoreUsedPerc) {
                
                this._curOffHeapBlobStoreUsedBytes = offHeapBlobStoreUsedBytes;
                this._curOffHeapBlobStoreUsedPerc = offHeapBlobStoreUsedPerc;
                
                String offHeapBlobStoreUsedPercFormatted =
                    Helper.formatWith1DigitAfterFloat(StatisticsUtils.convertToMB(offHeapBlobStoreUsedBytes)) +
                    " (" + Helper.formatWith1DigitAfterFloat(100 * offHeapBlobStoreUsedPerc) + "%)";

                this._curOffHeapBlobStoreUsedPercFormatted = offHeapBlobStoreUsedPercFormatted;
                
                if (isVisible) {
                    updateMeterBarOffHeapBlobStoreUsed();
                    isChanged = true;
                }
            }
        }
        return isChanged;
    }
	
    public MeterBar getMeterBarMemory() {
        return this._meterBarMemory;
    }
	public MeterBar getMeterBarOffHeapCacheUsed() {
		return this._meterBarOffHeapCacheUsed;
	}
	public MeterBar getMeterBarOffHeapBlobStoreUsed() {
        return this._meterBarOffHeapBlobStoreUsed;
    }
    
    private void updateMemoryMeter() {
        // The meter is passed the cached fraction together with the cached label, so it shows
        // whatever the last update method stored.
        if (this._meterBarMemory != null) {
            this._meterBarMemory.animate(this._currMemoryHeapUsedPerc, this._memoryHeapUsedPercFormatted);
        }
    }

    private void updateMeterBarOffHeapCacheUsed() {
        if (this._meterBarOffHeapCacheUsed != null) {
            this._meterBarOffHeapCacheUsed.animate(this._curOffHeapCacheUsedPerc, this._curOffHeapCacheUsedPercFormatted);
        }
    }
	
	private void updateMeterBarOffHeapBlobStoreUsed() {
        if (this._meterBarOffHeapBlobStoreUsed != null) {
            this._meterBarOffHeapBlobStoreUsed.animate(this._curOffHeapBlobStoreUsedPerc, this._curOffHeapBlobStoreUsedPercFormatted);
        }
    }

	/**
	 * Replaces the source read by both off-heap update methods. The meters change only on the next
	 * call to those methods.
	 */
	public void setSpaceInstanceOffHeapDTO(SpaceInstanceOffHeapDTO spaceInstanceOffHeapDTO) {
	    this._spaceInstanceOffHeapDTO = spaceInstanceOffHeapDTO;
	}

    public WebProcessingUnitInstance getProcessingUnitInstance() {
        return this._processingUnitInstance;
    }

    public WebSpaceInstance getSpaceInstance() {
        return this._spaceInstance;
    }

    @Override
    public Button getActionsButton() {
        return this.actionsButton;
    }

    public WebSuspendType getSuspendType() {
        return this._suspendType;
    }
    
    /**
     * The actions button is supplied from outside, and getActionsButton returns null until this is
     * called.
     */
    @Override
    public void setActionsButton(Button b) {
        this.actionsButton = b;
    }

    public boolean updateReplicationRedoLogSize(long replicationRedoLogSize) {
        // Compares the new size with the last one stored. A negative size is shown as the
        // localized not-available text instead of the number. The raw value is still cached, so
        // repeating the same negative size returns false.
        if (this._curReplicationRedoLogSize != replicationRedoLogSize) {
            set("replication_redo_log_size",
                    replicationRedoLogSize < 0 ? I18N.CONSTANTS.notAvailable() : replicationRedoLogSize);
            this._curReplicationRedoLogSize = replicationRedoLogSize;
            return true;
        }
        return false;
    }

}
