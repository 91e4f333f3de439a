/*
 * Builds a GXT Menu that carries drop-down, rounded-corner and opacity classes from construction.
 */
package com.mileren.admin.webui.client.ui.utils.styledMenuComponents;

import com.extjs.gxt.ui.client.widget.menu.Menu;

public class GSMenu extends Menu {

    public GSMenu(){
        super();
        addStyleName("gs-drop-down-menu");
        addStyleName("gs-rounded-corners-4px");
        addStyleName("gs-opacity-90");
    }
}
