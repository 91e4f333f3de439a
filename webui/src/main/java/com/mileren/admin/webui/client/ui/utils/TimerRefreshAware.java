/*
 * Callback contract for components refreshed on each shared timer tick.
 */
package com.mileren.admin.webui.client.ui.utils;

public interface TimerRefreshAware {
    
    void timerRefresh();
}
