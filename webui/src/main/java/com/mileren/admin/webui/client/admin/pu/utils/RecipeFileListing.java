/*
 * Mutable pair of a file name and its last-modified value, with a getter and setter for each.
 */
package com.mileren.admin.webui.client.admin.pu.utils;

public class RecipeFileListing {

    private String _fileName;
    /**
     * A plain long; nothing here fixes its unit or epoch.
     */
    private long _lastModified;
    
    public RecipeFileListing(String fileName, long lastModified) {
        _fileName = fileName;
        _lastModified = lastModified;
    }
    
    public String getFileName() {
        return _fileName;
    }
    
    public void setFileName(String fileName) {
        _fileName = fileName;
    }
    
    public long getLastModified() {
        return _lastModified;
    }
    
    public void setLastModified(long lastModified) {
        _lastModified = lastModified;
    }
}
