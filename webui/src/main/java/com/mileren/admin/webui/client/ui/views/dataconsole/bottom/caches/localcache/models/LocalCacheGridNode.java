/*
 * Builds one grid row for a local cache from its details DTO. It copies hostname, process id and
 * version from the DTO's connection details into the properties "hostname", "pid" and "version".
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localcache.models;

import com.mileren.admin.webui.client.ui.gridnodes.BasicGridNode;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localcache.LocalCacheConstants;
import com.mileren.admin.webui.shared.space.ConnectionEndpointDetailsDTO;
import com.mileren.admin.webui.shared.space.LocalCacheDetailsDTO;

public class LocalCacheGridNode extends BasicGridNode implements LocalCacheConstants {

	public LocalCacheGridNode(LocalCacheDetailsDTO localCacheDetailsDTO) {
		// The cache id is passed as both super-constructor arguments. The connection details must
		// be non-null, or the following calls throw.
		super(localCacheDetailsDTO.getId(), localCacheDetailsDTO.getId());
		ConnectionEndpointDetailsDTO connectionDetails = localCacheDetailsDTO.getConnectionDetails();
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
