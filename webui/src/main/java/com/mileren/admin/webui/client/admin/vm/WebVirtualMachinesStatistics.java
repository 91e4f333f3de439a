package com.mileren.admin.webui.client.admin.vm;

/**
 * Statistics of all virtual machines together, as the older statistics model passed them to its
 * listeners.
 */
public class WebVirtualMachinesStatistics {
}
