// Stand-in for the charts library's series types.
package org.highchartsgwt.client.utils;

public enum SeriesType {
    LINE, SPLINE, BAR
}
