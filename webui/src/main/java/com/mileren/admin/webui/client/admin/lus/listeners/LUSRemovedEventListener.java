/*
 * Callback handed the WebLUS given to a WebLUSs removal that found an entry.
 */
package com.mileren.admin.webui.client.admin.lus.listeners;

import com.mileren.admin.webui.client.admin.lus.WebLUS;

public interface LUSRemovedEventListener {
    void lusRemoved(WebLUS lus);
}
