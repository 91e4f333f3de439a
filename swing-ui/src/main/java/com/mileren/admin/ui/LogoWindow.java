/*
 * Borderless window owned by the given frame that shows one large image loaded through UIHelper,
 * sized by pack to fit that image; it never makes itself visible.
 */
package com.mileren.admin.ui;

import com.mileren.admin.ui.util.UIHelper;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class LogoWindow extends JWindow
{
    public LogoWindow(JFrame parentFrame) {
        super(parentFrame);
        
        String icon = "com/mileren/admin/ui/images/service_large.jpg";
        ImageIcon splashImageIcon = UIHelper.getImageIcon(icon);
        JLabel label = new JLabel(splashImageIcon);
        getContentPane().add(label, BorderLayout.CENTER);
        pack();
    }
}
