/*
 * Contract for components that are told when they appear on or leave the screen.
 */
package com.mileren.admin.webui.client.ui.utils;

public interface VisibilityAware {
    
    void visibilityOnScreenChanged(boolean isVisible);
    boolean isVisibleOnScreen();
    void setVisibleOnScreen(boolean visibleOnScreen);
}
