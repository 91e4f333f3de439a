/*
 * Builds and shows a read-only window that lists a discovered service's id, its class and each
 * public field of every attribute entry it carries.
 */
package com.mileren.admin.ui.serviceui;

import com.mileren.admin.ui.util.DiscoveryUtil;

import java.awt.BorderLayout;
import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import net.jini.core.lookup.ServiceItem;

/**
 * A window on one service: its id and every attribute it was discovered with. It shows itself.
 */
public class AdminViewer extends JFrame {
    public AdminViewer(String titlePrefix, ServiceItem item) {
        String[] names = DiscoveryUtil.getServiceNames(item);
        // The title is made from the optional prefix and the first Name entry, or Service when
        // there is none; with prefix Grid and name Lookup it reads Grid Lookup Admin.
        setTitle((titlePrefix == null ? "" : titlePrefix + " ") + (names.length > 0 ? names[0] : "Service") + " Admin");
        DefaultTableModel model = new DefaultTableModel(new Object[]{"Attribute", "Field", "Value"}, 0);
        model.addRow(new Object[]{"Service", "id", item.serviceID});
        model.addRow(new Object[]{"Service", "class", item.service.getClass().getName()});
        // attributeSets and service must not be null; getFields also returns inherited public
        // fields.
        for (int i = 0; i < item.attributeSets.length; i++) {
            Field[] fields = item.attributeSets[i].getClass().getFields();
            for (int j = 0; j < fields.length; j++) {
                try {
                    model.addRow(new Object[]{item.attributeSets[i].getClass().getSimpleName(), fields[j].getName(),
                        fields[j].get(item.attributeSets[i])});
                } catch (IllegalAccessException e) {
                    // public fields only
                }
            }
        }
        JTable table = new JTable(model);
        // Disabling the table keeps its cells from being edited or selected.
        table.setEnabled(false);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(520, 360);
        setVisible(true);
    }
}
