// Stand-in for the data grid's custom service UI description (no stand-in service defines one).
package org.openspaces.ui;

public interface BarLineChart extends AbstractBasicWidget {
    Unit getAxisYUnit();
}
