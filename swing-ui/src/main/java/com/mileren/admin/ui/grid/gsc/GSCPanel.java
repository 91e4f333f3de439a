/*
 * Builds a Swing panel that shows grid service containers, each wrapping a Cybernode service item
 * in a GSCHolder. The top strip holds one small icon panel per container. The lower scroll area
 * holds one GSCDetails view per container, and a vertical split pane separates the two. Service
 * items enter through addCybernode, are refreshed through change and update, and leave through
 * remove. gscList keeps every holder even while a filter hides some of them, so removeFilter can
 * bring them back. The overview panel paints total, in-use and free counts, and the show/hide
 * details toggle is stored in the Repository property "gsc.panel.details".
 */
package com.mileren.admin.ui.grid.gsc;

import com.mileren.admin.ui.Constants;
import com.mileren.admin.ui.ResourceBundleHandler;
import com.mileren.admin.ui.grid.Repository;
import com.mileren.admin.ui.grid.gsc.filters.GSCComplexFilter;
import com.mileren.admin.ui.util.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import net.infonode.docking.SplitWindow;
import net.jini.config.Configuration;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.Name;

import org.jini.rio.core.provision.ServiceRecord;
import org.jini.rio.cybernode.Cybernode;
import org.jini.rio.cybernode.CybernodeAdmin;
import org.jini.rio.entry.ApplianceInfo;
import org.jini.rio.entry.ComputeResourceUtilization;
import org.jini.rio.entry.StandardServiceType;

public class GSCPanel extends JPanel {
    /**
     * Raw list of every known GSCHolder, whether or not a filter hides it. Readers lock on it and
     * copy it through getGSCHolders.
     */
    ArrayList gscList = new ArrayList();
    JPanel gscPanel;
    /**
     * Container for the per-holder GSCDetails views shown below the divider; addGSCToUI,
     * removeGSCFromUI and GSCSelector add and remove children here.
     */
    private JPanel _detailsPanel;
    private JScrollPane _detailsScrollPane;
    JSplitPane splitPane;
    /**
     * Docking window that holds this panel; refresh repaints it only if setParentSplitPane has set
     * it.
     */
    SplitWindow parentSplitPane;
    JPanel overviewPanel;
    JPanel viewOptionsPanel;
    JPanel topPanel;
    ServiceRelocationHelper serviceRelocator;

    /**
     * Current display choices passed to each new GSCDetails; the inline checkboxes and the options
     * dialog both write them.
     */
    boolean showGraphs = true;
    boolean showServices = true;
    /**
     * Starts false, so the constructor leaves the inline view options panel hidden until the
     * options dialog turns it on.
     */
    private boolean showViewOptions = false;
    JCheckBox showGraphsCB;
    JCheckBox showServicesCB;
    private JToggleButton showFilterDetailsButton;
    /**
     * Created at field initialisation because createShowFilterDetailsBox hides it during
     * construction when details start collapsed.
     */
    private Box westHorizBox = new Box(BoxLayout.X_AXIS);
    private JFrame parentFrame;
    private JScrollPane gscPanelScrollPane;
    /**
     * Divider position, in pixels, used while details are shown; the collapsed position used
     * instead is 34.
     */
    private final int initDividerLocation = 115;

    public GSCPanel(JFrame parentFrame, Configuration config) {
        super(new BorderLayout(8, 8));
        this.parentFrame = parentFrame;
        // One relocation helper is shared by every holder created later in addCybernode.
        serviceRelocator = new ServiceRelocationHelper(config);

        gscPanel = new JPanel();
        gscPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));

        gscPanelScrollPane = new JScrollPane(gscPanel);

        Dimension scrollPanelSize = new Dimension(1000, 200);
        gscPanelScrollPane.setPreferredSize(scrollPanelSize);
        gscPanelScrollPane.setMaximumSize(scrollPanelSize);
        gscPanelScrollPane.setBorder(null);

        JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setBorderPainted(false);

        JButton props = new JButton();
        final ImageIcon propsIcon = UIHelper.getImageIcon("com/mileren/admin/ui/images/prop_ps.gif");
        props.setIcon(propsIcon);
        props.setPreferredSize(new Dimension(22, 22));
        props.setMaximumSize(new Dimension(22, 22));
        props.setToolTipText(ResourceBundleHandler.getInstance().getResource("tooltip.GridServiceContainerSettingsView"));
        props.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showOptions();
            }
        });

        JButton refresh = new JButton();
        final ImageIcon refreshIcon = UIHelper.getImageIcon("com/mileren/admin/ui/images/refresh.gif");
        refresh.setIcon(refreshIcon);
        refresh.setPreferredSize(new Dimension(22, 22));
        refresh.setMaximumSize(new Dimension(22, 22));
        refresh.setToolTipText(new StringBuffer().append(ResourceBundleHandler.getInstance().getResource("tooltip.RefreshGridServiceContainers")).
                append("...").toString());
        refresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                update();
            }
        });

        toolBar.add(props);
        toolBar.add(refresh);

        // The overview panel is replaced with a BorderLayout here, and the toolbar sits at its
        // NORTH edge above the painted counts.
        overviewPanel = createOverviewPanel();
        overviewPanel.setPreferredSize(new Dimension(175, 20));
        overviewPanel.setMaximumSize(new Dimension(175, 80));
        overviewPanel.setMinimumSize(new Dimension(175, 20));
        overviewPanel.setLayout(new BorderLayout());
        overviewPanel.add(toolBar, BorderLayout.NORTH);


        JSeparator separator = new JSeparator(JSeparator.VERTICAL);

        // Setup view options
        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));

        showGraphsCB = new JCheckBox("Show Graphs");
        showGraphsCB.setSelected(showGraphs);
        showGraphsCB.setFont(Constants.COMMON_FONT);
        // Pushes the new graph choice to every holder's details, including holders a filter hides.
        // It re-lays out only when at least one showGraph call returns true.
        showGraphsCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showGraphs = showGraphsCB.isSelected();
                boolean changed = false;
                GSCHolder[] ch = getGSCHolders();
                for (int i = 0; i < ch.length; i++) {
                    if (ch[i].getGSCDetails().showGraph(showGraphs))
                        changed = true;
                }
                if (changed)
                    refresh();
            }
        });

        showServicesCB = new JCheckBox("Show Service Table");
        showServicesCB.setSelected(showServices);
        showServicesCB.setFont(Constants.COMMON_FONT);
        showServicesCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showServices = showServicesCB.isSelected();
                boolean changed = false;
                GSCHolder[] ch = getGSCHolders();
                for (int i = 0; i < ch.length; i++) {
                    if (ch[i].getGSCDetails().showServiceTable(showServices))
                        changed = true;
                }
                if (changed)
                    refresh();
            }
        });

        showGraphsCB.setMinimumSize(new Dimension(20, 20));
        showServicesCB.setMinimumSize(new Dimension(20, 20));

        optionsPanel.add(showGraphsCB);
        optionsPanel.add(showServicesCB);
        viewOptionsPanel = new JPanel(new BorderLayout());
        viewOptionsPanel.add(optionsPanel, BorderLayout.CENTER);

        Box westTopBox = new Box(BoxLayout.X_AXIS);
        westTopBox.add(overviewPanel);
        westTopBox.add(separator);
        // With the default false this branch is skipped; the options dialog later adds
        // viewOptionsPanel to topPanel's EAST edge instead of this box.
        if (showViewOptions) {
            viewOptionsPanel.setVisible(true);
            westTopBox.add(viewOptionsPanel);
        } else {
            viewOptionsPanel.setVisible(false);
        }
        westHorizBox.add(westTopBox);
        westHorizBox.add(Box.createHorizontalStrut(5));

        // The split pane must exist before createShowFilterDetailsBox runs a few lines below,
        // because that method moves the divider when details start hidden.
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
        splitPane.setDividerLocation(initDividerLocation);

        topPanel = new JPanel(new BorderLayout());
        topPanel.add(westHorizBox, BorderLayout.WEST);
        topPanel.add(gscPanelScrollPane, BorderLayout.CENTER);
        Box showFilterDetailsBox = createShowFilterDetailsBox();
        topPanel.add(showFilterDetailsBox, BorderLayout.NORTH);
        topPanel.setBorder(BorderFactory.createEtchedBorder());

        _detailsPanel = new JPanel();
        final FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
        _detailsPanel.setLayout(flowLayout);

        _detailsScrollPane = new JScrollPane(_detailsPanel);

        scrollPanelSize = new Dimension(1000, 500);
        _detailsScrollPane.setPreferredSize(scrollPanelSize);
        _detailsScrollPane.setMaximumSize(scrollPanelSize);
        _detailsScrollPane.setBorder(null);

        splitPane.setTopComponent(topPanel);
        splitPane.setBottomComponent(_detailsScrollPane);

        splitPane.setDividerSize(6);


        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Builds the show/hide details toggle row and applies the stored state. The state is read from
     * the "gsc.panel.details" property, and any value other than a case-insensitive "true" gives
     * false. When the property is absent the details start shown. Hiding collapses the icon strip
     * and the west box and drops the divider to 34; showing restores them and puts the divider
     * back at initDividerLocation. Each toggle writes the new state back to the Repository.
     */
    private Box createShowFilterDetailsBox() {
        Properties props = Repository.getInstance().getProperties();
        String details = props.getProperty("gsc.panel.details");
        boolean showDetails = true;
        if (details != null) {
            showDetails = Boolean.valueOf(details).booleanValue();
        }
        Box showDetailsBox = new Box(BoxLayout.X_AXIS);
        final String hideDetailsText = "Hide Details <<";
        final String showDetailsText = "Show Details >>";

        String text = showDetails ? hideDetailsText : showDetailsText;
        showFilterDetailsButton = new JToggleButton(text, showDetails);
        showFilterDetailsButton.setMnemonic('D');
        showFilterDetailsButton.setFont(Constants.COMMON_FONT);

        showDetailsBox.add(Box.createHorizontalStrut(5));
        showDetailsBox.add(showFilterDetailsButton);
        showDetailsBox.add(Box.createHorizontalGlue());

        Box verticalBox = new Box(BoxLayout.Y_AXIS);
        verticalBox.add(Box.createVerticalStrut(3));
        verticalBox.add(showDetailsBox);
        verticalBox.add(Box.createVerticalStrut(3));

        // The startup hidden path leaves gscPanelScrollPane itself visible, while the button
        // handler also toggles the scroll pane.
        if (!showDetails) {
            westHorizBox.setVisible(false);
            gscPanel.setVisible(false);
            splitPane.setDividerLocation(34);

            // Writes "false" back so that a missing or malformed property is stored in a
            // normalised form.
            Repository.getInstance().setProperty("gsc.panel.details", "false");
        }

        showFilterDetailsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (showFilterDetailsButton.isSelected()) {
                    showFilterDetailsButton.setText(hideDetailsText);
                    westHorizBox.setVisible(true);
                    gscPanel.setVisible(true);
                    gscPanelScrollPane.setVisible(true);
                    splitPane.setDividerLocation(initDividerLocation);

                    Repository.getInstance().setProperty("gsc.panel.details", "true");
                } else {
                    showFilterDetailsButton.setText(showDetailsText);
                    westHorizBox.setVisible(false);
                    gscPanel.setVisible(false);
                    gscPanelScrollPane.setVisible(false);
                    splitPane.setDividerLocation(34);

                    Repository.getInstance().setProperty("gsc.panel.details", "false");
                }
            }
        });

        return verticalBox;
    }

    /**
     * Checks every holder against the filter, and matching holders are put back into both
     * containers while the rest are taken out. gscList itself is never changed, so removeFilter
     * can later restore all of them. removeGSCFromUI refreshes once per hidden holder, and a final
     * refresh covers the additions.
     */
    public void applyFilter(GSCComplexFilter filter) {
        GSCHolder[] holders = getGSCHolders();
        for (int i = 0; i < holders.length; i++) {
            GSCHolder gscHolder = holders[i];
            if (filter.isMatching(gscHolder)) {
                addGSCToUI(gscHolder);
            } else {
                removeGSCFromUI(gscHolder);
            }
        }
        overviewPanel.invalidate();
        refresh();
    }

    /**
     * Re-adds every holder to the UI. Details that the user removed by clicking an icon stay out,
     * because addGSCToUI checks isManuallyRemovedFromPanel.
     */
    public void removeFilter() {
        int gscCount = gscList.size();
        for (int i = 0; i < gscCount; i++) {
            GSCHolder gscHolder = (GSCHolder) gscList.get(i);
            addGSCToUI(gscHolder);
        }
        overviewPanel.invalidate();
        refresh();
    }


    /**
     * Invalidates each nested container from the inside out, then validates the parent so that one
     * layout pass recomputes sizes after components are added, removed or resized.
     */
    void refresh() {
        gscPanel.invalidate();
        gscPanelScrollPane.invalidate();

        _detailsPanel.invalidate();
        _detailsScrollPane.invalidate();

        splitPane.invalidate();

        if (getParent() != null)
            getParent().validate();

        if (parentSplitPane != null)
            parentSplitPane.repaint();
    }

    public void setParentSplitPane(SplitWindow parentSplitPane) {
        this.parentSplitPane = parentSplitPane;
    }

    /**
     * Adds a new holder for an unseen service item, or passes a known one to change. The icon
     * panel and details are built before the filter check, and the holder joins gscList even when
     * the filter rejects it. The holder is shown when no filter exists, when the filter is not
     * applied, or when it matches. A RemoteException from the holder constructor shows an error
     * and returns before the list or the UI is touched.
     */
    public void addCybernode(ServiceItem item, GSCComplexFilter currentGSCFilter, boolean isFilterApplied) {
        GSCHolder ch = getGSCHolder(item);
        if (ch == null) {
            try {
                ch = new GSCHolder(item, serviceRelocator);
                ch.setGSCPanel(createMiniCyberPanel(ch));
                // GSCDetails receives the current graph and service table choices, so new holders
                // match the display options already in force.
                ch.setGSCDetails(new GSCDetails(ch, showGraphs, showServices));

                if (currentGSCFilter == null
                        || !isFilterApplied || currentGSCFilter.isMatching(ch)) {
                    addGSCToUI(ch);
                }

                gscList.add(ch);

            } catch (RemoteException e) {
                UIHelper.showError(e, "Adding GSM to panel");
                return;
            }
        } else {
            change(item);
        }

        overviewPanel.invalidate();
        refresh();
    }

    /**
     * Adds the holder's icon panel and details to their containers only when each is not already a
     * child there, so repeated calls from applyFilter add nothing twice. Details the user hid by
     * clicking the icon are left out.
     */
    public void addGSCToUI(GSCHolder ch) {
        JPanel panel = ch.getGSCPanel();
        GSCDetails gscDetails = ch.getGSCDetails();

        if ((panel.getParent() == null)
                || !panel.getParent().equals(gscPanel)) {
            gscPanel.add(panel);
        }

        if (((gscDetails.getParent() == null)
                || (!gscDetails.getParent().equals(_detailsPanel)))
                && !ch.isManuallyRemovedFromPanel()) {
            _detailsPanel.add(gscDetails);
        }
    }

    /**
     * Removes both components. Container.remove does nothing for a component that is not a child,
     * so calling this on a holder that is already hidden is harmless.
     */
    public void removeGSCFromUI(GSCHolder ch) {
        _detailsPanel.remove(ch.getGSCDetails());
        gscPanel.remove(ch.getGSCPanel());
        refresh();
    }

    /**
     * Copies the list under its lock so that callers can iterate while other threads add or remove
     * holders.
     */
    public GSCHolder[] getGSCHolders() {
        GSCHolder[] holders;
        synchronized (gscList) {
            holders = (GSCHolder[]) gscList.toArray(new GSCHolder[gscList.size()]);
        }
        return holders;
    }

    public int getGSCCount() {
        int count;
        synchronized (gscList) {
            count = gscList.size();
        }
        return count;
    }

    /**
     * Finds a holder by comparing its Cybernode proxy with item.service using equals, and returns
     * the first match or null. A null item is rejected with IllegalArgumentException.
     */
    GSCHolder getGSCHolder(ServiceItem item) {
        if (item == null)
            throw new IllegalArgumentException("item is null");

        GSCHolder holder = null;
        GSCHolder[] holders = getGSCHolders();
        for (int i = 0; i < holders.length; i++) {
            if (holders[i].cybernode.equals(item.service)) {
                holder = holders[i];
                break;
            }
        }
        return holder;
    }

    /**
     * Updates the matching holder from the new item; an unknown item is ignored, but the overview
     * is repainted either way.
     */
    public void change(ServiceItem item) {
        GSCHolder ch = getGSCHolder(item);
        if (ch != null)
            ch.update(item);
        overviewPanel.repaint();
    }

    /**
     * Re-binds the details of every holder whose compute resource utilization address or host name
     * equals the given string, then re-lays out once.
     */
    public void update(String host) {
        GSCHolder[] gh = getGSCHolders();
        for (int i = 0; i < gh.length; i++) {
            // A holder whose item carries no ComputeResourceUtilization returns null here.
            if (gh[i].getComputeResourceUtilization().address.equals(host)
                    || gh[i].getComputeResourceUtilization().hostName.equals(host)) {
                gh[i].getGSCDetails().setCybernodeHolder(gh[i]);
            }
        }
        refresh();
    }

    /**
     * Re-binds every holder's details to its holder so each view reloads its data; the toolbar
     * refresh button calls this.
     */
    public void update() {
        GSCHolder[] ch = getGSCHolders();
        for (int i = 0; i < ch.length; i++) {
            ch[i].getGSCDetails().setCybernodeHolder(ch[i]);
        }
        refresh();
    }

    /**
     * Removes only the first holder whose proxy equals item.service. It is removed from the UI
     * first, then from gscList under the lock, and the overview is repainted so its counts drop.
     */
    public void remove(ServiceItem item) {
        GSCHolder[] ch = getGSCHolders();
        for (int i = 0; i < ch.length; i++) {
            if (ch[i].cybernode.equals(item.service)) {

                removeGSCFromUI(ch[i]); //removes GSCHolder from GUI

                synchronized (gscList) {
                    gscList.remove(ch[i]); //removes GSCHolder from repository
                }

                refresh();
                overviewPanel.validate();
                overviewPanel.repaint();

                break;
            }
        }
    }

    /**
     * Per-container state built from a Cybernode ServiceItem. It caches the item's attribute
     * entries, the admin proxy and the last fetched service records, and it links the icon panel
     * and the GSCDetails view that GSCPanel places on screen.
     */
    public class GSCHolder {
        ServiceItem item;
        Cybernode cybernode;
        CybernodeAdmin admin;
        ComputeResourceUtilization cru;
        ApplianceInfo aInfo;
        GSCDetails gscDetails;
        JPanel gscPanel;
        ServiceRecord[] records;
        ServiceRelocationHelper serviceRelocator;
        private Name serviceName;
        private StandardServiceType serviceType;
        private boolean isManuallyRemovedFromPanel;

        /**
         * update(item) runs while gscDetails is still null, so it only reads the attribute
         * entries. getAdmin is a remote call, and its RemoteException goes up to addCybernode.
         */
        GSCHolder(ServiceItem item, ServiceRelocationHelper serviceRelocator)
                throws RemoteException {
            this.item = item;
            this.serviceRelocator = serviceRelocator;
            this.cybernode = (Cybernode) item.service;
            this.update(item);
            this.admin = (CybernodeAdmin) cybernode.getAdmin();
        }

        ServiceRelocationHelper getServiceRelocationHelper() {
            return serviceRelocator;
        }

        /**
         * Relocates a record from this holder's details view to the target view through the shared
         * helper.
         */
        void relocate(ServiceRecord record, GSCDetails target) {
            serviceRelocator.relocate(record, gscDetails, target);
        }

        void setGSCPanel(JPanel gscPanel) {
            this.gscPanel = gscPanel;
        }

        JPanel getGSCPanel() {
            return gscPanel;
        }

        /**
         * Stores the new item and re-reads its attribute entries. The details view, once set, is
         * re-bound and repainted.
         */
        void update(ServiceItem item) {
            this.item = item;
            getComputeResourceUtilization();
            getApplianceInfo();
            initServiceBasicProperties();
            if (gscDetails != null) {
                gscDetails.setCybernodeHolder(this);
                gscDetails.repaint();
            }
        }

        GSCDetails getGSCDetails() {
            return gscDetails;
        }

        void setGSCDetails(GSCDetails gscDetails) {
            this.gscDetails = gscDetails;
        }

        /**
         * Returns cached records unless refresh is true or nothing is cached yet. Passing false,
         * as the overview painter does, avoids a remote call on every repaint once records exist.
         * On RemoteException the holder is removed from the outer panel, a message naming the host
         * address or "unknown" is printed, and the earlier records are returned, which is null if
         * none were fetched.
         */
        public ServiceRecord[] getServiceRecords(boolean refresh) {
            if (refresh || records == null) {
                try {
                    records = cybernode.getServiceRecords(1);
                } catch (RemoteException e) {
                    remove(item);

                    String addr = "unknown";
                    if (getApplianceInfo() != null)
                        addr = getApplianceInfo().hostAddress;
                    String s = ResourceBundleHandler.getInstance().getResource("tooltip.GridServiceContainerAt");
                    System.out.println(new StringBuffer().append(s).append("[").append(addr).append("] unreachable").toString());
                }
            }
            return records;
        }

        /**
         * Scans every attribute entry and keeps the last ComputeResourceUtilization found. If the
         * item has none, the value from an earlier item is returned, or null if there never was
         * one.
         */
        public ComputeResourceUtilization getComputeResourceUtilization() {
            for (int i = 0; i < item.attributeSets.length; i++) {
                if (item.attributeSets[i] instanceof ComputeResourceUtilization)
                    cru = (ComputeResourceUtilization) item.attributeSets[i];
            }
            return cru;
        }

        /**
         * Unlike the scan above, this stops at the first ApplianceInfo. If none is present, the
         * cached value from an earlier item is returned, or null.
         */
        public ApplianceInfo getApplianceInfo() {
            for (int i = 0; i < item.attributeSets.length; i++) {
                if (item.attributeSets[i] instanceof ApplianceInfo) {
                    aInfo = (ApplianceInfo) item.attributeSets[i];
                    break;
                }
            }
            return aInfo;
        }

        /**
         * Keeps the last Name and the last StandardServiceType among the entries; a missing entry
         * leaves the earlier value in place.
         */
        private void initServiceBasicProperties() {
            for (int i = 0; i < item.attributeSets.length; ++i) {
                final Object entry = item.attributeSets[i];
                if (entry instanceof Name) {
                    serviceName = (Name) entry;
                } else if (entry instanceof StandardServiceType) {
                    serviceType = (StandardServiceType) entry;
                }
            }
        }

        public ServiceItem getServiceItem() {
            return item;
        }

        public Name getServiceName() {
            return serviceName;
        }

        public ServiceRelocationHelper getServiceRelocator() {
            return serviceRelocator;
        }

        public boolean isManuallyRemovedFromPanel() {
            return isManuallyRemovedFromPanel;
        }

        public void setManuallyRemovedFromPanel(boolean isManuallyRemovedFromPanel) {
            this.isManuallyRemovedFromPanel = isManuallyRemovedFromPanel;
        }
    }

    /**
     * Builds the small icon tile for one holder. The tooltip always shows hostAddress, and the
     * label shows hostName unless hostName equals hostAddress. For example, a host whose name and
     * address differ is labelled by name, while one whose name equals its address is labelled by
     * address. The lowered border matches GSCSelector's initial selected state, so a tile starts
     * with its details shown.
     */
    private JPanel createMiniCyberPanel(final GSCHolder ch) {
        String name = ch.getApplianceInfo().hostAddress;
        String ip = ch.getApplianceInfo().hostAddress;
        if (!ch.getApplianceInfo().hostAddress.equals(ch.getApplianceInfo().hostName))
            name = ch.getApplianceInfo().hostName;

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        final ImageIcon serverIcon = UIHelper.getImageIcon("com/mileren/admin/ui/images/pc_on_network.gif");
        final JLabel imageLabel = new JLabel(serverIcon);

        imageLabel.setPreferredSize(new Dimension(22, 22));
        imageLabel.setMaximumSize(new Dimension(22, 22));
        imageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        imageLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        imageLabel.addMouseListener(new GSCSelector(ch, imageLabel));

        imageLabel.setToolTipText(ip);

        panel.add(imageLabel);

        final JLabel label = new JLabel(name);
        label.setFont(Constants.COMMON_FONT);
        label.setAlignmentX(Component.CENTER_ALIGNMENT);

        panel.add(label);

        return panel;
    }

    /**
     * Creates the overview panel, which paints three rows: total, in use and free. Rows sit on
     * baselines 40, 52 and 64, and every number is drawn at x = 2 plus the width of the in-use
     * label, so all three numbers share one column.
     */
    private JPanel createOverviewPanel() {
        JPanel panel = new JPanel() {
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                int LEFT_MARGIN = 2;
                int LINE_HEIGHT = 12;
                int BASE_LINE = 40;

                Font defaultFont = Constants.COMMON_FONT;
                FontMetrics fontMetrics = g.getFontMetrics(defaultFont);
                String gridServiceContainersInUse = new StringBuffer().append(ResourceBundleHandler.getInstance().getResource("label.GridServiceContainersInUse")).append(" ").toString();
                int sLen = fontMetrics.stringWidth(gridServiceContainersInUse);

                g.setColor(Color.BLACK);
                g.setFont(defaultFont);
                int totalCybernodes = 0;
                int inUse = 0;
                // Counts a holder as in use when its cached records hold at least one entry. For
                // example, five holders with records on two give total 5, in use 2 and free 3.
                // getGSCHolders takes the same lock again, which Java monitors allow.
                synchronized (gscList) {
                    GSCHolder[] holders = getGSCHolders();
                    for (int i = 0; i < holders.length; i++) {
                        ServiceRecord[] recs = holders[i].getServiceRecords(false);
                        if (recs != null && recs.length > 0)
                            inUse++;
                    }
                    totalCybernodes = holders.length;
                }
                int free = totalCybernodes - inUse;
                g.drawString(new StringBuffer().append(ResourceBundleHandler.getInstance().getResource("label.TotalGridServiceContainers")).append(" ").toString(), LEFT_MARGIN, BASE_LINE);
                g.drawString(new StringBuffer().append("").append(totalCybernodes).toString(), LEFT_MARGIN + sLen, BASE_LINE);
                g.drawString(gridServiceContainersInUse, LEFT_MARGIN, BASE_LINE + LINE_HEIGHT);
                g.drawString(new StringBuffer().append("").append(inUse).toString(), LEFT_MARGIN + sLen, BASE_LINE + LINE_HEIGHT);
                g.drawString(new StringBuffer().append(ResourceBundleHandler.getInstance().getResource("label.GridServiceContainersFree")).append(" ").toString(), LEFT_MARGIN, BASE_LINE + LINE_HEIGHT * 2);
                g.drawString(new StringBuffer().append("").append(free).toString(), LEFT_MARGIN + sLen, BASE_LINE + LINE_HEIGHT * 2);
            }
        };
        panel.setDoubleBuffered(true);
        panel.setPreferredSize(new Dimension(120, 30));
        return panel;
    }

    /**
     * Opens a modal dialog, so this call blocks until Close disposes it. Close discards unapplied
     * changes. Apply copies the three choices into the fields, mirrors them into the inline
     * checkboxes, and re-lays out only when a details view or the options panel changed.
     */
    void showOptions() {
        String title = ResourceBundleHandler.getInstance().getResource("dialog.title.GridServiceContainerDisplayOptions");
        final JDialog dialog = new JDialog(parentFrame, title, true);
        JPanel panel = new JPanel(new BorderLayout(4, 4));

        final JCheckBox graphsCB = new JCheckBox("Show Graphs");
        graphsCB.setSelected(showGraphs);

        final JCheckBox servicesCB = new JCheckBox("Show Service Table");
        servicesCB.setSelected(showServices);

        final JCheckBox optionsCB = new JCheckBox("Show Display Options on Panel");
        optionsCB.setSelected(showViewOptions);

        final JLabel l = new JLabel("Display Options");

        JPanel optionPanel = new JPanel();
        optionPanel.setLayout(new BoxLayout(optionPanel, BoxLayout.Y_AXIS));
        optionPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        optionPanel.add(l);
        optionPanel.add(Box.createVerticalStrut(8));
        optionPanel.add(graphsCB);
        optionPanel.add(Box.createVerticalStrut(8));
        optionPanel.add(servicesCB);
        optionPanel.add(Box.createVerticalStrut(8));
        optionPanel.add(optionsCB);

        JPanel buttonPanel = new JPanel();
        JButton closeB = new JButton("Close");
        closeB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        JButton applyB = new JButton("Apply");
        applyB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showServices = servicesCB.isSelected();
                showServicesCB.setSelected(showServices);

                showGraphs = graphsCB.isSelected();
                showGraphsCB.setSelected(showGraphs);
                boolean changed = false;
                GSCHolder[] ch = getGSCHolders();
                for (int i = 0; i < ch.length; i++) {
                    if (ch[i].getGSCDetails().showServiceTable(showServices))
                        changed = true;
                    if (ch[i].getGSCDetails().showGraph(showGraphs))
                        changed = true;
                }

                showViewOptions = optionsCB.isSelected();
                if (showViewOptions) {
                    // The inline options panel is attached to topPanel's EAST edge only when it
                    // was hidden, so Apply pressed twice does not add it twice.
                    if (!viewOptionsPanel.isVisible()) {
                        viewOptionsPanel.setVisible(true);
                        topPanel.add(viewOptionsPanel, BorderLayout.EAST);
                        changed = true;
                    }
                } else if (viewOptionsPanel.isVisible()) {
                    viewOptionsPanel.setVisible(false);
                    topPanel.remove(viewOptionsPanel);
                    changed = true;
                }

                if (changed)
                    refresh();
            }
        });

        buttonPanel.add(applyB);
        buttonPanel.add(closeB);
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.add(optionPanel, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        dialog.getContentPane().add(panel);

        // pack lays out the content first, then setSize forces the fixed 302 by 260 dialog size.
        int width = 302;
        int height = 260;
        dialog.pack();
        dialog.setSize(width, height);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Half the screen height minus half the dialog height. On a 1080 pixel screen this is 540
        // - 130 = 410, and the overview panel's location is shifted up by that before being
        // converted to screen coordinates.
        int heightLoc = screenSize.height / 2 - height / 2;

        Point p = overviewPanel.getLocation();
        p.setLocation(p.x, p.y - heightLoc);
        SwingUtilities.convertPointToScreen(p, overviewPanel);
        dialog.setLocation(p);
        dialog.setVisible(true);
    }


    /**
     * Mouse handler on a holder's icon that shows or hides that holder's details on a single
     * click. selected starts true to match the lowered border drawn in createMiniCyberPanel. The
     * manual removal flag it sets makes addGSCToUI keep the details out when filters are reapplied
     * or removed.
     */
    class GSCSelector extends MouseAdapter {
        GSCHolder holder;
        JComponent component;
        boolean selected = true;

        GSCSelector(GSCHolder holder, JComponent component) {
            this.holder = holder;
            this.component = component;
        }

        public void mouseClicked(MouseEvent e) {
            // A double click delivers one event with count 1 and one with count 2, so it toggles
            // once rather than twice.
            if (e.getClickCount() == 1) {
                try {
                    parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    if (selected) {
                        component.setBorder(BorderFactory.createRaisedBevelBorder());
                        _detailsPanel.remove(holder.getGSCDetails());
                        holder.setManuallyRemovedFromPanel(true);
                        selected = false;
                    } else {
                        component.setBorder(BorderFactory.createLoweredBevelBorder());
                        // Details are re-bound to the holder before being shown again, so they
                        // reflect updates received while they were hidden.
                        holder.getGSCDetails().setCybernodeHolder(holder);
                        _detailsPanel.add(holder.getGSCDetails());
                        holder.setManuallyRemovedFromPanel(false);
                        selected = true;
                    }
                    refresh();
                } finally {
                    // Restores the default cursor even if the toggle throws, so the frame is not
                    // left showing the wait cursor.
                    parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        }
    }
}
