/*
 * Shows a modal progress dialog while asking the grid's OperationalStringManager to move one
 * service instance to another GSC, and closes that dialog once the move is reported or fails. The
 * constructor exports this object as a remote ServiceProvisionListener. relocate builds the
 * dialog, runs doRelocate on a background thread, and then blocks in the modal dialog until
 * something disposes it. The shared dialog field links that thread, the remote callbacks and the
 * Close button: any of them closes it, which lets relocate return and refresh the affected GSC
 * views.
 */
package com.mileren.admin.ui.grid.gsc;

import com.mileren.admin.ui.grid.Repository;
import com.mileren.admin.ui.util.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.rmi.server.ExportException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.jini.config.Configuration;
import net.jini.config.ConfigurationException;
import net.jini.config.EmptyConfiguration;
import net.jini.export.Exporter;
import net.jini.id.Uuid;

import org.jini.rio.config.ExporterConfig;
import org.jini.rio.core.OperationalStringManager;
import org.jini.rio.core.ServiceBeanInstance;
import org.jini.rio.core.ServiceElement;
import org.jini.rio.core.ServiceProvisionListener;
import org.jini.rio.core.provision.ServiceBeanInstantiator;
import org.jini.rio.core.provision.ServiceRecord;
import org.jini.rio.cybernode.Cybernode;

/**
 * Each instance both drives a relocation and receives the manager's callbacks. dialog and
 * relocated are single fields, so overlapping relocate calls on one instance would share them.
 */
public class ServiceRelocationHelper implements ServiceProvisionListener {
    Exporter exporter;
    /**
     * The exported remote reference to this listener, handed to the manager so it can call
     * succeeded or failed; it stays null if exporting throws ExportException.
     */
    ServiceProvisionListener proxy;
    JDialog dialog;
    /**
     * Written by the background thread in doRelocate and read by relocate after the dialog closes;
     * it is true only once the relocate request was accepted without an exception.
     */
    boolean relocated;
    ImageIcon relocationIcon;
    
    public ServiceRelocationHelper(Configuration config) {
        // A null configuration is replaced by EmptyConfiguration so the exporter lookup always has
        // a Configuration to read.
        Object cfg = (config == null ? EmptyConfiguration.INSTANCE : config);
        try {
            exporter = ExporterConfig.getExporter((Configuration) cfg,
                    "com.mileren.admin.ui", "serviceProvisionListenerExporter");
        } catch (ConfigurationException e) {
            e.printStackTrace();
        }
        try {
            // Exporting makes succeeded and failed reachable remotely; the returned proxy, not
            // this object, is what the manager is given.
            proxy = (ServiceProvisionListener) exporter.export(this);
        } catch (ExportException e) {
            e.printStackTrace();
        }
        relocationIcon =
                UIHelper.getImageIcon("com/mileren/admin/ui/images/relocate.gif");
    }

    /**
     * Relocates the service instance described by the record to the target GSC.
     */
    boolean doRelocate(ServiceRecord sRecord,
        GSCDetails source,
        GSCDetails target) {
        
        // The manager is looked up for the record's service element, and a null result goes
        // straight to the unknown GSM error below.
        ServiceElement sElem = sRecord.getServiceElement();
        OperationalStringManager opMgr = 
            Repository.getInstance().getOperationalStringManager(sElem);
        if(opMgr != null) {
            relocated = false;
            try {
                // Scan the manager's instances for the one whose service bean ID equals the
                // record's service ID; the first match wins, and no match is reported as an
                // unknown instance.
                ServiceBeanInstance instance = null;                    
                ServiceBeanInstance[] instances = 
                    opMgr.getServiceBeanInstances(sElem);
                for(int i=0; i<instances.length; i++) {
                    if(instances[i].getServiceBeanID().equals(
                            sRecord.getServiceID())) {
                        instance = instances[i];
                        break;
                    }
                }
                if(instance == null) {
                    JOptionPane.showMessageDialog(null,
                            new StringBuffer("Relocation of service ").
                                append(sElem.getName()).
                                append(" ").
                                append("failed, unknown instance").toString(),
                            "Service Relocation Failure",
                            JOptionPane.ERROR_MESSAGE);
                    relocated = false;
                    if(dialog != null)
                        dialog.dispose();
                    return false;
                }                
                Cybernode cybernode =
                    target.getCybernodeHolder().cybernode; 
                // The target's cybernode is cast to ServiceBeanInstantiator to get the UUID that
                // names the destination to the manager.
                Uuid uuid = 
                    ((ServiceBeanInstantiator)cybernode).getInstantiatorUuid();
                // This only submits the request; the outcome arrives later through succeeded or
                // failed, so true here means the call returned, not that the service has moved.
                opMgr.relocate(instance, proxy, uuid);
                relocated = true;
                // Without an exported listener no callback comes to close the dialog.
                if(proxy == null && dialog != null)
                    dialog.dispose();
            } catch (Exception e) {
                // Any failure while reading instances or relocating leaves relocated false, as set
                // above, and closes the dialog so relocate can return.
                UIHelper.showError(e, "Relocating service to another GSC");
                if(dialog != null)
                    dialog.dispose();
            }            
        } else {
            JOptionPane.showMessageDialog(null,
                    new StringBuffer("Relocation of service ").
                        append(sElem.getName()).
                        append(" ").
                        append("failed, unknown GSM").toString(),
                    "Service Relocation Failure",
                    JOptionPane.ERROR_MESSAGE);
            if(dialog != null)
                dialog.dispose();
            relocated = false;
        }
        return relocated;
    }

    /**
     * ServiceProvisionListener.succeeded()
     */    
    public void succeeded(ServiceBeanInstance instance) 
            throws RemoteException {
        // Closing the modal dialog releases relocate, which is blocked in setVisible.
        if(dialog != null)
            dialog.dispose();        
    }
    
    /**
     * ServiceProvisionListener.failed()
     */    
    public void failed(ServiceElement sElem, 
                       boolean resubmitted) 
            throws RemoteException {
        // The message is shown before the dialog is closed, so relocate stays blocked until the
        // user dismisses it.
        JOptionPane.showMessageDialog(null,
                new StringBuffer("Relocation of service ").
                    append(sElem.getName()).
                    append(" ").
                    append("failed").toString(),
                "Service Relocation Failure",
                JOptionPane.ERROR_MESSAGE);
        if(dialog != null)
            dialog.dispose();
    }
    
    /**
     * Blocks the caller until the dialog is closed, then returns whether the relocate request was
     * submitted.
     */
    boolean relocate(final ServiceRecord record,
        final GSCDetails source,
        final GSCDetails target) {
        // The dialog is modal with no owner frame, so setVisible below does not return until
        // something disposes it.
        dialog = new JDialog((JFrame)null, "Service Relocation", true);
        JPanel relocatePanel = new JPanel(new BorderLayout(8, 8));
        relocatePanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
        // The label names the service, uses the record's host as the source and the target
        // cybernode's host name as the destination, in HTML so it spans three lines with colored
        // names.
        String from = record.getServiceElement().getName();
        String to = target.getCybernodeHolder().getApplianceInfo().hostName;
        String text =
            new StringBuffer().
                append("<html>").
                append("Relocating service <font color=blue>").
                append(from).
                    append("</font>").
                    append("<br>").
                append("From compute resource <font color=blue>").
                append(record.getHostName()).
                    append(" ").
                    append("</font>").
                    append("<br>").
                append("To compute resource <font color=green>").
                append(to).
                    append("</font>").
                append("</html>").
                toString();        
        JLabel label = new JLabel(text);
        JProgressBar progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
        // Indeterminate because only success or failure is reported back, never progress.
        progressBar.setIndeterminate(true);
        labelPanel.add(label);
        labelPanel.add(Box.createVerticalStrut(12));
        labelPanel.add(progressBar);
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Dimension d = dialog.getSize();
                System.out.println("size="+d.toString());
                dialog.dispose();
            }
        });
        JPanel bPanel = new JPanel();
        bPanel.add(close);
        JLabel imageLabel = new JLabel(relocationIcon);
        relocatePanel.add(labelPanel, BorderLayout.CENTER);
        relocatePanel.add(imageLabel, BorderLayout.WEST);
        relocatePanel.add(bPanel, BorderLayout.SOUTH);
        dialog.getContentPane().add(relocatePanel);
        int width = 356;
        int height = 148;
        // pack lays out the components, then setSize fixes the dialog at 356 by 148 pixels.
        dialog.pack();
        dialog.setSize(width, height);
        Dimension screenSize =
            Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog: on a 1920 by 1080 screen, x is 960 - 178 = 782 and y is 540 - 74 =
        // 466.
        int widthLoc = (screenSize.width/2) - (width/2);
        int heightLoc = (screenSize.height/2) - (height/2);
        dialog.setLocation(widthLoc, heightLoc);
        // The manager call runs on its own thread because setVisible on the modal dialog blocks
        // this one; the thread starts first so it is already working when the dialog appears.
        Thread t = new Thread (
            new Runnable() {
                public void run() {
                    relocated = doRelocate(record, source, target);
                }
            }
        );
        t.start();
        dialog.setVisible(true);
        try {
            Thread.sleep(1000);
        } catch(InterruptedException ignore) {}
        // After the dialog closes and a one-second pause, the source GSC view is refreshed, and
        // the target is refreshed only when its host name differs, so one host is not refreshed
        // twice.
        Repository.getInstance().updateGSC(record.getHostName());
        if(!record.getHostName().equals(to))
            Repository.getInstance().updateGSC(to);
        // Clearing the field makes any later callback skip its dispose, since each one checks for
        // null.
        dialog = null;
        return relocated;
    }
}
