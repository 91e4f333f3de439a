/*
 * Identifies a recipe by the pair of processing unit name and file name; both can be given to the
 * constructor or changed later through the setters.
 */
package com.mileren.admin.webui.shared.recipes;

import java.io.Serializable;

public class RecipeAddress  implements Serializable {
    private String _processingUnitName;
    private String _fileName;
    /**
     * Both fields stay null until the setters are called.
     */
    public RecipeAddress(){}
    
    public RecipeAddress(String processingUnitName, String fileName){
        _processingUnitName = processingUnitName;
        _fileName = fileName;
    }
    
    
    public void setProcessingUnitName(String processingUnitName) {
        this._processingUnitName = processingUnitName;
    }
    public String getProcessingUnitName() {
        return this._processingUnitName;
    }
    public void setFileName(String fileName) {
        this._fileName = fileName;
    }
    public String getFileName() {
        return this._fileName;
    }    
    
    
    @Override
    public String toString() {
    	// Prints both fields under the label RecipeInfo.
    	return "RecipeInfo [_processingUnitName=" + _processingUnitName + ", _fileName=" + _fileName + "]";
    }
}
