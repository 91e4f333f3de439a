// Stand-in for the data grid's admin API: the token and description of a quiesce.
package org.openspaces.admin.quiesce;

public class QuiesceResult {
    private final Object token;
    private final String description;

    public QuiesceResult(Object token, String description) {
        this.token = token;
        this.description = description;
    }

    public Object getToken() {
        return token;
    }

    public String getDescription() {
        return description;
    }
}
