// Stand-in for the data grid's admin API: what a deployment asks the manager for.
package org.openspaces.admin.pu.topology;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mutable deployment settings held in public fields; the collections are filled in place and
 * nothing is validated.
 */
public class ProcessingUnitConfigHolder {
    public String processingUnit;
    public File file;
    public String name;
    public boolean space;
    public Integer numberOfInstances;
    public Integer numberOfBackups;
    public String clusterSchema;
    public Integer maxInstancesPerVM;
    public Integer maxInstancesPerMachine;
    public final Map<String, Integer> maxInstancesPerZone = new HashMap<String, Integer>();
    public final List<String> zones = new ArrayList<String>();
    public final Map<String, String> contextProperties = new LinkedHashMap<String, String>();
    public boolean secured;
    public String userName;
    public File slaLocation;
}
