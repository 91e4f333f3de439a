/*
 * Describes a toggle button: its position, id, text, toggle group, style, enabled state and linked
 * tab item id.
 */
package com.mileren.admin.webui.client.ui.utils;

public interface LinkedToggleButtonModel {

    public int getIndex();

    public String getButtonId();

    public String getButtonText();

    public String getLinkedTabItemId();

    public String getToggleGroup();

    public String getStyleName();

    public boolean isEnabled();
}
