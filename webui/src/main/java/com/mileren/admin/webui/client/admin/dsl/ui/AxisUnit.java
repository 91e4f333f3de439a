/*
 * Units a chart's Y axis values can be expressed in.
 */
package com.mileren.admin.webui.client.admin.dsl.ui;

public enum AxisUnit{
    REGULAR,
    PERCENTAGE,
    MEMORY,
    DURATION;
}
