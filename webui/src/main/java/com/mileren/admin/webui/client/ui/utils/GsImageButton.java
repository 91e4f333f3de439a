/*
 * Button carrying the gs-image-button style, with an option to add a no-arrow style when it
 * renders.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class GsImageButton extends Button {

    private boolean noArrow = false;

    public GsImageButton(){
        addStyleName("gs-image-button");
    }

    public GsImageButton(AbstractImagePrototype icon) {
        this();
        setIcon(icon);
    }

    public void setNoArrow(boolean noArrow) {
        this.noArrow = noArrow;
    }

    @Override
    protected void onRender(Element target, int index) {
        super.onRender(target, index);
        // The flag is read only here, so setNoArrow must be called before rendering to take
        // effect.
        if (noArrow) {
            addStyleName("gs-no-arrow-button");
        }
    }
}
