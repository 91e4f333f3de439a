/*
 * Turns flat string-to-string parameter maps into web statistics objects for replication and its
 * outgoing channels, mirror operations, a single operating system, the virtual machine and
 * combined operating system figures. The replication, mirror and single-OS builders treat the map
 * as a delta: a missing key means the value is copied from a previous snapshot that the caller
 * passes in, so an update only needs the fields that changed. The VM and combined OS builders read
 * every value from the map and take no previous snapshot. Replication data flows from
 * createReplicationStatistics to createOutgoingChannels, which calls
 * createConnectionEndpointDetails once for each channel. Percentages sent as the text "NaN" are
 * stored as -1 in several places.
 */
package com.mileren.admin.webui.client.admin;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemStatistics;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemsStatistics;
import com.mileren.admin.webui.client.admin.space.WebMirrorOperationStatistics;
import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.admin.transport.WebConnectionEndpointDetails;
import com.mileren.admin.webui.client.admin.utils.AdminHelper;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachinesStatistics;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields, so the builders share no state between calls; the previous snapshot a caller
 * supplies is the only record of earlier values.
 */
public class WebAdmin implements Constants {

    /**
     * Builds replication statistics by reading each redo log value from its key or, when the key
     * is absent, from the previous snapshot's outgoing replication. Returns null only when there
     * is neither a "repl_stats_redo_log_size" key nor a previous outgoing replication, so that key
     * also marks that replication data exists.
     */
    private WebReplicationStatistics createReplicationStatistics(Map<String, String> parametersMap,
            WebReplicationStatistics prevReplicationStatistics, String spaceInstanceUid) {
        // Stays null when no earlier snapshot exists or it had no outgoing replication; every
        // fallback below reads from it.
        WebReplicationStatistics.OutgoingReplication prevOutgoingReplication = null;
        if (prevReplicationStatistics != null) {
            prevOutgoingReplication = prevReplicationStatistics.getOutgoingReplication();
        }

        String redoLogSizeStr = parametersMap.get("repl_stats_redo_log_size");
        // Example: a first update with no prior snapshot and no size key gives null, while a later
        // update that omits the size but has a prior snapshot copies the earlier size.
        if (redoLogSizeStr == null && prevOutgoingReplication == null) {
            return null;
        }
        long redoLogSize;
        if (redoLogSizeStr == null) {
            redoLogSize = prevOutgoingReplication.getRedoLogSize();
        } else {
            redoLogSize = Long.parseLong(redoLogSizeStr);
        }

        // With no previous outgoing replication, this key and the next two must be present, since
        // their fallbacks read from the previous snapshot without a null check.
        String redoLogMemoryPacketsCountStr = parametersMap.get("repl_stats_redo_log_mem_packets_count");
        long redoLogMemoryPacketsCount;
        if (redoLogMemoryPacketsCountStr == null) {
            redoLogMemoryPacketsCount = prevOutgoingReplication.getRedoLogMemoryPacketCount();
        } else {
            redoLogMemoryPacketsCount = Long.parseLong(redoLogMemoryPacketsCountStr);
        }

        String redoLogExternalStoragePacketsCountStr = parametersMap.get("repl_stats_redo_log_extern_stor_packets_count");
        long redoLogExternalStoragePacketsCount;
        if (redoLogExternalStoragePacketsCountStr == null) {
            redoLogExternalStoragePacketsCount = prevOutgoingReplication.getRedoLogExternalStoragePacketsCount();
        } else {
            redoLogExternalStoragePacketsCount = Long.parseLong(redoLogExternalStoragePacketsCountStr);
        }

        String redoLogExternalStorageSpaceUsedStr = parametersMap.get("repl_stats_redo_log_extern_stor_space_used");
        long redoLogExternalStorageSpaceUsed;
        if (redoLogExternalStorageSpaceUsedStr == null) {
            redoLogExternalStorageSpaceUsed = prevOutgoingReplication.getRedoLogExternalStorageSpaceUsed();
        } else {
            redoLogExternalStorageSpaceUsed = Long.parseLong(redoLogExternalStorageSpaceUsedStr);
        }

        // The channel list is rebuilt on every call, each channel merged with its previous
        // counterpart.
        List<WebReplicationStatistics.OutgoingChannel> outgoingChannels = createOutgoingChannels(
                parametersMap, prevOutgoingReplication);

        WebReplicationStatistics.OutgoingReplication ougoingReplication = new WebReplicationStatistics.OutgoingReplication(
                redoLogSize, redoLogMemoryPacketsCount, redoLogExternalStoragePacketsCount,
                redoLogExternalStorageSpaceUsed, outgoingChannels);

        return new WebReplicationStatistics(ougoingReplication);
    }

    /**
     * Builds the outgoing channel list. Per-channel keys are a base name followed by the
     * zero-based channel index, so channel 2's send rate is read from "send_bytes_per_sec2". Each
     * field comes from its key when present, otherwise from the matching previous channel.
     */
    private List<WebReplicationStatistics.OutgoingChannel> createOutgoingChannels(Map<String, String> parametersMap,
                                                                                  WebReplicationStatistics.OutgoingReplication prevOutgoingReplication) {
        List<WebReplicationStatistics.OutgoingChannel> previousChannels = null;
        if (prevOutgoingReplication != null) {
            previousChannels = prevOutgoingReplication.getChannels();
        }
        // Previous channels are looked up by target member name rather than by position, so a
        // channel keeps its earlier values even if its index changes between updates.
        Map<String, WebReplicationStatistics.OutgoingChannel> previousOutgoingChannelsMap = Helper.convertOutgoingChannelsListToMap(previousChannels);
        String outgoingChannelsAmountStr = parametersMap.get("repl_stats_outgoing_chan_amount");
        int outgoingChannelsAmount;
        if (outgoingChannelsAmountStr == null) {
            // Without the count key, a previous outgoing replication must exist, because the count
            // then comes from the size of its channel list.
            outgoingChannelsAmount = previousChannels.size();
        } else {
            outgoingChannelsAmount = Integer.parseInt(outgoingChannelsAmountStr);
        }

        List<WebReplicationStatistics.OutgoingChannel> outgoingChannels = new ArrayList<WebReplicationStatistics.OutgoingChannel>(
                outgoingChannelsAmount);
        for (int index = 0; index < outgoingChannelsAmount; ++index) {
            // The target member name has no fallback: it is read fresh for every index and is the
            // key used to find this channel's previous values. A name with no earlier match gives
            // a null previous channel, and every field below must then be present in the map.
            String targetMemberName = parametersMap.get("ch_targ_member_name" + index);
            WebReplicationStatistics.OutgoingChannel prevOutgoingChannel = previousOutgoingChannelsMap.get(targetMemberName);

            // Received, sent bytes and sent packets rates, mode, state and retained size all
            // follow the same rule: parse the indexed key if present, else copy from the previous
            // channel.
            String receivedTrafficTPStr = parametersMap.get("receive_bytes_per_sec" + index);
            long receivedTrafficTP;
            if (receivedTrafficTPStr == null) {
                receivedTrafficTP = prevOutgoingChannel.getReceiveBytesPerSecond();
            } else {
                receivedTrafficTP = Long.parseLong(receivedTrafficTPStr);
            }

            String sendBytesPerSecondStr = parametersMap.get("send_bytes_per_sec" + index);
            long sendBytesPerSecond;
            if (sendBytesPerSecondStr == null) {
                sendBytesPerSecond = prevOutgoingChannel.getSendBytesPerSecond();
            } else {
                sendBytesPerSecond = Long.parseLong(sendBytesPerSecondStr);
            }

            String sendPacketsPerSecondStr = parametersMap.get("send_pack_per_sec" + index);
            long sendPacketsPerSecond;
            if (sendPacketsPerSecondStr == null) {
                sendPacketsPerSecond = prevOutgoingChannel.getSendPacketsPerSecond();
            } else {
                sendPacketsPerSecond = Long.parseLong(sendPacketsPerSecondStr);
            }

            String replicationModeStr = parametersMap.get("outg_repl_mode" + index);
            WebReplicationStatistics.ReplicationMode replicationMode;
            if (replicationModeStr == null) {
                replicationMode = prevOutgoingChannel.getReplicationMode();
            } else {
                // valueOf needs the exact constant name of the enum; any other text throws
                // IllegalArgumentException.
                replicationMode = WebReplicationStatistics.ReplicationMode.valueOf(replicationModeStr);
            }

            String channelStateStr = parametersMap.get("ch_state" + index);
            WebReplicationStatistics.ChannelState channelState;
            if (channelStateStr == null) {
                channelState = prevOutgoingChannel.getChannelState();
            } else {
                channelState = WebReplicationStatistics.ChannelState.valueOf(channelStateStr);
            }

            String redologRetainedSizeStr = parametersMap.get("redo_log_retained_size" + index);
            long redologRetainedSize;
            if (redologRetainedSizeStr == null) {
                redologRetainedSize = prevOutgoingChannel.getRedologRetainedSize();
            } else {
                redologRetainedSize = Long.parseLong(redologRetainedSizeStr);
            }

            // Endpoint details follow their own merge rule, in which a partial update keeps the
            // previous object.
            WebConnectionEndpointDetails connectionsEndpointDetails = createConnectionEndpointDetails(
                    prevOutgoingChannel, parametersMap, index
            );

            // The display name depends on the replication mode. Example: a LOCAL_VIEW channel
            // whose target name has 50 characters gets substring(14), its last 36 characters; a
            // name of 36 characters or fewer is kept whole.
            String shortTargetMemberName;
            if (replicationMode == WebReplicationStatistics.ReplicationMode.LOCAL_VIEW
                    && targetMemberName.length() > 36) {
                shortTargetMemberName = targetMemberName.substring(targetMemberName.length() - 36);
            } else if (replicationMode == WebReplicationStatistics.ReplicationMode.GATEWAY
                    && targetMemberName.indexOf("gateway:") >= 0) {
                // For a GATEWAY channel whose name contains "gateway:", the short name comes from
                // AdminHelper.retriveTargetGatewayName; gateway names without that text, and every
                // other mode, keep the full name.
                shortTargetMemberName = AdminHelper.retriveTargetGatewayName(targetMemberName);
            } else {
                shortTargetMemberName = targetMemberName;
            }

            // Both the full and the short target name are stored, so the previous-channel lookup
            // by full name still works on the next update.
            WebReplicationStatistics.OutgoingChannel ougoingChannel = new WebReplicationStatistics.OutgoingChannel(
                    replicationMode, channelState, sendBytesPerSecond,
                    sendPacketsPerSecond, receivedTrafficTP,
                    targetMemberName, shortTargetMemberName,
                    redologRetainedSize, connectionsEndpointDetails
            );

            outgoingChannels.add(ougoingChannel);
        }
        return outgoingChannels;
    }

    /**
     * Builds the target endpoint details for the channel at the given index. Any field that falls
     * back to the previous details clears createNewObject, and the previous object is then
     * returned as it is. Example: host and PID present but version absent returns the previous
     * details, so the new host and PID are not applied. A new object is made only when all three
     * keys are present, or when there are no previous details and only host or version is absent.
     */
    private WebConnectionEndpointDetails createConnectionEndpointDetails(WebReplicationStatistics.OutgoingChannel prevOutgoingChannel,
                                                                         Map<String, String> parametersMap, int index) {
        WebConnectionEndpointDetails prevTargetDetails = null;
        if (prevOutgoingChannel != null) {
            prevTargetDetails = prevOutgoingChannel.getTargetDetails();
        }

        boolean createNewObject = true;
        String hostName = parametersMap.get("ch_targ_host_name" + index);
        // The null guard means a missing host or version with no previous details leaves that
        // field null and keeps createNewObject true.
        if (hostName == null && prevTargetDetails != null) {
            hostName = prevTargetDetails.getHostName();
            createNewObject = false;
        }

        String targetVersion = parametersMap.get("ch_targ_version" + index);
        if (targetVersion == null && prevTargetDetails != null) {
            targetVersion = prevTargetDetails.getVersion();
            createNewObject = false;
        }

        String targetPidStr = parametersMap.get("ch_targ_pid" + index);
        long targetPid;
        // This fallback has no such guard, so a channel without previous details needs the
        // "ch_targ_pid" key for its index.
        if (targetPidStr == null) {
            targetPid = prevTargetDetails.getProcessId();
            createNewObject = false;
        } else {
            targetPid = Long.parseLong(targetPidStr);
        }

        // Returning the previous instance keeps its identity when nothing new is built.
        return createNewObject
                ? new WebConnectionEndpointDetails(hostName, targetPid, targetVersion)
                : prevTargetDetails;
    }

    /**
     * Returns null unless the key "mirror_stats_exists" is present; its value is never read, so
     * any value counts. The five operation counts fall back to the previous mirror statistics when
     * their keys are absent, so previous statistics must be supplied whenever a count key is
     * missing.
     */
    private WebMirrorOperationStatistics createMirrorStatistics(Map<String, String> parametersMap,
                                                                WebMirrorOperationStatistics prevMirrorOperationsStatistics) {
        WebMirrorOperationStatistics mirrorOperationStatistics = null;
        if (parametersMap.get("mirror_stats_exists") != null) {
            String totalOperationsCountStr = parametersMap.get("total_oper_count");
            long totalOperationsCount;
            if (totalOperationsCountStr == null) {
                totalOperationsCount = prevMirrorOperationsStatistics.getOperationsCount();
            } else {
                totalOperationsCount = Long.parseLong(totalOperationsCountStr);
            }

            String discardedOperationsCountStr = parametersMap.get("discard_oper_count");
            long discardedOperationsCount;
            if (discardedOperationsCountStr == null) {
                discardedOperationsCount = prevMirrorOperationsStatistics.getDiscardedOperationsCount();
            } else {
                discardedOperationsCount = Long.parseLong(discardedOperationsCountStr);
            }

            String failedOperationsCountStr = parametersMap.get("failed_oper_count");
            long failedOperationsCount;
            if (failedOperationsCountStr == null) {
                failedOperationsCount = prevMirrorOperationsStatistics.getFailedOperationsCount();
            } else {
                failedOperationsCount = Long.parseLong(failedOperationsCountStr);
            }

            String inProgressOperationsCountStr = parametersMap.get("in_progr_oper_count");
            long inProgressOperationsCount;
            if (inProgressOperationsCountStr == null) {
                inProgressOperationsCount = prevMirrorOperationsStatistics.getInProgressOperationsCount();
            } else {
                inProgressOperationsCount = Long.parseLong(inProgressOperationsCountStr);
            }

            String successfulOperationsCountStr = parametersMap.get("succes_oper_count");
            long successfulOperationsCount;
            if (successfulOperationsCountStr == null) {
                successfulOperationsCount = prevMirrorOperationsStatistics.getSuccessfulOperationsCount();
            } else {
                successfulOperationsCount = Long.parseLong(successfulOperationsCountStr);
            }

            // Throughputs are not carried over. An absent key gives 0, not the previous value, so
            // an update without "mir_write_oper_tp" reports a write throughput of 0.
            double successfulOperationsTP = 0;
            if (parametersMap.containsKey("succes_oper_count_tp")) {
                successfulOperationsTP = Double.parseDouble(parametersMap.get("succes_oper_count_tp"));
            }

            double writeOperationsTP = 0;
            if (parametersMap.containsKey("mir_write_oper_tp")) {
                writeOperationsTP = Double.parseDouble(parametersMap.get("mir_write_oper_tp"));
            }

            double updateOperationsTP = 0;
            if (parametersMap.containsKey("mir_update_oper_tp")) {
                updateOperationsTP = Double.parseDouble(parametersMap.get("mir_update_oper_tp"));
            }

            double removeOperationsTP = 0;
            if (parametersMap.containsKey("mir_remove_oper_tp")) {
                removeOperationsTP = Double.parseDouble(parametersMap.get("mir_remove_oper_tp"));
            }

            mirrorOperationStatistics = new WebMirrorOperationStatistics(
                    totalOperationsCount, successfulOperationsCount, failedOperationsCount,
                    discardedOperationsCount, inProgressOperationsCount,
                    successfulOperationsTP, writeOperationsTP, updateOperationsTP, removeOperationsTP);
        }
        return mirrorOperationStatistics;
    }

    /**
     * Builds statistics for a single operating system identified by osUid. Boolean.parseBoolean
     * returns false for a missing key or any text other than "true" ignoring case, so statistics
     * are built unless the flag says "true", in which case null is returned. Each value comes from
     * its key when present, otherwise from prevStatistics.
     */
    private WebOperatingSystemStatistics processOSStatisticsChanged(Map<String, String> parametersMap,
                                                             String osUid, WebOperatingSystemStatistics prevStatistics) {
        boolean isNA = Boolean.parseBoolean(parametersMap.get("os_st_is_na"));
        if (!isNA) {
            String actualFreePhysicalMemorySizeStr = parametersMap.get("os_st_act_free_phys_mem_size");
            long actualFreePhysicalMemorySize;
            if (actualFreePhysicalMemorySizeStr == null) {
                actualFreePhysicalMemorySize = prevStatistics.getActualFreePhysicalMemorySize();
            } else {
                actualFreePhysicalMemorySize = Long.parseLong(actualFreePhysicalMemorySizeStr);
            }

            String actualPhysicalMemoryUsedPercStr = parametersMap.get("os_st_act_phys_mem_used");
            double actualPhysicalMemoryUsedPerc;
            if (actualPhysicalMemoryUsedPercStr == null) {
                actualPhysicalMemoryUsedPerc = prevStatistics.getActualPhysicalMemoryUsedPerc();
            } else {
                // Double.parseDouble would turn "NaN" into Double.NaN; this check stores -1
                // instead. Example: "NaN" gives -1 and "42.5" gives 42.5. The CPU, physical memory
                // and swap percentages below do the same.
                actualPhysicalMemoryUsedPerc = actualPhysicalMemoryUsedPercStr.equals("NaN")
                        ? -1
                        : Double.parseDouble(actualPhysicalMemoryUsedPercStr);
            }

            String cpuPercStr = parametersMap.get("os_st_cpu_perc");
            double cpuPerc;
            if (cpuPercStr == null) {
                cpuPerc = prevStatistics.getCpuPerc();
            } else {
                cpuPerc = cpuPercStr.equals("NaN")
                        ? -1
                        : Double.parseDouble(cpuPercStr);
            }

            // The formatted CPU text is stored as received, with no parsing.
            String cpuPercFormatted = parametersMap.get("os_st_cpu_perc_formatted");
            if (cpuPercFormatted == null) {
                cpuPercFormatted = prevStatistics.getCpuPercFormatted();
            }

            String freePhysicalMemorySizeStr = parametersMap.get("os_st_free_phys_mem_size");
            long freePhysicalMemorySize;
            if (freePhysicalMemorySizeStr == null) {
                freePhysicalMemorySize = prevStatistics.getFreePhysicalMemorySize();
            } else {
                freePhysicalMemorySize = Long.parseLong(freePhysicalMemorySizeStr);
            }

            String freeSwapSpaceSizeInBytesStr = parametersMap.get("os_st_free_swap_space_size");
            long freeSwapSpaceSizeInBytes;
            if (freeSwapSpaceSizeInBytesStr == null) {
                freeSwapSpaceSizeInBytes = prevStatistics.getFreeSwapSpaceSizeInBytes();
            } else {
                freeSwapSpaceSizeInBytes = Long.parseLong(freeSwapSpaceSizeInBytesStr);
            }

            String physicalMemoryUsedPercStr = parametersMap.get("os_st_phys_mem_used_perc");
            double physicalMemoryUsedPerc;
            if (physicalMemoryUsedPercStr == null) {
                physicalMemoryUsedPerc = prevStatistics.getPhysicalMemoryUsedPerc();
            } else {
                physicalMemoryUsedPerc = physicalMemoryUsedPercStr.equals("NaN")
                        ? -1
                        : Double.parseDouble(physicalMemoryUsedPercStr);
            }

            String swapSpaceUsedPercStr = parametersMap.get("os_st_swap_space_used_perc");
            double swapSpaceUsedPerc;
            if (swapSpaceUsedPercStr == null) {
                swapSpaceUsedPerc = prevStatistics.getSwapSpaceUsedPerc();
            } else {
                swapSpaceUsedPerc = swapSpaceUsedPercStr.equals("NaN")
                        ? -1
                        : Double.parseDouble(swapSpaceUsedPercStr);
            }

            // The admin timestamp has no fallback, so "admin_timestamp" must be present on every
            // update; Long.parseLong(null) throws NumberFormatException.
            long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));

            // create new WebOperatingSystemStatistics Object
            return new WebOperatingSystemStatistics(osUid, actualFreePhysicalMemorySize,
                    actualPhysicalMemoryUsedPerc, cpuPerc, cpuPercFormatted, freePhysicalMemorySize, freeSwapSpaceSizeInBytes,
                    physicalMemoryUsedPerc, swapSpaceUsedPerc, adminTimestamp);
        }
        return null;
    }

    /**
     * Builds a full virtual machine snapshot with no previous values: every key below must be
     * present and parseable, and null is returned when "vm_st_is_na" is "true". The builder itself
     * is passed as the first constructor argument.
     */
    private WebVirtualMachinesStatistics processVirtualMachinesStatisticsChanged(Map<String, String> parametersMap) {
        boolean isNA = Boolean.parseBoolean(parametersMap.get("vm_st_is_na"));

        if (!isNA) {
            int threadCount = Integer.parseInt(parametersMap.get("vm_st_thr_count"));
            int peakThreadCount = Integer.parseInt(parametersMap.get("vm_st_peak_thr_count"));
            long uptime = Long.parseLong(parametersMap.get("vm_st_uptime"));
            // This builder reads the key "timestamp", while the single-OS builder reads
            // "admin_timestamp".
            long timestamp = Long.parseLong(parametersMap.get("timestamp"));
            long gcCollectionCount = Long.parseLong(parametersMap.get("vm_st_gc_count"));
            String gcCollectionPercStr = parametersMap.get("vm_st_gc_perc");
            // Only the GC percentage maps "NaN" to -1; counts, times and byte sizes are parsed as
            // whole numbers.
            double gcCollectionPerc = gcCollectionPercStr.equals("NaN")
                    ? -1
                    : Double.parseDouble(gcCollectionPercStr);
            long gcCollectionTime = Long.parseLong(parametersMap.get("vm_st_gc_time"));
            long memoryHeapCommittedInBytes = Long.parseLong(parametersMap.get("vm_st_mem_heap_comitted"));
            long memoryHeapUsedInBytes = Long.parseLong(parametersMap.get("vm_st_mem_heap_used"));
            long memoryNonHeapCommittedInBytes = Long.parseLong(parametersMap.get("vm_st_mem_non_heap_comitted"));
            long memoryNonHeapUsedInBytes = Long.parseLong(parametersMap.get("vm_st_mem_non_heap_used"));

            // create new WebVirtualMachinesStatistics Object
            WebVirtualMachinesStatistics statisticsChangedEvent = new WebVirtualMachinesStatistics(this,
                    threadCount, peakThreadCount, uptime, timestamp, gcCollectionCount, gcCollectionPerc,
                    gcCollectionTime, memoryHeapCommittedInBytes, memoryHeapUsedInBytes,
                    memoryNonHeapCommittedInBytes, memoryNonHeapUsedInBytes);

            return statisticsChangedEvent;
        }
        return null;
    }

    /**
     * Builds the combined operating system statistics with current, minimum and maximum CPU and
     * memory usage plus free and total sizes. Like the VM builder it takes no previous snapshot,
     * so every key must be present; it shares the "os_st_is_na" flag and several key names with
     * the single-OS builder.
     */
    private WebOperatingSystemsStatistics processOperatingSystemsStatisticsChanged(Map<String, String> parametersMap) {
        boolean isNA = Boolean.parseBoolean(parametersMap.get("os_st_is_na"));
        if (!isNA) {
            long timestamp = Long.parseLong(parametersMap.get("timestamp"));
            long actualFreePhysicalMemorySize = Long.parseLong(parametersMap.get("os_st_act_free_phys_mem_size"));
            String cpuPercStr = parametersMap.get("os_st_cpu_perc");
            // The current, minimum and maximum CPU percentages each map "NaN" to -1.
            double cpuPerc = cpuPercStr.equals("NaN")
                    ? -1
                    : Double.parseDouble(cpuPercStr);

            String minCpuPercStr = parametersMap.get("os_st_min_cpu_perc");
            double minCpuPerc = minCpuPercStr.equals("NaN")
                    ? -1
                    : Double.parseDouble(minCpuPercStr);

            String maxCpuPercStr = parametersMap.get("os_st_max_cpu_perc");
            double maxCpuPerc = maxCpuPercStr.equals("NaN")
                    ? -1
                    : Double.parseDouble(maxCpuPercStr);

            // The memory usage percentages are parsed directly, so a "NaN" value here becomes
            // Double.NaN rather than -1.
            double memoryUsagePerc = Double.parseDouble(parametersMap.get("os_st_mem_us_perc"));
            double minMemoryUsagePerc = Double.parseDouble(parametersMap.get("os_st_min_mem_us_perc"));
            double maxMemoryUsagePerc = Double.parseDouble(parametersMap.get("os_st_max_mem_us_perc"));
            long freePhysicalMemorySize = Long.parseLong(parametersMap.get("os_st_free_phys_mem_size"));
            long freeSwapSpaceSizeInBytes = Long.parseLong(parametersMap.get("os_st_free_swap_space_size"));
            // The total physical memory size is read only by this builder; the single-OS builder
            // does not read it.
            long totalPhysicalMemorySize = Long.parseLong(parametersMap.get("os_total_phys_mem_size"));

            // create new WebOperatingSystemsStatistics Object
            WebOperatingSystemsStatistics operatingSystemsStatistics = new WebOperatingSystemsStatistics(timestamp,
                    actualFreePhysicalMemorySize, cpuPerc, minCpuPerc, maxCpuPerc, memoryUsagePerc,
                    minMemoryUsagePerc, maxMemoryUsagePerc, freePhysicalMemorySize,
                    freeSwapSpaceSizeInBytes, totalPhysicalMemorySize);

            return operatingSystemsStatistics;
        }
        return null;
    }

}
