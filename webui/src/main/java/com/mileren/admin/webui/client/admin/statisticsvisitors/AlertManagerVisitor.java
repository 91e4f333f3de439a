/*
 * Visitor that receives the alert manager so its alert count can be recorded.
 */
package com.mileren.admin.webui.client.admin.statisticsvisitors;

import com.mileren.admin.webui.client.admin.alert.WebAlertManager;

public interface AlertManagerVisitor {
    void visit(WebAlertManager alertManager);
}
