/*
 * Pairs a description with a quiesce state. Both are set once in the constructor and exposed only
 * through getters, since the class has no setters.
 */
package com.mileren.admin.webui.client.admin.quiesce;

public class WebQuiesceDetails {

    private String description;
    private WebQuiesceState quiesceState;

    public WebQuiesceDetails(String description, WebQuiesceState quiesceState) {
        this.description = description;
        this.quiesceState = quiesceState;
    }

    public String getDescription() {
        return description;
    }

    public WebQuiesceState getQuiesceState() {
        return quiesceState;
    }

}
