/*
 * Describes one outgoing replication channel: its mode, state, send and receive byte rates, packet
 * rate, target member names, retained redo log size and target endpoint details. The constructor
 * fixes all of these. The source space uid and instance uid stay null until
 * setSourceSpaceInstanceUid assigns both together. toString renders a multi-line, indented summary
 * by reading values back through the getters.
 */
package com.mileren.admin.webui.shared.statistics.replication;

import java.io.Serializable;

public class OutgoingChannelDTO implements Serializable {
	/**
	 * Neither source identifier is set by the constructor. Both are filled in later as a pair, and
	 * until then both getters return null.
	 */
	private String _sourceSpaceUid;
    private String _sourceSpaceInstanceUid;
    
    //main fields
    private ReplicationMode _replicationMode;
    private ChannelState _channelState;
    private long _sendBytesPerSecond;
    private long _sendPacketsPerSecond;
    /**
     * Incoming traffic figure, returned by getReceiveBytesPerSecond.
     */
    private long _receivedTrafficTP;
    private String _targetMemberName;
    private String _shortTargetMemberName;
    private long _redoLogRetainedSize;
    /**
     * Returned by getTargetDetails. It may be null, since the constructor stores the argument
     * without a check.
     */
    private ConnectionEndpointDetails _connectionEndConnectionEndpointDetails;

    
    public OutgoingChannelDTO() {
    	
    }
    
    /**
     * sendBytesPerSecond, sendPackesPerSecond and receivedTrafficTP are adjacent long parameters,
     * so swapping any two of them compiles without error.
     */
    public OutgoingChannelDTO(ReplicationMode replicationMode,
            ChannelState channelState, long sendBytesPerSecond,
            long sendPackesPerSecond, long receivedTrafficTP, String targetMemberName, String shortTargetMemberName, 
            long redologRetainedSize, ConnectionEndpointDetails connectionEndConnectionEndpointDetails) {
        super();
        _replicationMode = replicationMode;
        _channelState = channelState;
        _sendBytesPerSecond = sendBytesPerSecond;
        _sendPacketsPerSecond = sendPackesPerSecond;
        _receivedTrafficTP = receivedTrafficTP;
        // Null target names are turned into empty strings, so both name getters return non-null
        // for objects built by this constructor.
        _targetMemberName = targetMemberName == null ? "" : targetMemberName;
        _shortTargetMemberName = shortTargetMemberName == null ? "" : shortTargetMemberName;
        _redoLogRetainedSize = redologRetainedSize;
        _connectionEndConnectionEndpointDetails = connectionEndConnectionEndpointDetails;
    }

    public String getSourceSpaceUid() {
        return _sourceSpaceUid;
    }
    
    /**
     * Sets both source uids in one call. Neither argument is checked, so passing null for one
     * clears it.
     */
    public void setSourceSpaceInstanceUid(String sourceSpaceUid, String spaceInstanceUid) {
    	_sourceSpaceUid = sourceSpaceUid;
    	_sourceSpaceInstanceUid = spaceInstanceUid;
    }

    public String getSourceSpaceInstanceUid() {
        return _sourceSpaceInstanceUid;
    }
    
    public ReplicationMode getReplicationMode() {
        return _replicationMode;
    }

    public ChannelState getChannelState() {
        return _channelState;
    }

    public long getSendBytesPerSecond() {
        return _sendBytesPerSecond;
    }

    public long getSendPacketsPerSecond() {
        return _sendPacketsPerSecond;
    }

    public long getReceiveBytesPerSecond() {
        return _receivedTrafficTP;
    }

    public String getTargetMemberName() {
        return _targetMemberName;
    }
    
    public String getShortTargetMemberName() {
        return _shortTargetMemberName;
    }
    
    public ConnectionEndpointDetails getTargetDetails() {
        return _connectionEndConnectionEndpointDetails;
    }
    
    public long getRedoLogRetainedSize() {
        return _redoLogRetainedSize;
    }

    /**
     * Builds the summary with newlines and space indentation and appends a " Bytes" suffix to both
     * byte rates. Source uids, channel state and redo log size are left out of the output.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" \n     OutgoingChannel\n    (\n =");

        builder.append(", \n        getReplicationMode()=");
        builder.append(getReplicationMode());

        builder.append(", \n        getSendBytesPerSecond()=");
        // The long is concatenated before it is appended, so 2048 becomes "2048 Bytes".
        builder.append(getSendBytesPerSecond() + " Bytes");

        builder.append(", \n        getReceiveBytesPerSecond()=");
        builder.append(getReceiveBytesPerSecond() + " Bytes");

        builder.append(", \n        getSendPacketsPerSecond()=");
        builder.append(getSendPacketsPerSecond());


        builder.append(", \n        getTargetMemberName()=");
        builder.append(getTargetMemberName());
        
        builder.append(", \n        getShortTargetMemberName()=");
        builder.append(getShortTargetMemberName());
        
        builder.append(", \n        getTargetPid()=");
        // Appends the details through their own toString, or the text "null" when no details were
        // given.
        builder.append(getTargetDetails());

        //endStyle
        builder.append("\n    )");
        return builder.toString();
    }
}
