/*
 * Groups one space's per-VM outbound activity entries, keyed by string, into a serializable
 * holder; the map passed in is stored and returned by reference, so callers share it.
 */
package com.mileren.admin.webui.shared.dataconsole.remoteactivity;

import java.io.Serializable;
import java.util.Map;

public class OutboundSpaceRemoteActivitiesDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String _spaceUid;
	private Map<String, OutboundRemoteActivityDTO> _remoteActivities;

	/**
	 * The no-arg form leaves both the uid and the map null.
	 */
	public OutboundSpaceRemoteActivitiesDTO() {
    }
	
	public OutboundSpaceRemoteActivitiesDTO(String spaceUid, Map<String, OutboundRemoteActivityDTO> remoteActivities) 
    {
		_spaceUid = spaceUid;
		_remoteActivities = remoteActivities;
    }
    
	public String getSpaceUid() {
		return _spaceUid;
	}

	public Map<String, OutboundRemoteActivityDTO> getRemoteActivities() {
		return _remoteActivities;
	}

}
