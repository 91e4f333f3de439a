/*
 * Wraps one outgoing replication channel's statistics as a slider model row. The constructor
 * copies the channel's target details, traffic rates and retained redo log size into the base
 * model's keyed property store, and it keeps the channel object itself. update later compares a
 * fresh channel snapshot against the stored values field by field, writes only the values that
 * differ, and reports whether any changed. A caller can therefore refresh a grid row only when it
 * needs to. Channel state is kept outside the property store, in a wrapper that also carries the
 * status label and icon, and the icon is mirrored into the store.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics.ChannelState;
import com.mileren.admin.webui.client.admin.transport.WebConnectionEndpointDetails;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.GatewayViewConstants;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.resources.client.ImageResource;

/**
 * This is an abstract model that define common fields and methods between all channel models.
 */

public abstract class AbstractChannelStatsModel extends BaseSliderModelData implements GatewayViewConstants  
{
	/**
	 * Rebuilt each time the state is written; holds the state together with its status label, ok
	 * flag and icon.
	 */
	private ChannelStateWrapper _channelStateWrapper;
	/**
	 * Snapshot passed to the constructor; update never replaces it, so it stays the first channel
	 * object seen.
	 */
	private final WebReplicationStatistics.OutgoingChannel _outgoingChannel;
	
	public AbstractChannelStatsModel(String contextId, Slider slider, boolean createNextButton, WebReplicationStatistics.OutgoingChannel outgoingChannel, String targetMemberName) 
	{
		super(contextId, createNextButton, slider);
		// Target details may be null; in that case host name, pid and version stay unset and
		// getTargetPid reports -1.
		WebConnectionEndpointDetails targetDetails = outgoingChannel.getTargetDetails();
		setChannelState(outgoingChannel.getChannelState());
		setTargetMemberName(targetMemberName);
		setReceiveBytesPerSecond(outgoingChannel.getReceiveBytesPerSecond());
		setSendBytesPerSecond(outgoingChannel.getSendBytesPerSecond());
		setSendPacketsPerSecond(outgoingChannel.getSendPacketsPerSecond());
		setRedologRetainedSize(outgoingChannel.getRedologRetainedSize());
		if (targetDetails != null) {
			setTargetHostName(targetDetails.getHostName());
			setTargetPid(targetDetails.getProcessId());
			setTargetVersion(targetDetails.getVersion());
		}
		
		_outgoingChannel = outgoingChannel;
	}
	
	public String getTargetHostName() {
    	return get("target_host_name");
    }
	
	public String getTargetVersion() {
    	return get("target_version");
    }
	
	public String getTargetMemberName() {
    	return get("target_member_name");
    }
	
	public long getTargetPid() {
    	// An unset pid reads as -1, the same value update uses when a channel has no target
    	// details, so two such snapshots compare as unchanged.
    	Long targetPid = (Long) get("target_pid");
		return targetPid == null ? -1 : targetPid;
    }
	
	public WebReplicationStatistics.ChannelState getChannelState() {
    	return _channelStateWrapper != null ? _channelStateWrapper.getChannelState() : null;
    }	
	
	public long getReceiveBytesPerSecond() {
    	// An unset value reads as 0 rather than failing on unboxing null.
    	return get("receive_bytes_per_sec") == null ? 0 : (Long) get("receive_bytes_per_sec");
    }
	
	public long getSendBytesPerSecond() {
    	return get("send_bytes_per_sec") == null ? 0 : (Long) get("send_bytes_per_sec");
    }
	
	public long getSendPacketsPerSecond() {
    	return get("send_packets_per_sec") == null ? 0 : (Long) get("send_packets_per_sec");
    }
	
	public long getRedologRetainedSize() {
		return get("redolog_retained_size") == null ? 0 : (Long) get("redolog_retained_size");
	}
	
	public WebReplicationStatistics.OutgoingChannel getOutgoingChannel() {
		return _outgoingChannel;
	}
    
    private void setTargetMemberName(String targetMemberName) {
		set("target_member_name", targetMemberName);
	}
    
    private void setTargetHostName(String targetHostName) {
    	set("target_host_name", targetHostName);
    }
    
    private void setTargetPid(long targetPid) {
    	set("target_pid", targetPid);
    }
    
    private void setTargetVersion(String version) {
    	set("target_version", version);
    }

    private void setChannelState(ChannelState channelState) {
    	// The wrapper and the icon property are replaced together, so the state, label and icon
    	// always agree.
    	_channelStateWrapper = createChannelStateWrapper(channelState);
    	setChannelStateIcon(_channelStateWrapper.getStatusImageResource());
	}
    
    private ChannelStateWrapper createChannelStateWrapper(ChannelState channelState) {
		String status;
		boolean isOk;
		ImageResource imageResource;
		
		// Only ACTIVE counts as intact; any other state, including null, gives the compromised
		// label and the critical icon.
		if (channelState == ChannelState.ACTIVE) {
			status = I18N.CONSTANTS.channelsStatusIntact();
			isOk = true;
			imageResource = ImageRepository.IMAGES.statusOk();
		} else { 
			status = I18N.CONSTANTS.channelsStatusCompromised();
			isOk = false;
			imageResource = ImageRepository.IMAGES.statusCritical();
		};
		
		return new ChannelStateWrapper(channelState, status, isOk, imageResource);
	}
    
    private void setReceiveBytesPerSecond(long receiveBytesPerSecond) {
		set("receive_bytes_per_sec", receiveBytesPerSecond);
	}
    
    private void setSendBytesPerSecond(long sendBytesPerSecond) {
		set("send_bytes_per_sec", sendBytesPerSecond);
	}
	
	public ImageResource getChannelStateIcon() {
		return (ImageResource) get("channel_state_icon");
	}
	
	public void setChannelStateIcon(ImageResource icon) {
		set("channel_state_icon", icon);
	}
	
	private void setSendPacketsPerSecond(long sendPacketsPerSecond) {
    	set("send_packets_per_sec", sendPacketsPerSecond);
    }
	
	private void setRedologRetainedSize(long redologRetainedSize) {
    	set("redolog_retained_size", redologRetainedSize);
    }
	
	// returns true if something changed
	public boolean update(WebReplicationStatistics.OutgoingChannel outgoingChannel) {
		// Each field is compared and written on its own, so a single difference is enough to
		// return true; for example, if only the send rate moves from 100 to 120, only that key is
		// rewritten and the result is true.
		boolean isChanged = false;
		WebConnectionEndpointDetails targetDetails = outgoingChannel.getTargetDetails();
		
		long receiveBytesPerSecond = outgoingChannel.getReceiveBytesPerSecond();
		long sendBytesPerSecond = outgoingChannel.getSendBytesPerSecond();
		long sendPacketsPerSecond = outgoingChannel.getSendPacketsPerSecond();
		long redologRetainedSize = outgoingChannel.getRedologRetainedSize();
		ChannelState channelState = outgoingChannel.getChannelState();

		// These defaults mirror the case with no target details: pid -1 and null host name and
		// version.
		long targetPid = -1;
		String targetHostName = null;
		String targetVersion = null;
		if (targetDetails != null) {
			targetPid = targetDetails.getProcessId();
			targetHostName = targetDetails.getHostName();
			targetVersion = targetDetails.getVersion();
		}
		
		if (getTargetPid() != targetPid) {
			setTargetPid(targetPid);
			isChanged = true;
		}
		
		if (receiveBytesPerSecond != getReceiveBytesPerSecond()) {
			setReceiveBytesPerSecond(receiveBytesPerSecond);
			isChanged = true;
		}
		
		if (sendBytesPerSecond != getSendBytesPerSecond()) {
			setSendBytesPerSecond(sendBytesPerSecond);
			isChanged = true;
		}
		
		if (sendPacketsPerSecond != getSendPacketsPerSecond()) {
			setSendPacketsPerSecond(sendPacketsPerSecond);
			isChanged = true;
		}
		
		if (redologRetainedSize != getRedologRetainedSize()) {
			setRedologRetainedSize(redologRetainedSize);
			isChanged = true;
		}
		
		// A null host name or version never overwrites the stored value; only a non-null value
		// that differs replaces it.
		if (targetHostName != null && !targetHostName.equals(getTargetHostName())) {
			setTargetHostName(targetHostName);
			isChanged = true;
		}
		
		if (targetVersion != null && !targetVersion.equals(getTargetVersion())) {
			setTargetVersion(targetVersion);
			isChanged = true;
		}
		
		// Identity comparison is enough for enum constants; a changed state rebuilds the wrapper
		// and the icon through setChannelState.
		if (channelState != getChannelState()) {
			setChannelState(channelState);
			isChanged = true;
		}

		return isChanged;
	}

	public String getChannelStatus() {
		// The label comes from the wrapper, so it follows whichever state the constructor or
		// update set last.
		return _channelStateWrapper != null ? _channelStateWrapper.getStatusLabel() : null;
	}

}
