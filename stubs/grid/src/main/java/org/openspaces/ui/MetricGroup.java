// Stand-in for the data grid's custom service UI description (no stand-in service defines one).
package org.openspaces.ui;

import java.util.List;

public interface MetricGroup {
    String getName();
    List<String> getMetrics();
}
