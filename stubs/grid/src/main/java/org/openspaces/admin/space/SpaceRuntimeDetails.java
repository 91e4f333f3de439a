// Stand-in for the data grid's admin API: what a space holds, by type.
package org.openspaces.admin.space;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpaceRuntimeDetails {
    private final Map<String, Integer> countPerClassName;
    private final List<String> notifyTemplateClassNames;

    /** The notify templates: the class of each template registered, once per registration. */
    public SpaceRuntimeDetails(Map<String, Integer> countPerClassName, List<String> notifyTemplateClassNames) {
        this.countPerClassName = countPerClassName;
        this.notifyTemplateClassNames = notifyTemplateClassNames;
    }

    public Map<String, Integer> getCountPerClassName() {
        return countPerClassName;
    }

    /** The templates registered by the notify containers of the instances, by class; 0 for a type held that has none. */
    public Map<String, Integer> getNotifyTemplateCountPerClassName() {
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (String className : countPerClassName.keySet()) {
            counts.put(className, 0);
        }
        for (String className : notifyTemplateClassNames) {
            counts.put(className, counts.containsKey(className) ? counts.get(className) + 1 : 1);
        }
        return counts;
    }

    /** Empty: the console drops it, and lists open transactions from each instance's admin. */
    public Map<String, Object> getTransactionDetails() {
        return new HashMap<String, Object>();
    }
}
