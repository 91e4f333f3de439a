/*
 * Drives the detail pane from the grid tree. Selecting a node with no deployment above it shows
 * the deployments graph, and selecting a deployment or anything under it shows that deployment's
 * view. The redeploy and undeploy buttons and menu items are enabled only while a deployment other
 * than the service grid's own is selected, and they act on that selection. Discovered and removed
 * managers are added to or dropped from the graph, other services go to the deployment view, and
 * manager events redraw whichever view is showing. setDisplayControl and setTree must be called
 * before any selection or event arrives.
 */
package com.mileren.admin.ui.grid;

import com.mileren.admin.ui.grid.deploy.DeployUpdate;
import com.mileren.admin.ui.util.UIHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.jini.core.lookup.ServiceItem;

import org.jini.rio.core.OperationalString;
import org.jini.rio.monitor.ProvisionMonitor;
import org.jini.rio.monitor.ProvisionMonitorEvent;

/**
 * Shows the deployments graph when the "Service Deployments" node is selected and the view of
 * one deployment when it (or one of its services) is; redeploys and undeploys the selected
 * deployment.
 */
public class TreeServiceSelectionHandler implements TreeServiceNotificationListener {
    /**
     * Card names under which the graph and the deployment view are registered with the display
     * control.
     */
    static final String GRAPH = "graph", DEPLOYMENT = "deployment";
    private final JFrame frame;
    private DisplayControl displayControl;
    private JTree tree;
    private final OpStringGraph graph = new OpStringGraph();
    private final OpStringControl control = new OpStringControl(true, true);
    /**
     * Deployment of the current tree selection, or null when there is none; redeploy, undeploy and
     * show act on it.
     */
    private TreeWorker.OpStringHolder selected;
    /**
     * Every button and menu item wired by listen, grown with each call so that their enabled state
     * changes together.
     */
    private AbstractButton[] actions = new AbstractButton[0];

    public TreeServiceSelectionHandler(JFrame frame) {
        this.frame = frame;
    }

    public void setDisplayControl(DisplayControl displayControl) {
        this.displayControl = displayControl;
        graph.setDisplayControl(displayControl);
        displayControl.addDisplayComponent(graph, GRAPH);
        displayControl.addDisplayComponent(control, DEPLOYMENT);
    }

    public void setTree(JTree tree) {
        this.tree = tree;
    }

    public void setToolBarButtons(JButton[] buttons) {
        // Index 0 is deploy, which stays outside this handler; only redeploy and undeploy are tied
        // to the selection.
        listen(new AbstractButton[]{buttons[1], buttons[2]});
    }

    public void setMenuItems(JMenuItem[] items) {
        listen(items);
    }

    private void listen(AbstractButton[] buttons) {
        AbstractButton[] all = new AbstractButton[actions.length + buttons.length];
        System.arraycopy(actions, 0, all, 0, actions.length);
        System.arraycopy(buttons, 0, all, actions.length, buttons.length);
        actions = all;
        for (int i = 0; i < buttons.length; i++) {
            // A control whose accessible name is not exactly redeploy is treated as undeploy.
            final boolean redeploy = "redeploy".equals(buttons[i].getAccessibleContext().getAccessibleName());
            // Disabled until a deployment is selected.
            buttons[i].setEnabled(false);
            buttons[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (redeploy)
                        redeploy();
                    else
                        undeploy();
                }
            });
        }
    }

    void redeploy() {
        if (selected == null)
            return;
        try {
            // Hands the last path the display control recorded, the current operational string and
            // the primary manager to the redeploy dialog; any failure is shown as an error.
            DeployUpdate.exec(frame, displayControl.getLastPath(), selected.getOpString(true), selected.getPrimary());
        } catch (Exception e) {
            UIHelper.showError(e, "Redeploying " + selected.getOpString(false).getName());
        }
    }

    void undeploy() {
        if (selected == null)
            return;
        String name = selected.getOpString(false).getName();
        if (JOptionPane.showConfirmDialog(frame, "Undeploy " + name + "?", "Undeploy",
                                          JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return;
        try {
            // the primary manager's admin undeploys
            selected.getPrimary();
            selected.deployAdmin.undeploy(name);
        } catch (Exception e) {
            UIHelper.showError(e, "Undeploying " + name);
        }
    }

    public void valueChanged(final TreeSelectionEvent e) {
        // the tree may be changed (and selected) on the event consumer's thread
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    valueChanged(e);
                }
            });
            return;
        }
        // the tree's selection now: the event's path may be one the tree dropped (an undeployed deployment)
        TreePath path = tree.getSelectionPath();
        DefaultMutableTreeNode node = path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
        // Climbs from the selected node to the nearest ancestor that holds a deployment, so a
        // service node selects its deployment; reaching the root gives null.
        while (node != null && !(node.getUserObject() instanceof TreeWorker.OpStringHolder))
            node = (DefaultMutableTreeNode) node.getParent();
        selected = node == null ? null : (TreeWorker.OpStringHolder) node.getUserObject();
        // Actions stay off for the service grid's own deployment.
        for (int i = 0; i < actions.length; i++)
            actions[i].setEnabled(selected != null && !selected.svcGridDeployment);
        if (selected == null) {
            displayControl.display(graph, GRAPH);
            graph.display();
        } else {
            show();
        }
    }

    private void show() {
        Repository repo = Repository.getInstance();
        OperationalString opString = selected.getOpString(true);
        // With no operational string the pane keeps whatever it showed before.
        if (opString == null)
            return;
        control.showOpString(selected.hostAddress, selected.deployAdmin, selected.getPrimary(), opString,
                             repo.getServiceItems(), repo.getNumSLAThresholdEvents(opString.getName()),
                             repo.getNumProvisionFailureEvents(opString.getName()));
        displayControl.display(control, DEPLOYMENT);
    }

    public void serviceAdded(ServiceItem item) {
        if (item.service instanceof ProvisionMonitor) {
            try {
                graph.addMonitor(item);
            } catch (Exception e) {
                UIHelper.showError(e, "Adding GSM to the deployments graph");
            }
        } else if (selected != null) {
            control.addService(item);
        }
    }

    public void serviceChanged(ServiceItem item) {
    }

    public void serviceRemoved(ServiceItem item) {
        if (item.service instanceof ProvisionMonitor)
            graph.removeMonitor((ProvisionMonitor) item.service);
        else if (selected != null)
            control.removeService(item.serviceID);
    }

    /** Manager events come on the event consumer's thread; the views change on the event dispatch thread. */
    public void notify(final ProvisionMonitorEvent event, String hostAddress) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // An undeployed deployment leaves the graph before the graph is redrawn.
                if (event.getAction() == ProvisionMonitorEvent.OPSTRING_UNDEPLOYED)
                    graph.undeploy(event.getOperationalString());
                // Only the visible view is updated: the graph is redrawn, or the deployment view
                // is refreshed when the event concerns the selected deployment.
                if (displayControl.getCurrentDisplay() == graph)
                    graph.display();
                else if (selected != null && !selected.svcGridDeployment
                         && selected.getOpString(false).getName().equals(event.getOperationalStringName()))
                    control.refresh();
            }
        });
    }
}
