/*
 * Plain service details extended with an optional user interface and icon, both kept in the
 * inherited attribute map rather than in fields, so they travel with the other attributes.
 */
package com.mileren.admin.webui.client.admin.pu.service;

import com.mileren.admin.webui.client.admin.dsl.ui.WebUserInterface;

public class WebCustomServiceDetails extends WebPlainServiceDetails {

    public WebCustomServiceDetails(String id, String serviceType, String serviceSubType, String description,
            String longDescription, WebUserInterface userInterface, String icon) {
        super(id, serviceType, serviceSubType, description, longDescription);
        // Null arguments are skipped, so the key stays absent and the matching getter returns
        // null.
        if (userInterface != null)
            _attributes.put("USM.UI", userInterface);
        if (icon != null)
            _attributes.put("icon", icon);
    }

    public WebUserInterface getUserInterface() {
        // Casts back to the type stored under the same key by the constructor.
        return (WebUserInterface) _attributes.get("USM.UI");
    }

    public String getIcon() {
        return (String) _attributes.get("icon");
    }
}
