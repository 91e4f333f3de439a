/*
 * Time ranges that the toggle buttons offer and announce.
 */
package com.mileren.admin.webui.client.ui.utils.events.grid;

public enum TimeRange
{
    LAST_MINUTE,
    LAST_HOUR,
    TODAY,
    ALL

}
