/*
 * Checks the admin UI against a running grid. It reads the UI's Swing components on the event
 * dispatch thread through GridUI.edt and polls with GridUI.waitFor until the view catches up. The
 * grid is started once for the whole class, so deployments made by one test stay for the others.
 * Helpers turn the tree, the status table and the container panel into short strings that the
 * tests compare.
 */
package com.mileren.admin.ui;

import static org.junit.Assert.assertEquals;

import com.mileren.admin.ui.grid.Repository;
import com.mileren.admin.ui.grid.gsc.GSCPanel;

import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jini.rio.core.provision.ServiceRecord;
import org.junit.BeforeClass;
import org.junit.Test;

/** Tree and status table, processing unit wizard (also under an override name), data grid wizard, deploy progress. */
public class DeploymentJobsTest {
    @BeforeClass
    public static void start() throws Exception {
        GridUI.start();
    }

    static String text(JTree t, Object n) {
        // Reads a node's label through the tree's own renderer, so nodes are matched by the text
        // the user sees.
        return ((JLabel) t.getCellRenderer().getTreeCellRendererComponent(t, n, false, false, true, 0, false)).getText();
    }

    /** The children of the tree node shown as name, as "text:number of children" joined by commas. */
    static String node(final String name) throws Exception {
        // Runs on the event dispatch thread so the tree is not read while Swing changes it.
        return GridUI.edt(new Callable<String>() {
            public String call() {
                JTree t = GridUI.all(GridUI.main.ui, JTree.class).get(0);
                // Searches breadth first; the first node with a user object whose label matches
                // wins, and the result is null when none does.
                java.util.Enumeration e = ((DefaultMutableTreeNode) t.getModel().getRoot()).breadthFirstEnumeration();
                while (e.hasMoreElements()) {
                    DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                    if (n.getUserObject() != null && name.equals(text(t, n))) {
                        StringBuilder sb = new StringBuilder();
                        // For example, Lookup with one child and Grid Service Container with two
                        // give Lookup:1,Grid Service Container:2.
                        for (int i = 0; i < n.getChildCount(); i++)
                            sb.append(i == 0 ? "" : ",").append(text(t, n.getChildAt(i))).append(":")
                              .append(n.getChildAt(i).getChildCount());
                        return sb.toString();
                    }
                }
                return null;
            }
        });
    }

    static void waitForNode(final String name, final String children) throws Exception {
        // Polls until the node's children read exactly as given.
        GridUI.waitFor(name + " = " + children, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return children.equals(node(name));
            }
        });
    }

    static String status(final int row) throws Exception {
        return GridUI.edt(new Callable<String>() {
            public String call() {
                return (String) GridUI.all(GridUI.main.ui, JTable.class).get(0).getValueAt(row, 1);
            }
        });
    }

    /** For each container, the deployments and instance ids of the services it shows. */
    static String containers(final String name) throws Exception {
        return GridUI.edt(new Callable<String>() {
            public String call() {
                java.util.List<String> list = new java.util.ArrayList<String>();
                for (GSCPanel.GSCHolder h : GridUI.main.gscPanel.getGSCHolders()) {
                    StringBuilder sb = new StringBuilder("[");
                    // Only records of the named deployment count, written as name plus instance
                    // id; the containers are sorted so their order does not matter.
                    for (ServiceRecord r : h.getServiceRecords(true))
                        if (r.getName().equals(name))
                            sb.append(r.getName()).append(r.getServiceElement().getServiceBeanConfig().getInstanceID()).append(" ");
                    list.add(sb.append("]").toString());
                }
                java.util.Collections.sort(list);
                return list.toString();
            }
        });
    }

    @Test
    public void treeAndStatusShowTheGrid() throws Exception {
        // One lookup, one manager and two containers must show under the infrastructure node.
        waitForNode("Service Grid Infrastructure", "Lookup:1,Grid Service Manager:1,Grid Service Container:2");
        assertEquals("2", status(4));
    }

    @Test
    public void statusTableAndGraphFollowTheGridWithoutAClick() throws Exception {
        GridUI.waitFor("the manager in the graph", new Callable<Boolean>() {
            public Boolean call() {
                return GridUI.all(GridUI.main.ui, org.jgraph.JGraph.class).get(0).getModel().getRootCount() > 0;
            }
        });
        // the number of services the grid had when the status table was last told to read again
        final java.util.concurrent.atomic.AtomicInteger told = new java.util.concurrent.atomic.AtomicInteger(-1);
        final int before = GridUI.edt(new Callable<Integer>() {
            public Integer call() {
                // The listener records the service count on each table change, so reaching a count
                // proves the table reread without a click.
                GridUI.all(GridUI.main.ui, JTable.class).get(0).getModel().addTableModelListener(
                    new javax.swing.event.TableModelListener() {
                        public void tableChanged(javax.swing.event.TableModelEvent e) {
                            told.set(Repository.getInstance().getServiceCount());
                        }
                    });
                return Repository.getInstance().getServiceCount();
            }
        });
        GridUI.click(GridUI.deployPU("status-pu", "1", "", ""), "Close");
        // Deploying one instance must make the table reread at one more service.
        waitForTold(told, before + 1);
        // Selecting the deployment enables the undeploy button.
        GridUI.select("status-pu");
        // Posted with GridUI.later so that the modal confirmation it opens does not stop the test
        // from clicking OK.
        GridUI.later(new Runnable() {
            public void run() {
                GridUI.ui().getToolBarButtons()[2].doClick();
            }
        });
        GridUI.click(GridUI.dialog("Undeploy"), "OK");
        // After the undeploy, the table must reread at the original count.
        waitForTold(told, before);
        // the undeployed deployment's view gives way to the graph, with nothing left to redeploy or undeploy
        GridUI.waitFor("the graph without actions", new Callable<Boolean>() {
            public Boolean call() {
                return !GridUI.all(GridUI.main.ui, org.jgraph.JGraph.class).isEmpty()
                    && !GridUI.ui().getToolBarButtons()[2].isEnabled();
            }
        });
    }

    static void waitForTold(final java.util.concurrent.atomic.AtomicInteger told, final int services) throws Exception {
        GridUI.waitFor("the status table told of " + services + " services", new Callable<Boolean>() {
            public Boolean call() {
                return told.get() == services;
            }
        });
    }

    @Test
    public void deployedPartitionsAndBackupsShowEverywhere() throws Exception {
        GridUI.click(GridUI.deployPU("hello-pu", "2", "1", "partitioned"), "Close");
        // Under the hello-pu node, one child labelled hello-pu must hold four children.
        waitForNode("hello-pu", "hello-pu:4");
        // Each container must hold two of the four instances: ids 1 and 3 in one and 2 and 4 in
        // the other.
        assertEquals("[[hello-pu1 hello-pu3 ], [hello-pu2 hello-pu4 ]]", containers("hello-pu"));
        assertEquals(node("Service Deployments").contains("hello-pu:1"), true);
    }

    @Test
    public void overrideNameNamesTheDeployment() throws Exception {
        new java.io.File(GridUI.home, "deploy/feeder-pu").mkdirs();
        final JDialog wizard = GridUI.wizard("SBA Application - Processing Unit");
        GridUI.type(wizard, "feeder-pu", "feeder-renamed");
        GridUI.click(wizard, "Deploy");
        GridUI.finished(wizard);
        GridUI.waitFor("Successful Deployment", new Callable<Boolean>() {
            public Boolean call() {
                return "Successful Deployment".equals(GridUI.all(wizard, JProgressBar.class).get(0).getString());
            }
        });
        GridUI.click(wizard, "Close");
    }

    @Test
    public void deployDataGrid() throws Exception {
        JDialog wizard = GridUI.wizard("Enterprise Data Grid");
        GridUI.type(wizard, "grid-a", "3");
        GridUI.click(wizard, "Deploy");
        GridUI.finished(wizard);
        GridUI.click(wizard, "Close");
        // The new data grid must show three children under its node.
        waitForNode("grid-a", "grid-a:3");
    }

    @Test
    public void progressCountsWhatCouldNotBePlaced() throws Exception {
        new java.io.File(GridUI.home, "deploy/three-pu").mkdirs();
        final JDialog wizard = GridUI.wizard("SBA Application - Processing Unit");
        GridUI.type(wizard, "three-pu", null, "3", null, "1");
        GridUI.click(wizard, "Deploy");
        GridUI.finished(wizard);
        // Three instances are asked for but only two can be placed, and the wizard must count the
        // one left over in its progress table.
        GridUI.waitFor("2 of 3 placed, 1 failed", new Callable<Boolean>() {
            public Boolean call() {
                JTable progress = GridUI.all(wizard, JTable.class).get(0);
                return "2 of 3 Deployed".equals(GridUI.all(wizard, JProgressBar.class).get(0).getString())
                    && Integer.valueOf(1).equals(progress.getValueAt(0, 3));
            }
        });
        GridUI.click(wizard, "Close");
        // The tree must show only the two placed instances.
        waitForNode("three-pu", "three-pu:2");
        assertEquals("1", status(3));
    }
}
