/*
 * Drives deployment descriptors through the wizard and the descriptor editor. The tests deploy a
 * space from a generated descriptor, with and without the generator dialog, and deploy descriptors
 * written to a temporary folder. They also save edits and a deleted node from the editor, redeploy
 * after the file changes, and remove a bean in the bean-level properties panel. start fills the
 * folder with two empty JAR files and sets the library property before GridUI.start. Each
 * deploying test polls the planned/actual counts of the deployment's first service until they
 * reach the expected pair. Editor steps run inside waitFor callables, because the editor loads its
 * tree after its dialog shows.
 */
package com.mileren.admin.ui.grid.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mileren.admin.ui.GridUI;
import com.mileren.admin.ui.grid.Repository;
import com.mileren.grid.gsc.ui.PropertiesTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jini.rio.core.ServiceElement;
import org.junit.BeforeClass;
import org.junit.Test;

/** Space from a generated descriptor, deploy a descriptor, edit a descriptor, redeploy from it. */
public class DescriptorJobsTest {
    static File dir;

    @BeforeClass
    public static void start() throws Exception {
        // the managers serve the JARs the descriptors name from this folder
        dir = Files.createTempDirectory("grid-lib").toFile();
        new File(dir, "gs-dl.jar").createNewFile();
        new File(dir, "JSpaces.jar").createNewFile();
        // Set before GridUI.start, which creates the window and connects it to the grid.
        System.setProperty("com.mileren.lib", dir.getPath());
        GridUI.start();
    }

    static File descriptor(String name, int maintain) throws Exception {
        // One operational string holding one ServiceBean named svc, which maintains the given
        // count. Writing the same name again overwrites the file, as the redeploy test needs.
        // Example: descriptor("deployed-app", 2) writes <Maintain>2</Maintain>, and the test then
        // expects "2/2".
        File f = new File(dir, name + ".xml");
        Files.write(f.toPath(), ("<OperationalString Name=\"" + name + "\">\n  <ServiceBean Name=\"svc\">\n"
            + "    <Maintain>" + maintain + "</Maintain>\n  </ServiceBean>\n</OperationalString>\n").getBytes("UTF-8"));
        return f;
    }

    /** The planned and actual counts the managers report for the first service of the deployment. */
    static String counts(final String name) throws Exception {
        return GridUI.edt(new Callable<String>() {
            public String call() throws Exception {
                // Null while no manager exists for the name, so waitForCounts goes on polling
                // instead of failing; otherwise planned/actual, for example "1/1".
                if (Repository.getInstance().getOperationalStringManager(name) == null)
                    return null;
                ServiceElement e = Repository.getInstance().getOperationalStringManager(name).getPrimary()
                                             .getOperationalString().getServices()[0];
                return e.getPlanned() + "/" + e.getActual();
            }
        });
    }

    static void waitForCounts(final String name, final String counts) throws Exception {
        GridUI.waitFor(name + " " + counts, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return counts.equals(counts(name));
            }
        });
    }

    /** The row of the descriptor editor's tree (expanded) that shows the element, or -1 while it is not loaded. */
    static int row(JDialog editor, String element) {
        // Every row is expanded the way select does it, and the first row in row order whose DOM
        // element has the local name is returned.
        JTree tree = GridUI.all(editor, JTree.class).get(0);
        for (int row = 0; row < tree.getRowCount(); row++)
            tree.expandRow(row);
        for (int row = 0; row < tree.getRowCount(); row++) {
            Object node = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
            if (node instanceof DescriptorNode && ((DescriptorNode) node).getElement().getLocalName().equals(element))
                return row;
        }
        return -1;
    }

    static void deployDescriptor(File f) throws Exception {
        // The radio button's text is HTML, so the whole markup must be given for the text match.
        JDialog wizard = GridUI.wizard("<html>An application, as defined<br>by a deployment descriptor</html>");
        // The descriptor's path goes into the first showing text field.
        GridUI.type(wizard, f.getPath());
        GridUI.click(wizard, "Next >");
        GridUI.click(wizard, "Deploy");
        GridUI.finished(wizard);
        GridUI.click(wizard, "Close");
    }

    @Test
    public void deploySpaceFromGeneratedDescriptor() throws Exception {
        JDialog wizard = GridUI.wizard("A ProActive Space");
        GridUI.type(wizard, "cache-app", "cache", "1", "1");
        GridUI.click(wizard, "Next >");
        GridUI.click(wizard, "Deploy");
        GridUI.finished(wizard);
        GridUI.click(wizard, "Close");
        // The poll ends when both planned and actual reach 1.
        waitForCounts("cache-app", "1/1");
    }

    @Test
    public void advancedOkKeepsTheNameAndCounts() throws Exception {
        JDialog wizard = GridUI.wizard("A ProActive Space");
        GridUI.type(wizard, "advanced-app", "advanced", "1", "1");
        // clickShown queues the click, so the modal generator dialog cannot block the test thread.
        GridUI.clickShown("Advanced ...");
        final JDialog generator = GridUI.dialog("Deployment Descriptor Generator");
        // Ok once the generated descriptor has loaded down to its last element, as a user sees it
        GridUI.waitFor("the generated descriptor", new Callable<Boolean>() {
            public Boolean call() {
                return row(generator, "Maintain") >= 0;
            }
        });
        GridUI.click(generator, "Ok");
        // These buttons are found by polling after the generator closes, and their clicks are
        // queued rather than run synchronously.
        GridUI.clickShown("Next >");
        GridUI.clickShown("Deploy");
        GridUI.finished(wizard);
        GridUI.click(wizard, "Close");
        waitForCounts("advanced-app", "1/1");
    }

    @Test
    public void deployedDescriptorReachesItsCounts() throws Exception {
        deployDescriptor(descriptor("deployed-app", 2));
        waitForCounts("deployed-app", "2/2");
    }

    @Test
    public void editAndSaveDescriptor() throws Exception {
        final File f = descriptor("edited-app", 1);
        JDialog wizard = GridUI.wizard("<html>An application, as defined<br>by a deployment descriptor</html>");
        GridUI.type(wizard, f.getPath());
        GridUI.clickShown("Edit ...");
        final JDialog editor = GridUI.dialog("Configuration");
        // The edit is retried until the Maintain row exists and stopCellEditing accepts the value.
        // Selecting the row fills the table, whose row 0, column 1 is edited.
        GridUI.waitFor("the Maintain element, edited to 3", new Callable<Boolean>() {
            public Boolean call() {
                int row = row(editor, "Maintain");
                if (row < 0)
                    return false;
                GridUI.all(editor, JTree.class).get(0).setSelectionRow(row);
                JTable table = GridUI.all(editor, JTable.class).get(0);
                table.setRowSelectionInterval(0, 0);
                table.editCellAt(0, 1);
                ((JTextArea) ((JScrollPane) table.getEditorComponent()).getViewport().getView()).setText("3");
                return table.getCellEditor().stopCellEditing();
            }
        });
        // Save writes the file, Ok closes the editor and Cancel closes the wizard without
        // deploying, so only the saved file is checked.
        GridUI.click(editor, "Save");
        GridUI.click(editor, "Ok");
        GridUI.click(wizard, "Cancel");
        assertTrue(new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("<Maintain>3</Maintain>"));
    }

    /** The first component of the type under root, shown or not; for a button, the one with this text. */
    static <T extends Component> T find(Container root, Class<T> type, String text) {
        // Unlike GridUI.all, hidden components are included. With text given, a match is cast to
        // AbstractButton, so text suits only button types.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
                return type.cast(c);
            T found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void removingABeanLeavesTheNextBeansProperties() throws Exception {
        GridUI.edt(new Callable<Object>() {
            // The panel is built and driven on the dispatch thread without being shown, which is
            // why find is used instead of GridUI.all.
            public Object call() {
                BeanLevelPropertiesPanel panel = new BeanLevelPropertiesPanel(dir.getPath());
                BeanLevelTable beans = find(panel, BeanLevelTable.class, null);
                PropertiesTable props = find(panel, PropertiesTable.class, null);
                Container box = SwingUtilities.getAncestorOfClass(Box.class, beans);
                // The two + clicks add beans, and rows 1 and 2 are selected below, so the table
                // must then have at least three rows.
                find(box, AbstractButton.class, "+").doClick();
                find(box, AbstractButton.class, "+").doClick();
                beans.setRowSelectionInterval(1, 1);
                // Row 1 gets k=a and row 2 gets k=b.
                props.addMapping("k", "a");
                beans.setRowSelectionInterval(2, 2);
                props.addMapping("k", "b");
                beans.setRowSelectionInterval(1, 1);
                // Deleting row 1 moves the bean with k=b to index 1. After row 0 is selected, that
                // bean must still read {k=b}, not the removed bean's {k=a}.
                find(box, AbstractButton.class, "-").doClick();
                beans.setRowSelectionInterval(0, 0);
                assertEquals("{k=b}", panel.getWrappersList().get(1).getProperties().toString());
                return null;
            }
        });
    }

    @Test
    public void okAfterDeletingANodeOffersToSaveIt() throws Exception {
        final File f = new File(dir, "pruned-app.xml");
        Files.write(f.toPath(), ("<OperationalString Name=\"pruned-app\">\n  <ServiceBean Name=\"svc\">\n"
            + "    <Group>g</Group>\n    <Maintain>1</Maintain>\n  </ServiceBean>\n</OperationalString>\n").getBytes("UTF-8"));
        JDialog wizard = GridUI.wizard("<html>An application, as defined<br>by a deployment descriptor</html>");
        GridUI.type(wizard, f.getPath());
        GridUI.clickShown("Edit ...");
        final JDialog editor = GridUI.dialog("Configuration");
        GridUI.waitFor("the Group element's menu", new Callable<Boolean>() {
            public Boolean call() {
                int row = row(editor, "Group");
                if (row < 0)
                    return false;
                JTree tree = GridUI.all(editor, JTree.class).get(0);
                Rectangle r = tree.getRowBounds(row);
                // A right-button press with popupTrigger true, 5 px inside the row's bounds, opens
                // the tree's context menu; it runs in the poll so the bounds are current.
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
                return true;
            }
        });
        GridUI.clickShown("Delete Group");
        GridUI.waitFor("the Group element deleted", new Callable<Boolean>() {
            public Boolean call() {
                return row(editor, "Group") < 0;
            }
        });
        // Ok is clicked later because it opens the modal Save Confirmation dialog, which the next
        // line answers with Yes.
        GridUI.later(new Runnable() {
            public void run() {
                for (AbstractButton b : GridUI.all(editor, AbstractButton.class))
                    if ("Ok".equals(b.getText()))
                        b.doClick();
            }
        });
        GridUI.click(GridUI.dialog("Save Confirmation"), "Yes");
        GridUI.click(wizard, "Cancel");
        // The saved file must no longer contain the deleted Group element.
        assertFalse(new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("Group"));
    }

    @Test
    public void redeployUpdatesFromTheChangedDescriptor() throws Exception {
        deployDescriptor(descriptor("redeployed-app", 1));
        waitForCounts("redeployed-app", "1/1");
        // Rewrites the deployed descriptor with Maintain 3 before the update.
        descriptor("redeployed-app", 3);
        GridUI.select("redeployed-app");
        GridUI.later(new Runnable() {
            public void run() {
                // Toolbar button 1 is clicked as the update button for the selected deployment,
                // through later so its dialog does not block.
                GridUI.ui().getToolBarButtons()[1].doClick();
            }
        });
        GridUI.click(GridUI.dialog("Update Deployment Descriptor"), "Yes");
        // After Yes, both counts must reach 3, read from the changed file.
        waitForCounts("redeployed-app", "3/3");
    }
}
