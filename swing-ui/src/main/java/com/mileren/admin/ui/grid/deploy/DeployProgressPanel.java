/*
 * Shows the live deployment progress of an operational string as a tree table, with one row per
 * service element and one child row per planned instance, plus an overall progress bar. The
 * constructor walks the opstring and its nested opstrings to fill a hidden root with "In process"
 * placeholders and to count the planned total. Remote provisioners call succeeded and failed
 * through the proxy handed out by getServiceProvisionListener. Each call is passed to the Swing
 * event thread, which replaces a placeholder with an instance or failure node, updates the
 * element's counters and the shared totalDeployed, and refreshes the bar.
 * ungetServiceProvisionListener unexports the proxy again.
 */
package com.mileren.admin.ui.grid.deploy;

import com.mileren.admin.ui.jtreetable.DynamicTreeTableModel;
import com.mileren.admin.ui.jtreetable.JTreeTable;
import com.mileren.admin.ui.jtreetable.TreeTableModel;
import com.mileren.start.SystemConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.ExportException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

import net.jini.config.Configuration;
import net.jini.config.ConfigurationException;
import net.jini.export.Exporter;
import net.jini.id.UuidFactory;
import net.jini.io.MarshalledInstance;

import org.jini.rio.config.ExporterConfig;
import org.jini.rio.core.ClassBundle;
import org.jini.rio.core.OperationalString;
import org.jini.rio.core.ServiceBeanConfig;
import org.jini.rio.core.ServiceBeanInstance;
import org.jini.rio.core.ServiceElement;
import org.jini.rio.core.ServiceLevelAgreements;
import org.jini.rio.core.ServiceProvisionListener;
import org.jini.rio.opstring.OpString;

public class DeployProgressPanel extends JPanel
    implements ServiceProvisionListener {
    
    private static final Logger LOGGER =
        Logger.getLogger("com.mileren.admin.ui");
    
    /**
     * Index of the "Failed" entry in DeployTreeTableModel.columnNames; ProgressTreeTable paints
     * that column red when its value is above zero.
     */
    public static final int FAILURE_COLUMN = 3;
    
    private JProgressBar totalProgress;
    /**
     * Sum of getPlanned over every element, nested opstrings included; set once by initTreeTable
     * before the progress bar is built, and isDone compares against it.
     */
    private int totalPlanned;
    /**
     * Incremented only by succeeded, on the event thread; failures never change it.
     */
    private int totalDeployed;
    private String opstringName;
    /**
     * Kept so ungetServiceProvisionListener can unexport the same object that export created.
     */
    private Exporter exporter;
    /**
     * Remote proxy for this panel; null until export runs and again after
     * ungetServiceProvisionListener.
     */
    private ServiceProvisionListener serviceProvisionListener;
    private DefaultMutableTreeNode root;
    private JTreeTable table;
    private DeployTreeTableModel treeTableModel;
    
        
    /**
     * Sizes a column to its widest rendering: the header's preferred width, then the maximum over
     * every row's rendered cell, plus the margin on both sides. For example, header 40px, widest
     * cell 25px, margin 6 gives 40 + 12 = 52. When isFixed is set, min and max are pinned to that
     * width so the column can't be resized.
     */
    public static void packColumn(JTable table, int vColIndex, int margin, boolean isFixed) {
        // The cast requires the table's column model to be a DefaultTableColumnModel, or a
        // ClassCastException is thrown.
        DefaultTableColumnModel colModel = 
            (DefaultTableColumnModel)table.getColumnModel();
        TableColumn col = colModel.getColumn(vColIndex);
        int width = 0;

        // Get width of column header
        TableCellRenderer renderer = col.getHeaderRenderer();
        // A column has no header renderer of its own unless one was set, so the table header's
        // default is used.
        if (renderer == null) {
            renderer = table.getTableHeader().getDefaultRenderer();
        }
        // Row and column 0,0 are passed only because the renderer API requires them; a header
        // value is rendered, not a data cell.
        Component comp = renderer.getTableCellRendererComponent(
            table, col.getHeaderValue(), false, false, 0, 0);
        width = comp.getPreferredSize().width;
        
        // Get maximum width of column data
        for (int r=0; r<table.getRowCount(); r++) {
            // The renderer is fetched per row because getCellRenderer may return a different one
            // for each cell.
            renderer = table.getCellRenderer(r, vColIndex);
            comp = renderer.getTableCellRendererComponent(
                table, table.getValueAt(r, vColIndex), false, false, r, vColIndex);
            width = Math.max(width, comp.getPreferredSize().width);
        }

        // Add margin
        width += 2*margin;

        // Set the width
        col.setPreferredWidth(width);
        
        // Is fixed
        if (isFixed) {
            col.setMinWidth(width);
            col.setMaxWidth(width);
        }
    }
    
    
    /**
     * @param opstring
     */
    public DeployProgressPanel(OperationalString opstring) {
        opstringName = opstring.getName();
        // Must run before the progress bar is created, since it sets totalPlanned, which becomes
        // the bar's maximum.
        initTreeTable(opstring);
        
        totalProgress = new JProgressBar(0, totalPlanned);
        totalProgress.setStringPainted(true);
        
        totalProgress.setString(new StringBuffer()
            .append("0 of ")
            .append(totalPlanned)
            .toString());
        
        setLayout(new BorderLayout(8,8));
        
        JScrollPane scroller = new JScrollPane(table);
        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        
        add(new JLabel(new StringBuffer()
            .append("Deployment status for ")
            .append(opstring.getName())
            .toString()), BorderLayout.NORTH);
        add(scroller, BorderLayout.CENTER);
        add(totalProgress, BorderLayout.SOUTH);
    }
    
    public ServiceProvisionListener getServiceProvisionListener()
        throws ExportException, ConfigurationException {
        // Exports lazily on the first call; later calls return the same proxy until
        // ungetServiceProvisionListener clears it, after which the next call exports again.
        if (serviceProvisionListener == null)
            export(); 
        return serviceProvisionListener;
    }
    
    public void succeeded(final ServiceBeanInstance jsbInstance)
        throws RemoteException {
        // Called remotely off the event thread, so every tree and counter change is posted to the
        // event thread; this serialises it with painting and with failed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Find matching node
                String name =
                    jsbInstance.getServiceBeanConfig().getName();
                // sumUpServices puts every element, nested ones included, directly under root, so
                // a scan of root's children finds any element by name.
                for (int i = 0;
                    i < root.getChildCount();
                    i++) {
                    ServiceElementNode node =
                        (ServiceElementNode)root.getChildAt(i);
                    if (node.getName().equals(name)) {
                        // The instance takes the slot of the first placeholder, or of a
                        // resubmitted failure, so rows keep their order; once no slot is left
                        // (more instances than planned), it is appended instead.
                        int index =
                            removeNextAvailable(node);
                        if (index != -1) {
                            node.insert(
                                new InstanceNode(jsbInstance),
                                index);
                        }
                        else
                            node.add(new InstanceNode(jsbInstance));
                        node.setSucceeded(node.getSucceeded() + 1);
                        totalDeployed++;                    
                        // The bar is refreshed only for elements with a planned count above zero,
                        // though totalDeployed is counted either way.
                        if (node.getPlanned() > 0)
                            updateProgress();
                        treeTableModel.nodeStructureChanged(node);
                        return;
                    }
                }
                // An instance whose name matches no element changes no counter and is only logged
                // at FINE.
                if (LOGGER.isLoggable(Level.FINE))
                    LOGGER.log(Level.FINE, "Not Found:" + name);
            }
        });
    }
    
    void updateProgress() {
        // For example, 3 of 50 gives "3 of 50 Deployed"; once the counts are equal the text
        // becomes "Successful Deployment".
        totalProgress.setValue(totalDeployed);
        totalProgress.setString(new StringBuffer()
        		.append(totalDeployed)
        		.append(" of ")
        		.append(totalPlanned)
        		.append(" Deployed")
        		.toString());
        
        if(isDone())
        	totalProgress.setString("Successful Deployment");
    }
    
    /**
     * Returns the index of the removed child, or -1. The first pass removes the first
     * InProcessNode. Only if none is found does the second pass remove the first FailureNode
     * marked resubmitted, and it lowers the element's failed count because that failure is being
     * superseded. Uninstantiable failures are never replaced. For example, children [Instance,
     * InProcess, InProcess] lose index 1, and 1 is returned.
     */
    int removeNextAvailable(ServiceElementNode node) {
        int index = -1;
        for (int j = 0;
            j < node.getChildCount();
            j++) {
            Object o = node.getChildAt(j);
            if (o instanceof InProcessNode) {
                index = j;
                node.remove(index);
                treeTableModel.nodeStructureChanged(node);
                break;
            }
        }
        if (index == -1) {
            for (int j = 0;
                j < node.getChildCount();
                j++) {
                Object o = node.getChildAt(j);
                if (o instanceof FailureNode
                    && ((FailureNode)o).resubmitted()) {
                    index = j;
                    node.remove(index);
                    // The superseded resubmitted failure no longer counts toward the "Failed"
                    // column.
                    node.setFailed(node.getFailed() - 1);
                    treeTableModel.nodeStructureChanged(node);
                    return index;
                }
            }
            return index;
        }
        return index;
    }
    
    /**
     * @param sElem
     * @param resubmitted
     */
    public void failed(final ServiceElement sElem, final boolean resubmitted)
        throws RemoteException {
        // Posted to the event thread for the same reason as in succeeded.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
        String name = sElem.getName();
        for (int i = 0; i < root.getChildCount(); i++) {
            ServiceElementNode node =
                (ServiceElementNode)root.getChildAt(i);
            if (node.getName().equals(name)) {
                // The count goes up first, then the element's row is repainted through
                // nodesChanged at child index i of root.
                node.setFailed(node.getFailed() + 1);
                treeTableModel.nodesChanged(DeployProgressPanel.this.root, new int[]{i});
                // If the slot taken was a resubmitted failure, removeNextAvailable lowers failed
                // again, so the net count is unchanged. For example, 1 becomes 2 here and then 1
                // once the old failure is removed.
                int index     =    removeNextAvailable(node);
                if(index != -1)
                	node.insert(new FailureNode(resubmitted), index);
                else 	
                	node.add(new FailureNode(resubmitted));
                treeTableModel.nodeStructureChanged(node);
                // totalDeployed is unchanged here; the call only rewrites the bar's text.
                updateProgress();
                return;
            }
        }
            }
        });
    }
    
    /**
     * Takes the exporter from the "provisionListenerExporter" entry of the "com.mileren.admin"
     * configuration component. The exported proxy is what remote provisioners call.
     */
    public void export()
        throws ConfigurationException, ExportException {
        Configuration config =
            SystemConfig.getInstance().getConfiguration();
        
        exporter =
            ExporterConfig.getExporter(
                config,
                "com.mileren.admin",
                "provisionListenerExporter");
        // The panel itself is the exported remote object, and the proxy returned is what remote
        // callers receive.
        serviceProvisionListener =
            (ServiceProvisionListener)exporter.export(this);
    }
    
    private void initTreeTable(OperationalString opstring) {
        // The root holds only the opstring name and is hidden below, so element rows appear at the
        // top level.
        root = new DefaultMutableTreeNode(opstring.getName());
        // Fills root with element and placeholder nodes, so it must run before the model is built
        // over root.
        totalPlanned = sumUpServices(opstring);
        
        treeTableModel = new DeployTreeTableModel(root);
        // ProgressTreeTable reads the treeTableModel field in its constructor, so the model must
        // be assigned first.
        table = new ProgressTreeTable();
        table.getTree().setRootVisible(false);
        table.getTree().setShowsRootHandles(true);
        // The casts that clear the icons work because TreeCellRenderer extends
        // DefaultTreeCellRenderer.
        table.getTree().setCellRenderer(new TreeCellRenderer());
        ((DefaultTreeCellRenderer)table.getTree().getCellRenderer())
            .setLeafIcon(null);
        ((DefaultTreeCellRenderer)table.getTree().getCellRenderer())
            .setOpenIcon(null);
        ((DefaultTreeCellRenderer)table.getTree().getCellRenderer())
            .setClosedIcon(null);
        // getRowCount is re-read on every pass, so rows revealed by expanding an element are
        // counted as the loop goes on.
        for (int row = 0; row < table.getTree().getRowCount(); row++)
            table.getTree().expandRow(row);
        
        // Planned, Succeeded and Failed are packed to a fixed width; the tree column keeps the
        // remaining space.
        packColumn(table, 1, 6, true);
        packColumn(table, 2, 6, true);
        packColumn(table, 3, 6, true);
    }
    
    public boolean isDone() {
        // Exact equality, so an opstring with nothing planned counts as done at once (0 == 0).
        return (totalDeployed == totalPlanned);
    }
    
	public void showDialog() {
        // The panel is passed as the only option, so the modal dialog shows it in place of buttons
        // and blocks until closed; the message is the opstring name.
        JOptionPane.showOptionDialog(
            null,
            opstringName,
            "Deployment Progress",
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE,
            null,
            new Object[] { this },
            null);
    }
    
    /**
     * @param deployment
     */
    int sumUpServices(OperationalString deployment) {
        // Recursive. It adds one ServiceElementNode per element to root, each with one
        // InProcessNode per planned instance, and returns the planned total including nested
        // opstrings. For example, elements planned 3 and 2 plus a nested element planned 1 give 6
        // placeholders and a return value of 6.
        int summation = 0;
        
        ServiceElement[] elems = deployment.getServices();
        for (int i = 0; i < elems.length; i++) {
            ServiceElement element = elems[i];
            summation += element.getPlanned();
            	
            // Initial Node
            ServiceElementNode serviceElementNode = new ServiceElementNode(element);
            root.add(serviceElementNode);
            // One placeholder per planned instance
            for (int j = 0; j < element.getPlanned(); j++) {
                serviceElementNode.add(new InProcessNode());
            }
        }
        
        OperationalString[] nested =
            deployment.getNestedOperationalStrings();
        for (int i = 0; i < nested.length; i++) {
            summation += sumUpServices(nested[i]);
        }
        
        return summation;
    }
    
    public void ungetServiceProvisionListener() {
        if (exporter != null) {
            // true forces the unexport even while calls are in progress; clearing the proxy makes
            // getServiceProvisionListener export afresh.
            exporter.unexport(true);
            serviceProvisionListener = null;
        }
    }
    
    private static class DeployTreeTableModel extends DynamicTreeTableModel {

        /**
         * The three arrays line up by position: column i is titled columnNames[i], uses
         * methodNames[i] and declares classes[i].
         */
        static final String[]   columnNames     = new String[]{"Service Name", "Planned", "Succeeded", "Failed"};
        private static final String[] methodNames = 
                {"getName", "getPlanned", "getSucceeded", "getFailed"};
        private static final Class[] classes = new Class[] {
                TreeTableModel.class,
                String.class,
                Integer.class,
                Integer.class
        };

        /**
         * @param root
         */

	public DeployTreeTableModel(TreeNode root) {
            super(root, columnNames, methodNames, null, classes);
	}
        

	public boolean isCellEditable(Object node, int column) {
            // Every cell is read-only.
            return false;
	}
    }
	
	public static class TreeCellRenderer extends DefaultTreeCellRenderer {
        /**
         * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            Component component =
                super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
            // Selected rows keep the default colours. Instances are green, resubmitted failures
            // orange and uninstantiable failures red.
            if (!sel) {
                if (value instanceof InstanceNode)
                    component.setForeground(new Color(0,145,00));
                if (value instanceof FailureNode) {
                    if (((FailureNode)value).resubmitted())
                        component.setForeground(new Color(202,101,00));
                    else
                        component.setForeground(Color.red);
                }
            }
            return component;
        }
    }
	
	/**
	 * The user object is the ServiceElement, so the name and planned count are read from it on
	 * each call; the succeeded and failed counters are set by the panel.
	 */
	public static class ServiceElementNode extends DefaultMutableTreeNode {
	    int succeeded;
	    int failed;
	    int progress;
	    
	    public ServiceElementNode(ServiceElement serviceElement) {
	        super(serviceElement);
	    }
	    
	    boolean isExternal() {
	        return (getServiceElement().getProvisionType() == ServiceElement.EXTERNAL);
	    }
	    
	    public int getSucceeded() { return succeeded; }
	    public int getFailed() { return failed; }
	    public void setSucceeded(int s) { succeeded = s; }
	    public void setFailed(int f) { failed = f; }
	    public void setProgress(int p) { progress = p; }
	    public int getProgress() { return progress; }
	    public String getName() { return getServiceElement().getName(); }
	    public int getPlanned() { return getServiceElement().getPlanned(); }
	    private ServiceElement getServiceElement() { return (ServiceElement)getUserObject(); }
	    
	    public String toString() { return getName(); }
	    /**
         * @see javax.swing.tree.TreeNode#isLeaf()
         */
        public boolean isLeaf() {
            // Always a branch, so an element with nothing planned still shows as expandable.
            return false;
        }
	}
	
	public static class InProcessNode extends DefaultMutableTreeNode {
	    /**
         * @see javax.swing.tree.TreeNode#isLeaf()
         */
        public boolean isLeaf() {
            return true;
        }
        public String toString() { return "In process ..."; }
	}
	
	public static class FailureNode extends DefaultMutableTreeNode {
	    boolean resubmitted;
	    public FailureNode(boolean resubmitted) { this.resubmitted = resubmitted; }
	    public boolean resubmitted() { return resubmitted; }
	    /**
         * @see javax.swing.tree.TreeNode#isLeaf()
         */
        public boolean isLeaf() {
            return true;
        }
        public String toString() {
            String s = "Provision Failure: " +
                (resubmitted ? "Resubmitted" : "Uninstantiable");
            return s;
        }
	}
	
	public static class InstanceNode extends DefaultMutableTreeNode {
	    private String name;
	    public InstanceNode(ServiceBeanInstance instance) {
	        super(instance);
	        String hostAddress =
	            ((ServiceBeanInstance)getUserObject()).getHostAddress();
            // The label is built once at construction, with "Unknown Host" when the instance has
            // no host address.
            if (hostAddress == null)
                hostAddress = "Unknown Host";
            name = new StringBuffer("Provisioned to ")
                .append(hostAddress)
                .toString();
	    }
	    public String getName() { return name; }
        public String toString() { return getName(); }
	    /**
         * @see javax.swing.tree.TreeNode#isLeaf()
         */
        public boolean isLeaf() {
            return true;
        }
	}
	
	
	/**
	 * An inner class, so its constructor can read the enclosing panel's treeTableModel.
	 */
	private class ProgressTreeTable extends JTreeTable {
	    public ProgressTreeTable() {
	        super(treeTableModel);
	    }
	    public Component prepareRenderer(
	        TableCellRenderer renderer, int row, int column) {
	        Component component = super.prepareRenderer(renderer, row, column);
	        if (column == FAILURE_COLUMN) {
	            Object value = getValueAt(row, column); 
                if (value instanceof Number) {
                    Number number = (Number) value;
                    if (number.intValue() > 0)
                        component.setForeground(Color.red);
                }
	        } else {
	            // Columns other than Failed are always reset to black.
	            component.setForeground(Color.black);
	        }
	        return component;
	    }
	}
	
	/**
	 * Demo. It builds five elements, "Service 0" to "Service 4", each planned 10, for a total of
	 * 50. A background thread sends an event every 200 ms, cycling through the names, until
	 * isDone. About 90% of events succeed; the rest are failures on the last element. The modal
	 * dialog blocks main, and the JVM exits once it is closed.
	 */
	public static void main(String[] args) throws Exception {
	    OperationalString opstring = new OpString("Test Opstring", null);
        int count = 5;
        ServiceElement serviceElement = null;
        for (int i = 0; i < 5; i++) {
            String comment = Math.random() > .5 ? "External" : null;
            HashMap configMap = new HashMap();
            configMap.put("serviceName", "Service " +  i);
            ServiceBeanConfig sbConfig = new
                ServiceBeanConfig(configMap, new String[0]);
            serviceElement =
                new ServiceElement(
                    1,
                    sbConfig,
                    new ServiceLevelAgreements(),
                    new ClassBundle[0],
                    new ClassBundle("java.lang.Object"));
            serviceElement.setPlanned(10);
            opstring.addService(serviceElement);
        }
        
        final DeployProgressPanel deployProgressPanel =
            new DeployProgressPanel(opstring);
        final ServiceElement lastElement = serviceElement;
        Runnable runnable = new Runnable() {
            public void run() {
                int rows = 10;
                while (!deployProgressPanel.isDone()) {
                    for (int i = 0; i < rows; i++) {
                        try {
                            Thread.sleep(200);
                        } catch(InterruptedException e) {
                            e.printStackTrace();
                        }
                        try {
                            HashMap configMap = new HashMap();
                            configMap.put("serviceName", "Service " +  i%5);
                            ServiceBeanConfig sbConfig =
                                new ServiceBeanConfig(configMap, new String[0]);
                            ServiceBeanInstance instance =
                                new ServiceBeanInstance(
                                    UuidFactory.generate(),
                                    new MarshalledInstance("test"),
                                    sbConfig,
                                    "10.10.10.10");
                            if (Math.random() > .1)
                                deployProgressPanel.succeeded(instance);
                            else
                                deployProgressPanel.failed(lastElement, false);
                        } catch(RemoteException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        Thread t = new Thread(runnable);
        t.start();
        deployProgressPanel.showDialog();
        System.exit(0);
    }
}
