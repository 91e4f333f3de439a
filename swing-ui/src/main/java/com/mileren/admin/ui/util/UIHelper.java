/*
 * Shared Swing helpers for the admin UI: saving and loading settings in a properties file under
 * the user's home directory, loading classpath images, switching the window cursor, and reporting
 * errors. Errors appear as a fixed-size centered HTML dialog, as an option-pane table built from a
 * map, or, for the (Throwable, String) form, only as an entry in the repository's exception table
 * plus a stack trace on standard error. The Throwable-to-dialog overloads build an HTML trace and
 * pass it to the String/Component dialog builder, whose Close button uses DisposeActionListener.
 */
package com.mileren.admin.ui.util;

import com.mileren.admin.ui.grid.Repository;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class UIHelper {
    /**
     * Writes props in Properties.store format, replacing any existing file, and closes the stream
     * even if store fails. A null props is rejected before any directory or file is touched.
     */
    public static void saveProperties(Properties props) throws IOException{
        if (props == null)
            throw new NullPointerException("props is null");
        // Settings live in .mileren/adminui.properties under the user's home directory, the
        // same path loadProperties reads.
        File gigaHomeDir = new File( System.getProperty("user.home") + File.separator + ".mileren");
        // mkdir creates only the .mileren directory itself, so the home directory must already
        // exist.
        if (!gigaHomeDir.exists())
            gigaHomeDir.mkdir();

        File propFile = new File(gigaHomeDir, "adminui.properties");
        OutputStream out = new FileOutputStream(propFile);
        try {
            props.store(out, null);
        } finally {
            out.close();
        }
    }

    /**
     * Returns an empty Properties when the .mileren directory is missing. If the directory exists
     * but adminui.properties does not, opening the file throws FileNotFoundException instead.
     */
    public static Properties loadProperties() throws IOException{
        File gigaHomeDir = new File( System.getProperty("user.home") + File.separator + ".mileren");

        Properties props = new Properties();
        if (!gigaHomeDir.exists())
            return props;

        File propFile = new File(gigaHomeDir, "adminui.properties");
        InputStream in = new FileInputStream(propFile);
        try {
            props.load(in);
        } finally {
            in.close();
        }

        return props;
    }

    /**
     * Lazily cached UIHelper class object, which getImageIcon uses to reach the class loader for
     * resource lookup.
     */
    static Class uiHelperClass;

   /**
    * Load the image stored with <image location>. If the image is not found, will return null.
    * @param location which has the image.
    * @return an newly constructed ImageIcon with <code>location</code>.
    */
    public static ImageIcon getImageIcon(String location) {
        ImageIcon icon = null;

        Class c = uiHelperClass;
        if(c == null)
            c = uiHelperClass = (new UIHelper[0]).getClass().getComponentType();
        // ClassLoader.getResource takes a path relative to the classpath root with no leading
        // slash; a null URL leaves icon null.
        URL url = c.getClassLoader().getResource(location);
        if(url != null)
            icon = new ImageIcon(url);

        return icon;
    }

    /**
     * Only a comp that is itself a Dialog or Frame becomes the owner and makes the dialog modal.
     * Any other comp, including null, gives an unowned non-modal JDialog, so setVisible then
     * returns at once.
     */
    public static void showError(String text, final Component comp) {
        JDialog dialog = null;
        if (comp instanceof Dialog)
            dialog = new JDialog((Dialog) comp, "Error", true);
        else if (comp instanceof Frame)
            dialog = new JDialog((Frame) comp, "Error", true);
        else
            dialog = new JDialog();

        JEditorPane errorPane = new JEditorPane();
        errorPane.setEditable(false);
        errorPane.setContentType("text/html");
        errorPane.setText(text);
        errorPane.setCaretPosition(0);
        errorPane.moveCaretPosition(0);  //Show first line of text
        JPanel pane = new JPanel();
        pane.setLayout(new BorderLayout(8, 8));

        pane.add(new JScrollPane(errorPane), BorderLayout.CENTER);

        JButton close = new JButton("Close");
        close.addActionListener(new DisposeActionListener(dialog));

        JPanel buttonPane = new JPanel();
        buttonPane.add(close);
        pane.add(buttonPane, BorderLayout.SOUTH);

        dialog.getContentPane().add(pane);
        int width = 650;
        int height = 300;
        // pack builds the component tree, then setSize replaces the packed size with a fixed 650
        // by 300.
        dialog.pack();
        dialog.setSize(width, height);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers on the screen whatever the owner is: on a 1920x1080 screen the origin is
        // (960-325, 540-150) = (635, 390).
        int widthLoc = screenSize.width / 2 - width / 2;
        int heightLoc = screenSize.height / 2 - height / 2;
        dialog.setLocation(widthLoc, heightLoc);
        dialog.setVisible(true);
    }

    /**
     * Close-button handler that disposes the dialog it was built with, which also ends a modal
     * setVisible call.
     */
    static class DisposeActionListener implements ActionListener {
        JDialog dialog;
        DisposeActionListener(JDialog dialog) {
            this.dialog = dialog;
        }
        public void actionPerformed(ActionEvent ae) {
            dialog.dispose();
        }
    }
    
    /**
     * Records the error without any dialog. It adds the error with the current time to the
     * repository's exception table when that table exists, and always prints the stack trace.
     */
    public static void showError(Throwable t, String desc) {
        Date when = new Date(System.currentTimeMillis());
        if (Repository.getInstance().getUIExceptionTable() != null)
            Repository.getInstance().getUIExceptionTable().addException(t, desc, when);
        t.printStackTrace();
    }

    public static void showError(Throwable e) {
        // The cast selects the Component overload; a bare null would match both this and the
        // (Throwable, String) overload and not compile.
        showError(e, (Component) null);
    }

    public static void showError(Throwable e, Component comp) {
        StringBuffer buffer = new StringBuffer();
        // Only one level of cause is unwrapped: a cause's own cause is not followed, and the outer
        // exception's class and message are not shown.
        if (e.getCause() != null)
            e = e.getCause();
        StackTraceElement[] trace = e.getStackTrace();
        for (int i = 0; i < trace.length; i++) {
            // Each stack frame becomes one HTML line, separated by br tags.
            buffer.append("at " + trace[i] + "<br>");
        }
        showError("<html>Exception : <font color=red>" + e.getClass().getName() + "</font>" + " : " +
                "<font color=blue>" + e.getLocalizedMessage() + "</font>" + "<br>" + buffer.toString() + "</html>", comp);
    }

    /**
     * Sets the wait cursor on the root container so it covers the whole window; a null component
     * or one with no root is ignored. Pair it with setDefaultCursor to restore the cursor.
     */
    public static void setWaitCursor(JComponent jcomp) {
        if (jcomp != null) {
            Component comp = SwingUtilities.getRoot(jcomp);
            if (comp != null)
                comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public static void setDefaultCursor(JComponent jcomp) {
        if (jcomp != null) {
            Component comp = SwingUtilities.getRoot(jcomp);
            if (comp != null)
                comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Adds one table row per map entry in the map's iteration order. Each row shows the key's
     * string form and the value's class name, followed by its message when the value is a
     * Throwable. JOptionPane renders the text as HTML because it starts with html, and blocks
     * until the dialog is dismissed.
     */
    public static void showError(Map errorMap, String title, Component comp) {
        StringBuffer sb = new StringBuffer();
        sb.append("<html><h3>" + title + "</h3>");
        sb.append("<table BORDER COLS=2>");
        sb.append("<tr><td><b><font color=blue>Component</font></b></td>");
        sb.append("<td><b><font color=blue>Exception</font></b></td></tr>");
        for (Iterator it = errorMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            sb.append("<tr>");
            sb.append("<td>" + "<font color=black>" + key + "</font>" + "</td>");
            Object value = entry.getValue();
            String text = value.getClass().getName();
            if (value instanceof Throwable)
                text = text + ": " + ((Throwable) value).getMessage();
            sb.append("<td>" + "<font color=red>" + text + "</font>" + "</td>"); 
            sb.append("</tr>");
        }
        sb.append("</table></html>");
        JOptionPane.showMessageDialog(comp, sb.toString(), title, JOptionPane.ERROR_MESSAGE);
        
    }
}
