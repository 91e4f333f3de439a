/*
 * Wraps GXT MenuItem so its constructors accept listeners typed for any MenuEvent subtype, and
 * adds a text CSS class when the item renders rather than when it is built.
 */
package com.mileren.admin.webui.client.ui.utils.styledMenuComponents;

import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class GSMenuItem extends MenuItem {

    public GSMenuItem() {
        super();
    }

    /**
     * The unchecked cast narrows the wildcard listener to the exact SelectionListener<MenuEvent>
     * type that MenuItem's constructor takes; no generic check happens at runtime.
     */
    public GSMenuItem(String text, AbstractImagePrototype icon, SelectionListener<? extends MenuEvent> listener) {
        super(text, icon, (com.extjs.gxt.ui.client.event.SelectionListener<MenuEvent>) listener);
    }

    public GSMenuItem(String text, AbstractImagePrototype icon) {
        super(text, icon);
    }

    public GSMenuItem(String text, SelectionListener<? extends MenuEvent> listener) {
        super(text, (com.extjs.gxt.ui.client.event.SelectionListener<MenuEvent>) listener);
    }

    public GSMenuItem(String text) {
        super(text);
    }

    /**
     * The class is added only after super.onRender has run, so items made through any constructor
     * get it.
     */
    @Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		addStyleName("gs-text-menu-1");
	}
}
