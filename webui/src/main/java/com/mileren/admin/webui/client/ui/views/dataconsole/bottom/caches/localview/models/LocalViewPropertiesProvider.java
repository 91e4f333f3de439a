package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.models;

import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;

/**
 * Read access to a local view's query count and its latest details, implemented by both local-view
 * stats models.
 */
public interface LocalViewPropertiesProvider {

    public int getTemplatesNum();
    public LocalViewDetailsDTO getLocalViewDeatils();

}
