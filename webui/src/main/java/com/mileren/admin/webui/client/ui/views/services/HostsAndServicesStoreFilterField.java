/*
 * Decides whether a node of the hosts-and-services tree store passes the text filter, matching the
 * filter against the node's host name, service name, zones, application name and processing unit
 * type. Plain text is first tried as a substring; otherwise the filter becomes a case-insensitive
 * regular expression.
 */
package com.mileren.admin.webui.client.ui.views.services;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.Store;
import com.mileren.admin.webui.client.ui.treenodes.HasHost;
import com.mileren.admin.webui.client.ui.treenodes.HostTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ProcessingUnitInstanceTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ServiceTreeNode;
import com.mileren.admin.webui.client.ui.utils.GSStoreFilterField;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.RegExp;

/**
 * 
 * Filters the hosts and services store by host name, service name, zones,
 * application name and processing unit type.
 * 
 */
public class HostsAndServicesStoreFilterField extends GSStoreFilterField {

	public HostsAndServicesStoreFilterField(Store<ModelData> store) {
		super(store);
	}

	/**
	 * Collects the searchable strings for the record by its node type, with unset ones left empty
	 * so the later string and regex calls never see null, then tries cheaper substring checks
	 * before building a regex.
	 */
	@Override
	protected boolean doSelect(Store<ModelData> store, ModelData parent, ModelData record, String property, String filter) {
		String hostName = "";
		String zones = "";
		String serviceName = "";
		String applicationName = "";
		String puType = "";
		/* save filter value */
		setFilterValue(filter);
		// Service nodes contribute name and zones; any other node, including processing unit
		// instances, uses its toString() as the service name.
		if (record instanceof HostTreeNode) {
			hostName = ((HostTreeNode) record).getName();
		} else if (record instanceof ServiceTreeNode) {
			zones = ((ServiceTreeNode) record).getZones();
			serviceName = ((ServiceTreeNode) record).getName();
		} else  {
			serviceName = record.toString();
			if (record instanceof ProcessingUnitInstanceTreeNode) {
				puType = ((ProcessingUnitInstanceTreeNode)record).getProcessingUnitType();
				if(((ProcessingUnitInstanceTreeNode)record).getApplicationName() != null) {
					applicationName = ((ProcessingUnitInstanceTreeNode)record).getApplicationName();
				}
			}
		}
		
		// For nodes that carry a host, this host name replaces any set above, so host nodes that
		// implement HasHost take it from getHostName().
		if (record instanceof HasHost) {
			hostName = ((HasHost) record).getHostName();
		}
		// Without a '*', a case-insensitive substring of the host name alone is enough to keep the
		// record.
		if (filter.indexOf('*') < 0) {
			if (hostName.toLowerCase().indexOf(filter.toLowerCase()) >= 0) {
				return true;
			}
		}
		// This check is case-sensitive, and application name and processing unit type are only
		// ever matched by the regex below.
		if(hostName.contains(filter)||serviceName.contains(filter)||zones.contains(filter)) {
			return true;
		}else{
			// Special characters are escaped, then '*' becomes '.*', and the pattern is wrapped in
			// '.*' on both sides so it matches anywhere; for example, a letters-only filter "web"
			// becomes ".*web.*".
			filter = Helper.escapeSpecialCharacters(filter);
			if (filter.indexOf("*") >= 0) {
				filter = Helper.replace(filter, "*", ".*");
			}
			if (!filter.startsWith(".*")) {
				filter = ".*" + filter;
			}
			if (!filter.endsWith(".*")) {
				filter = filter + ".*";
			}
			RegExp re = RegExp.create(filter.toLowerCase());
			boolean isMatched = re.test(hostName.toLowerCase())||re.test(serviceName.toLowerCase())||re.test(zones.toLowerCase()) || re.test(applicationName.toLowerCase()) ||re.test(puType.toLowerCase());
			return isMatched;
		}
	}

}
