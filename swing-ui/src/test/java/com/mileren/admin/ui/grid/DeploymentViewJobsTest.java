/*
 * Deploys two processing units through the shared window and checks the single-deployment view and
 * the admin window opened from it. It also checks that the infrastructure deployment counts a
 * lookup service added again only once, and that undeploying removes a unit from the deployments
 * graph, the tree and the container records. Both units are deployed once in start, and each wait
 * ends when the Repository has an operational string manager for the name. Tests read component
 * state inside waitFor or edt callables, so the reads run on the dispatch thread.
 */
package com.mileren.admin.ui.grid;

import static org.junit.Assert.assertEquals;

import com.mileren.admin.ui.GridUI;

import java.util.concurrent.Callable;

import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;

import org.jini.rio.core.ServiceElement;
import org.jini.rio.standin.RioGrid;

import org.junit.BeforeClass;
import org.junit.Test;

/** The view of one deployment, the deployments graph (and undeploy from it). */
public class DeploymentViewJobsTest {
    @BeforeClass
    public static void start() throws Exception {
        GridUI.start();
        deploy("view-pu");
        deploy("graph-pu");
    }

    static void deploy(final String name) throws Exception {
        // Two instances are requested; deployPU returns with the wizard at its Close button, which
        // is clicked here.
        GridUI.click(GridUI.deployPU(name, "2", "", ""), "Close");
        GridUI.waitFor(name + " in the tree", new Callable<Boolean>() {
            public Boolean call() {
                return Repository.getInstance().getOperationalStringManager(name) != null;
            }
        });
    }

    @Test
    public void deploymentViewShowsItsDiscoveredInstances() throws Exception {
        GridUI.select("view-pu");
        GridUI.waitFor("both instances discovered in the view", new Callable<Boolean>() {
            public Boolean call() {
                // The display changes after the tree selection, so until it is an OpStringControl
                // the poll returns false and tries again.
                if (!(GridUI.ui().getCurrentDisplay() instanceof OpStringControl))
                    return false;
                OpStringControl view = (OpStringControl) GridUI.ui().getCurrentDisplay();
                int discovered = 0;
                // Each map value is an array of ServiceData, and an instance counts as discovered
                // once it has a ServiceItem; both of view-pu's instances must reach that.
                for (Object data : view.currentInstanceMap.values())
                    for (OpStringControl.ServiceData d : (OpStringControl.ServiceData[]) data)
                        discovered += d.getServiceItem() != null ? 1 : 0;
                return "view-pu".equals(view.getCurrentOpStringName()) && discovered == 2;
            }
        });
    }

    @Test
    public void adminWindowNamesTheInstanceDoubleClicked() throws Exception {
        // Reuses the first test to select view-pu and wait until both instances are discovered.
        deploymentViewShowsItsDiscoveredInstances();
        final OpStringControl view = (OpStringControl) GridUI.ui().getCurrentDisplay();
        final java.util.concurrent.atomic.AtomicReference<String> title = new java.util.concurrent.atomic.AtomicReference<String>();
        GridUI.waitFor("an instance drawn", new Callable<Boolean>() {
            public Boolean call() {
                for (Object data : view.currentInstanceMap.values())
                    for (OpStringControl.ServiceData d : (OpStringControl.ServiceData[]) data)
                        if (d.serviceRect != null && d.getServiceItem() != null) {
                            title.set("view-pu [" + d.instance.getServiceBeanConfig().getInstanceID() + "]");
                            // A click count of 2 makes this synthetic MOUSE_CLICKED a double click
                            // at the rectangle's centre, dispatched from the poll on the dispatch
                            // thread.
                            view.opStringPanel.dispatchEvent(new java.awt.event.MouseEvent(view.opStringPanel,
                                java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, (int) d.serviceRect.getCenterX(),
                                (int) d.serviceRect.getCenterY(), 2, false));
                            return true;
                        }
                return false;
            }
        });
        GridUI.waitFor("the admin window of " + title.get(), new Callable<Boolean>() {
            public Boolean call() {
                for (java.awt.Window w : java.awt.Window.getWindows())
                    if (w instanceof com.mileren.admin.ui.serviceui.AdminViewer && w.isShowing()
                        && ((javax.swing.JFrame) w).getTitle().startsWith(title.get() + " "))
                        return true;
                return false;
            }
        });
    }

    @Test
    public void infrastructureCountsARediscoveredServiceOnce() throws Exception {
        final LocalOpStringMgr mgr = GridUI.ui().serviceGridManager;
        ServiceElement found = null;
        // Keeps the last service element named Lookup; lookup stays null if none is named so.
        for (ServiceElement e : mgr.getOperationalString().getServices())
            found = "Lookup".equals(e.getName()) ? e : found;
        final ServiceElement lookup = found;
        GridUI.waitFor("the lookup service counted", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The actual count is read only after the manager holds exactly one instance of
                // the lookup service.
                return mgr.getServiceBeanInstances(lookup).length == 1;
            }
        });
        final int actual = lookup.getActual();
        // Every registrar item the grid reports is added again, and the actual count must not
        // grow.
        for (final ServiceItem item : RioGrid.get().items())
            if (item.service instanceof ServiceRegistrar)
                GridUI.edt(new Callable<Object>() {
                    public Object call() {
                        mgr.addServiceItem(item);
                        return null;
                    }
                });
        assertEquals(actual, lookup.getActual());
    }

    @Test
    public void graphShowsTheDeploymentUntilUndeployed() throws Exception {
        GridUI.select("Service Deployments");
        // The graph is read once and reused after Service Deployments is selected again, so the
        // same graph object must stay on display.
        final OpStringGraph graph = GridUI.edt(new Callable<OpStringGraph>() {
            public OpStringGraph call() {
                return (OpStringGraph) GridUI.ui().getCurrentDisplay();
            }
        });
        GridUI.waitFor("graph-pu in the graph", new Callable<Boolean>() {
            public Boolean call() {
                return graph.lookupCellName("graph-pu", graph.getCurrentCells()) != null;
            }
        });
        GridUI.select("graph-pu");
        // Toolbar button 2 is clicked as undeploy; it goes through later so the Undeploy dialog
        // does not block the test thread.
        GridUI.later(new Runnable() {
            public void run() {
                GridUI.ui().getToolBarButtons()[2].doClick();
            }
        });
        GridUI.click(GridUI.dialog("Undeploy"), "OK");
        GridUI.select("Service Deployments");
        // Both the graph cell and the Repository's manager must be gone before the records are
        // checked.
        GridUI.waitFor("graph-pu gone from graph and tree", new Callable<Boolean>() {
            public Boolean call() {
                return graph.lookupCellName("graph-pu", graph.getCurrentCells()) == null
                    && Repository.getInstance().getOperationalStringManager("graph-pu") == null;
            }
        });
        int records = 0;
        // No service record from any GSC holder may still name graph-pu.
        for (com.mileren.admin.ui.grid.gsc.GSCPanel.GSCHolder h : GridUI.gscPanel().getGSCHolders())
            for (org.jini.rio.core.provision.ServiceRecord r : h.getServiceRecords(true))
                records += r.getName().equals("graph-pu") ? 1 : 0;
        assertEquals(0, records);
    }
}
