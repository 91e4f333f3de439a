package com.mileren.admin.ui.grid.gsc.filters;

import com.mileren.admin.ui.grid.gsc.utils.Utils;

import java.util.Map;

import org.jini.rio.entry.ApplianceInfo;
import org.jini.rio.entry.ComputeResourceUtilization;

/**
 * Hold information concerning the filter for machine.<br>
 * It is used in order to filter machines within the Container Pannel.
 * 
 *
 */
public class GSCSystemFilter {

	// private members
	private String hostName = "";
	private String hostAddress = "";
	private String osName = "";
	/**
	 * A null threshold disables the check for that resource, whatever its compare type.
	 */
	private Double discSpace = null;
	private Double memory = null;
	private Double cpu = null;
	/**
	 * Operators understood by compareUtilizationVal: "=", ">=", "<=", ">", "<", "!=" or blank.
	 */
	private String discSpaceCompareType = "";
	private String memoryCompareType = "";
	private String cpuCompareType = "";
	
	/**
	 * Constructor.
	 */
	public GSCSystemFilter(String hostName, 
							   String hostAddress, 
							   String osName,
							   Double discSpace,
							   Double memory,
							   Double cpu,
							   String discSpaceCompareType,
							   String memoryCompareType,
							   String cpuCompareType){
		
		this.hostName = hostName;
		this.hostAddress = hostAddress;
		this.osName = osName;
		this.discSpace = discSpace;
		this.memory = memory;
		this.cpu = cpu;
		this.discSpaceCompareType = discSpaceCompareType;
		this.memoryCompareType = memoryCompareType;
		this.cpuCompareType = cpuCompareType;
	}
	
	
	/**
	 * Will return true if the appliance info and the compute Resource Utilization match the values set in this Filter, otherwise false.
	 * @param appliance ApplianceInfo object to be tested.
	 * @param computeResourceUtilization ComputeResourceUtilization to be tested.
	 * @return boolean if the appliance and computeResourceUtilization match the criteria that defined in the filter.
	 */
	public boolean isMatching(ApplianceInfo appliance, ComputeResourceUtilization computeResourceUtilization){
		// Both parts must hold; each part treats a null argument as a match.
		return (isMatchingApplianceInfo(appliance) && isMatchingComputeResourceUtilization(computeResourceUtilization));
	}

	/**
	 * Will return true if the appliance info match the values set in this Filter, otherwise false.
	 * @param appliance ApplianceInfo object to be tested.
	 * @return <code>true</code> if the appliance match the criteria that defined in the filter.<br>
	 * 		   <code>false</code> otherwise.
	 */
	private boolean isMatchingApplianceInfo(ApplianceInfo appliance){
		// No appliance info means the host and OS criteria cannot reject the machine.
		if (appliance == null)
			return true;
		if (!Utils.isEmpty(hostName, true)){
			if (! Utils.isStringEquals(hostName, appliance.hostName))
				return false;
		}
		if (!Utils.isEmpty(hostAddress, true)){
			if (! Utils.isStringEquals(hostAddress, appliance.hostAddress))
				return false;
		}
		if (!Utils.isEmpty(osName, true)){
			// The OS criterion is a substring test, unlike the exact host checks above; a null OS
			// name on the appliance passes.
			if (appliance.osName != null && appliance.osName.indexOf(osName) == -1) // check contain
				return false;
		}
		
		return true;
	}

	/**
	 * Will return true if the compute Resource Utilization match the values set in this Filter, otherwise false.
	 * @param computeResourceUtilization ComputeResourceUtilization object to be tested.
	 * @return <code>true</code> if the computeResourceUtilization match the criteria that defined in the filter.<br>
	 * 		   <code>false</code> otherwise.
	 */
	private boolean isMatchingComputeResourceUtilization(ComputeResourceUtilization computeResourceUtilization){
		// No utilization data means no resource threshold can reject the machine.
		if (computeResourceUtilization == null)
			return true;
		Map utilizationMap = computeResourceUtilization.utilizationMap;
		// A key absent from the map skips that resource's check, as does a null threshold.
		Double cpuDoubleVal = (Double)utilizationMap.get("CPU");
		Double diskSpaceDoubleVal = (Double)utilizationMap.get("DiskSpace");
		Double memoryDoubleVal = (Double)utilizationMap.get("Memory");
		
		boolean compareResult = true;
		if (cpuDoubleVal != null && this.cpu != null){
			// The map value is scaled by 100 before comparing with the threshold, e.g. 0.42
			// becomes 42.0, which fails a threshold of 50 with "<=" reversed as ">=" and passes
			// with "<".
			double cpu = cpuDoubleVal.doubleValue() * 100d;
			compareResult = compareUtilizationVal(cpu , cpuCompareType, this.cpu.doubleValue());
			if (! compareResult)
				return false;
		}
		if (diskSpaceDoubleVal != null && this.discSpace != null){
			double diskSpace = diskSpaceDoubleVal.doubleValue() * 100d;
			compareResult = compareUtilizationVal(diskSpace, discSpaceCompareType, discSpace.doubleValue());
			if (! compareResult)
				return false;
		}
		if (memoryDoubleVal != null && this.memory != null){
			double memory = memoryDoubleVal.doubleValue() * 100d;
			compareResult = compareUtilizationVal(memory, memoryCompareType, this.memory.doubleValue());
			if (! compareResult)
				return false;
		}
		
		return true;
	}

	/**
	 * compare the two double values according to the operator (compareType).
	 * @param value1 The first value to be compare with the second one.
	 * @param compareType The operator ( '>=', '<='...)
	 * @param value2 The second value to be compare with the first one.
	 * @return <code>true</code> if the compareType holds between the two values.<br>
	 * 		   <code>false</code> otherwise.
	 */
	private boolean compareUtilizationVal(double value1, String compareType, double value2){
		boolean result = false;
		// A null or empty operator accepts any value.
		if (compareType == null || compareType.equals(""))
			result = true;
		else if (compareType.equals("="))
			result = ((float) value1 == (float) value2);
		else if (compareType.equals(">=")){
			result = (value1 >= value2);
		}else if (compareType.equals("<=")){
			result = (value1 <= value2);
		}else if (compareType.equals(">")){
			result = (value1 > value2);
		}else if (compareType.equals("<")){
			result = (value1 < value2);
		}else if (compareType.equals("!=")){
			result = ((float) value1 != (float) value2);
		}			
				
		// An operator not listed above leaves the result false, so the check rejects.
		return result;
	}

	
	// getters for the fields
	public Double getCpu() {
		return cpu;
	}
	public String getCpuCompareType() {
		return cpuCompareType;
	}
	public Double getDiscSpace() {
		return discSpace;
	}
	public String getDiscSpaceCompareType() {
		return discSpaceCompareType;
	}
	public String getHostAddress() {
		return hostAddress;
	}
	public String getHostName() {
		return hostName;
	}
	public Double getMemory() {
		return memory;
	}
	public String getMemoryCompareType() {
		return memoryCompareType;
	}
	public String getOsName() {
		return osName;
	}
}
