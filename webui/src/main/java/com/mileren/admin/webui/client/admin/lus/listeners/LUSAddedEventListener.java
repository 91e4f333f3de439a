/*
 * Callback handed each WebLUS that WebLUSs reports as newly added or already present.
 */
package com.mileren.admin.webui.client.admin.lus.listeners;

import com.mileren.admin.webui.client.admin.lus.WebLUS;

public interface LUSAddedEventListener {

    void lusAdded(WebLUS lus);

}
