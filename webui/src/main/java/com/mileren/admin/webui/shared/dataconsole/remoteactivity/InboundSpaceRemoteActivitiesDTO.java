/*
 * Groups the inbound remote activities of one space in a map whose keys are chosen by the caller.
 * The map reference passed in is stored and returned unchanged, so later changes to it show
 * through.
 */
package com.mileren.admin.webui.shared.dataconsole.remoteactivity;

import java.io.Serializable;
import java.util.Map;

public class InboundSpaceRemoteActivitiesDTO implements Serializable {


    private static final long serialVersionUID = 1L;
    
    private String _spaceUid;
    private Map<String, InboundRemoteActivityDTO> _remoteActivities;


    public InboundSpaceRemoteActivitiesDTO() {
    }


    public InboundSpaceRemoteActivitiesDTO(String spaceUid, Map<String, InboundRemoteActivityDTO> remoteActivities) {
	    _spaceUid = spaceUid;
	    _remoteActivities = remoteActivities;
    }


    public String getSpaceUid() {
	    return _spaceUid;
    }


	public Map<String, InboundRemoteActivityDTO> getRemoteActivities() {
	    return _remoteActivities;
    }


}
