/*
 * Carries two views of a space's replication channels: a map from String keys to aggregated
 * channel wrappers, and a list of individual outgoing channels. Both are held as the caller's own
 * collections.
 */
package com.mileren.admin.webui.shared.statistics.replication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SpaceAggregatedChannelsDTO implements Serializable {
	/**
	 * The fields are declared as concrete HashMap and ArrayList types, so callers must supply
	 * those classes rather than any other Map or List.
	 */
	private HashMap<String, AggregatedChannelsWrapper> _aggregatedChannelsMap;
	private ArrayList<OutgoingChannelDTO> _targetMemberChannelsList;
	
	public SpaceAggregatedChannelsDTO() {
	}
	
	public SpaceAggregatedChannelsDTO(HashMap<String, AggregatedChannelsWrapper> aggregatedChannelsMap, ArrayList<OutgoingChannelDTO> targetMemberChannelsList) {
		_aggregatedChannelsMap = aggregatedChannelsMap;
		_targetMemberChannelsList = targetMemberChannelsList;
	}
	
	/**
	 * Returns the stored map itself, so a caller's edits change this object's contents.
	 */
	public HashMap<String, AggregatedChannelsWrapper> getAggregatedChannelsMap() {
		return _aggregatedChannelsMap;
	}

	public ArrayList<OutgoingChannelDTO> getTargetMemberChannelsList() {
		return _targetMemberChannelsList;
	}
}
