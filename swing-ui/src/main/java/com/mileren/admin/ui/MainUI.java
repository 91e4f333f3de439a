/*
 * Builds the administration window and routes grid service events to its panels. The constructor
 * registers the exception, SLA and failure tables with the Repository singleton before it builds
 * the containers, deployments and compute panels, then assembles the tabs, menus and tool bar and
 * makes closing the window run exit. connect replays the grid's current services and subscribes
 * for later ones. Every add, change and remove is deferred to the Swing event thread, where newly
 * added Cybernode services get the filter state set by the Filters menu. exit closes services,
 * stops the failure consumer, saves settings and ends the JVM.
 */
package com.mileren.admin.ui;

import com.mileren.admin.ui.grid.ComputeResourcePanel;
import com.mileren.admin.ui.grid.ProvisionFailureEventTable;
import com.mileren.admin.ui.grid.Repository;
import com.mileren.admin.ui.grid.SLAEventTable;
import com.mileren.admin.ui.grid.UI;
import com.mileren.admin.ui.grid.UIExceptionTable;
import com.mileren.admin.ui.grid.gsc.GSCFilterDefinitionDialog;
import com.mileren.admin.ui.grid.gsc.GSCPanel;
import com.mileren.admin.ui.grid.gsc.filters.GSCComplexFilter;
import com.mileren.admin.ui.util.UIHelper;
import com.mileren.start.SystemConfig;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import net.jini.config.Configuration;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;

import org.jini.rio.cybernode.Cybernode;
import org.jini.rio.event.BasicEventConsumer;
import org.jini.rio.event.EventDescriptor;
import org.jini.rio.monitor.ProvisionMonitor;
import org.jini.rio.monitor.ProvisionMonitorEvent;
import org.jini.rio.standin.RioGrid;

/**
 * The main window: the deployments, containers, utilization and exceptions panels in tabs, fed
 * with the services of the grid; it owns the container filters and ends the program when closed.
 */
public class MainUI extends JFrame implements RioGrid.Listener {
    final UI ui;
    final GSCPanel gscPanel;
    final ComputeResourcePanel computePanel;
    final UIExceptionTable exceptionTable = new UIExceptionTable();
    final ProvisionFailureEventTable failureTable = new ProvisionFailureEventTable();
    /**
     * Receives ProvisionMonitorEvent events into failureTable; each ProvisionMonitor service that
     * appears is registered with it in serviceAdded, and exit terminates it.
     */
    final BasicEventConsumer failureConsumer;
    /**
     * Raw list of GSCComplexFilter in definition order. The Filters menu dialogs list them, an
     * edit replaces one in place, and getAllDefinedFilters hands out this same list rather than a
     * copy.
     */
    final List filters = new ArrayList();
    final JTabbedPane tabs = new JTabbedPane();
    /**
     * The filter last applied, or null after removeFilter; serviceAdded passes it on so a
     * Cybernode that joins later is filtered the same way.
     */
    GSCComplexFilter currentFilter;
    /**
     * True from applyFilter until removeFilter; starts false, so containers that appear before any
     * filter is applied are shown unfiltered.
     */
    boolean filterApplied;

    public MainUI(Configuration config) {
        super(Constants.INFO);
        Repository repo = Repository.getInstance();
        repo.setUIExceptionTable(exceptionTable);
        // If the settings fail to load, the error is shown and the window still opens without
        // them.
        try {
            repo.setProperties(UIHelper.loadProperties());
        } catch (Exception e) {
            UIHelper.showError(e, "Loading user settings");
        }
        repo.setSLAEventTable(new SLAEventTable());
        repo.setProvisionFailureEventTable(failureTable);
        failureConsumer = new BasicEventConsumer(new EventDescriptor(ProvisionMonitorEvent.class, null), failureTable, config);
        gscPanel = new GSCPanel(this, config);
        repo.setGSCPanel(gscPanel);
        ui = new UI(this, config);
        computePanel = new ComputeResourcePanel();

        JMenuBar menuBar = new JMenuBar();
        JToolBar toolBar = new JToolBar();
        JMenu file = new JMenu("File");
        // Exit and window closing both go through exit(), so either way the services are closed
        // and the settings saved.
        add(file, "Exit", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exit();
            }
        });
        menuBar.add(file);
        // Tabs appear in the order they are added: deployments, containers, compute resources,
        // provision failures, UI exceptions. The components' menus land between File and Filters.
        addComponent(ui, menuBar, toolBar);
        tabs.addTab("Grid Service Containers", gscPanel);
        addComponent(computePanel, menuBar, toolBar);
        tabs.addTab("Provision Failures", failureTable);
        tabs.addTab("UI Exceptions", exceptionTable);
        exceptionTable.setTab(tabs, exceptionTable);
        menuBar.add(createFilterMenu());
        setJMenuBar(menuBar);
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(tabs, BorderLayout.CENTER);

        // Closing is left to the listener below so that exit() runs; with JFrame's default
        // HIDE_ON_CLOSE the window would only hide.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        setSize(1024, 720);
    }

    /**
     * Casts comp to JComponent, so every component passed in must also be a Swing component. A
     * null menus or buttons array adds nothing.
     */
    private void addComponent(IServiceGridUIComponent comp, JMenuBar menuBar, JToolBar toolBar) {
        tabs.addTab(comp.getComponentName(), null, (JComponent) comp, comp.getComponentToolTip());
        JMenu[] menus = comp.getMenus();
        for (int i = 0; menus != null && i < menus.length; i++)
            menuBar.add(menus[i]);
        JButton[] buttons = comp.getToolBarButtons();
        for (int i = 0; buttons != null && i < buttons.length; i++)
            toolBar.add(buttons[i]);
    }

    private static JMenuItem add(JMenu menu, String text, ActionListener l) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(l);
        menu.add(item);
        return item;
    }

    private JMenu createFilterMenu() {
        JMenu menu = new JMenu("Filters");
        add(menu, "Define Filter...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GSCFilterDefinitionDialog dialog = new GSCFilterDefinitionDialog(MainUI.this);
                dialog.setVisible(true);
                // getFilter and isApplyFilter are read as soon as setVisible returns; edited is
                // null, so defined appends the result as a new filter.
                defined(dialog.getFilter(), null, dialog.isApplyFilter());
            }
        });
        add(menu, "Edit Filter...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GSCComplexFilter filter = chooseFilter("Edit Filter");
                if (filter == null)
                    return;
                GSCFilterDefinitionDialog dialog = new GSCFilterDefinitionDialog(MainUI.this);
                dialog.modifyFilter(filter);
                // Passing the original as edited makes defined replace it at its position instead
                // of appending a second entry.
                defined(dialog.getFilter(), filter, dialog.isApplyFilter());
            }
        });
        add(menu, "Apply Filter...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GSCComplexFilter filter = chooseFilter("Apply Filter");
                if (filter != null)
                    applyFilter(filter);
            }
        });
        add(menu, "Show All Containers", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeFilter();
            }
        });
        return menu;
    }

    /**
     * With no filters, shows a message and returns null. Otherwise a selection dialog lists the
     * filters by their toString, preselects the first, and returns the choice, or null on Cancel.
     */
    private GSCComplexFilter chooseFilter(String title) {
        if (filters.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No filter is defined.", title, JOptionPane.INFORMATION_MESSAGE);
            return null;
        }
        return (GSCComplexFilter) JOptionPane.showInputDialog(this, "Filter:", title, JOptionPane.QUESTION_MESSAGE,
                                                              null, filters.toArray(), filters.get(0));
    }

    /** A filter the dialog returned (null after Cancel), replacing the one edited, if any. */
    void defined(GSCComplexFilter filter, GSCComplexFilter edited, boolean apply) {
        if (filter == null)
            return;
        // indexOf matches with equals, and the list never holds null because null filters return
        // above, so a null edited gives -1 and an append. For example, editing B in [A, B] into B2
        // gives at = 1 and [A, B2].
        int at = filters.indexOf(edited);
        if (at >= 0)
            filters.set(at, filter);
        else
            filters.add(filter);
        // When an edit is not applied and the edited filter is the active one, its old version has
        // just left the list, so filtering is removed rather than kept stale. Defining a new
        // filter without applying leaves the screen as it is.
        if (apply)
            applyFilter(filter);
        else if (edited != null && edited == currentFilter)
            removeFilter();
    }

    void applyFilter(GSCComplexFilter filter) {
        currentFilter = filter;
        filterApplied = true;
        gscPanel.applyFilter(filter);
        // the panel's refresh repaints only a docking window it is given; here a tab holds it
        gscPanel.repaint();
    }

    void removeFilter() {
        currentFilter = null;
        filterApplied = false;
        gscPanel.removeFilter();
        gscPanel.repaint();
    }

    /**
     * Returns the live list, so callers that change it change what the Filters menu offers.
     */
    public List getAllDefinedFilters() {
        return filters;
    }

    /** Feeds the panels every service of the grid, now and as they come and go. */
    public void connect(RioGrid grid) {
        // The items returned are the services already known; each goes through serviceAdded
        // exactly like a later arrival.
        final ServiceItem[] items = grid.addListener(this);
        for (int i = 0; i < items.length; i++)
            serviceAdded(items[i]);
    }

    public void serviceAdded(final ServiceItem item) {
        // Panel and repository updates run on the Swing event thread, whatever thread reports the
        // service; item is final so the inner class can read it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The type checks are independent, so a service that implements several of these
                // types is handled by each matching branch.
                if (item.service instanceof ServiceRegistrar)
                    Repository.getInstance().addLookup((ServiceRegistrar) item.service);
                if (item.service instanceof ProvisionMonitor)
                    failureConsumer.register(item);
                ui.serviceAdded(item);
                computePanel.serviceAdded(item);
                if (item.service instanceof Cybernode) {
                    // A new container gets the current filter state, and an active filter is then
                    // reapplied across the panel so that the newcomer is filtered too.
                    gscPanel.addCybernode(item, currentFilter, filterApplied);
                    if (filterApplied)
                        gscPanel.applyFilter(currentFilter);
                }
            }
        });
    }

    /**
     * On change, only the deployments, compute and container panels are told; lookup and failure
     * registrations stay as they are.
     */
    public void serviceChanged(final ServiceItem item) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ui.serviceChanged(item);
                computePanel.serviceChanged(item);
                if (item.service instanceof Cybernode)
                    gscPanel.change(item);
            }
        });
    }

    public void serviceRemoved(final ServiceItem item) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ui.serviceRemoved(item);
                computePanel.serviceRemoved(item);
                if (item.service instanceof Cybernode)
                    gscPanel.remove(item);
                if (item.service instanceof ServiceRegistrar)
                    Repository.getInstance().removeLookup((ServiceRegistrar) item.service);
            }
        });
    }

    /**
     * Services are closed and the consumer terminated before the settings are saved. A save
     * failure is only printed, and the program still exits with status 0.
     */
    void exit() {
        ui.closeServices();
        computePanel.closeServices();
        failureConsumer.terminate();
        try {
            UIHelper.saveProperties(Repository.getInstance().getProperties());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }

    /** args: [0] a Jini configuration file ("-" for none), [1] a service override descriptor. */
    public static void main(String[] args) throws Exception {
        final Configuration config = SystemConfig.getInstance(args).getConfiguration();
        // Everything is built on the event thread, and main returns only after the window is
        // shown. The logo is visible while MainUI is constructed and connected; its owner is an
        // unshown frame made only for it and disposed with it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JFrame owner = new JFrame();
                LogoWindow logo = new LogoWindow(owner);
                logo.setLocationRelativeTo(null);
                logo.setVisible(true);
                MainUI main = new MainUI(config);
                // This runs on the event thread, so the serviceAdded tasks that connect queues
                // with invokeLater run after this block ends, once the window is visible and the
                // logo gone.
                main.connect(RioGrid.get());
                main.setLocationRelativeTo(null);
                main.setVisible(true);
                logo.dispose();
                owner.dispose();
            }
        });
    }
}
