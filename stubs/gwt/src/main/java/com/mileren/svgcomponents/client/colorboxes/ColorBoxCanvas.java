// Stand-in for the drawing components' colour-box canvas: a row of small coloured HTML boxes, one per pushed id.
package com.mileren.svgcomponents.client.colorboxes;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;
import com.mileren.svgcomponents.client.colorboxes.events.PopupListener;

public class ColorBoxCanvas extends FlowPanel {

    private final int _boxSize;
    private final List<PopupListener> _listeners = new ArrayList<PopupListener>();
    private boolean _createPopupButton;
    private boolean _highlightMode;
    private String _context;

    public ColorBoxCanvas(int width, int height) {
        _boxSize = height - 4;
        setPixelSize(width, height);
        addDomHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                if (_createPopupButton) {
                    PopupConfig config = new PopupConfig(names(), _context, event.getClientX(), event.getClientY());
                    for (PopupListener listener : _listeners) {
                        listener.popupActivated(config);
                    }
                }
            }
        }, ClickEvent.getType());
    }

    public ColorBoxCanvas setCreatePopupButton(boolean createPopupButton) {
        _createPopupButton = createPopupButton;
        return this;
    }

    public ColorBoxCanvas setHighlightMode(boolean highlightMode) {
        _highlightMode = highlightMode;
        return this;
    }

    public ColorBoxCanvas setContext(String context) {
        _context = context;
        return this;
    }

    public void addPopupListener(PopupListener listener) {
        _listeners.add(listener);
    }

    public void setRendering(boolean rendering) {
        setVisible(rendering);
    }

    /**
     * The drawing surface; clearing it removes every box.
     */
    public FlowPanel getRaphael() {
        return this;
    }

    public void push(String id, String color, String name) {
        HTML box = new HTML();
        box.getElement().setAttribute("data-id", id);
        box.setTitle(name == null ? "" : name);
        box.getElement().getStyle().setProperty("display", "inline-block");
        box.getElement().getStyle().setProperty("margin", "1px");
        box.getElement().getStyle().setProperty("background", color);
        box.setPixelSize(_boxSize, _boxSize);
        add(box);
    }

    public void pushSimple(String color, String name) {
        push("", color, name);
    }

    /**
     * Removes one box of the given id.
     */
    public void remove(String id) {
        for (Widget box : this) {
            if (id.equals(box.getElement().getAttribute("data-id"))) {
                remove(box);
                return;
            }
        }
    }

    /**
     * In highlight mode, outlines the boxes of the given id and no others.
     */
    public void setSelectedBox(String id) {
        for (Widget box : this) {
            boolean selected = _highlightMode && id != null && id.equals(box.getElement().getAttribute("data-id"));
            box.getElement().getStyle().setProperty("outline", selected ? "1px solid #000" : "");
        }
    }

    private String[] names() {
        LinkedHashSet<String> names = new LinkedHashSet<String>();
        for (Widget box : this) {
            names.add(box.getTitle());
        }
        return names.toArray(new String[names.size()]);
    }
}
