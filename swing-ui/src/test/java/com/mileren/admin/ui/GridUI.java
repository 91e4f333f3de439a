/*
 * Starts one main window per test JVM, connected to the grid from RioGrid.get(), and gives tests
 * helpers that find and drive its Swing components. start must run before the other helpers,
 * because they read the static main, which stays null until then. Reads and changes of components
 * go through edt, which runs a Callable on the event dispatch thread and rethrows its exception.
 * waitFor polls such a Callable every 100 ms for up to 20 seconds. Clicks that open a modal dialog
 * go through later instead, so the test thread stays free to wait for that dialog.
 */
package com.mileren.admin.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.jini.config.EmptyConfiguration;

import org.jini.rio.standin.RioGrid;

/** MainUI started once per test JVM on the grid stand-in (1 manager, 2 containers), with helpers to drive it. */
public class GridUI {
    /**
     * The window shared by every test in the JVM; the first start creates it and later calls
     * return it.
     */
    public static MainUI main;
    /**
     * Folder set as the grid's home property; deployPU creates deploy/<name> folders under it.
     */
    public static java.io.File home;

    /**
     * Synchronized so that test classes calling start at the same time still create a single
     * window.
     */
    public static synchronized MainUI start() throws Exception {
        if (main == null) {
            // Points the user's home at the temporary folder, so anything the window keeps under
            // the user's home lands there.
            System.setProperty("user.home", System.getProperty("java.io.tmpdir"));
            // the grid's home, whose deploy folder holds the processing units the tests deploy
            home = java.nio.file.Files.createTempDirectory("grid-home").toFile();
            System.setProperty("grid.standin.home", home.getPath());
            // Built, connected and shown on the event dispatch thread, as Swing components
            // require.
            main = edt(new Callable<MainUI>() {
                public MainUI call() {
                    MainUI m = new MainUI(EmptyConfiguration.INSTANCE);
                    m.connect(RioGrid.get());
                    m.setVisible(true);
                    return m;
                }
            });
            // Blocks until the GSC panel counts two containers, so tests act only on a grid whose
            // services are up; after 20 s it fails with AssertionError.
            waitFor("the grid's services", new Callable<Boolean>() {
                public Boolean call() {
                    return main.gscPanel.getGSCCount() == 2;
                }
            });
        }
        return main;
    }

    public static com.mileren.admin.ui.grid.UI ui() {
        return main.ui;
    }

    public static com.mileren.admin.ui.grid.gsc.GSCPanel gscPanel() {
        return main.gscPanel;
    }

    public static Container computePanel() {
        return main.computePanel;
    }

    public static void showTab(final String title) throws Exception {
        edt(new Callable<Object>() {
            public Object call() {
                // For an unknown title indexOfTab gives -1, which setSelectedIndex takes as
                // clearing the selection.
                main.tabs.setSelectedIndex(main.tabs.indexOfTab(title));
                return null;
            }
        });
    }

    /** Clicks the item of a menu of the menu bar. */
    public static void clickMenu(String menu, String item) {
        // Runs on the calling thread and does nothing if the menu or item is missing; every
        // matching item in every matching menu is clicked.
        javax.swing.JMenuBar bar = main.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (menu.equals(bar.getMenu(i).getText()))
                for (int j = 0; j < bar.getMenu(i).getItemCount(); j++)
                    if (item.equals(bar.getMenu(i).getItem(j).getText()))
                        bar.getMenu(i).getItem(j).doClick();
    }

    /** Clicks the button or menu item with this text in whichever window shows it (popups included). */
    public static void clickShown(final String text) throws Exception {
        // The search repeats until a showing button has the text; the click is queued with later,
        // so a modal dialog it opens cannot block the poll, which returns true once the click is
        // queued.
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                for (Window w : Window.getWindows())
                    for (final AbstractButton b : all(w, AbstractButton.class))
                        if (text.equals(b.getText())) {
                            later(new Runnable() {
                                public void run() {
                                    b.doClick();
                                }
                            });
                            return true;
                        }
                return false;
            }
        });
    }

    /**
     * Selects the node of the grid tree shown as name; the tree's selection handler shows its view. The grid's
     * events change the tree on another thread, so its rows are read again until they show the node.
     */
    public static void select(final String name) throws Exception {
        waitFor("the tree row " + name, new Callable<Boolean>() {
            public Boolean call() {
                // The first showing JTree under the grid UI is taken as the grid tree.
                javax.swing.JTree t = all(main.ui, javax.swing.JTree.class).get(0);
                // getRowCount is read again on each pass, so rows added by expanding a row are
                // expanded as well.
                for (int row = 0; row < t.getRowCount(); row++)
                    t.expandRow(row);
                for (int row = 0; row < t.getRowCount(); row++) {
                    // The node is matched by the text its renderer draws, that is, by the label a
                    // user sees.
                    if (name.equals(((javax.swing.JLabel) t.getCellRenderer().getTreeCellRendererComponent(
                            t, t.getPathForRow(row).getLastPathComponent(), false, false, true, row, false)).getText())) {
                        t.setSelectionRow(row);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * When already on the dispatch thread the call runs directly, because invokeAndWait throws if
     * it is called from that thread.
     */
    public static <T> T edt(final Callable<T> c) throws Exception {
        if (SwingUtilities.isEventDispatchThread())
            return c.call();
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> error = new AtomicReference<Exception>();
        // An Exception from the call is caught in the Runnable and rethrown below unchanged; an
        // Error such as AssertionError is not caught there and reaches the caller wrapped by
        // invokeAndWait.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result.set(c.call());
                } catch (Exception e) {
                    error.set(e);
                }
            }
        });
        if (error.get() != null)
            throw error.get();
        return result.get();
    }

    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    public static void waitFor(String what, Callable<Boolean> c) throws Exception {
        // The deadline is checked only after a false result. Example: a condition that turns true
        // after 250 ms is checked at about 0, 100, 200 and 300 ms, and the fourth check returns.
        long end = System.currentTimeMillis() + 20000;
        while (!edt(c)) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(100);
        }
    }

    /** The showing dialog with this title, once it is up. */
    public static JDialog dialog(final String title) throws Exception {
        final AtomicReference<JDialog> found = new AtomicReference<JDialog>();
        waitFor("dialog " + title, new Callable<Boolean>() {
            public Boolean call() {
                // Every showing dialog with the title is scanned; if more than one matches, the
                // last one in Window.getWindows order is returned.
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                        found.set((JDialog) w);
                return found.get() != null;
            }
        });
        return found.get();
    }

    public static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> list = new ArrayList<T>();
        // Depth first in component order, so get(0) means the first showing match in that order. A
        // component inside a hidden container is not showing, so it is left out.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && c.isShowing())
                list.add(type.cast(c));
            if (c instanceof Container)
                list.addAll(all((Container) c, type));
        }
        return list;
    }

    public static void click(final Container root, final String text) throws Exception {
        // The first showing button with the text is clicked synchronously on the dispatch thread,
        // and an AssertionError follows if there is none. A click that opens a modal dialog would
        // block this call, so such clicks go through later.
        edt(new Callable<Object>() {
            public Object call() {
                for (AbstractButton b : all(root, AbstractButton.class))
                    if (text.equals(b.getText())) {
                        b.doClick();
                        return null;
                    }
                throw new AssertionError("no button " + text);
            }
        });
    }

    /** Opens the deployment wizard on the kind of deployment named by its radio button. */
    public static JDialog wizard(String kind) throws Exception {
        // Toolbar button 0 is clicked as the one that opens the wizard; it goes through later so
        // the test can wait for the dialog.
        later(new Runnable() {
            public void run() {
                main.ui.getToolBarButtons()[0].doClick();
            }
        });
        JDialog wizard = dialog("Deployment Wizard");
        // Shows the further deployment options, picks the kind's radio button and moves on to the
        // next page.
        click(wizard, "Show MileRen 5.2 deployment options");
        click(wizard, kind);
        click(wizard, "Next >");
        return wizard;
    }

    /** Types the texts into the showing text fields of the wizard, in order (null skips a field). */
    public static void type(final JDialog wizard, final String... texts) throws Exception {
        edt(new Callable<Object>() {
            public Object call() {
                // Texts match fields by position in the showing list, so deployPU puts the name in
                // field 0, skips field 1 and puts instances and backups in fields 2 and 3. More
                // texts than fields throws IndexOutOfBoundsException.
                List<JTextField> fields = all(wizard, JTextField.class);
                for (int i = 0; i < texts.length; i++)
                    if (texts[i] != null)
                        fields.get(i).setText(texts[i]);
                return null;
            }
        });
    }

    /** Deploys a processing unit through the wizard: instances, backups and schema as a user types them. */
    public static JDialog deployPU(final String name, final String instances, final String backups, final String schema)
        throws Exception {
        // Created first, so the deploy folder already holds a processing unit of this name when
        // the wizard deploys it.
        new java.io.File(home, "deploy/" + name).mkdirs();
        final JDialog wizard = wizard("SBA Application - Processing Unit");
        type(wizard, name, null, instances, backups);
        edt(new Callable<Object>() {
            public Object call() {
                // The first showing combo box takes the schema.
                all(wizard, JComboBox.class).get(0).setSelectedItem(schema);
                return null;
            }
        });
        click(wizard, "Deploy");
        // Returns once the wizard shows Close, and leaves the wizard open for the caller to close.
        finished(wizard);
        return wizard;
    }

    public static void finished(final JDialog wizard) throws Exception {
        waitFor("the deployment status", new Callable<Boolean>() {
            // A Close button in the wizard is taken as the sign that the deployment status is
            // shown.
            public Boolean call() {
                for (AbstractButton b : all(wizard, AbstractButton.class))
                    if ("Close".equals(b.getText()))
                        return true;
                return false;
            }
        });
    }
}
