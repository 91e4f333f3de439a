/*
 * Asks the user to confirm, then asks the service's admin object to destroy the service, and
 * reports any failure in an error dialog.
 */
package com.mileren.admin.ui.serviceui;

import com.mileren.admin.ui.util.DiscoveryUtil;
import com.mileren.admin.ui.util.UIHelper;
import com.sun.jini.admin.DestroyAdmin;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import net.jini.admin.Administrable;
import net.jini.core.lookup.ServiceItem;

/**
 * Terminates a service through its DestroyAdmin once the user confirms.
 */
public class ServiceTerminator implements ActionListener {
    private final ServiceItem item;
    private final Component parent;

    public ServiceTerminator(ServiceItem item, Component parent) {
        this.item = item;
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent e) {
        if (item == null)
            return;
        String[] names = DiscoveryUtil.getServiceNames(item);
        // Falls back to the service id when the service carries no Name entry.
        String name = names.length > 0 ? names[0] : item.serviceID.toString();
        if (JOptionPane.showConfirmDialog(parent, "Terminate service " + name + "?", "Terminate Service",
                                          JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return;
        try {
            // A service that is not Administrable, or whose admin is not a DestroyAdmin, fails a
            // cast here; that is caught and reported like a remote failure.
            Object admin = ((Administrable) item.service).getAdmin();
            ((DestroyAdmin) admin).destroy();
        } catch (Exception ex) {
            UIHelper.showError(ex, "Terminating service " + name);
        }
    }
}
