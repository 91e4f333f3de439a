package com.mileren.admin.ui.grid;

import com.mileren.admin.ui.ServiceNotificationListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;

import org.jini.rio.monitor.ProvisionMonitorEvent;

/**
 * Follows the selection in the grid tree and shows the view that fits the selected node; told of
 * services and manager events so the view stays current.
 */
public interface TreeServiceNotificationListener extends TreeSelectionListener, ServiceNotificationListener {
    void setDisplayControl(DisplayControl displayControl);

    void setTree(JTree tree);

    /** deploy, redeploy, undeploy */
    void setToolBarButtons(JButton[] buttons);

    /** redeploy, undeploy */
    void setMenuItems(JMenuItem[] items);

    void notify(ProvisionMonitorEvent event, String hostAddress);
}
