package com.mileren.admin.ui.grid.gsc.filters;

import com.mileren.admin.ui.grid.gsc.GSCPanel;

import org.jini.rio.entry.ApplianceInfo;
import org.jini.rio.entry.ComputeResourceUtilization;

/**
 * 
 * Hold information concerning the complex filter for machine, service and/or application.<br>
 * It is used in order to filter machines within the Container Pannel.
 *
 */ 
public class GSCComplexFilter {

	// private members
	private GSCApplicationFilter gscApplicationFilter;
	/**
	 * Either sub-filter may be null, meaning that dimension is not tested; with both null every
	 * holder matches.
	 */
	private GSCSystemFilter gscSystemFilter;
	private String filterName;
	/**
	 * Only stored and exposed here; matching never reads it.
	 */
	private boolean isPredefined; // flag: to show if this filter is from the configuration
									  // or created by the user
	
	/**
	 * Constructor.
	 */
	public GSCComplexFilter(String filterName, 
							boolean isPredefined,
							GSCApplicationFilter gscApplicationFilter,
							GSCSystemFilter gscSystemFilter){
		this.filterName = filterName;
		this.isPredefined = isPredefined;
		this.gscApplicationFilter = gscApplicationFilter;
		this.gscSystemFilter = gscSystemFilter;
	}

	/**
	 * Will return true if the gscHolder match the values set in this Complex Filter, otherwise false.
	 * @param gscHolder GSCHolder to be tested.
	 * @return boolean if the gscHolder match the criteria that defined in the filter.
	 */
	public boolean isMatching(GSCPanel.GSCHolder gscHolder){
		// Appliance info and utilization may be null; GSCSystemFilter treats a null argument as a
		// match.
		ApplianceInfo applianceInfo = gscHolder.getApplianceInfo();
		ComputeResourceUtilization computeResourceUtilization = gscHolder.getComputeResourceUtilization();

		// check if need to test the System attributes (Machine attributes)
		if (gscSystemFilter != null){
			if (! gscSystemFilter.isMatching(applianceInfo, computeResourceUtilization)){
				return false;
			}
		}
		
		// check if need to test the Application/Service attributes
		if (gscApplicationFilter != null){
			if (! gscApplicationFilter.isMatching(gscHolder)){
				return false;
			}
		}
		
		return true;
	}

	
	// getters and setters
	public String getFilterName() {
		return filterName;
	}
	
	public void setFilterName(String filterName){
		this.filterName = filterName;
	}
	
	/**
	 * Returns the filter name as the display text.
	 */
	public String toString(){
		return filterName;
	}
	
	public GSCApplicationFilter getGSCApplicationFilter(){
		return gscApplicationFilter;
	}
	
	public GSCSystemFilter getGSCSystemFilter(){
		return gscSystemFilter;
	}
	
	public boolean isPredefined(){
		return isPredefined;
	}
	
} // end of class
