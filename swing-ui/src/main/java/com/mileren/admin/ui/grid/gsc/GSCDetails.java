/*
 * Builds a Swing panel for one grid service container from a GSCHolder. It has a header strip with
 * host and OS text, an optional side strip of three utilization meters and an optional table of
 * the container's service records. Both strips are painted from the holder each time they redraw,
 * so setCybernodeHolder only has to swap the holder, refill the table and repaint. One mouse
 * handler serves the panel and the table: a double-press opens an admin UI, and a right-press
 * opens a popup that depends on which component was pressed.
 */
package com.mileren.admin.ui.grid.gsc;

import com.mileren.admin.ui.Constants;
import com.mileren.admin.ui.grid.OpStringControl;
import com.mileren.admin.ui.grid.Repository;
import com.mileren.admin.ui.serviceui.ServiceTerminator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.id.Uuid;

import org.jini.rio.core.provision.ServiceRecord;
import org.jini.rio.entry.ApplianceInfo;
import org.jini.rio.entry.ComputeResourceUtilization;

public class GSCDetails extends JPanel {

    /* Components */
    JPanel infoPanel;
    JPanel utilizationPanel;

    /* Data */
    GSCPanel.GSCHolder gscHolder;
    ServiceTable serviceTable;
    JPanel centerPanel;

    /**
     * One helper per panel, passed to every admin UI launch started from this panel.
     */
    OpStringControl.AdminLaunchHelper adminLaunchHelper;

    /**
     * cyberHolder must not be null, because its records are read at once. The table is filled with
     * each record the holder returns, and stays empty when it returns null.
     */
    public GSCDetails(GSCPanel.GSCHolder cyberHolder, boolean showGraphs, boolean showServices) {
        super(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder());

        adminLaunchHelper = new OpStringControl.AdminLaunchHelper();

        infoPanel = createInfoPanel();
        // A height of 35 leaves room for the two text lines drawInfo draws, at baseline and
        // baseline + 14.
        infoPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 35));
        serviceTable = new ServiceTable(this);
        /* Setup mouse listeners and handlers */
        MouseAdapter ma = new GSCMouseHandler();
        addMouseListener(ma);
        serviceTable.addMouseListener(ma);
        /* Setup data */
        gscHolder = cyberHolder;
        ServiceRecord[] records = gscHolder.getServiceRecords(true);
        if (records != null) {
            for (int i = 0; i < records.length; i++)
                serviceTable.addService(records[i]);
        }
        centerPanel = new JPanel(new BorderLayout());
        JScrollPane scroller = new JScrollPane(serviceTable);
        scroller.getViewport().setBackground(Color.WHITE);
        centerPanel.add(scroller, BorderLayout.CENTER);
        /* Define the drawing panel area */
        utilizationPanel = createUtilizationPanel();
        // A width of 57 fits three 15-pixel meters that start at x = 2 with 2-pixel gaps: 2..17,
        // 19..34 and 36..51.
        utilizationPanel.setPreferredSize(new Dimension(57, Integer.MAX_VALUE));
        /* Add components */
        add(infoPanel, BorderLayout.NORTH);

        // The visible flag matches whether each strip is in the layout, because showGraph and
        // showServiceTable use isVisible alone to decide whether to add or remove it.
        utilizationPanel.setVisible(showGraphs);
        if (showGraphs)
            add(utilizationPanel, BorderLayout.WEST);
        centerPanel.setVisible(showServices);
        if (showServices)
            add(centerPanel, BorderLayout.CENTER);

        setPreferredSize(new Dimension(350, 290));

        setFont(Constants.COMMON_FONT);

        infoPanel.repaint();
        utilizationPanel.repaint();

        // Drops on this panel are handled by a PanelDropTarget that is given this panel.
        this.setDropTarget(new DropTarget(this, new PanelDropTarget(this)));

    }

    /**
     * Returns true only when the strip was actually added or removed. For example, showGraph(true)
     * on a strip already shown returns false and changes nothing. It does not revalidate, so the
     * caller must relayout on true.
     */
    boolean showGraph(boolean show) {
        boolean changed = false;
        if (show) {
            if (!utilizationPanel.isVisible()) {
                utilizationPanel.setVisible(true);
                this.add(utilizationPanel, BorderLayout.WEST);
                changed = true;
            }
        } else {
            if (utilizationPanel.isVisible()) {
                utilizationPanel.setVisible(false);
                this.remove(utilizationPanel);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Same contract as showGraph, for the service table in the center region.
     */
    boolean showServiceTable(boolean show) {
        boolean changed = false;
        if (show) {
            if (!centerPanel.isVisible()) {
                centerPanel.setVisible(true);
                this.add(centerPanel, BorderLayout.CENTER);
                changed = true;
            }
        } else {
            if (centerPanel.isVisible()) {
                centerPanel.setVisible(false);
                this.remove(centerPanel);
                changed = true;
            }
        }
        return changed;
    }

    public ServiceTable getServiceTable() {
        return serviceTable;
    }

    /**
     * The overridden background fixes the strip's fill at light gray whatever setBackground is
     * given. drawUtilizations then paints over it.
     */
    private JPanel createUtilizationPanel() {
        JPanel panel = new JPanel() {
            public Color getBackground() {
                return (new Color(230, 230, 230));
            }

            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                drawUtilizations(g);
            }
        };
        panel.setDoubleBuffered(true);
        return (panel);
    }

    private JPanel createInfoPanel() {
        JPanel panel = new JPanel() {
            public Color getBackground() {
                return (new Color(230, 230, 230));
            }

            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                drawInfo(g);
            }
        };
        panel.setDoubleBuffered(true);
        return (panel);
    }

    /**
     * Clears the table before refilling, so records from the previous holder are not kept
     * alongside the new ones. A null holder fails at getServiceRecords.
     */
    void setCybernodeHolder(GSCPanel.GSCHolder cyberHolder) {
        gscHolder = cyberHolder;
        ServiceRecord[] records = gscHolder.getServiceRecords(true);
        serviceTable.clear();
        if (records != null) {
            for (int i = 0; i < records.length; i++)
                serviceTable.addService(records[i]);
        }
        utilizationPanel.repaint();
        infoPanel.repaint();
        this.repaint();
    }

    GSCPanel.GSCHolder getCybernodeHolder() {
        return (gscHolder);
    }

    private final Color startColor = Color.white;
    private final Color endColor = new Color(220, 220, 220);
    private final int columnWidth = 10;
    private final int rowHeight = 10;
    private final Font labelFont = new Font(Constants.COMMON_FONT.getFontName(), Font.PLAIN, 9);
    private final Color utilizationColor = new Color(0, 128, 0);
    private final Color memoryColor = new Color(128, 0, 0);
    /**
     * Color of the sampling grid lines behind the meters.
     */
    private final Color col = new Color(205, 205, 205);

    /**
     * Paints a gradient, then a 10-pixel grid above a label band one font-height tall, then three
     * meters. For example, a 57x200 strip with a font height of 12 gets (200-12)/10 = 18 rows,
     * horizontal lines at y = 0..180, 57/10 = 5 columns and vertical lines at x = 2..52. Each
     * meter is 200-16 = 184 pixels tall.
     */
    private void drawUtilizations(Graphics g) {
        if (gscHolder == null)
            return;

        Graphics2D g2 = (Graphics2D) g;

        Dimension dim = utilizationPanel.getSize();
        GradientPaint gradient = new GradientPaint(0, 0, startColor, dim.width, dim.height,
                endColor);
        g2.setPaint(gradient);
        g2.fillRect(0, 0, dim.width, dim.height);

        FontMetrics fontMetrics = g.getFontMetrics(labelFont);
        int fontBaseLine = fontMetrics.getHeight();

        ComputeResourceUtilization cru = gscHolder.getComputeResourceUtilization();

        /** Draw sampling divisions */
        g2.setColor(col);

        int numRows = (dim.height - fontBaseLine) / rowHeight;
        for (int j = 0; j <= numRows; j++)
            g2.drawLine(2, j * rowHeight, dim.width - 4, j * rowHeight);

        int numColumns = dim.width / columnWidth;
        for (int j = 0; j <= numColumns; j++)
            g2.drawLine(2 + j * columnWidth, 2, 2 + j * columnWidth, dim.height - fontBaseLine);

        g2.setFont(labelFont);
        g2.setColor(Color.BLACK);
        g2.drawString("Util", 2, dim.height - 2);

        // utilization is the used share, so 1.0 minus it is the free share that drawMeter leaves
        // unpainted at the top.
        double value = 1.0 - cru.utilization;
        int nextX = drawMeter(g2, utilizationColor, 2, 0, dim.height - (fontBaseLine + 4), value);

        g2.setColor(Color.BLACK);
        g2.drawString("CPU", nextX + 2, dim.height - 2);

        // A "CPU" or "Memory" value missing from utilizationMap draws an empty meter.
        Double cpu = (Double) cru.utilizationMap.get("CPU");
        // A missing CPU entry counts as zero use, which gives value 1.0.
        value = 1.0 - (cpu == null ? 0 : cpu.doubleValue());
        nextX = drawMeter(g2, Color.BLUE, nextX + 2, 0, dim.height - (fontBaseLine + 4), value);

        g2.setColor(Color.BLACK);
        g2.drawString("Mem", nextX + 2, dim.height - 2);

        Double memory = (Double) cru.utilizationMap.get("Memory");
        value = 1.0 - (memory == null ? 0 : memory.doubleValue());
        drawMeter(g2, memoryColor, nextX + 2, 0, dim.height - (fontBaseLine + 4), value);
    }

    private final int blockHeight = 3;
    private final int blockWidth = 15;

    /**
     * Paints blocks from index freeBlocks down to the bottom, so the used share fills from below.
     * For height 184 there are 61 blocks, and value 0.25 gives freeBlocks 15, so blocks 15..61 are
     * painted. Because the loop runs to blocksToPaint inclusive, value 1.0 still paints one bottom
     * block. Values above 1 paint nothing, and negative values paint every block. Returns the x
     * just past the meter so the next label and meter can follow.
     */
    private int drawMeter(Graphics2D g2, Color color, int startX, int startY, int height,
            double value) {
        int blocksToPaint = height / blockHeight;
        int freeBlocks = (int) (blocksToPaint * value);
        for (int i = 0; i <= blocksToPaint; i++) {
            if (i >= freeBlocks) {
                g2.setColor(color);
                g2.fill3DRect(startX, startY + (i * blockHeight), blockWidth, blockHeight, true);
            }
        }
        return (startX + blockWidth);
    }

    /**
     * Font, margin and line spacing for the two header text lines.
     */
    private final Font defaultFont = Constants.COMMON_FONT;
    private final int LEFT_MARGIN = 2;
    private final int LINE_HEIGHT = 14;

    /**
     * Unlike drawUtilizations, this paints the gradient even when there is no holder and draws
     * text only when one is set.
     */
    void drawInfo(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        Dimension dim = infoPanel.getSize();
        GradientPaint gradient = new GradientPaint(0, 0, startColor, dim.width, dim.height,
                endColor);
        g2.setPaint(gradient);
        g2.fillRect(0, 0, dim.width, dim.height);

        FontMetrics fontMetrics = g.getFontMetrics(defaultFont);
        int baseLine = fontMetrics.getHeight();

        g2.setColor(Color.BLACK);
        g2.setFont(defaultFont);
        if (gscHolder != null) {
            ComputeResourceUtilization cru = gscHolder.getComputeResourceUtilization();
            ApplianceInfo aInfo = gscHolder.getApplianceInfo();

            // Shows only the host name when it equals the address held in the holder's cru field.
            // Otherwise it shows name@address.
            if (cru.hostName.equals(gscHolder.cru.address)) {
                g2.drawString(cru.hostName, LEFT_MARGIN, baseLine);
            } else {
                g2.drawString(cru.hostName + "@" + cru.address, LEFT_MARGIN, baseLine);
            }
            g2.drawString("" + aInfo.osName + " " + aInfo.osVersion + ", " + aInfo.arch, LEFT_MARGIN,
                    baseLine + LINE_HEIGHT);
        }
    }

    /**
     * One instance listens on both the panel and the table. It tells them apart by whether the
     * event source is a JTable.
     */
    class GSCMouseHandler extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            // Any double-press, whatever the button, opens an admin UI and never reaches the
            // popup.
            int clickCount = e.getClickCount();
            boolean serviceAction = e.getComponent() instanceof JTable;
            if (clickCount == 2) {
                if (serviceAction) {
                    // A double-press on the table uses the selected row, not the row under the
                    // pointer.
                    ServiceRecord rec = serviceTable.getSelectedServiceRecord();
                    ServiceID serviceID = null;
                    if (rec != null) {
                        net.jini.id.Uuid uuid = rec.getServiceID();
                        // The Uuid is rebuilt as a ServiceID from its two 64-bit halves, because
                        // the repository is looked up by ServiceID.
                        serviceID = new ServiceID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
                    }
                    ServiceItem item = Repository.getInstance().getServiceItem(serviceID);
                    /**
                     * launch service ui edit
                     */
                    if (item != null) {
                        // The window title is the element name plus the instance ID in brackets,
                        // for example "Worker [2]".
                        OpStringControl.doShowAdminUI(rec.getServiceElement().getName() + " " + "["
                                + rec.getServiceElement().getServiceBeanConfig().getInstanceID() + "]", item, adminLaunchHelper);
                    }
                } else {
                    // A double-press outside the table opens the admin UI of the container itself.
                    OpStringControl.doShowAdminUI(null, gscHolder.getServiceItem(), adminLaunchHelper);
                }
            } else {
                maybeShowPopup(e, serviceAction);
            }
        }

        void maybeShowPopup(MouseEvent e, boolean serviceAction) {
            
            if (!SwingUtilities.isRightMouseButton(e))
                return;

            JPopupMenu popup=null;
            if (serviceAction) {
                Point mousePoint = e.getPoint();
                // The popup acts on the row under the pointer, which need not be the selected row.
                int row = serviceTable.rowAtPoint(mousePoint);
                final ServiceRecord rec = serviceTable.getServiceRecord(row);
                ServiceID serviceID = null;
                if (rec != null) {
                    net.jini.id.Uuid uuid = rec.getServiceID();
                    serviceID = new ServiceID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
                    final ServiceItem item = Repository.getInstance().getServiceItem(serviceID);
                    popup = new JPopupMenu();
                    JMenuItem serviceui = new JMenuItem("Launch " + rec.getName() + " " + "Service UI...");
                    serviceui.setFont(Constants.COMMON_FONT);
                    JMenuItem terminate = new JMenuItem("Terminate " + rec.getName());
                    // The terminator is built even when the item is null. It can't fire then,
                    // because the item is disabled below.
                    terminate.addActionListener(new ServiceTerminator(item, null));
                    terminate.setFont(Constants.COMMON_FONT);
                    /**
                     * If no Service item is registered with the Service Locator
                     * then disable the Service UI and terminate menu items
                     */
                    if (item == null) {
                        serviceui.setEnabled(false);
                        terminate.setEnabled(false);
                    }
                    serviceui.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            OpStringControl.doShowAdminUI(rec.getServiceElement().getName() + " " + "["
                                + rec.getServiceElement().getServiceBeanConfig().getInstanceID() + "]", item, adminLaunchHelper);
                        }
                    });
                    popup.add(serviceui);
                    popup.add(terminate);
                }
            } else {
                popup = new JPopupMenu();
                JMenuItem refresh = new JMenuItem("Refresh");
                refresh.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Refresh passes the holder its own service item to update from.
                        gscHolder.update(gscHolder.getServiceItem());
                    }
                });
                refresh.setFont(Constants.COMMON_FONT);
                popup.add(refresh);
            }
            // popup stays null when the right-press on the table found no record, so nothing is
            // shown.
            if (popup != null) {
                popup.pack();
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }

    }

}
