/*
 * Supplies service name, title and description text for provider-form timeline events.
 */
package com.mileren.admin.webui.client.admin.pu.timeline;

public interface TimelineEventDataProvider {
    public String getServiceName();
    public String getEventDescription();
    public String getEventTitle();
}
