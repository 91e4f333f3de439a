/*
 * Property names for local cache rows, used as grid column ids in LocalCachesGridPanel.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localcache;

public interface LocalCacheConstants {

    public final static String VERSION = "version";
    
    public final static String PID = "pid";
    
    public final static String HOSTNAME = "hostname";
    
}
