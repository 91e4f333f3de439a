/*
 * Edits an XML deployment descriptor in a Swing panel, usually hosted in the dialog that getDialog
 * builds. Loading parses the file with the parser that OpStringLoader supplies, converts the DOM
 * into a XOM document, and mirrors every element as a DescriptorNode in a JTree under a hidden
 * root. Selecting a node fills the property table with that element's attributes and text. Table
 * edits and popup add/delete actions change both the XOM document and the tree, and every save
 * serializes the XOM document. The query methods (deployment name, minimum, maximum, parameters
 * and so on) search the tree, so they return their defaults or null until getDialog's deferred
 * load has run.
 */
package com.mileren.admin.ui.grid.deploy;

import com.mileren.admin.ui.util.InfiniteProgressPanel;
import com.mileren.admin.ui.util.UIHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;
import nu.xom.Text;
import nu.xom.converters.DOMConverter;

import org.jini.rio.opstring.OpStringLoader;

public class DeployDescriptorEditor
    extends JPanel {

    private static final Logger LOGGER = Logger.getLogger("com.mileren.admin.ui");

    /**
     * The buttons store exactly one of these in option and getOption returns it; nothing in this
     * class tests them as bit flags, so OK's value of 3 is compared only by equality.
     */
    public static final int CANCEL = 0x1;
    public static final int SAVE   = 0x2;
    public static final int OK     = 0x3;

    /**
     * Holds 0, which matches none of the constants, until a button is pressed or loading fails.
     */
    int option;
    DefaultTreeModel model;
    JTree tree;
    /**
     * User object is the String "root", not a DescriptorNode; find and countNodes allow for that,
     * and the descriptor's document element is added as its child.
     */
    DefaultMutableTreeNode treeRoot;
    TableWidget   propsTable;
    JLabel        propertyLabel;
    /**
     * Null until buildTree parses successfully; saveToFile and all edits work on this document,
     * not on the file.
     */
    Document      xomDoc;
    /**
     * Element whose properties the table shows; PropertyCellEditListener writes edits into it. Set
     * to null when the selected node carries no DescriptorNode.
     */
    Element       selectedElement;
    JSplitPane    splitPane;
    JDialog       dialog;
    /**
     * Path of the descriptor. Each save replaces it with the canonical path of the file written,
     * so after Save As, or after OK without a Save button (temp file), getXMLDocument and a later
     * Save point at that new file.
     */
    String        xmlDoc;    
    /**
     * Plain file name of the loaded descriptor; OK uses it to build the temp-file prefix.
     */
    String        xmlDocName;
    /**
     * The cursor helpers act only when this is non-null.
     */
    JFrame        frame;
    JComboBox     searchItems;
    /**
     * Passed through to the OpStringLoader that supplies the parser.
     */
    boolean       validate;
    /**
     * Set by popup add/delete, cleared by saves; hasChanged combines it with the table's own
     * change flag.
     */
    boolean       treeEdited;
    
    /**
     * Static, so shared by all editors; the starting folder for the Save As chooser. setSaveDir
     * ignores null, and a chooser that already exists keeps its own folder.
     */
    static String saveDir = System.getProperty("user.dir", ".");
    /**
     * Created lazily on the first Save As and then reused, so it remembers the last folder the
     * user visited.
     */
    private JFileChooser fc;

    
    /**
     * Validating load and no Save button.
     */
    public DeployDescriptorEditor() {
    	this(true, false);
    }
    
    /**
     * Builds the whole layout, but the tree stays empty until buildTree runs. addSave adds the
     * Save button and also changes what OK does: ask-and-save over the original instead of writing
     * a temp copy.
     */
    public DeployDescriptorEditor(boolean validate, final boolean addSave) {
    	this.validate = validate;
        setLayout(new BorderLayout(8, 8));
        treeRoot = new DefaultMutableTreeNode("root");
        model    = new DefaultTreeModel(treeRoot);
        tree     = new JTree(model);
        tree.addTreeSelectionListener(new TreeSelectionHandler(tree));

        tree.setCellRenderer(new TreeRenderer());
        tree.addMouseListener(new TreeMouseHandler());

        // Hiding the String root makes the descriptor's document element the top visible node.
        tree.setRootVisible(false);

        //make tree vertically and horizontally scrollable.
        JScrollPane treeView   = new JScrollPane(tree);


        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setBorderPainted(false);
        
        
        //make the tree expand and collapse on demand
        JButton collapseAll = new JButton();
        ImageIcon collapseAllIcon = UIHelper.getImageIcon("com/mileren/admin/ui/images/collapseall.gif");
        collapseAll.setIcon(collapseAllIcon);
        collapseAll.setToolTipText("Collapse the entire tree");
        collapseAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Walks from the last row up: collapsing a row removes only rows below it, so the
                // smaller indices still to be visited stay valid. With rows 0..4 it collapses 4,
                // 3, 2, 1, 0.
                int row = tree.getRowCount()-1;
                try {
                    setWaitCursor();
                    while (row >= 0) {
                        tree.collapseRow(row);
                        row--;
                    }
                } finally {
                    setDefaultCursor();
                }
            }
        });
        JButton expandAll = new JButton();
        ImageIcon expandAllIcon = UIHelper.getImageIcon("com/mileren/admin/ui/images/expandall.gif");
        expandAll.setIcon(expandAllIcon);
        expandAll.setToolTipText("Expand the entire tree");
        expandAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int row = 0;
                try {
                    setWaitCursor();
                    // The row count is re-read on each pass because expanding adds rows; the new
                    // rows are then expanded too, so one press opens the whole tree.
                    while (row < tree.getRowCount()) {
                        tree.expandRow(row);
                        row++;
                    }
                } finally {
                    setDefaultCursor();
                }
            }
        });
        toolBar.add(collapseAll);
        toolBar.add(expandAll);

        ImageIcon searchIcon = UIHelper.getImageIcon("com/mileren/admin/ui/images/search.gif");
        searchItems = new JComboBox();
        searchItems.setPreferredSize(new Dimension(320, 20));
        searchItems.setToolTipText("Search for an item in the deployment descriptor");
        searchItems.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A selection change fires DESELECTED for the old item and SELECTED for the new
                // one; reacting only to SELECTED runs one search per choice.
                if (e.getStateChange() == e.SELECTED) {
                    doSearch((String) searchItems.getSelectedItem());
                }
            }
        });
                        
        final JLabel searchLabel = new JLabel();
        searchLabel.setLabelFor(searchItems);
        searchLabel.setIcon(searchIcon);
        
        JPanel controls = new JPanel();
        controls.setLayout(new BoxLayout(controls, BoxLayout.X_AXIS));
        controls.add(toolBar);
        controls.add(Box.createHorizontalGlue());
        controls.add(searchLabel);
        controls.add(Box.createHorizontalStrut(4));
        controls.add(searchItems);
        
        JPanel top = new JPanel();
        top.setLayout(new BorderLayout(8, 8));
        top.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                                                         BorderFactory.createEmptyBorder(8, 8, 8, 8)));
        top.add(controls, BorderLayout.NORTH);
        top.add(treeView, BorderLayout.CENTER);

        propertyLabel   = new JLabel();
        // The listener receives the table's cell edits and copies them into the XOM document.
        propsTable      = new TableWidget(new PropertyCellEditListener());

        JPanel propPanel   = new JPanel(new BorderLayout(8, 8));
        propPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                                                               BorderFactory.createEmptyBorder(8, 8, 8, 8)));
        propPanel.add(propertyLabel, BorderLayout.NORTH);
        propPanel.add(new JScrollPane(propsTable), BorderLayout.CENTER);

        JPanel bottom = new JPanel();
        
        JButton ok = new JButton("Ok");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                option = OK;
                String name = "";
                // Prefix is xmlDocName up to and including its last '-', else empty. For
                // "mydeploy-pu.xml" the temp file prefix becomes "mydeploy-" followed by the
                // current millis, which also keeps the prefix long enough for createTempFile.
                int ndx = xmlDocName.lastIndexOf("-");
                if (ndx!=-1)
                    name =xmlDocName.substring(0, ndx+1);
                File ddFile=null;
                // Without a Save button, OK writes the edited document to a temp file removed at
                // JVM exit and points xmlDoc at it, leaving the original file as it was.
                if (!addSave) {
                    try {
                        ddFile = File.createTempFile(name + System.currentTimeMillis(), ".xml");
                        ddFile.deleteOnExit();
                        xmlDoc = saveToFile(ddFile);
                    } catch (Exception e) {
                        UIHelper.showError(e);
                    }
                } else {
                    // With a Save button, OK writes only when something changed and the user
                    // answers Yes; No closes without writing.
                    if (hasChanged()) {
                        int response = JOptionPane.showConfirmDialog(null, "<html>Changes have been mode to the document,<br>Save the changes ?</html>",
                                "Save Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                        if (response == JOptionPane.YES_OPTION) {
                            try {
                                xmlDoc = saveToFile(xmlDoc);
                                // Both flags are cleared so hasChanged reports false after the
                                // write.
                                propsTable.setChanged(false);
                                treeEdited = false;
                            } catch (Exception e) {
                                UIHelper.showError(e);
                            }
                        }
                    }
                }
                
                // Runs after any error dialog, so the editor closes whether or not the save
                // succeeded.
                if (dialog != null) {
                    dialog.dispose();
                }
            }
        });        
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Edits already applied to xomDoc stay in memory; the caller learns of the cancel
                // through getOption.
                option = CANCEL;
                if (LOGGER.isLoggable(Level.FINE)) {
                    LOGGER.log(Level.FINE, "split pane=" + splitPane.getDividerLocation() + "  |  combobox=" + searchItems.getSize());
                }
                
                if (dialog != null) {
                    dialog.dispose();
                }
            }
        });        
        JButton save = new JButton("Save");
        save.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae) {
                // Overwrites the file at xmlDoc and leaves the dialog open.
                option = SAVE;
                try {
                    xmlDoc = saveToFile(xmlDoc);
                    propsTable.setChanged(false);
                    treeEdited = false;
                } catch (Exception e) {
                    UIHelper.showError(e);
                }
            }
        });        
        JButton saveAs = new JButton("Save As ...");
        saveAs.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae) {
                // Set before the chooser opens, so it stays SAVE even if the user cancels the
                // chooser.
                option = SAVE;
                if (fc == null) {
                    try {
                        // Requires getDialog to have been called, since the cursor is set on
                        // dialog.
                        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        fc = new JFileChooser(new File(saveDir));
                    } finally {
                        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                }
                int result = fc.showSaveDialog(dialog);
                if (result == JFileChooser.APPROVE_OPTION) {
                    File ddFile = fc.getSelectedFile();
                    if (ddFile.exists()) {
                        int response = JOptionPane.showConfirmDialog(dialog, 
                               "<html>Overwrite <font color=blue>" + ddFile.getName() + "</font> ?" +
                               "</html>", "Confirm Overwrite", 
                               JOptionPane.YES_NO_OPTION,
                               JOptionPane.QUESTION_MESSAGE);
                        // Only an explicit No stops the write; closing the confirm box lets it
                        // overwrite.
                        if (response == JOptionPane.NO_OPTION) {
                            return;
                        }
                    }
                    try {
                       // xmlDoc now names the chosen file, so a later Save writes there.
                       xmlDoc = saveToFile(ddFile);
                    } catch (Exception e) {
                        UIHelper.showError(e);
                    }
                }
            }
        });        
        bottom.add(ok);
        bottom.add(cancel);
        // Save is offered only in the addSave mode; Save As is always present.
        if (addSave) {
            bottom.add(save);
        }
        bottom.add(saveAs);
        propPanel.add(bottom, BorderLayout.SOUTH);
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, propPanel);
        // 375 pixels from the top of the split, inside the 650-pixel-high dialog.
        splitPane.setDividerLocation(375);
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * True after any table edit or any popup add/delete since the last Save or confirmed OK save.
     */
    public boolean hasChanged() {
        return propsTable.hasChanged() || treeEdited;
    }
    public String saveToFile(String fileName) throws IOException {
        return saveToFile(new File(fileName));
    }
    /**
     * Serializes the XOM document, so attribute and text edits, additions and deletions made
     * through the tree are all written out. The file is written in UTF-8, the encoding readers
     * assume when the XML declaration names none.
     * Returns the canonical path, which callers store in xmlDoc.
     */
    public String saveToFile(File file) throws IOException {
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        try {
            out.write(xomDoc.toXML());
        } finally {
            // Closing in finally releases the file even when toXML or write throws; close also
            // flushes the buffered text.
            out.close();
        }
        return file.getCanonicalPath();
    }
    
    public int getOption() {
        return option;
    }

    /**
     * Takes the first gs-deployment node in depth-first order and returns its Name attribute; null
     * when no such node exists. The element is expected to carry a Name attribute.
     */
    public String getDeploymentName() {
        String name = null;
        TreePath path = find(treeRoot, "gs-deployment", null);
        if (path != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
            DescriptorNode dNode = (DescriptorNode)node.getUserObject();
            Element el = dNode.getElement();
            Attribute attr = el.getAttribute("Name");
            name = attr.getValue();
        }
        return name;        
    }

    /**
     * Text of the first Maintain element found; "-1" when the descriptor has none.
     */
    public String getMinimum() {
        String min = "-1";
        TreePath path = find(treeRoot, "Maintain", null);
        if (path != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
            DescriptorNode dNode = (DescriptorNode)node.getUserObject();
            min =dNode.getTextValue();  
        }
        return min;
    }

    void setSaveDir(String saveDir) {
        if (saveDir != null) {
            DeployDescriptorEditor.saveDir = saveDir;
        }
    }
    
    /**
     * Looked up among the children of the first Parameters element; null when absent.
     */
    public String getClusterSchema() {
        return getParameter("gs.space.url.arg.cluster_schema");
    }
    
    public String getSpaceSchema() {
        return getParameter("gs.space.url.arg.schema");
    }

    /**
     * Two sources, tried in order: a Parameter element that has an attribute valued "MaxServices"
     * (for name="MaxServices" value="4" the result is "4"), otherwise the max attribute of the
     * first PolicyHandler. Returns "-1" when neither element exists, and null when a PolicyHandler
     * has no max attribute.
     */
    public String getMaximum() {
        String max = "-1";
        TreePath path = find(treeRoot, "Parameter", "MaxServices");
        if (path != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
            DescriptorNode dNode = (DescriptorNode)node.getUserObject();
            Element el = dNode.getElement();
            int numAttrs = el.getAttributeCount();
            if (numAttrs > 0) {
                for (int j = 0; j < numAttrs; j++) {
                    Attribute attr = el.getAttribute(j);
                    if (attr.getValue().equals("MaxServices")) {
                        // The parameter's value is read by position: it is the attribute right
                        // after the one whose value is "MaxServices", or the element text when
                        // that attribute is the last one.
                        if (j+1 < numAttrs) {
                            Attribute valueAttr = el.getAttribute(j+1);  
                            max = valueAttr.getValue();  
                        } else {
                            max = dNode.getTextValue();
                        }
                        break;
                    }
                }
            }
        } else {
            path = find(treeRoot, "PolicyHandler", null );
            if (path != null) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
                DescriptorNode dNode = (DescriptorNode)node.getUserObject();
                Properties p = dNode.getAttributesAsProperties();
                max = p.getProperty("max");
            }
        }
        return max;
    }

    /**
     * Counts ServiceBean elements anywhere under the root; three of them give "3", none gives "0".
     */
    public String getPartitionCount() {
        int count = countNodes(treeRoot, "ServiceBean");
        return Integer.toString(count);        
    }

    /**
     * Recursive pre-order count: the node's own element is matched by local name, then each child
     * subtree adds its count. The hidden root has a String user object and is skipped.
     */
    int countNodes(DefaultMutableTreeNode node, String name) {
        int count = 0;

        Object uo = node.getUserObject();  
        if(uo instanceof DescriptorNode)  {  
            DescriptorNode dNode = (DescriptorNode)uo;  
            Element el = dNode.getElement();  
            if (el.getLocalName().equals(name)) {
                count++;
            }
        }
        
        if (node.getChildCount()>=0) {  
            Enumeration e = node.children();  
            while (e.hasMoreElements()) {  
                DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();
                count += countNodes(n, name);
            }
        }
        return count;
    }

    /**
     * Searches only the direct child elements of the first Parameters element, in document order,
     * and returns the first match. For a child with name="gs.space.url.arg.schema"
     * value="persistent" the result is "persistent"; null when no attribute value equals
     * parameter.
     */
    public String getParameter(String parameter) {
        String value = null;
        TreePath path = find(treeRoot, "Parameters", null);
        if (path != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
            DescriptorNode dNode = (DescriptorNode)node.getUserObject();
            Element parms = dNode.getElement();
            for (int i=0; i < parms.getChildCount(); i++) {
                Node n = parms.getChild(i);
                if (n instanceof Element) {
                    Element el = (Element)parms.getChild(i);
                    int numAttrs = el.getAttributeCount();
                    if (numAttrs > 0) {
                        for (int j = 0; j < numAttrs; j++) {
                            Attribute attr = el.getAttribute(j);
                            if (attr.getValue().equals(parameter)) {
                                // The value is taken from the attribute right after the one whose
                                // value names the parameter, so attribute order in the element
                                // matters. When that attribute is the last one, the element text is
                                // the value.
                                if (j+1 < numAttrs) {
                                    Attribute valueAttr = el.getAttribute(j+1);  
                                    value = valueAttr.getValue();
                                } else {
                                    // Wraps the element just to reuse DescriptorNode's text
                                    // extraction.
                                    value = new DescriptorNode(el).getTextValue();
                                }
                                break;
                            }
                        }
                    }
                    // Stops at the first child element that produced a value.
                    if (value != null) {
                        break;
                    }
                }
            }
        }
        return value;
    }
    
    /**
     * First finds a Component element with an attribute equal to component, then the first
     * Parameter inside that component's subtree with an attribute equal to parameter, and returns
     * that Parameter's text; null if either lookup fails.
     */
    public String getConfigurationParameter(String component, String parameter) {
        String value = null;
        TreePath path = find(treeRoot, "Component", component);
        if (path != null) {  
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
            path = find(node, "Parameter", parameter);  
            if (path != null) {
                node = (DefaultMutableTreeNode)path.getLastPathComponent();
                DescriptorNode dNode = (DescriptorNode)node.getUserObject();
                value = dNode.getTextValue();
            }
        }
        return value;
    }
    
    /**
     * Text of the first ImplementationClass element in depth-first order, or null.
     */
    public String getService() {
        String value = null;
        TreePath path = find(treeRoot, "ImplementationClass", null);
        if (path != null) {  
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
            DescriptorNode dNode = (DescriptorNode)node.getUserObject();
            value = dNode.getTextValue();
        }
        return value;
    }
    
    /**
     * Text of the first Interface element in depth-first order, or null.
     */
    public String getInterface() {
        String value = null;
        TreePath path = find(treeRoot, "Interface", null);
        if (path != null) {  
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
            DescriptorNode dNode = (DescriptorNode)node.getUserObject();
            value = dNode.getTextValue();
        }
        return value;
    }
    
    public String[] getClientJars() {
        ArrayList list = new ArrayList();
        
        return (String[])list.toArray(new String[list.size()]);
        
    }    

    public String[] getServiceJars() {
        ArrayList list = new ArrayList();
        
        return (String[])list.toArray(new String[list.size()]);
        
    }    
    
    /**
     * Fails fast with NullPointerException or IllegalArgumentException for a missing path, before
     * any parsing. The getDialog task catches these and shows them.
     */
    private void buildTree(String xmlDoc) {
        if (xmlDoc == null) {
            throw new NullPointerException("xmlDoc is null");
        }

        File file = new File(xmlDoc);
        if (!file.exists()) {
            throw new IllegalArgumentException("xmlDoc [" + xmlDoc + "] " + 
                                               "does not exist");
        }
        // Both fields are set before parsing, so they name the file even when the parse then
        // fails.
        this.xmlDoc = xmlDoc;
        xmlDocName = file.getName();
        
        try {
            //Build the descriptor editor tree here
            OpStringLoader opStringLoader =
                    new OpStringLoader(validate, getClass().getClassLoader());
            DocumentBuilder builder = opStringLoader.getDocumentBuilder();
            org.w3c.dom.Document document = builder.parse(xmlDoc);
            // From here on only the XOM document is used; the DOM tree is not kept.
            xomDoc = DOMConverter.convert(document);
            Element docRoot = xomDoc.getRootElement();
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(new DescriptorNode(docRoot));
            // Inserting through the model notifies the JTree; the document element becomes a child
            // of the hidden root.
            model.insertNodeInto(node, treeRoot, treeRoot.getChildCount());
            TreePath path = new TreePath(node.getPath());
            tree.makeVisible(path);
            // Selecting the root fires TreeSelectionHandler, so the table shows the root's
            // attributes as soon as loading ends.
            tree.setSelectionPath(path);
            processElement(node);
        } catch (Throwable t) {
            UIHelper.showError(t, dialog);
            option = CANCEL;
            if (dialog != null) {
                dialog.dispose();
            }
        }
        
        
    }
    
    /**
     * The dialog is returned at once and the descriptor loads later on the event thread. An owner
     * that is neither a Frame nor a Dialog gives an ownerless dialog.
     */
    public JDialog getDialog(Component owner, String title, boolean modal, final String deployDesc) {
        // The owner type picks the JDialog constructor; the Frame cast on null selects the Frame
        // overload.
        if (owner instanceof Frame) {
            dialog = new JDialog((Frame)owner, title, modal);
        } else if (owner instanceof Dialog) {
            dialog = new JDialog((Dialog)owner, title, modal);
        } else {
            dialog = new JDialog((Frame)null, title, modal);
        }
            
        dialog.getContentPane().add(this);
        int width = 580;
        int height = 650;
        dialog.pack();
        // The fixed 580x650 size replaces whatever pack computed.
        dialog.setSize(width, height);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog: on a 1920x1080 screen x = 960 - 290 = 670 and y = 540 - 325 = 215.
        int widthLoc = (screenSize.width / 2) - (width / 2);
        int heightLoc = (screenSize.height / 2) - (height / 2);
        dialog.setLocation(widthLoc, heightLoc);


        // Queued with invokeLater, so the caller can show the dialog first; the progress panel,
        // installed as glass pane, covers it while buildTree parses on the event thread.
        Runnable r = new Runnable() {
            public void run() {
                InfiniteProgressPanel p  = new InfiniteProgressPanel();
                p.setSize(dialog.getSize());
                dialog.setGlassPane(p);
                p.start();
                try {
                    buildTree(deployDesc);
                } catch (Throwable t) {
                    UIHelper.showError(t);
                } finally {
                    // The progress panel is hidden and stopped whatever the outcome of the load.
                    p.setVisible(false);
                    p.interrupt();      
                }                        
            }
        };
        SwingUtilities.invokeLater(r);

        return dialog;
    }
    
    public String getXMLDocument() {
        return xmlDoc;
    }
    
    /**
     * Depth-first walk that adds a tree node for each child element in document order, recursing
     * into each. Only element children become nodes; text stays in the element and appears in the
     * table. Children of gs-deployment, OperationalString, ServiceBean and Service are made
     * visible, so those levels open while others stay collapsed. Each visited element's name goes
     * into the search list.
     */
    private void processElement(DefaultMutableTreeNode node) {
        DescriptorNode dNode = (DescriptorNode)node.getUserObject();
        Element element = dNode.getElement();
        addSearchItem(dNode.getName());        
        Elements children = element.getChildElements();
        for (int i = 0; i < children.size(); i++) {
            Element e = children.get(i);
            DefaultMutableTreeNode child = 
                new DefaultMutableTreeNode(new DescriptorNode(e));
            model.insertNodeInto(child, node, node.getChildCount());
            TreePath tPath = new TreePath(child.getPath());
            if (element.getLocalName().equals("gs-deployment") || 
                element.getLocalName().equals("OperationalString") ||
                element.getLocalName().equals("ServiceBean")) 
            {
                tree.makeVisible(tPath);
            } else if (element.getLocalName().equals("Service")) {
                tree.makeVisible(tPath);
            }
            processElement(child);
        }
    }
    
    /**
     * Linear scan keeps the search list free of duplicates in first-seen order; every Service
     * element, say, adds one "Service" entry in total.
     */
    private void addSearchItem(String item) {
        boolean add = true;
        int num = searchItems.getItemCount();
        for (int i = 0; i < num; i++) {
            String s = (String)searchItems.getItemAt(i);
            if (s.equals(item)) {
                add = false;
                break;
            }
        }
        if (add) {
            searchItems.addItem(item);
        }        
    }
    
    /**
     * Jumps to the first node with that name in depth-first order; nothing happens when none is
     * found.
     */
    private void doSearch(String item) {
        TreePath path = find(treeRoot, item, null);
        if (path != null) {
            tree.makeVisible(path);
            tree.setSelectionPath(path);
        }
    }
        
    /**
     * Pre-order depth-first search that returns the path to the first matching node, or null. A
     * node matches when its name equals name and, if value is given, any of its attributes has
     * that value; find(treeRoot, "Parameter", "MaxServices") matches a Parameter with
     * name="MaxServices". The hidden root is compared by its String.
     */
    private TreePath find(DefaultMutableTreeNode node, String name,
                          String value) {
        String nm = null;
        DescriptorNode dNode = null;
        Object uo = node.getUserObject();  
        if (uo instanceof String) {
            nm = (String)uo;
        }
        if(uo instanceof DescriptorNode)  {  
            dNode = (DescriptorNode)uo;  
            nm = dNode.getName();
        }
        if (nm.equals(name)) {
            // For a String node there are no attributes to check, so the name alone decides.
            if (value == null || dNode == null) {
                return new TreePath(node.getPath());
            } else {
                Element el = dNode.getElement();
                int numAttrs = el.getAttributeCount();
                if (numAttrs > 0) {
                    for (int i = 0; i < numAttrs; i++) {
                        Attribute attr = el.getAttribute(i);
                        if (attr.getValue().equals(value)) {
                            return new TreePath(node.getPath());
                        }
                    }
                }
            }
        }
        if (node.getChildCount()>=0) {  
            Enumeration e = node.children();  
            while (e.hasMoreElements()) {  
                DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();  
                TreePath result = find(n, name, value);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }                    
                    
    /**
     * Wait and default cursors are shown on frame; the expand and collapse buttons bracket their
     * loops with these.
     */
    private void setWaitCursor() {
        if (frame != null) {
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }
    
    private void setDefaultCursor() {
        if (frame != null) {
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    } 
    
    class TreeSelectionHandler
        implements TreeSelectionListener {
        JTree theTree;

        TreeSelectionHandler(JTree theTree) {
            this.theTree = theTree;
        }

        /**
         * The table is cleared first, so a cleared selection or a non-descriptor node leaves it
         * empty instead of showing the previous element.
         */
        public void valueChanged(TreeSelectionEvent e) {

            propsTable.clearTable();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)theTree.getLastSelectedPathComponent();
            if (node == null) {
                return;
            }
            Object uo = node.getUserObject();  
            if(uo instanceof DescriptorNode)  {  
                DescriptorNode dn = (DescriptorNode)uo;
                Element el = dn.getElement();
                selectedElement = el;
                // Attributes become rows, then the element's text is added as one more row keyed
                // by the element's local name; for a Maintain element with text 2 the table shows
                // Maintain = 2. PropertyCellEditListener relies on this layout.
                propsTable.setProperties(dn.getAttributesAsProperties());
                String t = dn.getTextValue();
                if (t != null && t.length() > 0) 
                    propsTable.addMapping(el.getLocalName(), t);
                propertyLabel.setText("<html><strong>" + el.getLocalName() + "" + "</strong></html>");
            } else {
                selectedElement = null;
            }
        }
    }    
    

    
    /**
     * Shows each node using DescriptorNode's tree text, drops the default icon when the node asks
     * for none, and wraps all labels as HTML.
     */
    class TreeRenderer extends DefaultTreeCellRenderer {
        final String[] NAMES = new String[] {"Name", "name", "ID"};

        public Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(jtree, obj, sel, expanded, leaf, row, hasFocus);
            if (obj instanceof DefaultMutableTreeNode) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)obj;
                Object uObj = node.getUserObject();          
                if(uObj instanceof DescriptorNode)  {  
                DescriptorNode dNode = (DescriptorNode)uObj;  
                    setText(dNode.getTreeNodeValue());
                    if (dNode.useIcon() == false) {
                        setIcon(null);
                    }
                }
            }
            return this;
        } 
        
        /**
         * Also applies to the text the superclass sets from toString, so every label is rendered
         * as HTML.
         */
        public void setText(String t) {
            super.setText("<html>" + t + "</html>");
        }
        
    } 
    
    class PropertyCellEditListener
        implements CellEditorListener {
        
        public void editingCanceled(ChangeEvent e) {};

        /**
         * Reads the key and value of the selected row. A key naming an attribute of the selected
         * element updates that attribute, which wins even if it equals the element's local name;
         * any other key is the text row and sets the element's first Text child.
         */
        public void editingStopped(ChangeEvent e) {
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE, "XXXX editingStopped");
            }
            int row = propsTable.getSelectedRow();
            String key = propsTable.getKey(row);
            String value = propsTable.getValue(row);                
            Attribute attr = selectedElement.getAttribute(key);
            
            if (attr == null) { // no such attribute: the edited row is the element's text
                for (int i = 0; i < selectedElement.getChildCount(); i++) {
                    Node n = selectedElement.getChild(i);
                    if (n instanceof Text) {
                        Text text = (Text)n;
                        text.setValue(value);
                        break;
                    }
                }
            } else {
                attr.setValue(value); 
            }
        
            DefaultMutableTreeNode node = 
                (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
            // nodeChanged makes the tree repaint the node, so its label reflects the edited
            // values.
            model.nodeChanged(node);            
        }        
    }
    
    class TreeMouseHandler
        extends MouseAdapter {
            
        /**
         * Popups are checked on both press and release because platforms differ in which event is
         * the popup trigger.
         */
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (!e.isPopupTrigger()) 
                return;

            //Based on the selected node allow user to add or delete.
            //use path to determine whether a node can be added
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            if (path == null) {
                if (LOGGER.isLoggable(Level.FINE)) {
                    LOGGER.log(Level.FINE, "Selected TreePath is NULL");
                }
                return;
            }

            Object[] o = path.getPath();
            // The loop starts at the last index, so only the node under the pointer gets a popup.
            for (int i = o.length - 1; i < o.length; i++) {
                if (o[i] instanceof DefaultMutableTreeNode) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)o[i];
                    node.getUserObject();
                    doShowPopup(e, node);
                }
            }
        }
            
        /**
         * Offers "Add" when the DescriptorNode names an allowed child and "Delete" when it is
         * removable; no popup appears when neither applies.
         */
        private void doShowPopup(final MouseEvent e, final DefaultMutableTreeNode node) {
            Object uo = node.getUserObject();  
            if(uo instanceof DescriptorNode)  {
                final DescriptorNode dNode = 
                    (DescriptorNode)node.getUserObject();  

                String childName = dNode.getAllowedChildName();
                JMenuItem add = null;
                if (childName != null) {
                    add = new JMenuItem("Add " + childName);
                    add.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // addChild returns the new element, or null. The loop wraps each one,
                            // appends it under the previous new node, then asks that new node for
                            // its own child, so one click can build a nested chain; selection ends
                            // on the deepest new node.
                            Element child = dNode.addChild();
                            DefaultMutableTreeNode workingNode = node;
                            while (child != null) {
                                DescriptorNode dNode = 
                                    new DescriptorNode(child);
                                DefaultMutableTreeNode newNode = 
                                    addToTree(workingNode, dNode);
                                TreePath path = new TreePath(newNode.getPath());
                                tree.makeVisible(path);
                                tree.setSelectionPath(path);
                                child = dNode.addChild();
                                workingNode = newNode;
                            }
                            // The clicked node is refreshed and the change flag set, so OK will
                            // offer to save.
                            treeChanged(node);
                            treeEdited = true;
                        }
                    });
                }
                JMenuItem delete = null;
                if (dNode.isRemovable()) {
                    delete = new JMenuItem("Delete " + dNode.getName());
                    delete.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
                            // The node is removed from the tree model and its element detached
                            // from its XOM parent, so the next save no longer writes it.
                            model.removeNodeFromParent(node);
                            Element el = dNode.getElement();
                            el.getParent().removeChild(el);
                            treeEdited = true;
                        }
                    });
                }
                if (add != null || delete != null) {                
                    JPopupMenu popup = new JPopupMenu();
                    if (add != null)
                        popup.add(add);
                    if (delete != null)
                        popup.add(delete);
                    popup.pack();
                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }

        /**
         * Appends through the model at the end of the parent's children so the JTree is notified.
         */
        DefaultMutableTreeNode addToTree(DefaultMutableTreeNode node, 
                                         DescriptorNode             dNode) {
            DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
            DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(dNode);
            model.insertNodeInto(newNode, node, node.getChildCount());
            return newNode;
        }

        void treeChanged(TreeNode node) {
            DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
            model.nodeChanged(node);
        }            
    };   
    
    /**
     * Opens a non-modal, ownerless editor for the descriptor path in args[0]; a missing argument
     * throws and is printed.
     */
    public static void main(String[] args) {
        try {
            DeployDescriptorEditor d = new DeployDescriptorEditor();
            JDialog dialog = d.getDialog(null, "Test", false, args[0]);
            dialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
            
}
