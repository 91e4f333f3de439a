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

    /** The stand-in's spaces register no notify templates: none for each type they hold. */
    public Map<String, Integer> getNotifyTemplateCountPerClassName() {
        Map<String, Integer> none = new HashMap<String, Integer>();
        for (String className : countPerClassName.keySet()) {
            none.put(className, 0);
        }
        return none;
    }

    /** The stand-in's spaces hold no open transactions. */
    public Map<String, Object> getTransactionDetails() {
        return new HashMap<String, Object>();
    }
}
