package com.mileren.admin.ui.grid;

import com.mileren.admin.ui.Constants;
import com.mileren.admin.ui.ResourceBundleHandler;
import com.mileren.admin.ui.serviceui.AdminViewer;
import com.mileren.admin.ui.util.DiscoveryUtil;
import com.mileren.admin.ui.util.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.ConnectException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.id.Uuid;
import net.jini.id.UuidFactory;
import net.jini.lookup.entry.Name;

import org.jini.rio.core.OperationalString;
import org.jini.rio.core.OperationalStringManager;
import org.jini.rio.core.ServiceBeanInstance;
import org.jini.rio.core.ServiceElement;
import org.jini.rio.entry.ApplianceInfo;
import org.jini.rio.entry.OperationalStringEntry;
import org.jini.rio.monitor.DeployAdmin;
import org.jini.rio.resources.serviceui.UILoader;

/**
 * The OpStringControl provides a Component capable of taking an OperationalString
 * Object, the Deployed Services, and the OperationalStringManager and drawing
 * all the information into a viewable panel. It provides zooming, refreshing
 * and scrolling capabilities, an optional table of nested OperationalStrings
 * and an optional status panel.
 * <p>
 * To use the OpStringControl, an instance is created and the <code>showOpString</code>
 * method is called to initialize the display. Discovered and removed services
 * are reported through <code>addService</code> and <code>removeService</code>.
 * Double clicking a service node opens the admin UI of that service.
 */
public class OpStringControl extends JPanel implements Zoomable {
	private static final Logger LOGGER =
		Logger.getLogger("com.mileren.admin.ui");

	/**
	 * The current opString panel drawing
	 */
	JPanel opStringPanel;

	/**
	 * The Operational string status panel
	 */
	JPanel statusPanel;

	/**
	 * The current zoom level
	 */
	double zoomLevel = 0.75;
	/**
	 * zoom value used to index into zooms
	 */
	int zoomValue = 2;

	/**
	 * The set of zoom factors applied when user wants to zoom in/out
	 */
	private static double[] zooms = { .25, .5, .75, 1.0, 1.25, 1.5, 1.75 };

	/**
	 * The minimum zoom level at which text is drawn, also used as the
	 * lower bound for the OperationalString name font
	 */
	static final double minimumTextResolution = 0.625;
	/**
	 * the scaled font for the OperationalString name
	 */
	Font opStringFont;
	/**
	 * the scaled font for the name string
	 */
	Font nameFont;
	/**
	 * the scaled font for the display the nested OpString Info
	 */
	Font nestedFont;
	/**
	 * the scaled font for the architecture string
	 */
	Font archFont;

	/**
	 * The default Operational string node height
	 */
	static final double defaultNodeHeight = 40.0;

	/**
	 * The default spacing between nodes
	 */
	static final double defaultNodeSpacing = 25.0;

	/**
	 * The default separation between nodes
	 */
	static final double defaultSeparator = 30.0;

	/**
	 * The default vertical space between nodes
	 */
	static final double defaultVerticalSpace = 10.0;

	/**
	 * The first point at which the first OperationalString service
	 * will display
	 */
	Point startPoint;

	/**
	 * the starting point for the display.
	 */
	static final int leftMargin = 30;

	/**
	 * Is the Panel's expanded (the view is expanded or collapsed)
	 */
	boolean expanded = true;
	/**
	 * map for colors used for drawing
	 */
	HashMap colorMap = new HashMap();
	/**
	 * map of icons used to display the OperationString
	 */
	HashMap iconMap = new HashMap();

	/**
	 * The width of the drawing
	 */
	int width;
	/**
	 * The height of the drawing
	 */
	int height;

	/**
	 * The address of the host for the OperationalStringManager
	 * for the current OperationalString, empty if not known
	 */
	String currentOpMgrAddress = "";

	/**
	 * The <code>currentOpString</code> is the most current version
	 * of the OperationalString being managed.
	 */
	OperationalString currentOpString;

	/**
	 * The <code>currentOpStringMgr</code> is the OperationString's
	 * associated OperationalStringManager, this leads to
	 * the OperationalString's ServiceBeanInstances
	 */
	OperationalStringManager currentOpStringMgr;
	/**
	 * The <code>currentDeployAdmin</code> is the deploymentAdmin
	 * handle for the OperationalStringManager's host.
	 */
	DeployAdmin currentDeployAdmin;
	/**
	 * The <code>currentInstanceMap</code> maps each ServiceElement
	 * of the current OperationalString to its ServiceData instances
	 */
	Map currentInstanceMap = Collections.synchronizedMap( new HashMap() );

	/**
	 * The adminFrameMap is a map of admin JFrames keyed by
	 * the ServiceID of the service they show
	 */
	static Map adminFrameMap = Collections.synchronizedMap(new HashMap());

	AdminLaunchHelper adminLaunchHelper;

	JScrollPane scroller;

	JTable nestedTable;

	/**
	 * The ImageIcon used for the OpString root
	 */
	ImageIcon opStringRoot;

	/**
	 * The main <code>JSplitPane</code> that separates the
	 * OperationalString view and the StatusPanel
	 */
	JSplitPane splitPane;

	/**
	 * OperationalString deployment dates
	 */
	Date[] deploymentDates;

	int provFailureEventCount;

	int slaEventCount;

	/**
	 * The dimension of the OpString display. Its width and height
	 * is determined after evaluating the OperationalString's.
	 */
	Dimension opStringPanelDim = new Dimension(20, 20);
	/**
	 * The <code>comp</code> is a quick handle for the OperationalString
	 * for references to the parent frame and showing cursor-wait states.
	 */
	JComponent comp;

	/**
	 * Default constructor for the OpStringControl
	 */
	public OpStringControl() {
		this(true, true);
	}

	/**
	 * Constructor :
	 *
	 * @param showNested true if nested OperationString display is required
	 * @param showStatus true if statusPanel display is required
	 */
	public OpStringControl(boolean showNested, boolean showStatus) {
		super(new BorderLayout(8, 8));

		comp = this;

		// create root icon and color map
		opStringRoot = UIHelper.getImageIcon("com/mileren/admin/ui/images/opstring-root.gif");
		// warningColor has the same value as errorColor, so compromised and broken strings are
		// shown alike.
		colorMap.put("lineColor", Color.BLACK);
		colorMap.put("errorColor", new Color(255, 60, 60));
		colorMap.put("warningColor", new Color(255, 60, 60));
		colorMap.put("okayColor", new Color(0, 117, 58));

		// The fonts must exist before the first paint.
		setZoomLevel(zoomLevel);

		// create outer panel
		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.setBorder(BorderFactory.createEtchedBorder());

		// treat Nested OpStrings panel
		JPanel tablePanel = null;
		if (showNested) {
			tablePanel = new JPanel(new BorderLayout(8, 8));
			tablePanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 80));
			tablePanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			nestedTable = new JTable();
			// The nested table is read-only; showOpString refills it.
			nestedTable.setModel(new DefaultTableModel(new Object[][] {},
					new String[] { "Name", "Status" }) {
				Class[] types = new Class[] { String.class, String.class };
				boolean[] canEdit = new boolean[] { false, false };

				public Class getColumnClass(int columnIndex) {
					return types[columnIndex];
				}

				public boolean isCellEditable(int rowIndex, int columnIndex) {
					return canEdit[columnIndex];
				}
			});

			nestedTable.setFont(Constants.COMMON_FONT);
			JScrollPane sp = new JScrollPane(nestedTable);
			JLabel l = new JLabel(ResourceBundleHandler.getInstance().getResource("label.NestedDeploymentDescriptor"));
			l.setFont(Constants.COMMON_FONT);
			JSeparator sep = new JSeparator();
			JPanel sepPanel = new JPanel();
			sepPanel.setLayout(new BoxLayout(sepPanel, BoxLayout.Y_AXIS));
			sepPanel.add(sep);
			sepPanel.add(Box.createVerticalStrut(4));
			sepPanel.add(l);
			tablePanel.add(sepPanel, BorderLayout.NORTH);

			tablePanel.add(sp, BorderLayout.CENTER);
		}

		ImageIcon zoomInIcon =
			UIHelper.getImageIcon("com/mileren/admin/ui/images/zoomin.gif");
		ImageIcon zoomOutIcon =
			UIHelper.getImageIcon("com/mileren/admin/ui/images/zoomout.gif");
		ImageIcon refreshIcon =
			UIHelper.getImageIcon("com/mileren/admin/ui/images/refresh.gif");

		// refresh button
		JButton refresh = new JButton(refreshIcon);
		refresh.setPreferredSize(new Dimension(22,22));
		refresh.setMaximumSize(new Dimension(22,22));
		refresh.setToolTipText("Refresh display");
		refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				refresh();
			}
		});

		JButton zoomOut = new JButton(zoomOutIcon);
        zoomOut.setToolTipText("Zoom out");
        zoomOut.setPreferredSize(new Dimension(22,22));
		zoomOut.setMaximumSize(new Dimension(22,22));

		JButton zoomIn = new JButton(zoomInIcon);
        zoomIn.setToolTipText("Zoom in");
        zoomIn.setPreferredSize(new Dimension(22,22));
		zoomIn.setMaximumSize(new Dimension(22,22));

		zoomOut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				zoomOut();
			}
		});

		zoomIn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				zoomIn();
			}
		});

		JToolBar toolBar = new JToolBar(JToolBar.VERTICAL);
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setBorderPainted(false);
		toolBar.add(zoomOut);
		toolBar.add(zoomIn);
		toolBar.add(refresh);
		toolBar.setPreferredSize(new Dimension(24, Integer.MAX_VALUE));
		add(toolBar, BorderLayout.EAST);

		opStringPanel = createOpStringPanel();
		opStringPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 120));
		scroller = new JScrollPane(opStringPanel,
								   JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
								   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		leftPanel.add(scroller, BorderLayout.CENTER);
		if (tablePanel != null)
			leftPanel.add(tablePanel, BorderLayout.SOUTH);

		if (showStatus) {
			// create status panel
			JPanel rightPanel = new JPanel(new BorderLayout());
			rightPanel.setBorder(BorderFactory.createEtchedBorder());
			statusPanel = createStatusPanel();
			statusPanel.setBorder(BorderFactory.createEtchedBorder());
			statusPanel.setPreferredSize(new Dimension(150, Integer.MAX_VALUE));

			splitPane =
				new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true,
												 leftPanel, statusPanel);
			add(splitPane, BorderLayout.CENTER);
			splitPane.setDividerLocation(0.7);
		} else {
			add(leftPanel, BorderLayout.CENTER);
		}

		adminLaunchHelper = new AdminLaunchHelper();
	}


	/**
	 * zoom into the display
	 *
	 */
	public void zoomIn() {
		// zoom
		zoomValue = ( zoomValue == 6 ? 6 : zoomValue+1 );
		// zoomValue is clamped to index 6, the last entry of zooms, so further zoom-ins stay at
		// 1.75.
		zoomLevel = zooms[zoomValue];
		setZoomLevel(zoomLevel);
		opStringPanel.repaint();
	}

	/**
	 * zoom out of the display
	 *
	 */
	public void zoomOut() {
		// zoom out
		zoomValue = ( zoomValue == 0 ? 0 : zoomValue-1 );
		// zoomValue is clamped to index 0, so further zoom-outs stay at 0.25.
		zoomLevel = zooms[zoomValue];
		setZoomLevel(zoomLevel);
		opStringPanel.repaint();
	}


	/**
	 * Create the OperationaString Panel
	 *
	 * @return the OpstringPanel
	 */
	private JPanel createOpStringPanel() {
		JPanel panel = new JPanel() {
			public void paintComponent(Graphics g) {
				// drawOpString both paints and measures, and the panel reports that measurement as
				// its preferred size. revalidate is therefore needed for the scroll pane to see a
				// change; calling it only on change avoids a relayout on every paint.
				super.paintComponent(g);
				Dimension oldDim = opStringPanelDim;
				opStringPanelDim = drawOpString(g, 20);
				if (!oldDim.equals(opStringPanelDim)) {
					opStringPanel.revalidate();
				}
			}
			// The preferred size always follows the last drawn extent, starting at 20x20 before
			// the first paint.
			public Dimension getPreferredSize() {
				return opStringPanelDim;
			}
		};
		panel.setDoubleBuffered(true);
		panel.addMouseListener(new OpStringMouseListener());
		return panel;
	}

	/**
	 * Create the status panel
	 *
	 * @return the statusPanel
	 */
	private JPanel createStatusPanel() {
		// override paintComponent
		JPanel panel = new JPanel() {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				drawStatus(g);
			}
		};

		panel.setDoubleBuffered(true);
		return panel;
	}

	/**
	 * return the OperationalString name
	 *
	 * @return the <code>String</code> name of the current OperationalString
	 */
	String getCurrentOpStringName() {
		if (currentOpString != null)
			return currentOpString.getName();
		else
			return null;
	}

	/**
	 * return the current DeployAdmin instance
	 *
	 * @return the <code>DeployAdmin</code> instance for the the currentOpStringMananger
	 */
	DeployAdmin getCurrentDeployAdmin() {
		return currentDeployAdmin;
	}

	/**
	 * return the current OperationalStringManager instance
	 *
	 * @return the current <code>OperationalStringManager</code> instance
	 */
	OperationalStringManager getCurrentOperationalStringManager() {
		return currentOpStringMgr;
	}

	/**
	 * Get the current OperationalString instance
	 *
	 * @return the current <code>OperationalString</code> instance
	 */
	OperationalString getCurrentOperationalString() {
		return currentOpString;
	}

	/**
	 * Set the current zoom level
	 *
	 * @param zoomLevel - the double representing the current zoom level for
	 *                    the display.
	 *
	 */
	void setZoomLevel(double zoomLevel) {
		this.zoomLevel = zoomLevel;
		// The title font never drops below 0.625 of 20 points: zoom 0.25 gives 12 points and 1.5
		// gives 30. The other fonts scale freely, so at 0.25 the name font is 3 points.
		opStringFont = new Font("Arial", Font.PLAIN, (int)(20 *
				(zoomLevel < minimumTextResolution ? minimumTextResolution : zoomLevel)));
		nameFont = new Font("Arial", Font.PLAIN, (int) (12 * zoomLevel));
		nestedFont = new Font("Arial", Font.PLAIN, (int) (12 * zoomLevel));
		archFont = new Font("Arial", Font.PLAIN, (int) (10 * zoomLevel));
	}
	/**
	 * Refresh the opString view using the currentOpStringManager,
	 * if present.
	 * <p>The current OperationalString is reloaded from its primary
	 * OperationalStringManager together with the known ServiceItems and
	 * event counts, and the entire view is redrawn.</p>
	 *
	 */
	void refresh() {
		// A refresh needs both a manager and a string. The manager reference is then replaced by
		// the current primary, which the Repository looks up by name.
		if (currentOpStringMgr == null)
			return;

		Repository repo = Repository.getInstance();

		if(currentOpString == null)
    		return;

        // update the OpString Manager instance
        TreeWorker.OpStringHolder oh = repo.getOperationalStringManager(currentOpString.getName());
		// an undeploy drops the deployment's holder on the event consumer's thread, maybe meanwhile
		if (oh == null)
			return;
		oh.findPrimary();
        currentOpStringMgr = oh.getPrimary();

		if (currentOpStringMgr == null)
			return;

		String osn = currentOpString.getName();

		// The wait cursor is restored in finally so a failure does not leave it in place.
		JFrame frame = (JFrame)SwingUtilities.getRoot(comp);
		if(frame != null) {
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		try {
			showOpString(oh.hostAddress, oh.deployAdmin, currentOpStringMgr, oh.getOpString(true),
				 repo.getServiceItems(),
				 repo.getNumSLAThresholdEvents(osn), repo.getNumProvisionFailureEvents(osn));
		}
		catch (Exception e) {
			UIHelper.showError(e, "Refreshing Deployment view");
		} finally {
			if (frame != null) {
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Shows an OperationalString, using its OperationalStringManager
	 * and ServiceItems
	 *
	 * @param hostAddress The <code>String</code> representation of the IP hosting the
	 *                 OperationalStringManger
	 * @param deployAdmin The <code>DeployAdmin</code> of the OperationalStringManager's host
	 * @param opMgr The application's <code>OperationStringManger</code> proxy
	 * @param opString The <code>OperationalString</code> to show
	 * @param items -  The <code>ServiceItems</code> that the <code>OperationalString</code>'s
	 *                 Services have generated, this is an empty array if no <code>Service</code>'s
	 *                 have been activated yet
	 * @param slaEventCount the number of SLA threshold events
	 * @param provFailureEventCount the number of provision failure events
	 */
	public void showOpString(String hostAddress, DeployAdmin deployAdmin, OperationalStringManager opMgr,
							 OperationalString opString, ServiceItem[] items, int slaEventCount, int provFailureEventCount) {
		// These fields are set before the try, so the view shows the new string even if the
		// manager calls below fail.
		currentOpStringMgr = opMgr;
		currentOpString = opString;
		currentDeployAdmin = deployAdmin;
		this.slaEventCount = slaEventCount;
		this.provFailureEventCount = provFailureEventCount;

		try {
			if (hostAddress != null)
				currentOpMgrAddress = hostAddress;

			if (currentOpStringMgr != null) {
				deploymentDates = currentOpStringMgr.getDeploymentDates();
			}

			// The map is rebuilt from scratch on every call, so entries added by addService
			// survive only if they are matched again here.
			currentInstanceMap.clear();
			if (nestedTable != null) {
				DefaultTableModel tableModel = (DefaultTableModel)nestedTable.getModel();
				// Rows are removed from the end so the remaining indices stay valid.
				int rows = tableModel.getRowCount();
				for (int i=rows-1; i >=0; i--) {
					tableModel.removeRow(i);
				}
				OperationalString[] nested = currentOpString.getNestedOperationalStrings();
				for (int i=0; i < nested.length; i++) {
					tableModel.insertRow(i, new Object[]  { nested[i].getName(), getOpStringStatus(nested[i].getStatus()) });
				}
			}
			ServiceElement[] sElems = currentOpString.getServices();
			for (int i = 0; i < sElems.length; i++) {
				ServiceBeanInstance[] instances = new ServiceBeanInstance[0];
				if (currentOpStringMgr != null) {
					instances = currentOpStringMgr.getServiceBeanInstances(sElems[i]);
				}
				// expand the array to match the ServiceElement cluster requirements
				int itemCount = Math.max(instances.length, sElems[i].getPlanned());
				ServiceData[] data = new ServiceData[itemCount];
				// fill up array with stubbed ServiceData objects
				for (int j = 0; j < data.length; j++) {
					data[j] = new ServiceData(sElems[i]);
				}
				// set the ServiceBeanInstance service data indices
				for (int j = 0; j < instances.length; j++) {
					data[j].instance = instances[j];
					// Check if ServiceBeanInstance is discovered here
					// Compare the ServiceBeanInstances entries with
					// the ServiceItem entries
					for (int k = 0; k < items.length; k++) {
						// A ServiceItem whose ID matches the instance's ServiceBeanID marks the
						// entry discovered.
						Uuid uuid =  UuidFactory.create(items[k].serviceID.getMostSignificantBits(),
							items[k].serviceID.getLeastSignificantBits());
						if (data[j].instance.getServiceBeanID().equals(uuid)) {
							data[j].setServiceItem(items[k]);
							data[j].setDiscovered();
							break;
						}
					}
				}
				currentInstanceMap.put(sElems[i], data);
			}
			if (splitPane != null) {
				// The divider location is applied again here because the constructor's call has no
				// effect while the split pane is not yet on screen.
				splitPane.setDividerLocation(0.7);
			}
				opStringPanel.repaint();
			if (statusPanel != null)
				statusPanel.repaint();
		} catch (Exception e) {
			// A failure part way through leaves the fields already assigned and a partly rebuilt
			// map; the error is only printed.
			System.err.println(getClass().getName() + ": " +
					"[Exception: " + e.getClass().getName() + ": " + e.getMessage() + "] " +
					"Displaying Deployment Descriptor");
		}
	}

	/**
	 * Add a ServiceItem to the grid. The added ServiceItem - a <code>ServiceElement</code>'s
	 * Planned and Actual instance counts are set a priori from the OperationalString's definition.
	 * This method sets the ServiceItem within a pre-existing instance stub
	 * @param item the ServiceItem that was discovered, an Entry attribute set <em>must</em> be present
	 * so that it can be matched against the ServiceElement service name
	 *
	 * @see net.jini.core.lookup.ServiceItem
	 */
	synchronized public void addService(ServiceItem item) {
		// Matching is tried in two ways. If the item's Name matches an element whose actual count
		// exceeds the entries held, a new entry is appended and the search stops. Otherwise each
		// element's entries are scanned for a stub the manager can bind to the item's
		// ServiceBeanID, or for an entry already holding that ID.
		boolean matched = false;
		// find the appropriate ServiceBeanInstance
		Uuid uuid = UuidFactory.create(item.serviceID.getMostSignificantBits(),
									   item.serviceID.getLeastSignificantBits());
		String[] serviceNames = DiscoveryUtil.getServiceNames( item );

        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.log(Level.FINE, "Adding service ..." +
                                   "[" + flatten(serviceNames) + "], " +
                                   "ID=[" + uuid.toString() + "]");
        }

		// The loop iterates over a copy of the keys because map values are replaced inside it.
		Set keySet = currentInstanceMap.keySet();
		ServiceElement[] keys = (ServiceElement[])keySet.toArray(new ServiceElement[keySet.size()]);
		for (int m = 0; m < keys.length; m++) {
			ServiceElement sElem = keys[m];
			ServiceData[] svcData = (ServiceData[])currentInstanceMap.get(sElem);

			// getActual() greater than svcData.length means more instances run than entries are
			// held, e.g. actual 4 with 3 entries. In that case one entry is appended and bound to
			// the instance whose service proxy equals the item's.
			if (serviceNames.length > 0 && hasName(serviceNames, sElem.getName())
					&& ( sElem.getActual() > svcData.length )) {
				// stub instance needed

				// create list and add all the entries
				ArrayList list = new ArrayList();
				for (int z=0; z < svcData.length; z++) {
					list.add( svcData[z] );
				}

				// find the next available ServiceData instance
				ServiceData sd = new ServiceData( sElem );
				// Without a manager, or when no proxy matches, the new entry keeps a null instance
				// but still holds the item and is marked discovered.
				if (currentOpStringMgr != null) {
					try {
                        ServiceBeanInstance[] sbi =
                            currentOpStringMgr.getServiceBeanInstances(sElem);
						for (int x=0; x < sbi.length; x++) {
							if ( sbi[x].getService().equals(item.service) ) {
								sd.instance = sbi[x];
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				sd.setServiceItem(item);
				sd.setDiscovered();
				list.add(sd);
				currentInstanceMap.put(sElem,
								list.toArray(new ServiceData[list.size()]));
				matched = true;
				break;
			}
			// try to set the ServiceItem within an existing instance stub
			for (int j = 0; j < svcData.length; j++) {
				try {
					// Unbound stubs ask the manager for this ID. The item fills the first stub
					// found in the element it belongs to.
					if (svcData[j].instance == null) {
						ServiceBeanInstance uuidInstance = getServiceBeanInstance(uuid, item, sElem);
						if (uuidInstance != null) {
							svcData[j].instance = uuidInstance;
							svcData[j].setServiceItem( item );
							svcData[j].setDiscovered();
							matched = true;
							break;
						}
					}
					else if (svcData[j].instance != null &&  svcData[j].instance.getServiceBeanID().equals( uuid )) {
						svcData[j].setServiceItem( item );
						svcData[j].setDiscovered();
						matched = true;
						break;
					}
				} catch (Exception e) {
					UIHelper.showError(e, "Adding service to Deployment Descriptor display");
				}
			}
		}
		// debug only
		if (!matched) {
			if (LOGGER.isLoggable(Level.FINE)) {
				LOGGER.log(Level.FINE, "### Did not match service "+
						flatten(serviceNames));
			}
		}
		opStringPanel.repaint();
		if (statusPanel != null) {
			statusPanel.repaint();
		}
	}

	/**
	 * Exact, case-sensitive comparison.
	 */
	private boolean hasName(String[] names, String name) {
		boolean matched = false;
		for (int i=0; i < names.length; i++) {
			if (names[i].equals(name)) {
				matched = true;
				break;
			}
		}
		return matched;
	}

	/**
	 * For example, {"a","b"} gives "a,b" and an empty array gives "".
	 */
	private String flatten(String[] array) {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i < array.length; i++) {
			if (i > 0)
				sb.append(",");
			sb.append( array[i] );
		}
		return sb.toString();
	}

	private ServiceBeanInstance getServiceBeanInstance(Uuid uuid, ServiceItem item, ServiceElement sElem) {
		ServiceBeanInstance instance = null;

		if (currentOpStringMgr != null) {
			try {
				ServiceBeanInstance[] instances =
					currentOpStringMgr.getServiceBeanInstances(sElem);
				for (int i = 0; i < instances.length; i++) {
					if (instances[i].getServiceBeanID().equals( uuid )) {
						instance = instances[i];
						break;
					}
				}
			} catch (Exception e) {
				UIHelper.showError(e, "Getting ServiceBeanInstance");
			}
		}
		return instance;
	}

	/**
	 * Remove a ServiceItem from the grid and refresh the view
	 */
	public void removeService(ServiceID serviceID) {
		Set keySet = currentInstanceMap.keySet();
		for ( Iterator i = keySet.iterator(); i.hasNext();  ) {
			ServiceElement sElem = (ServiceElement)i.next();
			ServiceData[] svcData = (ServiceData[])currentInstanceMap.get(sElem);
			// only the first ServiceData entry of each ServiceElement is handled
			int j = 0;
			if (j < svcData.length) {
				if (svcData[j].getServiceItem() != null && svcData[j].getServiceItem().serviceID.equals(serviceID)) {
					if (LOGGER.isLoggable(Level.FINE)) {
						LOGGER.log(Level.FINE, "ZZZZ REMOVING SERVICE"+
								svcData[j].getServiceElement().getName());
					}
					// Any remote failure while fetching the string marks the entry failed and
					// moves on to the next element.
					if (currentOpStringMgr != null) {
						try {
							currentOpString = currentOpStringMgr.getOperationalString();
						} catch (ConnectException e) {
							svcData[j].setFailed();
							continue;
						} catch (NoSuchObjectException e) {
							// We lost communication with the OperationalStringManager instance
							svcData[j].setFailed();
							continue;
						} catch (RemoteException e) {
							// Generic remote failure
							svcData[j].setFailed();
							continue;
						}

						// replace the instance map
						ServiceElement[] elems = currentOpString.getServices();
						for (int e = 0; e < elems.length; e++) {
							if (elems[e].equals(svcData[j].getServiceElement())) {
								currentInstanceMap.put(elems[e], svcData);
								// keep the planned cluster size, clear the
								// end of the ServiceData array
								int keep = Math.max( elems[e].getPlanned(),
										elems[e].getActual() );

								if ( keep < svcData.length ) {
									// remove discovered entries from array list
									List list = Arrays.asList( svcData );
									ArrayList newList = new ArrayList( list );
									newList.remove( svcData[j] );
									currentInstanceMap.put(elems[e],
											newList.toArray( new
											ServiceData[newList.size()] ) );
								}
								break;
							}
						}
					}
					svcData[j].setFailed();
				}
			}
		}
		refresh();
	}

	/**
	 * Set the current event counts
	 * @param slaEventCount the current SLA threshold event count
	 * @param provFailureEventCount the current provision failure event count
	 */
	public void setEventCounts(int slaEventCount, int provFailureEventCount) {
		this.slaEventCount = slaEventCount;
		this.provFailureEventCount = provFailureEventCount;
		if (statusPanel != null)
			statusPanel.repaint();
	}

	/**
	 * The first Name entry wins; null if there is none.
	 */
	static Name getName(ServiceItem item) {
        Name name = null;
        for( int i = 0; i < item.attributeSets.length; i++ ) {
            if( item.attributeSets[i] instanceof Name ) {
                name = (Name)item.attributeSets[i];
                break;
            }
        }
		return name;
	}

	static ApplianceInfo getApplianceInfo(ServiceItem item) {
        ApplianceInfo aInfo = null;
        for( int i = 0; i < item.attributeSets.length; i++ ) {
            if( item.attributeSets[i] instanceof ApplianceInfo ) {
                aInfo = (ApplianceInfo)item.attributeSets[i];
                break;
            }
        }
		return aInfo;
	}

	/**
	 * Lookup services are grouped under a fixed infrastructure name. Any other item without an
	 * OperationalStringEntry gives null.
	 */
	static String getOperationalStringName(ServiceItem item) {
		String name = null;
		if (! (item.service instanceof ServiceRegistrar) ) {
			for( int i = 0; i < item.attributeSets.length; i++ ) {
				if( item.attributeSets[i] instanceof OperationalStringEntry ) {
					OperationalStringEntry entry = (OperationalStringEntry)item.attributeSets[i];
					name = entry.name;
					break;
				}
			}
		} else {
			if (item.service instanceof ServiceRegistrar ) {
				// lookup services are shown as the infrastructure
				name = "Service Grid Infrastructure";
			}
		}
		return name;
	}

	/**
	 * Status codes 0 to 5 map to names; any other value shows as "Unknown".
	 */
	private String getOpStringStatus(int status) {
		String sStatus = "Unknown";
		switch (status) {
			case OperationalString.UNDEPLOYED :
				sStatus = "Undeployed";
				break;
			case OperationalString.SCHEDULED :
				sStatus = "Scheduled";
				break;
			case OperationalString.DEPLOYED :
				sStatus = "Deployed";
				break;
			case OperationalString.BROKEN :
				sStatus = "Broken";
				break;
			case OperationalString.COMPROMISED :
				sStatus = "Compromised";
				break;
			case OperationalString.INTACT :
				sStatus = "Intact";
				break;
		}
		return sStatus;
	}

	/**
	 * Only broken (3) and compromised (4) change the colour. All other codes, including unknown
	 * ones, use okayColor.
	 */
	private Color getOpStringStatusColor(int status) {
		Color statusColor = (Color)colorMap.get("okayColor");
		switch (status) {
			// broken
			case OperationalString.BROKEN :
				statusColor = (Color)colorMap.get("errorColor");
				break;

			// compromised
			case OperationalString.COMPROMISED :
				statusColor = (Color)colorMap.get("warningColor");
				break;
			default:
				break;
		}
		return statusColor;
	}

	// Status Panel Stuff
	private final int LEFT_MARGIN = 10;
	private final int LINE_HEIGHT = 14;
	private final int BASE_LINE = 15;
	private final Font defaultFont = Constants.COMMON_FONT;
	private final Font boldFont = new Font(defaultFont.getFontName(), Font.BOLD, defaultFont.getSize());


	/**
	 * Draw the current OperationalStrings status
	 *
	 * @param g The <code>Graphics</code> context that is drawing the stuff
	 */
	void drawStatus(Graphics g) {

		// exit early if we don't have an operational string
		if (currentOpString == null)
			return;

		FontMetrics fontMetrics = g.getFontMetrics(defaultFont);
		// The value column starts after the widest heading plus padding. It is recomputed further
		// down for the longer alert headings.
		int sLen = fontMetrics.stringWidth("Last Deployed    ");
		g.setColor(Color.BLACK);
		g.setFont(defaultFont);
		// draw General main heading
		g.drawString("General", LEFT_MARGIN, BASE_LINE);
		g.drawLine(LEFT_MARGIN, BASE_LINE+1, LEFT_MARGIN+fontMetrics.stringWidth("General"), BASE_LINE+1);
		// draw status heading along with a value string
		g.drawString("Status", LEFT_MARGIN, BASE_LINE+LINE_HEIGHT);
		String status = getOpStringStatus(currentOpString.getStatus() );
		g.setColor( getOpStringStatusColor(currentOpString.getStatus() ) );
		g.setFont(boldFont);
		g.drawString(status, LEFT_MARGIN+sLen, BASE_LINE+LINE_HEIGHT);
		g.setFont(defaultFont);
		g.setColor(Color.BLACK);

		// draw Last Deployed heading along with a value string
		g.drawString("Last Deployed", LEFT_MARGIN, BASE_LINE+2*LINE_HEIGHT);
		String lastDate = "n/a";
		// The last date in the array is shown as the latest deployment; a null or empty array
		// shows "n/a".
		if (deploymentDates != null)
			if (deploymentDates.length > 0)
				lastDate =
					deploymentDates[deploymentDates.length-1].toString();
		g.drawString(" "+lastDate, LEFT_MARGIN+sLen, BASE_LINE+2*LINE_HEIGHT);
		// draw loaded via heading along with a value string; a deployment read from no file shows "n/a"
		g.drawString("Loaded from", LEFT_MARGIN, BASE_LINE+3*LINE_HEIGHT);

		g.drawString(" "+(currentOpString.loadedFrom() == null ? "n/a" : currentOpString.loadedFrom().toExternalForm()),
				LEFT_MARGIN+sLen, BASE_LINE+3*LINE_HEIGHT);

		// manager heading with a value string
		g.drawString("Manager", LEFT_MARGIN, BASE_LINE+4*LINE_HEIGHT);

		g.drawString(" "+currentOpMgrAddress, LEFT_MARGIN+sLen,
				BASE_LINE+4*LINE_HEIGHT);

		sLen = fontMetrics.stringWidth("Num SLA Threshold Alerts ");

		// Alerts heading
		g.drawString("Alerts", LEFT_MARGIN, BASE_LINE+6*LINE_HEIGHT);
		g.drawLine(LEFT_MARGIN, BASE_LINE+6*LINE_HEIGHT+1,
					LEFT_MARGIN+fontMetrics.stringWidth("Alerts"),
					BASE_LINE+6*LINE_HEIGHT+1);
		// Num Provision Failures
		g.drawString("Num Provision Failures", LEFT_MARGIN, BASE_LINE+7*LINE_HEIGHT);

		g.drawString(" "+provFailureEventCount, LEFT_MARGIN+sLen, BASE_LINE+7*LINE_HEIGHT);


		// Num Threshold Alerts
		g.drawString("Num SLA Threshold Alerts ", LEFT_MARGIN, BASE_LINE+8*LINE_HEIGHT);
		g.drawString(" "+slaEventCount, LEFT_MARGIN+sLen, BASE_LINE+8*LINE_HEIGHT);

	}

	/**
	 * Draw the current OpString, this is where all the logic for creating
	 * the current OperationalString graphics.
	 *
	 * @param g - the current <code>Graphics</code> context
	 * @param startY - the y position of the OperationalString name
	 * @return the <code>Dimension</code> of the drawing
	 */
	public Dimension drawOpString(Graphics g, int startY) {
		// exit early if there is no opString
		if (currentOpString == null) {
			return new Dimension(0,0);
		}

		Graphics2D g2 = (Graphics2D) g;
		drawOpStringViewerName(g, startY);

		FontMetrics fontM = g.getFontMetrics(nameFont);
		FontMetrics archM = g.getFontMetrics(archFont);

		// let's draw
		int x = 0, nWidth = 0, height = 0;
		// Spacing and node size scale with zoom. At the default 0.75 the node spacing is 18, the
		// separator 22, the vertical gap 7 and the node height 30 pixels.
		int nodeSpacing = (int) (defaultNodeSpacing * zoomLevel);
		int separator = (int) (defaultSeparator * zoomLevel);
		int lastNodeX = startPoint.x + nodeSpacing;
		int verticalSpace = (int) (defaultVerticalSpace * zoomLevel);
		int y = startPoint.y + 10;
		int nodeHeight = (int) (defaultNodeHeight * zoomLevel);

		g2.drawLine(startPoint.x, startPoint.y,
				startPoint.x, y + nodeHeight / 2);
		// The OperationalString name and icon are drawn first, since drawOpStringViewerName sets
		// startPoint; every node position below is derived from it.
		g2.drawLine(leftMargin, y + nodeHeight / 2,
				startPoint.x, y + nodeHeight / 2);

		ServiceElement[] sElems = currentOpString.getServices();
		int numServiceElems = sElems.length;
		// edge start points of the previous service element
		Vector prevPoints = new Vector();

		// Each ServiceElement is drawn as a column, left to right. Each of its ServiceData entries
		// is a row in that column.
		for (int i = 0; i < sElems.length; i++) {
			x = (i == 0 ? lastNodeX : lastNodeX + nodeSpacing);
			// now draw our connecting line
			g2.setColor((Color) colorMap.get("lineColor"));
			g2.drawLine( (i == 0 ? leftMargin : lastNodeX),
					y + nodeHeight / 2,
					x, y + nodeHeight / 2);

			// retrieve the ServiceData instances
			ServiceData[] svcData = (ServiceData[]) currentInstanceMap.get(sElems[i]);

			// An element that is not yet in the map still appears, as a single stub. Note that
			// this changes currentInstanceMap during painting.
			if (svcData == null) {
				currentInstanceMap.put(sElems[i], new ServiceData[] { new ServiceData(sElems[i]) });
				svcData = (ServiceData[]) currentInstanceMap.get(sElems[i]);
			}

			int newHeight = (svcData.length * (nodeHeight + nodeSpacing));
			height = (newHeight > height ? newHeight : height);
			for (int j = 0; j < svcData.length; j++) {
				// get the host name
				String hostName = null;
				String architecture = svcData[j].getArchitecture();
				if ( (svcData.length - 1) >= j ) {
					if (svcData[j].instance != null)
						hostName = svcData[j].instance.getHostAddress();
					else if (svcData[j].item != null) {
						// use the host address from the ApplianceInfo entry
						if (svcData[j].aInfo != null)
							hostName = svcData[j].aInfo.hostAddress;
					}
				}
				// keep track of node text string width

				int sWidth = 0;
				boolean drawExtra = true;
				// A node is drawn in okayColor only when a host address is known. The address
				// comes from the ServiceBeanInstance first, otherwise from the ApplianceInfo of
				// the ServiceItem.
				if (hostName != null) {
					sWidth = Math.max(
							fontM.stringWidth(sElems[i].getName()),
							archM.stringWidth(hostName));
					// the service is valid
					g2.setColor((Color) colorMap.get("okayColor"));
				} else {
					// OK, we have no host information, its either the
					// ServiceBeanInstance hasn't been set or we've been
					// told the service has failed.
					sWidth = fontM.stringWidth(sElems[i].getName());
					// Depending on the ServiceData state, we'll exhibit some color
					// if failure occurred, otherwise draw darkgray.
					if (svcData[j].getState() == ServiceData.FAILED) {
						// Must be red - it failed.
						g2.setColor((Color) colorMap.get("errorColor"));
					} else {
						g2.setColor(Color.darkGray);
					}
					drawExtra = false;
				}

				// Node width is the wider of the name and host text plus a margin of 10 * zoom.
				// For example, at 0.75 a 60-pixel name gives a 67-pixel node.
				nWidth = sWidth + (int) (10 * zoomLevel);

				// create node background
				int yy = y + (nodeHeight + verticalSpace) * j;
				g2.fill3DRect(x, yy, nWidth,
						nodeHeight, true);

				// Stored for hit testing by OpStringMouseListener. It is replaced on every paint,
				// so clicks follow the current zoom.
				svcData[j].serviceRect = new Rectangle(x, yy,
						nWidth, nodeHeight);
				// alter the border color
				if (sElems[i].getPlanned() == 0 &&
						svcData[j].instance == null) {
					g2.setColor(Color.darkGray);
				} else {
					g2.setColor(Color.white);
				}
				// Two nested rectangles give a border two pixels wide.
				for (int k = 0; k < 2; k++) {
					g2.drawRect(x+k, yy+k, nWidth-(k*2),
							nodeHeight-(k*2));
				}

				Point p = new Point(x+ (nWidth/ 2),
									   yy+ (nodeHeight / 2));

				g2.setFont(nameFont);
				int sHeight = fontM.getHeight();

				// name will be inside the node, text is not drawn
				// below the minimum resolution
				if (zoomLevel >= minimumTextResolution && drawExtra && hostName != null) {
					g2.drawString(sElems[i].getName(), p.x-sWidth/2, yy+sHeight);
					g2.setFont(archFont);
					int aH = archM.getHeight();
					int w1 = archM.stringWidth(architecture);
					// draw architecture string
					if (zoomLevel >= minimumTextResolution) {
						g2.drawString(architecture, p.x-w1/2, yy+sHeight+(aH/2)+(int)(4*zoomLevel));
					}
					// draw host string
					int w2 = archM.stringWidth(hostName);
					g2.drawString(hostName, p.x-w2/2, yy+sHeight+aH+(int)(6*zoomLevel));

				} else {
					// draw name string
					if (zoomLevel >= minimumTextResolution) {
						g2.drawString(sElems[i].getName(), p.x-sWidth/2, p.y+sHeight/3);
					}
				}

				// update height
				int adjustHeight = yy+separator;
				height = (adjustHeight > height ? adjustHeight : height);

				Point lineMidpoint = new Point(
						(x + (i == 0 ? leftMargin : lastNodeX)) / 2,
						y + nodeHeight / 2);

				// here we check for an edge line to draw from the midpoint node
				// of similar hight to the mid point between this node and all the
				// previous nodes.
				if (numServiceElems > 0) {
					g2.setColor((Color) colorMap.get("lineColor"));
					// check if any previous edges were placed in the vector
					// to be handled here.
					if (!prevPoints.isEmpty()) {
						Enumeration ee = prevPoints.elements();
						while (ee.hasMoreElements()) {
							Point pp = (Point) ee.nextElement();
							int endX = pp.x+nodeSpacing / 2 - (int) (2 * zoomLevel);
							g2.drawLine(endX, y + nodeHeight / 2, endX, pp.y);
							g2.drawLine(pp.x, pp.y, endX, pp.y);
						}
						// clear edge visitors for this level
						prevPoints.clear();
					}

					// draw the final line from the current service element to
					// its service bean instances
					int endY = yy + nodeHeight / 2;
					g2.drawLine(lineMidpoint.x + (int) (2 * zoomLevel),
							lineMidpoint.y,
							lineMidpoint.x + (int) (2 * zoomLevel),
							endY );
					g2.drawLine(lineMidpoint.x + (int) (2 * zoomLevel),
							endY, x, endY);
					// if there's a service element to our right, add an edge
					if (i + 1 < sElems.length) {
						prevPoints.add(new Point(x + nWidth, endY));
					}
				}

			}
			// last x point for now
			lastNodeX = x + nWidth;

		}
		// This overwrites the width and height set by drawOpStringViewerName. The returned size
		// becomes the panel's preferred size.
		width = lastNodeX;
		return new Dimension(width, height);
	}

	/**
	 * Draw the OperationalString viewer name
	 *
	 * @param g the current <code>Graphics</code> context
	 */
	void drawOpStringViewerName(Graphics g, int startY) {
		Graphics2D g2 = (Graphics2D) g;

		FontMetrics fm = g2.getFontMetrics(opStringFont);

		g2.setFont(opStringFont);
		g2.setColor( (Color) colorMap.get("lineColor"));

		int lineH = fm.getHeight();

		// draw OperationalString root icon
		Rectangle rect = drawOpStringIcon(g, expanded,
				15, startY-lineH/2);

		// startPoint is horizontally at the icon's centre and vertically just below it. The
		// vertical connector of the drawing starts here.
		startPoint = new Point( (int) rect.getCenterX(),
				startY-lineH/2+(int)rect.getHeight() );

		// line up (kinda center the rect with the OperationalString text)
		int yPos = rect.getLocation().y + (int)(rect.getHeight() * .75);

		if (currentOpString == null)
			return;

		g2.drawString(currentOpString.getName(), 40, yPos);
		width = fm.stringWidth(currentOpString.getName()) + 40;
		height = startPoint.y + lineH;
	}

	/**
	 * draw the given icon
	 *
	 * @param g the current <code>Graphics</code> context
	 * @param expand the <code>boolean</code> determining the view (expaded or collapsed)
	 */
	Rectangle drawOpStringIcon(Graphics g, boolean expand, int xPos,
			int yPos) {
		Rectangle rect = null;
		if (opStringRoot != null) {
			opStringRoot.paintIcon(this, g, xPos, yPos);
			rect = new Rectangle(xPos, yPos,
                    opStringRoot.getIconWidth(),
                    opStringRoot.getIconHeight());
		} else {
			// Without the root icon image, a 2 * zoom pixel square is used so startPoint can still
			// be computed.
			rect = new Rectangle(xPos, yPos, (int) (2 * zoomLevel),
					(int) (2 * zoomLevel));
		}
		return rect;
	}

	/**
	 * Holder for the information used to draw a service node, plus the
	 * rectangle of the drawn node used to detect mouse clicks on it.
	 */
	class ServiceData {
		/**
		 * The Rectangle of the displayed node, used to map clicks to the entry
		 */
		Rectangle serviceRect;
		/**
		 * The corresponding <code>ServiceItem</code> instance
		 */
		ServiceItem item;
		/**
		 * The corresponding <code>ServiceBeanInstance</code> instance
		 */
		ServiceBeanInstance instance;
		/**
		 * The <code>ApplianceInfo</code> information of the ServiceItem
		 */
		ApplianceInfo aInfo;
		/**
		 * The OperationalString's <code>ServiceElement</code> this instance belongs to
		 */
		ServiceElement sElem;

		/**
		 * An entry starts as NOT_DISCOVERED, becomes DISCOVERED once bound to an item, and becomes
		 * FAILED after setFailed.
		 */
		static final int NOT_DISCOVERED = 0;
		static final int DISCOVERED = 1;
		static final int FAILED = 2;
		/**
		 * State of the <code>ServiceData</code> instance.
		 */
		int state = NOT_DISCOVERED;

		/**
		 * Constructor for the <code>ServiceData</code> holder
		 *
		 * @param sElem the <code>ServiceElement</code> this instance is bound to
		 */
		ServiceData(ServiceElement sElem) {
			this.sElem = sElem;
		}

		void setDiscovered() {
			state = DISCOVERED;
		}

		void setFailed() {
			// Clearing item and instance makes drawOpString find no host and paint the node in
			// errorColor. It also makes a double click on the node do nothing.
			item = null;
			instance = null;
			state = FAILED;
		}

		int getState() {
			return state;
		}

		String getArchitecture() {
			return ( aInfo == null ? "" : aInfo.arch );
		}

		void setServiceItem(ServiceItem item) {
			this.item = item;
			// aInfo follows the item. It is null when the item has no ApplianceInfo entry, and the
			// architecture then shows as "".
			aInfo = getApplianceInfo( item );
		}

		ServiceItem getServiceItem() {
			return item;
		}

		void setServiceElement(ServiceElement sElem) {
			this.sElem = sElem;
		}

		ServiceElement getServiceElement() {
			return sElem;
		}
	}

	class OpStringMouseListener extends MouseAdapter {

		/**
		 * On a double click, launch the admin UI of the service whose node
		 * was clicked.
		 *
		 * @param e The <code>MouseEvent</code> instance context to the display
		 */
		public void mouseClicked(MouseEvent e) {
			int clickCount = e.getClickCount();
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE, "### OpStringMouseListener, mouse click count=" +
					clickCount);
            }
			// Only double clicks open an admin UI; single clicks are ignored.
			if (clickCount != 2)
				return;
			// detect item/ServiceElement where you clicked
			Set keySet = currentInstanceMap.keySet();
			for ( Iterator i = keySet.iterator(); i.hasNext();  ) {
				ServiceData[] svcData = (ServiceData[]) currentInstanceMap.get(i.next());
				for (int j = 0; j < svcData.length; j++) {
					// serviceRect is set only by drawOpString, so nodes that have not been painted
					// cannot be clicked. The break leaves only the inner loop; entries of other
					// elements are still checked.
					if (svcData[j].serviceRect != null) {
						if (svcData[j].serviceRect.contains(e.getX(), e.getY())) {
							// display the admin
							doShowAdminUI(svcData[j].getServiceElement().getName() +
											  " [" + (svcData[j].instance == null ? svcData[j].getServiceElement().getServiceBeanConfig()
											  : svcData[j].instance.getServiceBeanConfig()).getInstanceID() + "]", svcData[j].item, adminLaunchHelper);
							break;
						}
					}
				}
			}
		}

	}

	/**
	 * Show the admin UI of a service. If an admin frame for the service is
	 * already displayed it is brought to the front, otherwise a viewer is
	 * created by the given launch helper.
	 *
	 * @param titlePrefix the title prefix of the viewer frame
	 * @param item the <code>ServiceItem</code> of the service
	 * @param launchHelper the <code>AdminLaunchHelper</code> that creates the viewer
	 */
	public static void doShowAdminUI(String titlePrefix, ServiceItem item, AdminLaunchHelper launchHelper) {


		// Stubs for undiscovered services and failed entries have no ServiceItem, so a double
		// click on them does nothing.
		if (item == null) {
			if (LOGGER.isLoggable(Level.FINE)) {
				LOGGER.log(Level.FINE, "### doShowAdminUI, no ServiceItem");
			}
			return;
		}

		// First, check if there is an Admin Frame in display
		// if so, bring it to the front
		JFrame frame = null;
		// adminFrameMap is static and shared by every OpStringControl. A service already open from
		// any view is therefore brought forward instead of getting a second viewer.
		if (adminFrameMap.containsKey(item.serviceID)) {
			frame = (JFrame)adminFrameMap.get(item.serviceID);
			int state = frame.getState();
			if (state == JFrame.ICONIFIED) {
				frame.setState(JFrame.NORMAL);
			}
			frame.toFront();
			return;
		}

		// This runs on a worker thread, not the event dispatch thread. The frame is registered
		// only when loadUI returns at least one component, so a service without a UI gets no entry
		// and a later double click tries again.
		Runnable createAdminViewer = new Runnable() {
			public void run() {

				try {
			    Object[] uiComponents = UILoader.loadUI(item);
				if (uiComponents != null) {
					if (uiComponents.length > 0) {
						AdminViewer admin = new AdminViewer(titlePrefix, item);
						admin.addWindowListener(new AdminFrameListener(item, admin));
						adminFrameMap.put(item.serviceID, admin);
					}
				}
			    } catch (Exception e) {
					UIHelper.showError(e, "Creatinging Admin UI Viewer");
				}
			}
		};
		launchHelper.push( createAdminViewer );
	}

	/**
	 * One background thread per OpStringControl, started by its constructor. It takes queued
	 * admin-viewer launches off the event dispatch thread, first in, first out.
	 */
	public static class AdminLaunchHelper extends Thread {

		boolean keepAlive;

		ArrayList list = new ArrayList();

		public AdminLaunchHelper() {
			keepAlive = true;
			start();
		}

		public void terminate() {
			keepAlive = false;
			interrupt();
		}

		public void push(Runnable r) {
			synchronized(list) {
				list.add(r);
			}
		}

		/**
		 * Only the run loop pops, and it checks getSize first, so remove(0) is not reached on an
		 * empty list from here.
		 */
		public Runnable pop() {
			Runnable r = null;
			synchronized (list) {
				r = (Runnable)list.remove(0);
			}
			return r;
		}

		public int getSize() {
			int size = 0;
			synchronized (list) {
				size = list.size();
			}
			return size;
		}

		/**
		 * The loop polls the queue every 500 ms instead of waiting on it. An interrupt during the
		 * sleep ends the loop, which is how terminate stops the thread.
		 */
		public void run() {
			while (!isInterrupted() && keepAlive) {
				int size = getSize();
				if (size > 0) {
					Runnable r = pop();
					// Each launch runs on its own thread, so a slow UI load for one service does
					// not hold up the launches queued after it.
					new Thread(r).start();
				} else {
					try { sleep(500); } catch (InterruptedException e) { break; }
				}
			}
		}
	}

	public static class AdminFrameListener extends WindowAdapter {

		ServiceItem item;
		JFrame frame;

		public AdminFrameListener(ServiceItem item, JFrame frame) {
			this.item = item;
			this.frame = frame;
		}

		public void windowClosed(WindowEvent e) {
			// remove the frame handle
			cleanup();
		}

		/**
		 * dispose() also fires windowClosed, so cleanup runs twice; removing a key that is no
		 * longer present has no effect.
		 */
		public void windowClosing(WindowEvent e) {
			// dispose the frame
			frame.dispose();
			// remove the frame handle
			cleanup();
		}

		/**
		 * Removing the entry lets the next double click on the service create a fresh viewer.
		 */
		void cleanup() {
			// remove frame handle
			adminFrameMap.remove(item.serviceID);
		}
	}

}
