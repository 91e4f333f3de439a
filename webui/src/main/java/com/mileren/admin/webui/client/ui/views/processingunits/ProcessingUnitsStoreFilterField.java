/*
 * A text filter for the processing-units tree store that decides whether one node matches. It
 * collects searchable fields according to the node type: name, type, status and application for
 * processing-unit nodes; zones, name, host and pid for instance nodes; `toString` for anything
 * else. Matching tries three stages in turn: a case-insensitive host-name substring when the
 * filter has no `*`, then an exact-case substring over all fields, then a case-insensitive pattern
 * in which each `*` acts as a wildcard.
 */
package com.mileren.admin.webui.client.ui.views.processingunits;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.Store;
import com.mileren.admin.webui.client.ui.treenodes.PUTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ProcessingUnitInstanceTreeNode;
import com.mileren.admin.webui.client.ui.utils.GSStoreFilterField;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.RegExp;
import com.mileren.admin.webui.client.ui.views.processingunits.treenodes.ExtProcessingUnitInstanceTreeNode;

public class ProcessingUnitsStoreFilterField extends GSStoreFilterField {
	
    public ProcessingUnitsStoreFilterField(Store<ModelData> store) {
		super(store);
	}

    @Override
    protected boolean doSelect(Store<ModelData> store, ModelData parent, ModelData record, String property,
            String filter) {
        // Every field starts as an empty string, so fields that a node type never fills can go
        // through `contains` and `toLowerCase` below without null checks.
        String name = "";
        String zones = "";
        String applicationName = "";
        String puStatus = "";
        String puType = "";
        String pid = "";
        String hostName = "";

        setFilterValue(filter);

        
        if (record instanceof PUTreeNode) {
        	name = ((PUTreeNode)record).getName();
        	puType = ((PUTreeNode)record).getPuType();
        	puStatus = ((PUTreeNode)record).getStatus();
        	applicationName = ((PUTreeNode)record).getApplicationName();
        } else if (record instanceof ProcessingUnitInstanceTreeNode) {
        	// Only zones are guarded against null, so a node without zones leaves `zones` empty.
        	if (((ProcessingUnitInstanceTreeNode)record).getZones() != null) {
        		zones = ((ProcessingUnitInstanceTreeNode)record).getZones();
        	}
        	name = ((ProcessingUnitInstanceTreeNode)record).getName();
        	hostName = ((ProcessingUnitInstanceTreeNode)record).getHostName();
        	// The instance node is cast to its extended type to read the pid, which is turned into
        	// text by concatenation so that it can be searched like the other fields.
        	pid = "" + ((ExtProcessingUnitInstanceTreeNode)record).getPid();
        } else {
        	name = record.toString();
        }
 
        // attempt to search only on host names
        if (filter.indexOf('*') < 0 && hostName.toLowerCase().indexOf(filter.toLowerCase()) >= 0){
        	return true;
        }

        //quick check - exact substring in any of the fields above
        if (hostName.contains(filter) || name.contains(filter) || zones.contains(filter)|| puStatus.contains(filter) ||
        		hostName.contains(filter) || pid.contains(filter) || puType.contains(filter) || applicationName.contains(filter)){
        	return true;
        }
    	
        // Escaping runs before the `*` replacement, so the wildcards added here are the only regex
        // syntax in the pattern. For escaped text such as pu*1, the `*` becomes `.*` and the
        // wrapping below gives `.*pu.*1.*`.
        filter = Helper.escapeSpecialCharacters(filter);
        if (filter.indexOf("*") >= 0) {
        	filter = Helper.replace(filter, "*", ".*");
        }
        // Wrapping with `.*` on both sides lets the pattern match anywhere in a field, even when
        // the filter has no leading or trailing wildcard.
        if (!filter.startsWith(".*")) {
        	filter = ".*" + filter;
        }
        if (!filter.endsWith(".*")) {
        	filter += ".*";
        }
 
        // Both the pattern and every field are lower-cased, which makes this stage
        // case-insensitive, unlike the substring check above.
        RegExp re = RegExp.create(filter.toLowerCase());
        
        
    	boolean isMatched = re.test(hostName.toLowerCase()) || re.test(name.toLowerCase()) || re.test(zones.toLowerCase()) || re.test(applicationName.toLowerCase())
    	|| re.test(puType.toLowerCase()) || re.test(puStatus.toLowerCase()) || re.test(pid.toLowerCase());

    	return isMatched;

    }
}
