// Stand-in for the charts library's axis types.
package org.highchartsgwt.client.utils;

public enum AxisType {
    LINEAR, DATETIME
}
