// Stand-in for the data grid's admin API: a request to quiesce or unquiesce a processing unit.
package org.openspaces.admin.quiesce;

public class QuiesceRequest {
    private final String description;

    public QuiesceRequest(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
