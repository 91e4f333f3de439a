// Stand-in for the data grid's admin API: what a space holds, by type.
package org.openspaces.admin.space;

import java.util.HashMap;
import java.util.Map;

public class SpaceRuntimeDetails {
    private final Map<String, Integer> countPerClassName;

    public SpaceRuntimeDetails(Map<String, Integer> countPerClassName) {
        this.countPerClassName = countPerClassName;
    }

    public Map<String, Integer> getCountPerClassName() {
        return countPerClassName;
    }

    /** The stand-in's spaces register no notify templates. */
    public Map<String, Integer> getNotifyTemplateCountPerClassName() {
        return new HashMap<String, Integer>();
    }

    /** The stand-in's spaces hold no open transactions. */
    public Map<String, Object> getTransactionDetails() {
        return new HashMap<String, Object>();
    }
}
