// Stand-in for the data grid's admin filter (which JVMs and processing units an admin sees).
package org.openspaces.security;

import java.util.Map;

public interface AdminFilter {
    boolean acceptJavaVirtualMachine(Map<String, String> environmentVariables, Map<String, String> systemProperties);
    boolean acceptProcessingUnit(Map<String, String> contextProperties);
}
