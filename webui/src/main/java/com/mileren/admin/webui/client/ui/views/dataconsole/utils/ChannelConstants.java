/*
 * String keys naming the channel properties that channel grids and their models use, shared
 * through implementation of this interface.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

public interface ChannelConstants {

    String SOURCE_INSTANCE_NAME = "source_name";
    String TARGET_MEMBER_NAME = "target_member_name";
    String TARGET_HOST_NAME = "target_host_name";
    String TARGET_PID = "target_pid";
    String TARGET_VERSION = "target_version";
    String CHANNEL_STATE_ICON = "channel_state_icon";
    String RECEIVE_BYTES_PER_SEC = "receive_bytes_per_sec";
    String SEND_BYTES_PER_SEC = "send_bytes_per_sec";
    String SEND_PACKETS_PER_SEC = "send_packets_per_sec";
    String REDOLOG_RETAINED_SIZE = "redolog_retained_size";
}
