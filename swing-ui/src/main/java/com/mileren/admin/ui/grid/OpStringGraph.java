package com.mileren.admin.ui.grid;

import com.mileren.admin.cli.ServiceFinder;
import com.mileren.admin.ui.Constants;
import com.mileren.admin.ui.ResourceBundleHandler;
import com.mileren.admin.ui.util.UIHelper;
import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.tree.JGraphCompactTreeLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeNode;

import net.jini.core.lookup.ServiceItem;

import org.jgraph.JGraph;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphModel;
import org.jini.rio.core.OperationalString;
import org.jini.rio.core.OperationalStringManager;
import org.jini.rio.core.ServiceElement;
import org.jini.rio.entry.ApplianceInfo;
import org.jini.rio.monitor.DeployAdmin;
import org.jini.rio.monitor.ProvisionMonitor;
import org.jini.rio.monitor.ProvisionMonitorAdmin;

/**
 * Displayable area where Graphical representation of deployments takes place. This class wraps
 * functionality for display layouts, zooming, font capabilities, etc.
 */
public class OpStringGraph extends JPanel implements Zoomable {
    /**
     * Logging device
     */
    private static final Logger LOGGER = Logger.getLogger("com.mileren.admin.ui");
    /**
     * Graph visual component
     */
    private JGraph graph;
    /**
     * GraphModel object
     */
    private DefaultGraphModel graphModel;

    /**
     * Color used for Rio Provisioner boxes in Graph
     */
    public final static Color COLOR_PROVISIONER = new Color(255, 153, 0);
    /**
     * Color used for OperationalString Data Model boxes in Graph
     */
    public final static Color COLOR_OPSTRING = Color.BLUE;
    /**
     * Color used for Rio Service boxes in Graph
     */
    public final static Color COLOR_SERVICE = new Color(0, 117, 58);
    /**
     * Root cell
     */
    private DefaultGraphCell graphCell;
    /**
     * List of DefaultGraphCell objects
     */
    private LinkedList cellList;
    /**
     * List of root DefaultGraphCell objects
     */
    private LinkedList rootList;
    /**
     * Graph cell width
     */
    public static final int CELL_WIDTH = 100;
    /**
     * Graph cell height
     */
    public static final int CELL_HEIGHT = 20;
    /**
     * Layout orientation
     */
    static final String NORTH = "North";
    /**
     * Layout orientation
     */
    static final String WEST = "West";
    /**
     * String layout options
     */
    String[] layoutOptions = {NORTH, WEST};
    /**
     * String representing the current layout
     */
    String currentLayout = WEST;
    /**
     * Layout selector
     */
    LayoutSelector layoutSelector;
    /**
     * JComboBox containing various JGraph layout options
     */
    JComboBox layouts;
    JComboBox layoutMgrs;
    /**
     * DisplayControl (Zoomable), applied to OpStringGraph
     */
    DisplayControl displayControl;
    /**
     * JSplitPane containing OpStringGraph
     */
    JSplitPane splitPane;
    /**
     * Initial display flag
     */
    boolean initialDisplay = true;
    /**
     * Use short names flag
     */
    boolean useShortNames = false;

    /**
     * Constructor
     */
    public OpStringGraph() {
        super(new BorderLayout(8, 8));

        //create two panels to hold the main components

        JPanel topPanel = new JPanel(new BorderLayout(8, 8));

        // BoxLayout replaces the BorderLayout given above and ignores the NORTH/CENTER constraints
        // used later. The options panel sits above the legend only because it is added first.
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));

        topPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        //create legend panel
        JPanel legendPanel = createLegendPanel();
        layouts = new JComboBox(layoutOptions);

        layouts.setFont(Constants.COMMON_FONT);
        layouts.setMinimumSize(new Dimension(70, 20));

        //create layout manager for graph and related layout selector
        layoutSelector = new LayoutSelector();

        // Index 1 is WEST, which matches currentLayout's initial value. Selecting before the
        // listener is attached keeps construction from running a layout while displayControl is
        // still null.
        layouts.setSelectedIndex(1);
        //listen for layout choice
        layouts.addActionListener(layoutSelector);

        // ImageIcons
        ImageIcon zoomInIcon = UIHelper.getImageIcon("com/mileren/admin/ui/images/zoomin.gif");
        ImageIcon zoomOutIcon = UIHelper.getImageIcon("com/mileren/admin/ui/images/zoomout.gif");
        ImageIcon refreshIcon = UIHelper.getImageIcon("com/mileren/admin/ui/images/refresh.gif");

        // Tool bar
        JButton zoomOut = new JButton(zoomOutIcon);
        zoomOut.setToolTipText("Zoom-out the display area");
        zoomOut.setPreferredSize(new Dimension(22, 22));
        zoomOut.setMaximumSize(new Dimension(22, 22));
        zoomOut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                zoomOut();
            }
        }
        );

        JButton zoomIn = new JButton(zoomInIcon);
        zoomIn.setToolTipText("Zoom-in the display area");
        zoomIn.setPreferredSize(new Dimension(22, 22));
        zoomIn.setMaximumSize(new Dimension(22, 22));
        zoomIn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                zoomIn();
            }
        }
        );

        JButton refresh = new JButton(refreshIcon);
        refresh.setToolTipText("Refresh the graph");
        refresh.setPreferredSize(new Dimension(22, 22));
        refresh.setMaximumSize(new Dimension(22, 22));
        refresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getRoot returns null while the graph is not in a window. display() runs on the
                // event thread, so the wait cursor covers the whole rebuild.
                JFrame frame = (JFrame) SwingUtilities.getRoot(graph);

                if (frame != null)
                    frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                display();

                if (frame != null)
                    frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
        );

        JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setBorderPainted(false);

        toolBar.add(refresh);
        toolBar.add(zoomIn);
        toolBar.add(zoomOut);
        toolBar.setPreferredSize(new Dimension(Integer.MAX_VALUE, 24));

        JCheckBox useShortNamesCB = new JCheckBox(
                new AbstractAction() {
                    public void actionPerformed(ActionEvent evt) {
                        JCheckBox cb = (JCheckBox) evt.getSource();
                        // getDisplayName and getToolTipText both read this flag, so labels and
                        // tooltips change with it. invalidate lets auto-sized cells take their new
                        // label widths.
                        useShortNames = cb.isSelected();
                        JFrame frame = (JFrame) SwingUtilities.getRoot(graph);

                        if (frame != null)
                            frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                        graph.invalidate();
                        display();
                        display();

                        if (frame != null)
                            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                }
        );

        JPanel panel = createGraphOptions(layouts, toolBar, useShortNamesCB);

        topPanel.add(panel, BorderLayout.NORTH);
        topPanel.add(legendPanel, BorderLayout.CENTER);
        topPanel.setBorder(BorderFactory.createEtchedBorder());

        //make sure the panels are large enough so the title does not "sit" on top of the border

        FontMetrics fm = getFontMetrics(Constants.COMMON_FONT);
        String deployDescStr = ResourceBundleHandler.getInstance().getResource("terminology.DeploymentDescriptor");
        // Width is the widest legend label plus 24 pixels of padding. Example: an 80-pixel label
        // gives a 104-pixel panel.
        int legendPanelWidth = fm.stringWidth(deployDescStr) + 24;

        topPanel.setPreferredSize(new Dimension(legendPanelWidth, Integer.MAX_VALUE));
        // A minimum width of 5 lets the divider almost hide the options panel.
        topPanel.setMinimumSize(new Dimension(5, Integer.MAX_VALUE));

        //create model and graph instances
        graphModel = new DefaultGraphModel();
        // GSGraph is needed for per-cell tooltips.
        graph = new GSGraph(graphModel);

        graph.setEditable(false);
        // Without this, each insert during display() would select the cells it adds.
        graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);
        graph.setAntiAliased(true);
        graph.setCloneable(false);
        graph.setMarqueeColor(Color.BLUE);
        graph.setBendable(true);

        // Mouse Listener
        graph.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // A double-click only logs the cell's label at FINE.
                if (e.getClickCount() == 2) {

                    int x = e.getX();
                    int y = e.getY();
                    Object cell = graph.getFirstCellForLocation(x, y);

                    if (cell != null) {
                        String lab = graph.convertValueToString(cell);

                        if (LOGGER.isLoggable(Level.FINE)) {
                            LOGGER.log(Level.FINE, "#### GSGRAPH SAYS : " + lab);
                        }
                    }
                }
            }
        }
        );

        cellList = new LinkedList();
        rootList = new LinkedList();

        // Create an initial vertex

        graphCell = createRoot(getLayoutType());
        // The root vertex is kept in cellList, so clearing all cells when the last GSM leaves
        // removes it as well.
        cellList.add(graphCell);

        JScrollPane scrollPane = new JScrollPane(graph);
        graph.setBackground(Color.WHITE);
        scrollPane.setBackground(graph.getBackground());
        scrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(8, 8, 8, 8)));
        scrollPane.setPreferredSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));

        // Create a split pane with the graph and the options panel in it.
        splitPane = new JSplitPane(
                JSplitPane.HORIZONTAL_SPLIT,
                true, // continuous resizing
                scrollPane, topPanel
        );

        splitPane.setDividerSize(6);

        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Subclass to support dynamic tooltips.
     */
    class GSGraph extends JGraph {

        /**
         * Construct a graph with a specified data model and register it with the
         * ToolTipManager.
         *
         * @param model The data model for the graph.
         */
        GSGraph(GraphModel model) {

            super(model);
            //Let the ToolTipManager know that the graph is within it
            ToolTipManager.sharedInstance().registerComponent(this);
        }

        /**
         * Find out the TippableCell associated to a cell then get its tooltip text.
         *
         * @see TippableCell#getToolTipText()
         */
        public String getToolTipText(MouseEvent event) {
            // Edges and the root vertex are not TippableCells; returning null shows no tooltip.
            Object cell = getFirstCellForLocation(event.getX(), event.getY());

            if (cell instanceof TippableCell)
                return ((TippableCell) cell).getToolTipText();
            else
                return null;
        }
    }

    /**
     * Creates panel to hold Graphing functionality (options such as Layout, etc.)
     *
     * @param layoutChoices    Layout choices
     * @param toolBar          Tool bar with refresh and zoom buttons
     * @param useAbbreviations Check box indicating whether to use abbreviations
     * @return JPanel Panel representing graph options
     */
    private JPanel createGraphOptions(JComboBox layoutChoices, JToolBar toolBar, JCheckBox useAbbreviations) {
        JPanel panel = new JPanel();
        JLabel l0 = new JLabel();
        JSeparator jSeparator1 = new JSeparator();

        panel.setLayout(new GridBagLayout());

        l0.setFont(Constants.COMMON_FONT);
        l0.setText("Graph Display Options");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        panel.add(l0, gridBagConstraints);

        layoutChoices.setPreferredSize(new Dimension(120, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);

        panel.add(layoutChoices, gridBagConstraints);

        useAbbreviations.setFont(Constants.COMMON_FONT);
        useAbbreviations.setText("Use Short Names");
        useAbbreviations.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        useAbbreviations.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);

        panel.add(useAbbreviations, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);

        panel.add(toolBar, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);

        panel.add(jSeparator1, gridBagConstraints);

        return panel;
    }

    /**
     * Creates panel to hold Legend
     *
     * @return JPanel Panel representing legend information
     */
    private JPanel createLegendPanel() {
        JPanel p = new JPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(150, 500);
            }

            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2 = (Graphics2D) g;
                Font defaultFont = Constants.COMMON_FONT;
                FontMetrics fontMetrics = g.getFontMetrics(defaultFont);

                g2.setFont(defaultFont);

                //coordinates

                int startX = 2;
                int startY = 8;
                int BLOCK_WIDTH = 14;
                int LINE_HEIGHT = 12;
                int LINE_SPACER = 4;
                int TEXT_SPACER = 4;

                g2.setColor(Color.BLACK);

                String legend = "Legend";

                g2.drawString(legend, startX, LINE_HEIGHT);

                int lLen = fontMetrics.stringWidth(legend);
                g2.drawLine(startX, LINE_HEIGHT + 1, startX + lLen, LINE_HEIGHT + 1);

                g2.setColor(COLOR_PROVISIONER);
                // Rows are LINE_HEIGHT + LINE_SPACER = 16 pixels apart. The blocks start at y =
                // 24, 40 and 56, and each is 12 pixels tall.
                g2.fill3DRect(startX, startY + LINE_HEIGHT + LINE_SPACER, BLOCK_WIDTH, LINE_HEIGHT, true);
                String gridServiceMonitorStr = ResourceBundleHandler.getInstance().getResource("terminology.GridServiceMonitor");
                g2.setColor(Color.BLACK);
                // Text baselines are 32, 48 and 64, each 8 pixels below its block's top, so the
                // text lines up with the colored block.
                g2.drawString(gridServiceMonitorStr, BLOCK_WIDTH + TEXT_SPACER, LINE_HEIGHT * 2 + LINE_SPACER * 2);

                g2.setColor(COLOR_OPSTRING);
                g2.fill3DRect(startX, startY + LINE_HEIGHT * 2 + LINE_SPACER * 2, BLOCK_WIDTH, LINE_HEIGHT, true);
                String deployDescStr = ResourceBundleHandler.getInstance().getResource("terminology.DeploymentDescriptor");
                g2.setColor(Color.BLACK);
                g2.drawString(deployDescStr, BLOCK_WIDTH + TEXT_SPACER, LINE_HEIGHT * 3 + LINE_SPACER * 3);

                int column2 = startX;
                g2.setColor(COLOR_SERVICE);
                g2.fill3DRect(startX, startY + LINE_HEIGHT * 3 + LINE_SPACER * 3, BLOCK_WIDTH, LINE_HEIGHT, true);
                g2.setColor(Color.BLACK);
                g2.drawString("Services", column2 + BLOCK_WIDTH + TEXT_SPACER * 1, LINE_HEIGHT * 4 + LINE_SPACER * 4);
            }
        };

        p.setDoubleBuffered(true);
        return p;
    }

    /**
     * Set a display control for our graph
     *
     * @param displayControl an implementation of the DisplayControl interface
     * @see DisplayControl
     */
    void setDisplayControl(DisplayControl displayControl) {
        this.displayControl = displayControl;
    }

    /**
     * fire currently selected layout
     */
    void display() {
        layoutSelector.doLayout((String) layouts.getSelectedItem());
    }

    /**
     * Returns cells currently representing nodes on the graph
     *
     * @return LinkedList of cells
     */
    LinkedList getCurrentCells() {
        // This is a copy, so removing cells afterwards does not change a list a caller already
        // holds.
        LinkedList list = new LinkedList();
        list.addAll(cellList);
        return list;
    }

    /**
     * Remove the specified GSM from the graph; when no GSM is left, all cells are removed
     *
     * @param monitor GSM to be removed
     */
    void removeMonitor(ProvisionMonitor monitor) {
        // GSM cells live in rootList, not in the list searched by opstring lookups.
        DefaultGraphCell cell = lookupCell(monitor, rootList);

        if (cell == null) {
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE, "Uknown GSM!");
            }

            return;
        }

        removeCellAndEdges(cell, true);

        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.log(Level.FINE, "XXX rootList.size()=" + rootList.size());
        }
        // When no GSM is left, every remaining cell is dropped from the model and from cellList.
        if (rootList.size() == 0) {
            LinkedList list = getCurrentCells();

            graphModel.remove(list.toArray(new Object[list.size()]));
            cellList.clear();
        }

        display();
        display();
    }

    /**
     * Remove cell from graph, along with corresponding service elements, and edges
     *
     * @param opString Cell to be removed
     */
    void undeploy(OperationalString opString) {
        // An unknown opstring returns here, before its nested opstrings are visited.
        DefaultGraphCell cell = lookupCell(opString, getCurrentCells());

        if (cell == null) {
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE,
                        "Uknown " +
                                ResourceBundleHandler.getInstance().getResource("terminology.DeploymentDescriptor") + "["
                                + opString.getName() + "]" + "cannot remove from graph");
            }

            return;
        }

        // status 0 means the opstring is undeployed
        boolean undeploy = (opString.getStatus() == OperationalString.UNDEPLOYED);
        if (undeploy) {
            // Services are separate vertices joined by edges, not children of the opstring cell.
            // They have to be looked up and removed one by one.
            removeCellAndEdges(cell, false);
            // Proceed to remove service elements
            removeServiceElements(opString.getServices());
        }

        //OperationalString nested
        OperationalString[] nested = opString.getNestedOperationalStrings();

        // Each nested opstring is checked against its own status, even when the parent stays.
        for (int i = 0; i < nested.length; i++) {
            undeploy(nested[i]);
        }
    }

    /**
     * Removes service elements from grid graph
     *
     * @param sElems Array of service elements to be removed
     */
    void removeServiceElements(ServiceElement[] sElems) {
        DefaultGraphCell cell;

        for (int i = 0; i < sElems.length; i++) {
            cell = lookupCell(sElems[i], getCurrentCells());

            if (LOGGER.isLoggable(Level.INFO)) {
                LOGGER.log(Level.INFO, "UNDEPLOY:: FOUND SERVICE [" + sElems[i].getName() + "] ? "
                        + ((cell == null) ? "no" : "yes"));
            }

            if (cell != null) {
                removeCellAndEdges(cell, false);
            }
        }
    }

    /**
     * Zoom in
     */
    public void zoomIn() {
        double scale = graph.getScale();
        // Each click changes the scale by 0.1, for example from 1.0 to 1.1.
        graph.setScale(scale + 0.1);
    }

    /**
     * Zoom out
     */
    public void zoomOut() {
        double scale = graph.getScale();
        graph.setScale(scale - 0.1);
    }

    /**
     * Remove cell from graph, along with its descendants, optionally also from the root list
     *
     * @param cell           cell to be removed
     * @param removeFromRoot whether to remove the cell from the root list as well
     */
    synchronized void removeCellAndEdges(DefaultGraphCell cell, boolean removeFromRoot) {
        // The descendants are the cell and its port. The two true flags also remove children and
        // the edges attached to them.
        List list = DefaultGraphModel.getDescendants(graphModel, new Object[]{cell});
        Object[] cells = list.toArray(new Object[list.size()]);
        graph.getGraphLayoutCache().remove(cells, true, true);
        if (removeFromRoot) {
            rootList.remove(cell);
        }
        // Only this cell leaves cellList; its port and edges were never looked up there by data.
        cellList.remove(cell);
    }

    /**
     * Add GSM Cell
     *
     * @param serviceItem Grid Service Manager object to add to the graph
     * @throws RemoteException in the event of network failure
     */
    synchronized void addMonitor(ServiceItem serviceItem) throws RemoteException {
        // The service in the item must be a ProvisionMonitor, or this cast throws.
        ProvisionMonitor monitor = (ProvisionMonitor) serviceItem.service;

        // On first display, place the divider 160 pixels from the right edge
        if (initialDisplay) {
            // setDisplayControl must have been called first. Example: a displayable width of 1000
            // puts the divider at 840.
            splitPane.setDividerLocation((int) displayControl.getDisplayableSize().getWidth() - 160);
            initialDisplay = false;
        }

        //The rootList holds the GSM's

        DefaultGraphCell cell = lookupCell(monitor, rootList);

        // A ServiceItem for a monitor that already has a cell is ignored. The new cell only joins
        // rootList; it reaches the model on the next assembleGraph.
        if (cell == null) {
            String name = "*" + ResourceBundleHandler.getInstance().getResources("terminology.GridServiceMonitor").toString();
            ApplianceInfo aInfo = ServiceFinder.getApplianceInfo(serviceItem.attributeSets);

            String toolTip = null;
            if (aInfo != null) {
                toolTip = "Grid Service Manager @ " + aInfo.hostName;
            }

            // The leading '*' marks a GSM. TippableCell keys on the "*GS" prefix, and
            // getDisplayName strips the '*' from the label.
            name = "*GSM";
            NamedData data = new NamedData(name, monitor);
            data.setServiceItem(serviceItem);

            cell = createCell(data, COLOR_PROVISIONER, toolTip);

            rootList.add(cell);
            if (LOGGER.isLoggable(Level.INFO)) {
                LOGGER.log(Level.INFO, "Added GSM Cell");
            }
        }
    }

    /**
     * Construct cells for an OperationalString
     *
     * @param opString      - OperationalString; existing cells are reused to avoid duplicate nodes
     * @param parent        - Parent DefaultGraphCell
     * @param isPrimary     - Flag to indicate if this is a primary cell
     * @param cells         - LinkedList of cells
     * @param connectionSet - ConnectionSet receiving the edge connections
     * @return LinkedList
     */
    private LinkedList createCellsForOpString(OperationalString opString,
                                              DefaultGraphCell parent,
                                              boolean isPrimary,
                                              LinkedList cells,
                                              ConnectionSet connectionSet) {
        LinkedList newCells = new LinkedList();

        //  First check whether the opstring cell exists or not
        DefaultGraphCell opStringCell = lookupCell(opString, cellList);

        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.log(Level.FINE, "--- CREATE CELLS FOR OPSTRING " + opString.getName() + ", cell=" + opStringCell);
        }

        // Reusing an existing cell makes an opstring reached from several GSMs a single vertex.
        // Only the edge from each parent is new.
        if (opStringCell == null) {
            NamedData opStringData = new NamedData(opString.getName(), opString);
            opStringCell = createCell(opStringData, COLOR_OPSTRING, opString.getName());
            newCells.add(opStringCell);
            cells.add(opStringCell);
        }

        DefaultEdge edge = createEdge(parent, opStringCell, connectionSet, isPrimary);

        if (edge != null) {
            newCells.add(edge);
            cells.add(edge);
        }

        ServiceElement[] services = opString.getServices();
        ServiceElement service;

        for (int i = 0; i < services.length; i++) {
            service = services[i];

            //check if the service is in our cell list, if it is then don't
            //add it to the newcells list, however we may still need to add the
            //edge

            DefaultGraphCell cell = lookupCell(service, cellList);

            if (cell == null) {
                cell = createCell(new NamedData(service.getName(), service), COLOR_SERVICE, service.getName());
                newCells.add(cell);
                cells.add(cell);
            }

            // Service edges come only from primary cells. addOpstrings always passes true here,
            // because it only walks managers that are managing.
            if (isPrimary) {
                edge = createEdge(opStringCell, cell, connectionSet, isPrimary);

                if (edge != null) {
                    newCells.add(edge);
                    cells.add(edge);
                }
            }
        }

        return newCells;
    }

    /**
     * Matches comparison data against DefaultGraphCells' user object data
     *
     * @param cellData Comparison data
     * @param cells    LinkedList of DefaultGraphCells
     * @return DefaultGraphCell found cell or null
     */
    DefaultGraphCell lookupCell(Object cellData, LinkedList cells) {
        if (cellData == null) {
            return null;
        }

        DefaultGraphCell found = null;

        for (int i = 0; i < cells.size(); i++) {
            DefaultGraphCell graphCell = (DefaultGraphCell) cells.get(i);
            NamedData data = (NamedData) graphCell.getUserObject();

            // Edges and the root vertex have no user object, and the null check skips them. Any
            // other user object must be a NamedData, or the cast fails. When several cells match,
            // the last one wins.
            if (data != null && data.getData().equals(cellData)) {
                found = graphCell;
            }
        }

        return found;
    }

    /**
     * Matches on the name values
     *
     * @param cellName String - the name to look
     * @param cells    LinkedList of DefaultGraphCells
     * @return DefaultGraphCell found cell or null
     */
    DefaultGraphCell lookupCellName(String cellName, LinkedList cells) {
        if (cellName == null) {
            return null;
        }

        DefaultGraphCell found = null;

        for (int i = 0; i < cells.size(); i++) {
            DefaultGraphCell graphCell = (DefaultGraphCell) cells.get(i);
            NamedData data = (NamedData) graphCell.getUserObject();

            // This compares the raw name, leading '*' included, so a GSM is found as "*GSM" and
            // not as "GSM".
            if (data != null && data.getName().equals(cellName)) {
                found = graphCell;
            }
        }

        return found;
    }

    /**
     * Create new graph cell for a cell.
     *
     * @param obj     User object the cell beholds
     * @param color   Color to use
     * @param toolTip Tooltip text for the cell
     */
    private DefaultGraphCell createCell(Object obj, Color color, String toolTip) {
        int x = 0;
        int y = 0;
        int w = OpStringGraph.CELL_WIDTH;
        int h = OpStringGraph.CELL_HEIGHT;
        DefaultGraphCell cell = new TippableCell(obj, toolTip);

        // Every cell starts at the origin with size 100x20. Auto-size fits it to its label, and
        // the tree layout moves it later.
        GraphConstants.setBounds(cell.getAttributes(), new Rectangle2D.Double(x, y, w, h));
        GraphConstants.setBackground(cell.getAttributes(), color);
        GraphConstants.setOpaque(cell.getAttributes(), true);
        GraphConstants.setAutoSize(cell.getAttributes(), true);
        GraphConstants.setResize(cell.getAttributes(), true);
        GraphConstants.setEditable(cell.getAttributes(), false);
        GraphConstants.setBendable(cell.getAttributes(), true);
        GraphConstants.setForeground(cell.getAttributes(), Color.WHITE);
        GraphConstants.setFont(cell.getAttributes(), Constants.COMMON_FONT);
        GraphConstants.setBorder(cell.getAttributes(), BorderFactory.createEtchedBorder());

        //create a new port
        DefaultPort port = new DefaultPort();
        // The port must be child 0. createEdge, createMonitorEdge and assembleGraph all connect
        // edges through getChildAt(0).
        cell.add(port);

        return cell;
    }

    /**
     * Tippable cell to manage tooltip readings on the graph representation
     */
    class TippableCell extends DefaultGraphCell {
        /**
         * String describing tooltip text to be given
         */
        String toolTipText;

        TippableCell(Object obj) {
            super(obj);
        }

        TippableCell(Object obj, String toolTipText) {
            super(obj);
            this.toolTipText = toolTipText;
        }

        public String getToolTipText() {
            String toolTip = null;
            // Always show tooltip for Grid Service Monitor
            if ((((NamedData) getUserObject()).getName()).startsWith("*GS")) {
                toolTip = toolTipText;
            } else if (useShortNames) // Only show tooltip if useShortNames PLUS tooltip
                toolTip = toolTipText;
            else
                toolTip = null;

            return toolTip;
        }
    }

    /**
     * Create an Edge between two cells.
     */
    private DefaultEdge createEdge(DefaultGraphCell source, DefaultGraphCell target, ConnectionSet connectionSet, boolean solid) {
        // An existing edge yields null, so assembling the graph again adds no duplicate edges.
        // Callers must handle null.
        if (DefaultGraphModel.containsEdgeBetween(graphModel, source, target))
            return null;
        DefaultEdge edge = new DefaultEdge();
        try {
            // getChildAt(0) is the port added in createCell. A cell without children throws
            // ArrayIndexOutOfBoundsException, and then no edge is made.
            connectionSet.connect(edge, source.getChildAt(0), target.getChildAt(0));
        } catch (ArrayIndexOutOfBoundsException e) {
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE, "ArrayIndexOutOfBoundsException assembling graph, skipping edge connection");
            }
            return null;
        }

        GraphConstants.setLineEnd(edge.getAttributes(), GraphConstants.ARROW_TECHNICAL);
        GraphConstants.setEditable(edge.getAttributes(), false);
        GraphConstants.setEndFill(edge.getAttributes(), true);
        GraphConstants.setBendable(edge.getAttributes(), true);
        GraphConstants.setMoveable(edge.getAttributes(), false);
        GraphConstants.setSelectable(edge.getAttributes(), false);

        if (!solid) {
            GraphConstants.setLineColor(edge.getAttributes(), Color.GRAY);
            GraphConstants.setLineStyle(edge.getAttributes(), GraphConstants.STYLE_BEZIER);
        }

        return edge;
    }

    /**
     * Create an Edge between two nodes.
     */
    private DefaultEdge createMonitorEdge(DefaultGraphCell source, DefaultGraphCell target, ConnectionSet connectionSet) {
        DefaultEdge edge = new DefaultEdge();
        // Unlike createEdge, nothing is caught here, so both cells must already carry a port as
        // child 0.
        connectionSet.connect(edge, source.getChildAt(0), target.getChildAt(0));
        GraphConstants.setLineEnd(edge.getAttributes(), GraphConstants.ARROW_DOUBLELINE);
        GraphConstants.setEndFill(edge.getAttributes(), true);

        return edge;
    }

    /**
     * Scroll display to a particular cell indicated by a cell name
     *
     * @param name Name of cell to scroll to
     */
    public void scrollToCell(String name) {
        DefaultGraphCell cell = lookupCellName(name, cellList);

        if (cell != null) {
            graph.scrollCellToVisible(cell);
        }
    }

    /**
     * Layout graph
     */
    void layoutGraph(int orientation) {
        // Assemble first, so the layout also places cells added since the last display.
        assembleGraph();
        // The tree is rooted at the unlabeled 2x2 vertex placed by positionVertex, and GSMs hang
        // off it.
        JGraphFacade facade = new JGraphFacade(graph, new Object[]{graphCell});
        JGraphCompactTreeLayout layout = new JGraphCompactTreeLayout();
        layout.setOrientation(orientation);
        layout.run(facade);
        Map nested = facade.createNestedMap(true, true);
        // New positions are applied through the layout cache, so the view moves in one edit.
        graph.getGraphLayoutCache().edit(nested);
    }

    /**
     * Assemble graph: connects each reachable GSM to the root cell, drops unreachable GSMs, adds
     * the opstring and service cells of each GSM and inserts everything into the graph model.
     */
    synchronized void assembleGraph() {
        LinkedList graphCells = new LinkedList();
        // Take a snapshot, since removeCellAndEdges changes rootList while this loop runs.
        Object[] roots = rootList.toArray(new Object[rootList.size()]);
        ConnectionSet connectionSet = new ConnectionSet();

        for (int i = 0; i < roots.length; i++) {

            DefaultGraphCell monitorCell = (DefaultGraphCell) roots[i];
            graphCells.add(monitorCell);

            DefaultEdge fromRoot = new DefaultEdge();
            NamedData data = (NamedData) monitorCell.getUserObject();
            ProvisionMonitor monitor = (ProvisionMonitor) data.getData();
            try {
                // Check that the monitor is still reachable
                monitor.ping();
                try {
                    TreeNode source = graphCell.getChildAt(0);
                    TreeNode target = monitorCell.getChildAt(0);
                    // Repeated display() calls reach this point again, so the root edge is added
                    // only once per GSM.
                    if (!DefaultGraphModel.containsEdgeBetween(graphModel, source, target)) {
                        connectionSet.connect(fromRoot, source, target);
                        graphCells.add(fromRoot);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    if (LOGGER.isLoggable(Level.FINE)) {
                        LOGGER.log(Level.FINE, "ArrayIndexOutOfBoundsException assembling graph, skipping vertex connection to GSM");
                    }
                }
            } catch (RemoteException e) {
                // Cannot connect, the monitor is dead!
                // we need to remove the children AND the node itself
                e.printStackTrace();
                removeCellAndEdges(monitorCell, true);
                graphCells.remove(monitorCell);
            }
        }

        // Read rootList again because the first pass may have removed dead GSMs from it.
        roots = rootList.toArray(new Object[rootList.size()]);

        for (int i = 0; i < roots.length; i++) {
            DefaultGraphCell monitorCell = (DefaultGraphCell) roots[i];

            NamedData data = (NamedData) monitorCell.getUserObject();
            ProvisionMonitor monitor = (ProvisionMonitor) data.getData();

            try {
                // Failing to reach the admin drops the GSM, the same as a failed ping in the first
                // pass.
                addOpstrings(monitorCell, (DeployAdmin) monitor.getAdmin(), graphCells, connectionSet);
            } catch (RemoteException e) {
                // Cannot connect, the monitor is dead!
                // we need to remove the children AND the node itself
                e.printStackTrace();
                removeCellAndEdges(monitorCell, true);
                graphCells.remove(monitorCell);
            }
        }

        // Everything goes in with one insert, and the ConnectionSet attaches the new edges to
        // their ports at that moment. Cells that were already in the model come back through
        // graphCells every time.
        graphModel.insert(graphCells.toArray(new Object[0]), null,
                connectionSet, null, null);
    }

    /**
     * Assemble graph with opstring nodes and their associated services
     *
     * @param provisionerCell - Rio Provisioner graph cell
     * @param da              - DeployAdmin on underlying Provisioner service
     * @param cells           - LinkedList of cells
     * @param connectionSet   - ConnectionSet receiving the edge connections
     * @throws RemoteException in case of network failure
     */
    void addOpstrings(DefaultGraphCell provisionerCell, DeployAdmin da, LinkedList cells, ConnectionSet connectionSet) throws RemoteException {
        OperationalStringManager[] opStringMgrs = da.getOperationalStringManagers();

        // A null manager array is treated as having no opstrings.
        if (opStringMgrs != null) {
            for (int j = 0; j < opStringMgrs.length; j++) {
                boolean isManaging = opStringMgrs[j].isManaging();

                // Only walk/build the graph if in a MANAGING state
                if (isManaging) {
                    // New cells go into cellList, so later GSMs and later assemblies find and
                    // reuse them instead of duplicating them.
                    cellList.addAll(createCellsForOpString(opStringMgrs[j].getOperationalString(),
                            provisionerCell,
                            isManaging,
                            cells,
                            connectionSet));
                }
            }
        }
    }

    /**
     * Any value other than WEST gives NORTH.
     */
    int getLayoutType() {
        if (currentLayout.equals(WEST)) {
            return SwingConstants.WEST;
        }
        return SwingConstants.NORTH;
    }

    class LayoutSelector implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            JComboBox cb = (JComboBox) e.getSource();
            // currentLayout must be set before doLayout, because getLayoutType reads it.
            currentLayout = (String) cb.getSelectedItem();
            JFrame frame = (JFrame) SwingUtilities.getRoot(graph);

            if (frame != null)
                frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            doLayout(currentLayout);

            if (frame != null)
                frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        void doLayout(String layoutName) {
            // The argument is ignored. Orientation comes from currentLayout, which LayoutSelector
            // keeps in step with the combo box.
            positionVertex(getLayoutType());
        }

        /**
         * Position the root in a particular place, then lay out the graph.
         */
        synchronized void positionVertex(int orientation) {

            Point2D p = new Point2D.Double(0, 0);

            // Example: with an 800x600 area, NORTH anchors the root at (400, 0) and WEST at (0,
            // 300).
            Dimension d = displayControl.getDisplayableSize();
            switch (orientation) {
                case SwingConstants.NORTH:
                    p = new Point(d.width / 2, 0);
                    break;
                case SwingConstants.EAST:
                    // getLayoutType only returns WEST or NORTH, so EAST and SOUTH are not reached
                    // from doLayout.
                    p = new Point(d.width, d.height / 2);
                    break;
                case SwingConstants.SOUTH:
                    p = new Point(d.width / 2, d.height);
                    break;
                case SwingConstants.WEST:
                    p = new Point(0, d.height / 2);
                    break;
                default:
                    break;
            }
            int w = 2;
            int h = 2;
            GraphConstants.setBounds(graphCell.getAttributes(), new Rectangle2D.Double(p.getX(), p.getY(),
                    w,
                    h
            )
            );

            layoutGraph(orientation);
        }
    }

    DefaultGraphCell createRoot(int orientation) {

        // No user object, so lookups skip this cell, and it is not a TippableCell, so it shows no
        // tooltip.
        DefaultGraphCell rootCell = new DefaultGraphCell();

        GraphConstants.setOpaque(rootCell.getAttributes(), true);
        GraphConstants.setAutoSize(rootCell.getAttributes(), true);
        GraphConstants.setFont(rootCell.getAttributes(), Constants.COMMON_FONT);

        //create a new port
        DefaultPort port = new DefaultPort();
        rootCell.add(port);

        return rootCell;
    }

    /**
     * Connects a monitor cell with the cells of its backup peers, in both directions
     *
     * @param monitorCell   cell to start connecting to peers from
     * @param roots         List of roots (GSM also known as ProvisionMonitor)
     * @param connectionSet ConnectionSet receiving the edge connections
     */
    void connectProvisioners(DefaultGraphCell monitorCell, Object[] roots, ConnectionSet connectionSet) throws RemoteException {

        NamedData data = (NamedData) monitorCell.getUserObject();
        ProvisionMonitor monitor = (ProvisionMonitor) data.getData();
        // The admin must be a ProvisionMonitorAdmin for getBackupInfo.
        ProvisionMonitorAdmin admin = (ProvisionMonitorAdmin) monitor.getAdmin();

        ProvisionMonitor.PeerInfo[] backups = admin.getBackupInfo();

        for (int i = 0; i < roots.length; i++) {
            DefaultGraphCell peerCell = (DefaultGraphCell) roots[i];
            NamedData peerData = (NamedData) peerCell.getUserObject();
            ProvisionMonitor peerMonitor = (ProvisionMonitor) peerData.getData();

            for (int j = 0; j < backups.length; j++) {
                // Each backup listing that matches a peer adds two edges, one in each direction.
                // The edges go to cellList only, and the caller must insert them along with the
                // ConnectionSet.
                if (peerMonitor.equals(backups[j].getService())) {
                    DefaultEdge edge = createMonitorEdge(monitorCell, peerCell, connectionSet);
                    cellList.add(edge);
                    edge = createMonitorEdge(peerCell, monitorCell, connectionSet);
                    cellList.add(edge);
                }
            }
        }
    }

    /**
     * Container for named data.  Name is typically the lookup value printed on the graph.
     */
    public class NamedData {
        /**
         * Name associated with the data
         */
        private String name;
        /**
         * Data, can be any type of object
         */
        private Object data;
        /**
         * ServiceItem associated with the NamedData
         */
        private ServiceItem item;

        /**
         * Constructor
         *
         * @param name Name associated with the data
         * @param data Associated data, can be any object type
         */
        public NamedData(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        public boolean equals(Object object) {
            // This compares the wrapped data directly with the argument, so a NamedData equals the
            // raw object it wraps. data must be non-null for equals and hashCode.
            return data.equals(object);
        }

        public int hashCode() {
            return data.hashCode();
        }

        void setServiceItem(ServiceItem item) {
            this.item = item;
        }

        ServiceItem getServiceItem() {
            return item;
        }

        public String toString() {
            return getDisplayName();
        }

        /**
         * Retrieve the name
         *
         * @return String name
         */
        public String getName() {
            return name;
        }

        /**
         * The display name layer on top of node name.
         *
         * @return Returns a display name of this node, will strip the '*'
         */
        String getDisplayName() {

            String displayName = name;

            // Example: "*GSM" is shown as "GSM".
            if (displayName.startsWith("*"))
                displayName = displayName.substring(1);
            // Names longer than 4 characters become 3 characters plus "..", so "Services" becomes
            // "Ser.."; "GSM" and 4-character names stay whole.
            if (useShortNames)
                displayName = displayName.length() > 4 ? displayName.substring(0, 3) + ".." : displayName;
            return displayName;
        }

        /**
         * Set a name
         *
         * @param name The name of this object
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Get associated object
         *
         * @return Object associated object
         */
        public Object getData() {
            return data;
        }

        /**
         * Set data
         *
         * @param data The object to be set
         */
        public void setData(Object data) {
            this.data = data;
        }
    }
}
