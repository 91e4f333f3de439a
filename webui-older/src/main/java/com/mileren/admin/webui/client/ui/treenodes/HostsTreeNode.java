/*
 * Root node for all hosts. It holds aggregate CPU and memory figures that the caller computes and
 * passes in, and shows them as text under the same property names that HostTreeNode uses.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.clientbundle.client.images.ImageRepository;

public class HostsTreeNode extends BasicTreeNode {

    private double _cpuPerc;
    private double _usedMemory;
    public static final String NAME = "All hosts";

    public HostsTreeNode() {
        // The id is the fixed string "hsosts_" followed by NAME, so each instance gets the same
        // id.
        super(NAME, "hsosts_" + NAME,ImageRepository.IMAGES.hostsRoot());
    }

    /**
     * Follows the same change rules as HostTreeNode.updateOSStatistics, but the values arrive
     * already aggregated: the memory text is totalMemoryInGB followed by memoryPerc in
     * parentheses. The fields are overwritten every time, and only changed text makes the result
     * true.
     */
    public boolean setOSStatistics(double totalMemoryInGB, double memoryPerc, double averageCpuPerc, String cpuPercFormatted ) {

        boolean isChanged = false;
        _cpuPerc = averageCpuPerc;
        // Kept as a fraction: 40 percent becomes 0.4.
        _usedMemory = memoryPerc / 100;

        if ( averageCpuPerc >= 0 ) {

            String existingVal = (String)get("cpuUtilization");
            if ( (existingVal == null) || !existingVal.equals( cpuPercFormatted) ) {
                    set("cpuUtilization",cpuPercFormatted);
                    isChanged = true;
            }
        }
        else {
            // A negative average means no CPU data is available. N/A replaces only a missing
            // value, so a previous reading stays in place.
            if ( get("cpuUtilization") == null ) {
                set("cpuUtilization","N/A");
                isChanged = true;
            }
        }

        String memoryPercStr = Helper.formatWith1DigitAfterFloat(totalMemoryInGB) + " (" +
                Helper.formatWith1DigitAfterFloat(memoryPerc)  + "%)";

        String existingVal = (String)get("memoryUtilization");
        if ( (existingVal == null) || !existingVal.equals( memoryPercStr  ) ) {
            set("memoryUtilization",memoryPercStr);
            isChanged = true;
        }

        return isChanged;
    }


    public double getUsedMemoryPerc() {
        return _usedMemory;
    }

    public double getCpuPerc() {
        return _cpuPerc;
    }


}
