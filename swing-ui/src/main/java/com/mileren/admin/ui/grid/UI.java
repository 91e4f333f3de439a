/*
 * Builds the "Deployments" admin panel: a docking window holds a tree of the service grid above a
 * status table, and a card-layout detail pane sits to its right. The constructor loads
 * service-grid.xml into a local manager that seeds the tree. It also builds the toolbar buttons
 * and menu, then hands them and the tree to the configured tree listeners. Discovery callbacks
 * (serviceAdded, serviceChanged, serviceRemoved) and provision monitor events, which arrive
 * through ProvisionClientEventConsumer, both update Repository, TreeWorker and the listeners, and
 * then call refresh. closeServices sets the terminating flag, which makes later discovery
 * callbacks return at once, and saves the divider location and deploy path.
 */
package com.mileren.admin.ui.grid;

import com.mileren.admin.ui.Constants;
import com.mileren.admin.ui.DeployFactory;
import com.mileren.admin.ui.DeploymentControl;
import com.mileren.admin.ui.IServiceGridUIComponent;
import com.mileren.admin.ui.ResourceBundleHandler;
import com.mileren.admin.ui.ServiceNotificationListener;
import com.mileren.admin.ui.grid.deploy.DeployControl;
import com.mileren.admin.ui.util.UIHelper;
import com.mileren.start.GSJiniSettings;
import com.mileren.start.Locator;
import com.mileren.start.SystemConfig;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.View;
import net.infonode.docking.properties.DockingWindowProperties;
import net.infonode.docking.properties.RootWindowProperties;
import net.infonode.docking.theme.DockingWindowsTheme;
import net.infonode.docking.theme.ShapedGradientDockingTheme;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.ViewMap;
import net.jini.config.Configuration;
import net.jini.config.ConfigurationException;
import net.jini.core.lookup.ServiceItem;
import net.jini.id.Uuid;

import org.jini.rio.core.OperationalString;
import org.jini.rio.core.OperationalStringException;
import org.jini.rio.core.OperationalStringManager;
import org.jini.rio.core.ServiceBeanInstance;
import org.jini.rio.core.ServiceElement;
import org.jini.rio.event.BasicEventConsumer;
import org.jini.rio.event.EventDescriptor;
import org.jini.rio.event.RemoteServiceEvent;
import org.jini.rio.event.RemoteServiceEventListener;
import org.jini.rio.monitor.DeployAdmin;
import org.jini.rio.monitor.ProvisionMonitor;
import org.jini.rio.monitor.ProvisionMonitorEvent;
import org.jini.rio.opstring.OpString;
import org.jini.rio.opstring.OpStringLoader;

public class UI
    extends JPanel
    implements DisplayControl, DeployFactory, ServiceNotificationListener, IServiceGridUIComponent {

    /**
     * Shared by this class and its inner consumer; FINE messages are built only after an
     * isLoggable check, so no StringBuffer work is done when FINE is off.
     */
    static final Logger LOGGER = Logger.getLogger("com.mileren.admin.ui");

    /**
     * Card layout of detailPane: addDisplayComponent registers each component under a name, and
     * display switches to the card with that name.
     */
    CardLayout selector;
    String hostInfo;
    TreeWorker treeWorker;
    JPanel detailPane;
    /**
     * Set only by display, so getCurrentDisplay returns null until the first display call.
     */
    JComponent currentComp;
    JTable statusTable;
    /**
     * Set by terminate; serviceAdded, serviceChanged and serviceRemoved check it first and return
     * without touching any state once it is true.
     */
    boolean terminating = false;
    JSplitPane topLeftSplitPane;

    /**
     * Starts disabled; serviceAdded enables it when a ProvisionMonitor appears, and serviceRemoved
     * disables it again once the repository's monitor count reaches zero.
     */
    private JButton deploy;

    JButton update;

    /**
     * Receives the events delivered by clientEventConsumer; this field is the listener, and
     * clientEventConsumer is the registration with each monitor.
     */
    ProvisionClientEventConsumer provisionClientEventConsumer;
    /**
     * Stays null if its construction throws, so serviceAdded and terminate check it before use.
     */
    BasicEventConsumer clientEventConsumer;

    /**
     * Read from the configuration, defaulting to a single TreeServiceSelectionHandler; each entry
     * is given the tree, buttons and menu items and is told about every service change and monitor
     * event.
     */
    TreeServiceNotificationListener[] treeServiceNotificationListeners;
    JScrollPane scrollPane;
    OpString serviceGridDeployment;
    /**
     * Wraps the operational string parsed from service-grid.xml and seeds the tree; it stays null
     * if loading that file fails.
     */
    LocalOpStringMgr serviceGridManager;
    ImageIcon deployBannerIcon;
    /**
     * Start directory for the deployment wizard; it is replaced by the wizard's last selected path
     * after each run and written back to the user properties on terminate.
     */
    String deployDir;

    private JMenu deploymentMenu;

    private JMenuItem deployApplicationMennuItem;

    private JMenuItem redeployApplicationMennuItem;

    private JMenuItem undeployApplicationMennuItem;

    private static final String DEPLOY_NEW_APPL_TOOL_TIP = "Deploy a new application";
    private static final String REDEPLOY_APPL_TOOL_TIP = "Redeploy a deployed application";
    private static final String UNDEPLOY_APPL_TOOL_TIP = "Undeploy a deployed application";

    private JLabel statusBar = new JLabel();

    /**
     * Headers of the two status-table columns; their count also gives the model's column count.
     */
    private final String[] columnNames = {"Name", "Value"};

    private SplitWindow splitWindow;

    /**
     * Holds, in order, the deploy, redeploy and undeploy buttons; getToolBarButtons and the tree
     * listeners receive the same array.
     */
    private JButton[] toolBarButtons;

    private JMenu[] menusArray;

    /**
     * Holds only the redeploy and undeploy items; the deploy item is enabled and disabled by this
     * class directly.
     */
    private JMenuItem[] menuItemsArray;

    private JFrame _parentFrame;

    /**
     * Order matters here: the tree needs serviceGridManager, so service-grid.xml is parsed first,
     * and the listener loop at the end needs toolBarButtons and menuItemsArray, so
     * createToolBarButtons and createMenu must run before it.
     */
    public UI(JFrame parentFrame, Configuration config) {
        super(new BorderLayout(8, 8));
        _parentFrame = parentFrame;
        this.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JPanel sPanel = new JPanel();
        sPanel.setLayout(new BoxLayout(sPanel, BoxLayout.Y_AXIS));
        sPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        deployBannerIcon =
            UIHelper.getImageIcon(
                "com/mileren/admin/ui/images/deploy-bar.gif");
        // Lazily fills the static uiClass cache with UI's own Class object, which Locator uses to
        // find the installation directories; "com.gs.home" among them is the base of the default
        // deployment path.
        Class uiClassLocal = uiClass;
        if (uiClassLocal == null) {
            uiClassLocal = (new UI[0]).getClass().getComponentType();
            uiClass = uiClassLocal;
        }
        Properties lProps = Locator.deriveDirectories(uiClassLocal);
        String baseDir = (String) lProps.get("com.gs.home");

        // check to see if there's a preferred deploy path set, if not
        // use the default deploy directory
        Properties userProps = Repository.getInstance().getProperties();
        // The saved path is used only if it still exists on disk; for example, a deleted directory
        // falls through to "deployment" under the base directory.
        String dd = userProps.getProperty("ui.lastDeployPath");
        if (dd != null) {
            File ddFile = new File(dd);
            if (ddFile.exists()) {
                deployDir = dd;
            }
        }
        if (deployDir == null) {
            deployDir = Locator.derivePath(baseDir, "deployment");
        }

        selector = new CardLayout(8, 8);
        detailPane = new JPanel(selector);
        detailPane.setBorder(BorderFactory.createEtchedBorder());

        // The context class loader is read inside doPrivileged so the lookup can run under a
        // security manager; the same loader finds service-grid.xml and is given to OpStringLoader.
        final Thread currentThread = Thread.currentThread();
        ClassLoader cl = (ClassLoader) AccessController.doPrivileged(
                new PrivilegedAction() {
                    public Object run() {
                        return currentThread.getContextClassLoader();
                    }
                }
        );
        URL sgURL = cl.getResource("service-grid.xml");
        // Any failure in this block is shown to the user and leaves serviceGridDeployment and
        // serviceGridManager null.
        try {
            String[] configParms = SystemConfig.getInstance().getConfigurationParms();
            OpStringLoader opLoader = new OpStringLoader(cl);
            // Discovery groups, when configured, become the loader's default groups instead of
            // those in the file.
            String[] groups = GSJiniSettings.getGroups();
            if (groups != null) {
                opLoader.setDefaultGroups(groups);
            }
            // With two or more configuration parameters, the second one (index 1) is passed as the
            // service override; with zero or one, no override is set.
            if (configParms.length > 1)
                opLoader.setServiceOverride(configParms[1]);
            OperationalString[] ops = opLoader.parseOperationalString(sgURL);
            // Only the first parsed operational string is used; its name is set to "Service Grid
            // Infrastructure", the same text the popup handler below matches to offer the tree
            // menu.
            serviceGridDeployment = (OpString) ops[0];
            serviceGridDeployment.setDeployed(2);
            serviceGridDeployment.setName("Service Grid Infrastructure");
            serviceGridManager = new LocalOpStringMgr(serviceGridDeployment);
        } catch (Exception e) {
            UIHelper.showError(e, "Loading service-grid.xml");
        }

        // Setup tree
        treeWorker = new TreeWorker();
        // TreeWorker is registered with Repository so other components can reach the same tree
        // model.
        final JTree systemTree = treeWorker.makeTree(serviceGridManager);
        Repository.getInstance().setTreeWorker(treeWorker);
        createToolBarButtons();
        createMenu();
        // Setup popup menu
        final JPopupMenu popupMenu = new JPopupMenu();

        JMenuItem collapseTreeMenuItem = new JMenuItem("Collapse Tree");
        collapseTreeMenuItem.setToolTipText("Collapse the entire tree");
        JMenuItem expandTreeMenuItem = new JMenuItem("Expand Tree");
        expandTreeMenuItem.setToolTipText("Expand the entire tree");
        popupMenu.add(collapseTreeMenuItem);
        popupMenu.add(expandTreeMenuItem);

        collapseTreeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                treeWorker.collapseTree();
            }
        });
        expandTreeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                treeWorker.expandTree();
            }
        });

        // Right clicks first select the clicked row; the collapse/expand popup then appears only
        // over the root node named OPSTRING_ROOT_NAME or the "Service Grid Infrastructure" node.
        // Clicks outside any row and left clicks are ignored here.
        systemTree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                TreePath selPath = systemTree.getPathForLocation(e.getX(), e.getY());
                if ((selPath != null) && SwingUtilities.isRightMouseButton(e)) {
                    systemTree.setSelectionPath(selPath);
                    Object selNode = selPath.getLastPathComponent();
                    if (selNode.toString().equals(TreeWorker.OPSTRING_ROOT_NAME)) {
                        popupMenu.show(systemTree, e.getX(), e.getY());
                    } else if (selNode instanceof DefaultMutableTreeNode) {
                        Object userObject = ((DefaultMutableTreeNode) selNode).getUserObject();
                        if (userObject instanceof TreeWorker.OpStringHolder) {
                            TreeWorker.OpStringHolder opStringHolder = (TreeWorker.OpStringHolder) userObject;
                            if (opStringHolder.getOpString(false).getName().equals("Service Grid Infrastructure")) {
                                popupMenu.show(systemTree, e.getX(), e.getY());
                            }
                        }
                    }
                }
            }
        });

        // Scroll tree and viewport
        JPanel treePane = new JPanel();
        treePane.setLayout(new BorderLayout());
        scrollPane = new JScrollPane(systemTree);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        treePane.add(scrollPane, BorderLayout.CENTER);
        // Width 180 with an unbounded preferred height lets the tree take all the vertical space
        // its container offers.
        treePane.setPreferredSize(new Dimension(180, Integer.MAX_VALUE));
        treePane.setBorder(BorderFactory.createEtchedBorder());
        provisionClientEventConsumer = new ProvisionClientEventConsumer();
        try {
            // Same lazy static caching as for uiClass, here giving the ProvisionMonitorEvent class
            // used as the event descriptor's type.
            Class provisionEventClass = provisionMonitorEventClass;
            if (provisionEventClass == null) {
                provisionEventClass = (new ProvisionMonitorEvent[0]).getClass().getComponentType();
                provisionMonitorEventClass = provisionEventClass;
            }
            // The consumer hands events that match this descriptor to
            // provisionClientEventConsumer; it is registered with each monitor later, in
            // serviceAdded, not here.
            clientEventConsumer = new BasicEventConsumer(
                    new EventDescriptor(provisionEventClass, new Long(2764185076071141340L)),
                    provisionClientEventConsumer,
                    config);
        } catch (Exception e) {
            UIHelper.showError(e, "Creating BasicEventConsumer for ProvisionFailureEvent notifications");
        }

        View gridTreeView = new View("Service Grid Network", null, treePane);
        View propsView = new View("Deployments status", null, new JScrollPane(createStatusTable()));
        ViewMap viewMap = new ViewMap();
        // The numeric ids are the keys the ViewMap stores the two views under.
        viewMap.addView(0, gridTreeView);
        viewMap.addView(1, propsView);
        RootWindow rootWindow = DockingUtil.createRootWindow(viewMap, false);
        RootWindowProperties rootWindowProperties = new RootWindowProperties();

        DockingWindowsTheme currentDockingTheme = new ShapedGradientDockingTheme();

        // Users may maximize, minimize and restore the two views, but not close, dock, drag or
        // undock them; the theme's root window properties are added as a super object to supply
        // the remaining look settings.
        DockingWindowProperties dockingWindowProperties = rootWindowProperties.getDockingWindowProperties();
        dockingWindowProperties.setCloseEnabled(false);
        dockingWindowProperties.setDockEnabled(false);
        dockingWindowProperties.setDragEnabled(false);
        dockingWindowProperties.setMaximizeEnabled(true);
        dockingWindowProperties.setMinimizeEnabled(true);
        dockingWindowProperties.setRestoreEnabled(true);
        dockingWindowProperties.setUndockEnabled(false);
        dockingWindowProperties.setUndockOnDropEnabled(false);
        rootWindowProperties.addSuperObject(currentDockingTheme.getRootWindowProperties());

        rootWindow.getRootWindowProperties().addSuperObject(rootWindowProperties);

        // The non-horizontal split stacks the tree above the status table, giving the tree 65
        // percent of the height.
        splitWindow = new SplitWindow(false, 0.65f, gridTreeView, propsView);
        rootWindow.setWindow(splitWindow);

        topLeftSplitPane =
                new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, rootWindow, detailPane);
        topLeftSplitPane.setBorder(BorderFactory.createEmptyBorder());
        // 145 pixels is used unless a saved "ui.topLeftSplitPane" value parses as an integer; a
        // value such as "abc" keeps 145. terminate saves the current location under the same key.
        int dividerLoc = 145;
        Properties props = Repository.getInstance().getProperties();
        String val = props.getProperty("ui.topLeftSplitPane");
        if (val != null) {
            try {
                dividerLoc = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                /* keep the default divider location */
            }
        }
        topLeftSplitPane.setDividerLocation(dividerLoc);
        topLeftSplitPane.setDividerSize(6);
        this.add(topLeftSplitPane, BorderLayout.CENTER);

        try {
            // A ConfigurationException here is shown to the user and leaves
            // treeServiceNotificationListeners null.
            Class listenerArrayClass = treeServiceNotificationListenerArrayClass;
            if (listenerArrayClass == null) {
                listenerArrayClass = (new TreeServiceNotificationListener[0]).getClass();
                treeServiceNotificationListenerArrayClass = listenerArrayClass;
            }
            treeServiceNotificationListeners =
                (TreeServiceNotificationListener[]) config.getEntry("com.mileren.admin.ui",
                             "treeServiceNotificationListeners",
                             listenerArrayClass,
                             new TreeServiceNotificationListener[]{
                    new TreeServiceSelectionHandler(_parentFrame)});
            // Every listener gets this panel as its display control plus the tree, buttons and
            // menu items, and is then subscribed to tree selection changes.
            for (int i = 0; i < treeServiceNotificationListeners.length; i++) {
                treeServiceNotificationListeners[i].setDisplayControl(this);
                treeServiceNotificationListeners[i].setTree(systemTree);
                treeServiceNotificationListeners[i].setToolBarButtons(toolBarButtons);
                treeServiceNotificationListeners[i].setMenuItems(menuItemsArray);
                systemTree.addTreeSelectionListener(treeServiceNotificationListeners[i]);
            }
        } catch (ConfigurationException e) {
            UIHelper.showError(e, "Processing configuration for treeServiceNotificationListeners");
        }
    }

    /**
     * Only the deploy button gets an action listener here; redeploy and undeploy reach the tree
     * listeners through toolBarButtons, carrying the accessible names "redeploy" and "undeploy"
     * that tell them apart.
     */
    private void createToolBarButtons() {
        deploy = new JButton();
        ImageIcon deployIcon = UIHelper.getImageIcon("com/mileren/admin/ui/images/newpackfolder.gif");
        deploy.setIcon(deployIcon);
        deploy.setEnabled(false);
        deploy.setToolTipText(DEPLOY_NEW_APPL_TOOL_TIP);
        final Component comp = this;
        deploy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                performDeploy(comp);
            }
        });

        ImageIcon redeployIcon = UIHelper.getImageIcon("com/mileren/admin/ui/images/redeploy.gif");
        ImageIcon undeployIcon = UIHelper.getImageIcon("com/mileren/admin/ui/images/undeploy.gif");
        JButton redeploy = new JButton(redeployIcon);
        redeploy.getAccessibleContext().setAccessibleName("redeploy");
        redeploy.setToolTipText(REDEPLOY_APPL_TOOL_TIP);
        JButton undeploy = new JButton(undeployIcon);
        undeploy.getAccessibleContext().setAccessibleName("undeploy");
        undeploy.setToolTipText(UNDEPLOY_APPL_TOOL_TIP);

        // Capacity 5 exceeds the three buttons added; the add order fixes the array order deploy,
        // redeploy, undeploy.
        List<JButton> buttonsList = new ArrayList<JButton>(5);
        buttonsList.add(deploy);
        buttonsList.add(redeploy);
        buttonsList.add(undeploy);
        toolBarButtons = new JButton[buttonsList.size()];
        buttonsList.toArray(toolBarButtons);
    }

    /**
     * Builds the "Deployment" menu with items that mirror the toolbar buttons and share their
     * tooltips and accessible names.
     */
    private void createMenu() {
        deploymentMenu = new JMenu("Deployment");
        deploymentMenu.setMnemonic('p');

        deployApplicationMennuItem = new JMenuItem("Deploy Application...");
        redeployApplicationMennuItem = new JMenuItem("Redeploy Application...");
        undeployApplicationMennuItem = new JMenuItem("Undeploy Application");
        deployApplicationMennuItem.setToolTipText(DEPLOY_NEW_APPL_TOOL_TIP);
        redeployApplicationMennuItem.setToolTipText(REDEPLOY_APPL_TOOL_TIP);
        undeployApplicationMennuItem.setToolTipText(UNDEPLOY_APPL_TOOL_TIP);

        deploymentMenu.add(deployApplicationMennuItem);
        deploymentMenu.add(redeployApplicationMennuItem);
        deploymentMenu.add(undeployApplicationMennuItem);

        menusArray = new JMenu[1];
        menusArray[0] = deploymentMenu;

        redeployApplicationMennuItem.getAccessibleContext().setAccessibleName("redeploy");
        undeployApplicationMennuItem.getAccessibleContext().setAccessibleName("undeploy");

        deployApplicationMennuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                performDeploy(UI.this);
            }
        });

        // Enabled together with the deploy button once a provision monitor is discovered.
        deployApplicationMennuItem.setEnabled(false);

        menuItemsArray = new JMenuItem[2];
        menuItemsArray[0] = redeployApplicationMennuItem;
        menuItemsArray[1] = undeployApplicationMennuItem;
    }

    /**
     * getDeploymentControl blocks until the modal wizard closes; keeping its last selected path
     * here makes the next wizard open there and lets terminate persist it.
     */
    private void performDeploy(Component comp) {
        DeploymentControl dc = getDeploymentControl(comp);
        dc.unexport();
        deployDir = dc.getLastSelectedPath();

    }

    /**
     * Shows a wait cursor on comp's root frame while the wizard is built and resets it in finally;
     * the dialog is modal, so setVisible returns only after the user closes it, and the control is
     * then unexported and returned.
     */
    public DeploymentControl getDeploymentControl(Component comp) {
        // The root of comp is cast to JFrame, so comp must sit inside a JFrame.
        JFrame parentFrame = (JFrame) SwingUtilities.getRoot(comp);
        JDialog dialog = null;
        DeployControl dc = null;
        try {
            parentFrame.setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Names of the deployments already in the tree are handed to the wizard.
            String[] deploymentNames = treeWorker.getDeploymentNames();
            dc = new DeployControl(deploymentNames, deployDir, deployBannerIcon);
            dialog = dc.getDialog(parentFrame,
                    "Deployment Wizard",
                    true);
        } finally {
            parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        dialog.setVisible(true);
        dc.unexport();
        return dc;
    }

    /**
     * The table is read-only, single-selection, with a 200-pixel name column; column reordering
     * and automatic column rebuilding are turned off.
     */
    private JTable createStatusTable() {
        statusTable = new JTable(new StatusTableModel());
        statusTable.setBackground(SystemColor.control);
        JTableHeader header = statusTable.getTableHeader();

        // Set preferred column width
        TableColumnModel columnModel = header.getColumnModel();
        TableColumn nameColumn = columnModel.getColumn(0);
        int width = 200;
        nameColumn.setPreferredWidth(width);
        header.setReorderingAllowed(false);

        // Columns are not recreated from the model
        statusTable.setAutoCreateColumnsFromModel(false);

        statusTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        statusTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        statusTable.setAutoscrolls(true);

        statusTable.setFont(Constants.COMMON_FONT);
        header.setFont(Constants.COMMON_FONT);

        return statusTable;
    }

    /**
     * Stores no data: every cell is computed on request from TreeWorker or Repository, so refresh
     * only has to fire a row update for the table to show current figures.
     */
    private class StatusTableModel extends DefaultTableModel {
        public Object getValueAt(int row, int column) {
            // Rows 0 to 4 pair a fixed label in column 0 with a live count in column 1; any other
            // row returns null.
            switch (row) {
                case 0: {
                    return column == 0 ? "Deployed Applications" : String.valueOf(treeWorker.getDeployedAppCount());
                }
                case 1: {
                    return column == 0 ? "Total Services" : String.valueOf(Repository.getInstance().getServiceCount());
                }
                case 2: {
                    return column == 0 ? "SLA Threshold Notifications"
                            : String.valueOf(Repository.getInstance().getSLAEventTable().getNumEvents());
                }
                case 3: {
                    return column == 0 ? "Provision Failure Notifications"
                            : String.valueOf(
                            Repository.getInstance().
                                    getProvisionFailureEventTable().
                                    getNumEvents());
                }
                case 4: {
                    return column == 0 ? "Total Grid Service Containers"
                            : String.valueOf(Repository.getInstance().getGSCCount());
                }
                default: {
                    return null;
                }
            }
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public String getColumnName(int column) {
            return columnNames[column];
        }

        /**
         * Derives the type from row 0, where both columns hold Strings, so each column reports
         * String.class.
         */
        public Class getColumnClass(int columnIndex) {
            Object obj = getValueAt(0, columnIndex);
            if (obj != null)
                return obj.getClass();

            return null;
        }

        /**
         * Fixed at five rows, matching the cases in getValueAt.
         */
        public int getRowCount() {
            return 5;
        }
    }


    /**
     * Size of the right-hand side of the split pane, which holds detailPane.
     */
    public Dimension getDisplayableSize() {
        return topLeftSplitPane.getRightComponent().getSize();
    }

    /**
     * The status table reads its figures again and the graph, when it is the view shown, lays out
     * the cells added since. Manager events call this on the event consumer's thread, so the work
     * is done on the event dispatch thread.
     */
    public void refresh() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    refresh();
                }
            });
            return;
        }
        ((DefaultTableModel) statusTable.getModel()).fireTableRowsUpdated(0, statusTable.getRowCount() - 1);
        // Only a visible OpStringGraph is redrawn; graphs in hidden cards are left alone.
        for (int i = 0; i < detailPane.getComponentCount(); i++) {
            if (detailPane.getComponent(i).isVisible() && detailPane.getComponent(i) instanceof OpStringGraph)
                ((OpStringGraph) detailPane.getComponent(i)).display();
        }
    }

    /**
     * add(String, Component) places the component in detailPane under the name, and
     * addLayoutComponent registers the same name so display can show it.
     */
    public void addDisplayComponent(JComponent component, String constraints) {
        detailPane.add(constraints, component);
        selector.addLayoutComponent(component, constraints);
    }

    /**
     * Switches cards by name only; component is simply remembered as the current display.
     */
    public void display(JComponent component, String constraints) {
        selector.show(detailPane, constraints);
        currentComp = component;
    }

    public JComponent getCurrentDisplay() {
        return currentComp;
    }

    public String getLastPath() {
        return deployDir;
    }

    /**
     * Records the service in Repository and the local manager and tells every listener; a
     * provision monitor then also gets event registration, enables deployment and has its
     * operational strings imported, while any other service becomes a tree node.
     */
    public void serviceAdded(ServiceItem item) {
        if (terminating)
            return;

        Repository.getInstance().addService(item);
        serviceGridManager.addServiceItem(item);
        for (int i = 0; i < treeServiceNotificationListeners.length; i++) {
            treeServiceNotificationListeners[i].serviceAdded(item);
        }
        if (item.service instanceof ProvisionMonitor) {
            // Registration is skipped when the event consumer could not be created, so monitor
            // events then never reach this panel.
            if (clientEventConsumer != null)
                clientEventConsumer.register(item);
            deploy.setEnabled(true);
            deployApplicationMennuItem.setEnabled(true);
            treeWorker.importOpStrings(item);
        } else {
            treeWorker.addService(item);
        }
        refresh();
    }

    /**
     * addService is called for a changed service too, letting TreeWorker refresh the existing
     * node.
     */
    public void serviceChanged(ServiceItem item) {
        if (terminating)
            return;
        treeWorker.addService(item);

        for (int i = 0; i < treeServiceNotificationListeners.length; i++) {
            treeServiceNotificationListeners[i].serviceChanged(item);
        }
        refresh();
    }

    public void serviceRemoved(ServiceItem item) {
        if (terminating)
            return;

        Repository repo = Repository.getInstance();
        // The host address is read before removeService; when one is found, that host's container
        // entry is updated after the removal.
        String hostAddress = repo.getHostAddress(item.service);

        repo.removeService(item);
        if (hostAddress != null) {
            repo.updateGSC(hostAddress);
        }

        serviceGridManager.removeService(item);
        for (int i = 0; i < treeServiceNotificationListeners.length; i++) {
            treeServiceNotificationListeners[i].serviceRemoved(item);
        }
        treeWorker.removeService(item);
        // Deployment stays enabled while any monitor remains; for example, with two monitors,
        // losing one leaves a count of 1 and the controls stay on.
        if (item.service instanceof ProvisionMonitor) {
            treeWorker.removeMonitor(item);
            if (repo.getMonitorCount() == 0) {
                deploy.setEnabled(false);
                deployApplicationMennuItem.setEnabled(false);
            }
        }
        refresh();
    }

    /**
     * Handles the provision monitor events delivered through clientEventConsumer, mapping each
     * action onto tree changes and then refreshing the display.
     */
    class ProvisionClientEventConsumer
        implements RemoteServiceEventListener {

        /**
         * Every failure inside the try, including a failed cast or a remote call, is caught and
         * shown to the user; refresh then runs, except on the OPSTRING_UNDEPLOYED path, which
         * returns from inside the try.
         */
        public void notify(RemoteServiceEvent event) {
            try {
                ProvisionMonitorEvent pme = (ProvisionMonitorEvent) event;
                String opStringName = pme.getOperationalStringName();
                ServiceElement sElem = pme.getServiceElement();
                ProvisionMonitor monitor = (ProvisionMonitor) event.getSource();
                // The event source is taken to be the monitor, and its admin object is cast to
                // DeployAdmin for the manager lookups below.
                DeployAdmin deployAdmin = (DeployAdmin) monitor.getAdmin();
                String hostAddress;

                hostAddress = Repository.getInstance().getHostAddress(monitor);

                // Listeners see every event, undeploy events included, before this class acts on
                // it.
                for (int i = 0; i < treeServiceNotificationListeners.length; i++) {
                    treeServiceNotificationListeners[i].notify(pme, hostAddress);
                }

                int action = pme.getAction();

                // OPSTRING_UNDEPLOYED is handled before the FINE log and the switch, so it is never
                // logged as an ACTION line and returns without reaching the switch.
                if (action == ProvisionMonitorEvent.OPSTRING_UNDEPLOYED) {
                    undeploy(pme.getOperationalString(), deployAdmin);
                    return;
                }

                if (LOGGER.isLoggable(Level.FINE)) {
                    LOGGER.log(Level.FINE,
                            new StringBuffer().append("ACTION=").append(action).
                                    append(", ").
                                    append("opstring=").append(opStringName).toString());
                }
                switch (action) {
                    case ProvisionMonitorEvent.SERVICE_ELEMENT_UPDATED: {
                        // Update events that carry no operational string name are ignored.
                        // SERVICE_ELEMENT_REMOVED applies the same rule, but SERVICE_ELEMENT_ADDED
                        // adds the node unconditionally.
                        if (opStringName != null) {
                            treeWorker.updateServiceElement(sElem);
                            if (LOGGER.isLoggable(Level.FINE)) {
                                LOGGER.log(Level.FINE,
                                        new StringBuffer().append("Updated [").
                                                append(sElem.getName()).append("] ").
                                                append("in ").append(ResourceBundleHandler.getInstance().getResource("terminology.DeploymentDescriptor")).
                                                append(" [").append(opStringName).append("]").
                                                toString());

                            }
                        }
                        break;
                    }
                    case ProvisionMonitorEvent.SERVICE_ELEMENT_ADDED: {
                        treeWorker.addServiceElementNode(sElem);
                        break;
                    }
                    case ProvisionMonitorEvent.SERVICE_ELEMENT_REMOVED: {
                        if (opStringName != null) {
                            treeWorker.removeServiceElement(sElem);
                        }
                        break;
                    }
                    // Fetches the manager for the new deployment by name and adds it to the tree
                    // as a one-element array under this monitor and host.
                    case ProvisionMonitorEvent.OPSTRING_DEPLOYED: {
                        OperationalStringManager opStringMgr =
                                deployAdmin.getOperationalStringManager(opStringName);
                        treeWorker.addOpStrings(hostAddress,
                                monitor,
                                deployAdmin,
                                new OperationalStringManager[]{opStringMgr});
                        if (LOGGER.isLoggable(Level.FINE)) {
                            LOGGER.log(Level.FINE,
                                    new StringBuffer().append("Added ").
                                            append(ResourceBundleHandler.getInstance().getResource("terminology.DeploymentDescriptor")).
                                            append(" [").append(opStringName).
                                            append("]").toString());
                        }
                        break;
                    }
                    case ProvisionMonitorEvent.OPSTRING_UPDATED: {
                        OperationalString opString = pme.getOperationalString();
                        if (LOGGER.isLoggable(Level.FINE)) {
                            LOGGER.log(Level.FINE,
                                    new StringBuffer().
                                            append(ResourceBundleHandler.getInstance().getResource("terminology.DeploymentDescriptor")).append(" [").
                                            append(opString.getName()).append("] updated").toString());
                        }
                        treeWorker.updateOpString(opString);
                        break;
                    }
                    // Marks this monitor as the one managing the named deployment in the tree.
                    case ProvisionMonitorEvent.PRIMARY_CHANGED: {
                        treeWorker.setManaging(monitor, opStringName);
                        break;
                    }
                    // With an instance, its node is removed and the container count for its host
                    // updated; without one, the failure is only logged.
                    case ProvisionMonitorEvent.SERVICE_FAILED: {
                        ServiceBeanInstance instance = pme.getServiceBeanInstance();
                        if (instance != null) {
                            treeWorker.removeService(instance, opStringName);
                            Repository.getInstance().updateGSC(instance.getHostAddress());
                        } else {
                            if (LOGGER.isLoggable(Level.FINE)) {
                                LOGGER.log(Level.FINE,
                                        new StringBuffer().append("[").
                                                append(sElem.getName()).append("] ").
                                                append("SERVICE_FAILURE, ").
                                                append("unable to remove, ").
                                                append("instance is null").toString());
                            }
                        }
                        break;
                    }
                    // The container entry for the instance's host is updated even when the
                    // repository does not yet hold the service; a tree node is added only when the
                    // item is found.
                    case ProvisionMonitorEvent.SERVICE_PROVISIONED: {
                        ServiceBeanInstance instance = pme.getServiceBeanInstance();
                        if (instance != null) {
                            Uuid id = instance.getServiceBeanID();
                            ServiceItem item =
                                    Repository.getInstance().getServiceItem(id);
                            Repository.getInstance().updateGSC(instance.getHostAddress());
                            if (item != null) {
                                treeWorker.addService(item, opStringName);
                            }
                        }
                        break;
                    }
                    default:
                        // not handled
                        break;
                } // end switch
            } catch (Throwable t) {
                UIHelper.showError(t, "Processing GSM remote event");
            }
            refresh();
        }

        /**
         * Decides for this operational string alone, then recurses into every nested one whatever
         * the parent's outcome; for example, a parent still managed elsewhere is kept, while each
         * nested string is checked on its own.
         */
        void undeploy(OperationalString opString,
                      DeployAdmin deployAdmin) {
            boolean undeploy = true;
            try {
                OperationalStringManager opMgr =
                        deployAdmin.getOperationalStringManager(opString.getName());
                // Removed from the tree only when this manager is managing it and its status is
                // UNDEPLOYED; a RemoteException keeps it, while an OperationalStringException
                // removes it.
                if (opMgr.isManaging() && (opString.getStatus() == OperationalString.UNDEPLOYED)) {
                    undeploy = true;
                } else {
                    undeploy = false;
                }
            } catch (RemoteException e) {
                undeploy = false;
                e.printStackTrace();
            } catch (OperationalStringException e) {
                // the monitor no longer knows this deployment, so remove it
                undeploy = true;
            }
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE, new StringBuffer().append(this.getClass().getName()).
                        append(" : ").
                        append(opString.getName()).
                        append(" undeploy ? ").append(undeploy).toString());
            }
            if (undeploy) {
                treeWorker.removeOpString(opString);
            }
            OperationalString[] nested = opString.getNestedOperationalStrings();
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE, new StringBuffer().append(this.getClass().getName()).
                        append(" : ").
                        append(opString.getName()).
                        append(" nested count=").append(nested.length).append(", ").
                        append("status=").
                        append(opString.getStatus()).toString());
            }
            for (int i = 0; i < nested.length; i++) {
                undeploy(nested[i], deployAdmin);
            }
        }
    }

    /**
     * The flag is set first so discovery callbacks arriving during shutdown return at once; the
     * divider location and deploy path are then saved under the keys the constructor reads, and
     * event delivery is stopped.
     */
    private void terminate() {
        terminating = true;
        Repository.getInstance().setProperty("ui.topLeftSplitPane",
                Integer.toString(topLeftSplitPane.getDividerLocation()));

        Repository.getInstance().setProperty("ui.lastDeployPath", deployDir);
        if (clientEventConsumer != null) {
            clientEventConsumer.terminate();
        }
    }

    public JLabel getStatusBar() {
        return statusBar;
    }

    public String getComponentName() {
        return "Deployments";
    }

    public String getComponentToolTip() {
        return "Deployments";
    }

    public JMenu[] getMenus() {
        return menusArray;
    }

    public JButton[] getToolBarButtons() {
        return toolBarButtons;
    }

    /**
     * The only caller of terminate in this class.
     */
    public void closeServices() {
        terminate();
    }

    public void resetInternalWindows() {
    }

    /**
     * Class caches filled lazily in the constructor; they are shared across all UI instances.
     */
    static Class treeServiceNotificationListenerArrayClass;
    static Class provisionMonitorEventClass;
    static Class uiClass;
}
