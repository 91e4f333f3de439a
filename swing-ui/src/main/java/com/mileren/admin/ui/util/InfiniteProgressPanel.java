/*
 * Covers the window with a half-transparent white layer that holds an animated progress bar; start
 * and interrupt show and hide it.
 */
package com.mileren.admin.ui.util;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A glass pane that dims the window and shows a running progress bar while work goes on behind it.
 */
public class InfiniteProgressPanel extends JPanel {
    private final JProgressBar bar = new JProgressBar();

    public InfiniteProgressPanel() {
        super(new BorderLayout());
        setOpaque(false);
        // Alpha 128 of 255 lets about half the window show through; paintComponent fills with this
        // color itself because the panel is not opaque.
        setBackground(new Color(255, 255, 255, 128));
        bar.setIndeterminate(true);
        JPanel center = new JPanel();
        center.setOpaque(false);
        center.add(bar);
        add(center, BorderLayout.CENTER);
    }

    /**
     * Both start and interrupt post their change to the event dispatch thread, so any thread may
     * call them.
     */
    public void start() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bar.setIndeterminate(true);
                setVisible(true);
            }
        });
    }

    public void interrupt() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bar.setIndeterminate(false);
                setVisible(false);
            }
        });
    }

    protected void paintComponent(java.awt.Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
