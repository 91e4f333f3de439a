// Stand-in for the data grid's admin API: the figures of this machine's operating system (java.lang.management).
package org.openspaces.admin.os;

import java.lang.management.ManagementFactory;

import org.openspaces.admin.internal.standin.Grid;

public class OperatingSystemDetails {
    private final String uid;

    public OperatingSystemDetails(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return System.getProperty("os.name");
    }

    public String getArch() {
        return System.getProperty("os.arch");
    }

    public String getVersion() {
        return System.getProperty("os.version");
    }

    public int getAvailableProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }

    public long getTotalPhysicalMemorySizeInBytes() {
        return Grid.osBean("TotalPhysicalMemorySize");
    }

    public long getTotalSwapSpaceSizeInBytes() {
        return Grid.osBean("TotalSwapSpaceSize");
    }

    public String getHostName() {
        return Grid.get().getHostName();
    }

    public String getHostAddress() {
        return Grid.get().getHostAddress();
    }

    public VendorDetails getVendorDetails() {
        return new VendorDetails();
    }

    public static class VendorDetails {
        public String getVendor() {
            return ManagementFactory.getOperatingSystemMXBean().getName();
        }

        public String getVendorName() {
            return System.getProperty("os.name");
        }

        public String getVendorVersion() {
            return System.getProperty("os.version");
        }

        /**
         * This stub returns the architecture, while the admin API gives the vendor's release code
         * name.
         */
        public String getVendorCodeName() {
            return System.getProperty("os.arch");
        }
    }
}
