package com.mileren.admin.ui.util;

import com.j_spaces.tools.cluster.FileFilterExt;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * A file chooser for one extension that remembers the folder it was last in.
 */
public class FilteredFileChooser {
    private final JFileChooser chooser;
    private final Component parent;

    public FilteredFileChooser(Component parent, File dir, String title, String approveText, String ext) {
        this.parent = parent;
        chooser = new JFileChooser(dir);
        chooser.setDialogTitle(title);
        chooser.setApproveButtonText(approveText);
        chooser.setFileFilter(new FileFilterExt(ext.startsWith(".") ? ext.substring(1) : ext, title));
    }

    /** The chosen file, or null when the user cancels. */
    public File getFile() {
        if (chooser.showDialog(parent, null) != JFileChooser.APPROVE_OPTION)
            return null;
        return chooser.getSelectedFile();
    }
}
