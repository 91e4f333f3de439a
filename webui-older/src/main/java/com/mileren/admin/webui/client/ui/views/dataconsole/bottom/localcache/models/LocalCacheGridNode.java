/*
 * Wraps a local cache's details as a grid row. The constructor reads the cache id and its
 * connection endpoint, then stores the host name, process id and version on the node through the
 * base class's set method, under the fixed keys "hostname", "pid" and "version".
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localcache.models;

import com.mileren.admin.webui.client.ui.gridnodes.BasicGridNode;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localcache.LocalCacheConstants;
import com.mileren.admin.webui.shared.space.ConnectionEndpointDetailsDTO;
import com.mileren.admin.webui.shared.space.LocalCacheDetailsDTO;

public class LocalCacheGridNode extends BasicGridNode implements LocalCacheConstants {

	public LocalCacheGridNode(LocalCacheDetailsDTO localCacheDetailsDTO) {
		super(localCacheDetailsDTO.getId(), localCacheDetailsDTO.getId());
		
		// Connection details must be present; a null value here throws a NullPointerException on
		// the next line.
		ConnectionEndpointDetailsDTO connectionDetails = localCacheDetailsDTO.getConnectionDetails();
		
		// setting details...
		setHostName(connectionDetails.getHostname());
		setPid(connectionDetails.getProcessId());
		setVersion(connectionDetails.getVersion());
		

	}
	
	private void setVersion(String version) {
		set("version", version);
	}

	private void setPid(long processId) {
		set("pid", processId);
	}

	private void setHostName(String hostName) {
		set("hostname", hostName);
	}
	

}
