/*
 * A button with the "gs-image-button" style that can also show an icon.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class GsImageButton extends Button {

    public GsImageButton() {
        addStyleName("gs-image-button");
    }

    public GsImageButton(AbstractImagePrototype icon) {
        // Chaining to the no-argument constructor adds the style before the icon is set.
        this();
        setIcon(icon);
    }

}
