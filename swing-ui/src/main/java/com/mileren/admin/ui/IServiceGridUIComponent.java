package com.mileren.admin.ui;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;

/**
 * A component MainUI shows in its own tab, with the menus, tool bar buttons and status bar it
 * brings along.
 */
public interface IServiceGridUIComponent {
    String getComponentName();

    String getComponentToolTip();

    JMenu[] getMenus();

    JButton[] getToolBarButtons();

    JLabel getStatusBar();

    void resetInternalWindows();

    void closeServices();
}
