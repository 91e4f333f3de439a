package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.templates;

/**
 * Property keys under which template grid rows store their name and location.
 */
public interface TemplateConstants {
    String NAME = "name";
    String LOCATION = "location";
}
