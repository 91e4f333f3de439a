package com.mileren.admin.ui.grid;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * The detail pane views are shown in, one card per view.
 */
public interface DisplayControl {
    Dimension getDisplayableSize();

    void addDisplayComponent(JComponent component, String constraints);

    void display(JComponent component, String constraints);

    JComponent getCurrentDisplay();

    String getLastPath();

    void refresh();
}
