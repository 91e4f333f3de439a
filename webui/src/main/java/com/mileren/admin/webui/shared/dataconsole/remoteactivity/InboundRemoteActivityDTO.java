/*
 * Records one space instance's received and generated traffic together with their sum, and sorts
 * in descending order of that sum through compareTo. The sum is fixed in the constructor, so it
 * reflects only the values passed there.
 */
package com.mileren.admin.webui.shared.dataconsole.remoteactivity;

import java.io.Serializable;

public class InboundRemoteActivityDTO implements Serializable, Comparable<InboundRemoteActivityDTO> {
	
	private static final long serialVersionUID = 1L;
	
	private String _spaceInstanceUid;
	
	private long _receivedTraffic;
	private long _generatedTraffic;
	private long _totalCount;
	
	public InboundRemoteActivityDTO() {
	}
	
	public InboundRemoteActivityDTO(String spaceInstanceUid, long totalReceivedTraffic, long totalGeneratedTraffic) {
		_receivedTraffic = totalReceivedTraffic;
		_generatedTraffic = totalGeneratedTraffic;
		// For example, 300 received and 200 generated gives 500. The long addition wraps around if
		// the sum exceeds Long.MAX_VALUE.
		_totalCount = totalReceivedTraffic + totalGeneratedTraffic;
		_spaceInstanceUid = spaceInstanceUid;
	}
	
	public long getReceivedTraffic() {
		return _receivedTraffic;
	}
	
	public long getGeneratedTraffic() {
		return _generatedTraffic;
	}
	
	public long getTotalCount() {
		return _totalCount;
	}
	
	public String getSpaceInstanceUid() {
		return _spaceInstanceUid;
	}

	@Override
	public String toString() {
		return "RemoteActivityDTO [_spaceInstanceUid=" + _spaceInstanceUid + ", _receivedTraffic=" + _receivedTraffic + ", _generatedTraffic=" + _generatedTraffic
				+ ", _totalCount=" + _totalCount + "]";
	}

	// Orders by total count, largest first
	@Override
    public int compareTo(InboundRemoteActivityDTO remoteActivityDTO) {
		long otherTotal = remoteActivityDTO.getTotalCount();
		long thisTotal = this.getTotalCount();
		// Compares instead of subtracting, so large totals cannot wrap. For example, this at 500
		// and the other at 800 returns 1, which puts the other first.
		return otherTotal > thisTotal ? 1 : (otherTotal < thisTotal ? -1 : 0);
    }
}
