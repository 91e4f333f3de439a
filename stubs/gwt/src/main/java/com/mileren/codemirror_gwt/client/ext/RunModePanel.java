// Stand-in for the code editor's read-only run-mode panel: shows text in a scrolling pre-formatted block.
package com.mileren.codemirror_gwt.client.ext;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.PreElement;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.mileren.codemirror_gwt.client.util.Mode;
import com.mileren.codemirror_gwt.client.util.Style;

public class RunModePanel extends ScrollPanel {

    private final PreElement _pre = Document.get().createPreElement();
    private String _value = "";

    public RunModePanel(Mode mode, String styleName) {
        this(mode, Style.WhiteSpace.PRE_WRAP, styleName);
    }

    public RunModePanel(Mode mode, Style.WhiteSpace whiteSpace, String styleName) {
        HTML content = new HTML();
        content.getElement().appendChild(_pre);
        _pre.getStyle().setProperty("whiteSpace", whiteSpace.name().toLowerCase().replace('_', '-'));
        _pre.setAttribute("data-mode", mode.name().toLowerCase());
        setWidget(content);
        addStyleName(styleName);
    }

    public String getValue() {
        return _value;
    }

    public void setValue(String value) {
        _value = value == null ? "" : value;
        _pre.setInnerText(_value);
    }

    /**
     * Empties the text; the panel stays.
     */
    @Override
    public void clear() {
        setValue("");
    }

    /** Whether the text is scrolled to its end. */
    public boolean isScrolledToBottom() {
        return getVerticalScrollPosition() >= getMaximumVerticalScrollPosition();
    }
}
