/*
 * Holds one virtual machine's outbound remote traffic figures (received, generated and invocation
 * counts) as a serializable value. The total is computed once in the constructor, and instances
 * sort by that total, largest first.
 */
package com.mileren.admin.webui.shared.dataconsole.remoteactivity;

import java.io.Serializable;

public class OutboundRemoteActivityDTO implements Serializable, Comparable<OutboundRemoteActivityDTO> {

    private static final long serialVersionUID = 1L;
    private String _vmUid;
	private long _receivedTraffic;
	private long _generatedTraffic;
	private long _totalCount;
	private long _totalInvocationCount;

	/**
	 * Leaves every count at zero and the uid null, and no total is computed.
	 */
	public OutboundRemoteActivityDTO() {
    }
	
	public OutboundRemoteActivityDTO(String vmUid, long totalReceivedTraffic, long totalGeneratedTraffic, long totalInvocationCount) 
	{
		_receivedTraffic = totalReceivedTraffic;
		_generatedTraffic = totalGeneratedTraffic;
		// The total is received plus generated traffic, so 30 + 12 gives 42; the invocation count
		// is kept apart and not added.
		_totalCount = totalReceivedTraffic + totalGeneratedTraffic;
		_totalInvocationCount = totalInvocationCount;
		_vmUid = vmUid;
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

    public long getTotalInvocationCount() {
        return _totalInvocationCount;
    }
	
	public String getVmUid() {
		return _vmUid;
	}

    @Override
	public String toString() {
		return "RemoteActivityDTO [_vmUid=" + _vmUid
				+ ", _receivedTraffic=" + _receivedTraffic
				+ ", _generatedTraffic=" + _generatedTraffic
                + ", totalInvocationTraffic=" + _totalInvocationCount
				+ ", _totalCount=" + _totalCount +

                "]";
	}
	
	// Orders by total count, highest first
	@Override
	public int compareTo(OutboundRemoteActivityDTO remoteActivityDTO) {
		long other = remoteActivityDTO.getTotalCount();
		long own = getTotalCount();
		// The comparison is reversed to give descending order: own 42 against other 10 returns -1,
		// so this instance sorts first, and equal totals return 0.
		return other < own ? -1 : (other == own ? 0 : 1);
	}


}
