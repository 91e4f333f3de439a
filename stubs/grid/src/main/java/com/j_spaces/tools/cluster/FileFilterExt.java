// Stand-in for the grid's file chooser filter by file name extension.
package com.j_spaces.tools.cluster;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileFilterExt extends FileFilter {

    private final String extension;
    private final String description;

    public FileFilterExt(String extension, String description) {
        this.extension = extension.toLowerCase();
        this.description = description;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || file.getName().toLowerCase().endsWith("." + extension);
    }

    @Override
    public String getDescription() {
        return description + " (*." + extension + ")";
    }
}
