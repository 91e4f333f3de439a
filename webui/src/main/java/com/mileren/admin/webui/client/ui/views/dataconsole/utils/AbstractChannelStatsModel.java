/*
 * Holds the display row for one outgoing replication channel as keyed properties of a slider
 * model. The constructor copies from an OutgoingChannelDTO the rates, the retained redo log size,
 * the state and, when present, the target host, process id and version. The getters read these
 * values back and give defaults for absent keys. The channel state is kept outside the property
 * bag in a wrapper that also yields a status label and an icon, and the icon is copied into the
 * bag. update applies a newer DTO for the same channel in place and reports whether any displayed
 * value changed, so callers refresh the row only then.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.GatewayViewConstants;
import com.mileren.admin.webui.shared.statistics.replication.ChannelState;
import com.mileren.admin.webui.shared.statistics.replication.ConnectionEndpointDetails;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.resources.client.ImageResource;

public abstract class AbstractChannelStatsModel extends BaseSliderModelData
	implements GatewayViewConstants {
	
	/**
	 * Set once in the constructor and never replaced by update, so getOutgoingChannel returns the
	 * DTO the row was created from, not the latest one.
	 */
	protected final OutgoingChannelDTO _outgoingChannel;
	/**
	 * Assigned by setChannelState during construction, so after the constructor it always holds a
	 * wrapper, even for a null state.
	 */
	private ChannelStateWrapper _channelStateWrapper;

	//only target channel details will be recorded by the model
	public AbstractChannelStatsModel(String contextId, Slider slider, boolean createNextButton,
			OutgoingChannelDTO outgoingChannel, String targetMemberName) {
		super(contextId, createNextButton, slider);
		ConnectionEndpointDetails targetDetails = outgoingChannel.getTargetDetails();
		setChannelState(outgoingChannel.getChannelState());
		setTargetMemberName(targetMemberName);
		setReceiveBytesPerSecond(outgoingChannel.getReceiveBytesPerSecond());		
		setSendBytesPerSecond(outgoingChannel.getSendBytesPerSecond());		
		setSendPacketsPerSecond(outgoingChannel.getSendPacketsPerSecond());		
		setRedologRetainedSize(outgoingChannel.getRedoLogRetainedSize());		
		
		// Without target details the three target keys stay unset, so getTargetPid reports -1 for
		// this row.
		if (targetDetails != null) {
			setTargetHostName(targetDetails.getHostName());
			setTargetPid(targetDetails.getProcessId());
			setTargetVersion(targetDetails.getVersion());
		}
		
		_outgoingChannel = outgoingChannel;
	}
	
	public String getTargetHostName() {
		return (String) get("target_host_name");
	}
	
	public String getTargetVersion() {
		return (String) get("target_version");
	}
	
	public String getTargetMemberName() {
		return (String) get("target_member_name");
	}
	
	public long getTargetPid() {
		Long targetPid = (Long) get("target_pid");
		// -1 marks an unknown process id. update uses the same -1 when the DTO has no target
		// details, so a row that never had details is not reported as changed.
		return targetPid == null ? -1 : targetPid.longValue();
	}
	
	public ChannelState getChannelState() {
		return _channelStateWrapper != null ? 
				_channelStateWrapper.getChannelState() : null;
	}
	
	public long getReceiveBytesPerSecond() {
		// An absent key reads as 0 here and in the send, packet and redo log getters below, and
		// update compares new values against that default.
		return get("receive_bytes_per_sec") == null ?
				0L : ((Long) get("receive_bytes_per_sec")).longValue();
	}
	
	public long getSendBytesPerSecond() {
		return get("send_bytes_per_sec") == null ?
				0L : ((Long) get("send_bytes_per_sec")).longValue();
	}
	
	public long getSendPacketsPerSecond() {
		return get("send_packets_per_sec") == null ?
				0L : ((Long) get("send_packets_per_sec")).longValue();
	}
	
	public long getRedologRetainedSize() {
		return get("redolog_retained_size") == null ?
				0L : ((Long) get("redolog_retained_size")).longValue();
	}
	
	public OutgoingChannelDTO getOutgoingChannel() {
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
		_channelStateWrapper = createChannelStateWrapper(channelState);
		// Replacing the wrapper and the stored icon together keeps getChannelState,
		// getChannelStatus and getChannelStateIcon in agreement.
		setChannelStateIcon(_channelStateWrapper.getStatusImageResource());
	}
	
	/**
	 * Only ACTIVE counts as intact. Every other state, including null, maps to the compromised
	 * label, the critical image and isOk false, so a null state still yields a non-null wrapper.
	 */
	private static ChannelStateWrapper createChannelStateWrapper(ChannelState channelState) {
		String status = null;
		boolean isOk = false;
		ImageResource imageResource;
		if (channelState == ChannelState.ACTIVE) {
			status = I18N.CONSTANTS.channelsStatusIntact();
			isOk = true;
			imageResource = ImageRepository.IMAGES.statusOk();
		} else {
			status = I18N.CONSTANTS.channelsStatusCompromised();
			isOk = false;
			imageResource = ImageRepository.IMAGES.statusCritical();
		}
		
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
	
	//this should be a channel with the same target channel details as in the model
	public boolean update(OutgoingChannelDTO outgoingChannel) {
		// Each field is compared with the stored value and written only when it differs. Any write
		// sets isChanged, which the list panel uses to decide whether to update the row in its
		// store.
		boolean isChanged = false;
		ConnectionEndpointDetails targetDetails = outgoingChannel.getTargetDetails();
		long receiveBytesPerSecond = outgoingChannel.getReceiveBytesPerSecond();
		long sendBytesPerSecond = outgoingChannel.getSendBytesPerSecond();
		long sendPacketsPerSecond = outgoingChannel.getSendPacketsPerSecond();
		long redoLogRetainedSize = outgoingChannel.getRedoLogRetainedSize();
		ChannelState channelState = outgoingChannel.getChannelState();
		// Values used when the DTO has no target details: -1 for the pid, null for host and
		// version.
		long targetPid = -1L;
		String targetHostName = null;
		String targetVersion = null;
		if (targetDetails != null) {
			targetPid = targetDetails.getProcessId();
			targetHostName = targetDetails.getHostName();
			targetVersion = targetDetails.getVersion();
		}
		
		// With no target details the pid falls back to -1, so a row that had pid 4711 is reset to
		// -1 and reported as changed.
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
		
		if (redoLogRetainedSize != getRedologRetainedSize()) {
			setRedologRetainedSize(redoLogRetainedSize);
			isChanged = true;
		}
		
		// A null host name or version never overwrites a stored one, so once known they are kept
		// even if later DTOs omit target details.
		if (targetHostName != null && !targetHostName.equals(getTargetHostName())) {
			setTargetHostName(targetHostName);
			isChanged = true;
		}
		
		if (targetVersion != null && !targetVersion.equals(getTargetVersion())) {
			setTargetVersion(targetVersion);
			isChanged = true;
		}
		
		// This comparison handles null: when both states are null the state counts as unchanged,
		// and a change to or from null still rebuilds the wrapper and icon through
		// setChannelState.
		if (channelState == null ? getChannelState() != null : !channelState.equals(getChannelState())) {
			setChannelState(channelState);
			isChanged = true;
		}
		
		return isChanged;
	}
	
	/**
	 * Returns the localized intact or compromised label chosen in createChannelStateWrapper.
	 */
	public String getChannelStatus() {
		return _channelStateWrapper != null ? _channelStateWrapper.getStatusLabel() : null;
	}
}
