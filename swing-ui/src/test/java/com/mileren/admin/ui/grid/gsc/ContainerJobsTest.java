/*
 * Swing UI tests for the Grid Service Containers tab, run against a live grid that is started once
 * and shared by every test. Each test deploys a single-instance unit under its own name and waits
 * until a container's table lists it. The tests then cover hiding details, filtering, relocating
 * by transfer handler, opening a service UI, terminating a service and the Utilization table. The
 * helpers look up holders and records afresh on every call, because containers and their services
 * change while a test runs.
 */
package com.mileren.admin.ui.grid.gsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mileren.admin.ui.GridUI;
import com.mileren.admin.ui.grid.Repository;

import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.datatransfer.Transferable;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import net.jini.id.Uuid;

import org.jini.rio.core.provision.ServiceRecord;
import org.jini.rio.standin.RioGrid;
import org.junit.BeforeClass;
import org.junit.Test;

/** Containers, filters, relocation by drag and drop, service UI and terminate, utilization. */
public class ContainerJobsTest {
    /**
     * Runs once for the class, so units deployed by earlier tests stay on their containers for the
     * later ones.
     */
    @BeforeClass
    public static void start() throws Exception {
        GridUI.start();
        GridUI.showTab("Grid Service Containers");
    }

    /** Deploys one instance of name; returns the container that runs it. */
    static GSCPanel.GSCHolder deployOne(final String name) throws Exception {
        // The deploy dialog is dismissed with Close before the wait begins.
        GridUI.click(GridUI.deployPU(name, "1", "", ""), "Close");
        // An anonymous Callable can only capture final locals, so this one-element array carries
        // the found holder out of the callable.
        final GSCPanel.GSCHolder[] host = new GSCPanel.GSCHolder[1];
        GridUI.waitFor(name + " on a container", new Callable<Boolean>() {
            public Boolean call() {
                host[0] = holderOf(name);
                // Both the record and a table row are required, so the caller gets a holder whose
                // table already shows the service.
                return host[0] != null && host[0].getGSCDetails().getServiceTable().getRowCount() > 0;
            }
        });
        return host[0];
    }

    /**
     * Returns the first holder that lists name, or null when no container runs it yet.
     */
    static GSCPanel.GSCHolder holderOf(String name) {
        for (GSCPanel.GSCHolder h : GridUI.gscPanel().getGSCHolders())
            for (ServiceRecord r : h.getServiceRecords(true))
                if (r.getName().equals(name))
                    return h;
        return null;
    }

    /** The record of the service name on whichever container runs it. */
    static ServiceRecord recordOf(String name) {
        for (GSCPanel.GSCHolder h : GridUI.gscPanel().getGSCHolders())
            for (ServiceRecord r : h.getServiceRecords(true))
                if (r.getName().equals(name))
                    return r;
        return null;
    }

    /**
     * Needs at least two holders. For holders A, B and C, h = A gives B, and h = B or C gives A.
     */
    static GSCPanel.GSCHolder other(GSCPanel.GSCHolder h) {
        GSCPanel.GSCHolder[] all = GridUI.gscPanel().getGSCHolders();
        return all[0] == h ? all[1] : all[0];
    }

    /**
     * Returns -1 when name is not in the table, and callers treat that as absence.
     */
    static int row(ServiceTable table, String name) {
        for (int i = 0; i < table.getRowCount(); i++)
            if (table.getServiceRecord(i).getName().equals(name))
                return i;
        return -1;
    }

    @Test
    public void containersShowTheirServicesAndHideDetails() throws Exception {
        final GSCPanel.GSCHolder h = deployOne("listed-pu");
        // The table must have one row per record the holder reports.
        assertEquals(h.getServiceRecords(true).length, h.getGSCDetails().getServiceTable().getRowCount());
        GridUI.click(GridUI.gscPanel(), "Hide Details <<");
        assertFalse(GridUI.edt(new Callable<Boolean>() {
            public Boolean call() {
                return h.getGSCPanel().isShowing();
            }
        }));
        // The details toggle is saved in the repository properties under gsc.panel.details.
        assertEquals("false", Repository.getInstance().getProperties().getProperty("gsc.panel.details"));
        // Shows details again so the later tests find the container panels showing.
        GridUI.click(GridUI.gscPanel(), "Show Details >>");
    }

    @Test
    public void filterHidesTheContainersWithoutTheService() throws Exception {
        // an agent starts a third container, empty, so the one instance of filter-pu goes there alone
        RioGrid.get().startContainer();
        // The filter test needs an empty third container to receive filter-pu on its own.
        GridUI.waitFor("a third container", new Callable<Boolean>() {
            public Boolean call() {
                return GridUI.gscPanel().getGSCCount() == 3;
            }
        });
        final GSCPanel.GSCHolder h = deployOne("filter-pu");
        // The menu is clicked asynchronously so that this thread stays free to find and fill the
        // dialog the menu item opens.
        GridUI.later(new Runnable() {
            public void run() {
                GridUI.clickMenu("Filters", "Define Filter...");
            }
        });
        JDialog dialog = GridUI.dialog("Filter Definition");
        GridUI.type(dialog, "runs filter-pu", "filter-pu");
        GridUI.click(dialog, "OK");
        // A container counts as shown while its panel has a parent. Panels the filter hides are
        // detached.
        GridUI.waitFor("only the container of filter-pu shown", new Callable<Boolean>() {
            public Boolean call() {
                int shown = 0;
                for (GSCPanel.GSCHolder each : GridUI.gscPanel().getGSCHolders())
                    shown += each.getGSCPanel().getParent() != null ? 1 : 0;
                return h.getGSCPanel().getParent() != null && shown == 1;
            }
        });
        GridUI.later(new Runnable() {
            public void run() {
                GridUI.clickMenu("Filters", "Show All Containers");
            }
        });
        GridUI.waitFor("both containers shown", new Callable<Boolean>() {
            public Boolean call() {
                // With three containers, this checks only the container that other(h) picks.
                return other(h).getGSCPanel().getParent() != null;
            }
        });
    }

    @Test
    public void dragAServiceToAnotherContainer() throws Exception {
        final GSCPanel.GSCHolder from = deployOne("move-pu");
        final GSCPanel.GSCHolder to = other(from);
        // The drag is simulated on the event thread by calling the transfer handler directly, with
        // no mouse gestures.
        GridUI.later(new Runnable() {
            public void run() {
                ServiceTable source = from.getGSCDetails().getServiceTable();
                source.setRowSelectionInterval(row(source, "move-pu"), row(source, "move-pu"));
                ServiceTransferHandler handler = ServiceTransferHandler.getInstance();
                Transferable t = handler.createTransferable(source);
                // The drop onto the other container's table starts the move, and the wait below
                // confirms it.
                handler.importData(to.getGSCDetails().getServiceTable(), t);
            }
        });
        GridUI.waitFor("move-pu on the other container", new Callable<Boolean>() {
            public Boolean call() {
                return holderOf("move-pu") == to && row(to.getGSCDetails().getServiceTable(), "move-pu") >= 0;
            }
        });
    }

    @Test
    public void dropOnItsOwnContainerKeepsTheService() throws Exception {
        final GSCPanel.GSCHolder h = deployOne("stay-pu");
        assertTrue(GridUI.edt(new Callable<Boolean>() {
            public Boolean call() {
                ServiceTable table = h.getGSCDetails().getServiceTable();
                table.setRowSelectionInterval(row(table, "stay-pu"), row(table, "stay-pu"));
                ServiceTransferHandler handler = ServiceTransferHandler.getInstance();
                Transferable t = handler.createTransferable(table);
                // as Swing ends a drag: a move whose drop succeeded, else no action
                handler.exportDone(table, t, handler.importData(table, t) ? TransferHandler.MOVE : TransferHandler.NONE);
                // The service must still be listed after the drop onto its own table.
                return row(table, "stay-pu") >= 0;
            }
        }));
    }

    @Test
    public void terminatedServiceIsReplacedAndItsUIOpens() throws Exception {
        final GSCPanel.GSCHolder h = deployOne("end-pu");
        // The service id is kept so the replacement can be told apart from the terminated
        // instance.
        Uuid before = recordOf("end-pu").getServiceID();
        popup(h, "Launch end-pu Service UI...");
        GridUI.waitFor("the service's admin window", new Callable<Boolean>() {
            public Boolean call() {
                for (Frame f : Frame.getFrames())
                    if (f.isShowing() && f.getTitle().startsWith("end-pu [1]"))
                        return true;
                return false;
            }
        });
        popup(h, "Terminate end-pu");
        GridUI.click(GridUI.dialog("Terminate Service"), "OK");
        GridUI.waitFor("a new end-pu instance", new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one provision failure is recorded for end-pu after the termination.
                return holderOf("end-pu") != null && Repository.getInstance().getNumProvisionFailureEvents("end-pu") == 1;
            }
        });
        // A different id shows that a new instance took the place of the terminated one.
        assertNotEquals(before, recordOf("end-pu").getServiceID());
    }

    /** Right-clicks the service's row in the container's table and clicks the popup item. */
    static void popup(final GSCPanel.GSCHolder h, final String item) throws Exception {
        GridUI.edt(new Callable<Object>() {
            public Object call() {
                ServiceTable table = h.getGSCDetails().getServiceTable();
                // The service name is the item's second word, for example "Terminate end-pu" gives
                // end-pu, so every popup item must put the name there.
                java.awt.Rectangle r = table.getCellRect(row(table, item.split(" ")[1]), 0, true);
                // A right-button press flagged as a popup trigger, 2 px inside the first cell of
                // the row, opens the table's popup menu.
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
                return null;
            }
        });
        // The item is clicked in the popup that is showing.
        GridUI.clickShown(item);
    }

    @Test
    public void utilizationListsEachContainer() throws Exception {
        deployOne("util-pu");
        GridUI.showTab("Utilization");
        // Takes the first JTable inside the compute panel.
        JTable table = GridUI.all(GridUI.computePanel(), JTable.class).get(0);
        // The utilization table has one row per container and six columns.
        assertEquals(GridUI.gscPanel().getGSCCount(), table.getRowCount());
        assertEquals(6, table.getColumnCount());
    }
}
