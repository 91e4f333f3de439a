// Stand-in for the data grid's admin API: the quiesce state of a processing unit and of its instances.
package org.openspaces.admin.quiesce;

import java.util.Map;

import com.mileren.admin.quiesce.QuiesceState;

public class QuiesceDetails {
    private final QuiesceState status;
    private final String description;
    private final Map<String, QuiesceState> instancesQuiesceState;

    public QuiesceDetails(QuiesceState status, String description, Map<String, QuiesceState> instancesQuiesceState) {
        this.status = status;
        this.description = description;
        this.instancesQuiesceState = instancesQuiesceState;
    }

    public QuiesceState getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, QuiesceState> getInstancesQuiesceState() {
        return instancesQuiesceState;
    }
}
