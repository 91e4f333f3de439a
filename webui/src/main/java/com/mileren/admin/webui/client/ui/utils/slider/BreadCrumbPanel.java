package com.mileren.admin.webui.client.ui.utils.slider;

import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.HBoxLayout;
import com.extjs.gxt.ui.client.widget.layout.HBoxLayoutData;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Consists the bread-crumb trail of the slider; Constructs and maintains the breadcrumb trail according to the
 * history-stack of the slider.
 **/
public class BreadCrumbPanel
        extends LayoutContainer {

    /**
     * When non-empty, _delimiters holds exactly one fewer entry than _crumbs; pushCrumb and
     * popCrumb keep the two lists in step.
     */
    private List<Crumb> _crumbs;
    private List<Widget> _delimiters;
    private String _width;
    private String _height;

    private String _delimiterText;
    private String _delimiterStyle;

    private Margins _margins;

    public BreadCrumbPanel(String width, String height) {
        _crumbs = new ArrayList<Crumb>();
        _delimiters = new ArrayList<Widget>();

        // sizes
        _width = width;
        _height = height;

        _delimiterText = "/";
        _delimiterStyle = "gs-text-content-3";

        // right margin applied to every item
        this._margins = new Margins(0, 4, 0, 0);
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);

        // Relayout on each add or remove, so pushed and popped crumbs show at once.
        setLayoutOnChange(true);
        setLayout(new HBoxLayout());
        setSize(_width, _height);
        addStyleName("gs-padding-3-6");
        addStyleName("gs-slider-breadcrumb");
    }

    /**
     * Adds a new crumb to the trail.
     *
     * @param crumb The crumb to add.
     */
    public void pushCrumb(Crumb crumb) {

        if (!_crumbs.isEmpty()) {
            // push a delimiter first, if this isn't the root crumb
            Html delimiter = new Html(_delimiterText);
            delimiter.addStyleName(_delimiterStyle);
            push(_delimiters, delimiter);
        }
        push(_crumbs, crumb);
    }

    private <T extends Widget> void push(List<T> model, T widget) {
        model.add(widget);
        add(widget, new HBoxLayoutData(_margins));
    }

    /**
     * Removes the last crumb from the trail.
     */
    public void popCrumb() {

        if (_crumbs.isEmpty()) {
            return;
        }
        // The crumb goes first; a delimiter is removed only if crumbs remain. With 3 crumbs and 2
        // delimiters, a pop leaves 2 and 1; popping the root leaves 0 and 0.
        pop(_crumbs);
        if (!_crumbs.isEmpty()) {
            // if there is still a crumb left, remove the last delimiter too
            pop(_delimiters);
        }
    }

    private <T extends Widget> boolean pop(List<T> model) {
        // The list must be non-empty; both callers ensure this.
        Widget widget = model.get(model.size() - 1);
        // The non-short-circuit & runs both removals even if the first fails; the result is true
        // only if both succeed.
        return model.remove(widget) & remove(widget);
    }

    /**
     * Retrieves a crumb by its depth level.
     *
     * @param index Crumb's level depth, relative to the root.
     */
    public Crumb getCrumb(int index) {
        // An index at or past the end gives null; a negative index reaches get and throws.
        if (_crumbs.isEmpty() || index >= _crumbs.size()) {
            return null;
        }
        return _crumbs.get(index);
    }

    /**
     * Retrieves the crumbs delimiter text (e.g. '/')
     */
    public String getDelimiterText() {
        return _delimiterText;
    }

    /**
     * Sets the bread-crumbs delimiter text (e.g. '/')
     */
    public void setDelimiterText(String delimiter) {
        // Affects only delimiters pushed after this call; existing ones keep their text.
        this._delimiterText = delimiter;
    }

    /**
     * Retrieves the crumbs delimiter css style
     */
    public String getDelimiterStyle() {
        return _delimiterStyle;
    }

    /**
     * Sets the bread-crumbs delimiter style.
     */
    public void setDelimiterStyle(String delimiterStyle) {
        // Affects only delimiters pushed after this call.
        this._delimiterStyle = delimiterStyle;
    }
}
