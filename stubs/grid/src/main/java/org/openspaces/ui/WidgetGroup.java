// Stand-in for the data grid's custom service UI description (no stand-in service defines one).
package org.openspaces.ui;

import java.util.List;

public interface WidgetGroup {
    String getName();
    String getTitle();
    List<Widget> getWidgets();
}
