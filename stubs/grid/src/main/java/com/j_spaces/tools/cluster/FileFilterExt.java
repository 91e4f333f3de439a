// Stand-in for the grid's FileFilterExt: a file chooser filter for one extension.
package com.j_spaces.tools.cluster;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileFilterExt extends FileFilter {
    private final String ext;
    private final String description;

    public FileFilterExt(String ext, String description) {
        this.ext = ext.startsWith(".") ? ext : "." + ext;
        this.description = description;
    }

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(ext.toLowerCase());
    }

    public String getDescription() {
        return description;
    }
}
