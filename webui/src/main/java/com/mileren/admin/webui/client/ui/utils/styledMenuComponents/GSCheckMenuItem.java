package com.mileren.admin.webui.client.ui.utils.styledMenuComponents;

import com.extjs.gxt.ui.client.widget.menu.CheckMenuItem;
import com.google.gwt.user.client.Element;

/**
 * A check menu item with the console's menu text style, like GSMenuItem.
 */
public class GSCheckMenuItem extends CheckMenuItem {

    public GSCheckMenuItem() {
        super();
    }

    public GSCheckMenuItem(String text) {
        super(text);
    }

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);
        addStyleName("gs-text-menu-1");
    }
}
