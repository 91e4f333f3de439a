// Stand-in for the data grid's admin API: the figures of a grid JVM, read from this JVM (java.lang.management).
package org.openspaces.admin.vm;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.lang.management.RuntimeMXBean;
import java.util.HashMap;
import java.util.Map;

/**
 * Uid, start time and extra system properties (overriding this JVM's on a clash) are per instance;
 * every other figure is read live from this JVM.
 */
public class VirtualMachineDetails {
    private final String uid;
    private final long startTime;
    private final Map<String, String> systemProperties;

    public VirtualMachineDetails(String uid, long startTime, Map<String, String> extraProperties) {
        this.uid = uid;
        this.startTime = startTime;
        systemProperties = new HashMap<String, String>(runtime().getSystemProperties());
        systemProperties.putAll(extraProperties);
    }

    private static RuntimeMXBean runtime() {
        return ManagementFactory.getRuntimeMXBean();
    }

    public String getUid() {
        return uid;
    }

    /**
     * Parses the digits before '@' in the runtime name; a name without them gives -1.
     */
    public long getPid() {
        String name = runtime().getName();
        try {
            return Long.parseLong(name.substring(0, name.indexOf('@')));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public String getVmName() {
        return runtime().getVmName();
    }

    public String getVmVendor() {
        return runtime().getVmVendor();
    }

    public String getVmVersion() {
        return runtime().getVmVersion();
    }

    public String getBootClassPath() {
        return runtime().isBootClassPathSupported() ? runtime().getBootClassPath() : "";
    }

    public String getClassPath() {
        return runtime().getClassPath();
    }

    public String[] getInputArguments() {
        return runtime().getInputArguments().toArray(new String[0]);
    }

    public Map<String, String> getSystemProperties() {
        return systemProperties;
    }

    public String getJmxUrl() {
        return null;
    }

    private static MemoryUsage heap() {
        return ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
    }

    private static MemoryUsage nonHeap() {
        return ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage();
    }

    public long getMemoryHeapInitInBytes() {
        return heap().getInit();
    }

    public long getMemoryHeapMaxInBytes() {
        return heap().getMax();
    }

    public long getMemoryNonHeapInitInBytes() {
        return nonHeap().getInit();
    }

    public long getMemoryNonHeapMaxInBytes() {
        return nonHeap().getMax();
    }
}
