package com.mileren.admin.webui.client.ui.utils.slider;

import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.FocusWidget;
import com.google.gwt.user.client.ui.UIObject;

/**
 * Represents a <i>crumb</i> in the slider's bread-crumb trail.<br>
 * A crumb is created upon every slide; Holds the slide's context relevant attributes, and its <i>filter</i>. When the
 * crumb is activated (by click) then the corresponding slide is executed.
 **/
public class Crumb
        extends FocusWidget {

    private ContextKey _contextKey;
    private String _filter;
    private Slider _slider;

    public Crumb(ContextKey contextKey, String filter, Slider slider) {

        this._contextKey = contextKey;
        this._filter = filter;
        this._slider = slider;

        UIObject btn = createAnchorButton();
        // The widget takes over the anchor's element. This must happen before attachHandlers and
        // addStyleName, which act on the current element.
        setElement(btn.getElement());
        attachHandlers();
        addStyleName("gs-text-hyperlink-2");
        getElement().setAttribute("data-value", this._filter);
    }

    private void attachHandlers() {
        addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // Passes this crumb's own context key, so the slider knows which level was
                // clicked.
                _slider.slidePrev(_contextKey);
            }
        });
    }

    private UIObject createAnchorButton() {
        StringBuilder sb = new StringBuilder();
        // The label is "value: filter" when the key has a value, otherwise just the filter. For
        // example, value Zone and filter A give "Zone: A".
        if (this._contextKey.getValue() != null) {
            sb.append(this._contextKey.getValue());
            sb.append(": ");
        }
        sb.append(_filter);
        // The false flag makes Anchor treat the text as plain text, so markup in the value or filter
        // is shown literally.
        return new Anchor(sb.toString(), false);
    }

    /**
     * Retrieves this crumb's relevant slide context key.
     */
    public ContextKey getContextKey() {
        return _contextKey;
    }

    /**
     * Retrieves this crumb's filter.
     */
    public String getFilter() {
        return _filter;
    }
}
