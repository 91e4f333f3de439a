/*
 * Mutable holder for an output id and a recipe path; setters return this so both can be set in one
 * chained expression.
 */
package com.mileren.admin.webui.client.ui.utils.registry.dto;

public class OutputDetails {
    private String uniqueOutputId;
    private String recipePath;

    public String getUniqueOutputId() {
        return uniqueOutputId;
    }

    /**
     * Despite its name, this sets the field that getUniqueOutputId reads.
     */
    public OutputDetails setOutputInstallId(String uniqueOutputId) {
        this.uniqueOutputId = uniqueOutputId;
        return this;
    }

    public String getRecipePath() {
        return recipePath;
    }

    public OutputDetails setRecipePath(String recipePath) {
        this.recipePath = recipePath;
        return this;
    }
}
