package com.mileren.admin.webui.client.ui.utils.slider.nodes;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;

/**
 * Base node abstraction for content viewer node. Should be extended by any
 * viewer to which content is set thru setContent() method.
 * 
 * 
 */
public abstract class BaseContentViewerNode extends LayoutContainer implements
        SliderLeafNode {

    /**
     * Protected so subclasses can read the key directly; setContextKey replaces it.
     */
    protected ContextKey _contextKey;
    private String _content;
    private String _version;

    private boolean _active;
    private String _filter;

    public BaseContentViewerNode(final ContextKey contextKey) {
        _contextKey = contextKey;
    }

    @Override
    public ContextKey getContextKey() {
        return _contextKey;
    }

    @Override
    public void setContextKey(final ContextKey contextKey) {
        _contextKey = contextKey;
    }

    @Override
    public String getFilter() {
        return _filter;
    }

    @Override
    public void setFilter(final String filter) {
        _filter = filter;
    }

    @Override
    public void activate() {
        // Only records the flag; subclasses read it through isActive to decide whether to react.
        _active = true;
    }

    @Override
    public void deactivate() {
        _active = false;
    }

    /**
     * 
     * @return true if and only if the node is active
     */
    public boolean isActive() {
        return _active;
    }

    @Override
    public BaseSliderModelData getSelectedModel() {
        // A content viewer offers no selectable models, so this is always null and the selection
        // methods below do nothing.
        return null;
    }

    @Override
    public void setDefaultSelection() {
        // do nothing.

    }

    @Override
    public void clearSelection() {
        // do nothing
    }

    @Override
    public boolean isEmpty() {
        // Always reports empty, whatever content is set, in line with having no selectable models.
        return true;
    }

    /**
     * 
     * @return last set Content.
     */
    public String getContent() {
        return _content;
    }

    /**
     * 
     * @param content
     *            to be set to the viewer.
     */
    public void setContent(final String content) {
        // Stores the value only; nothing is redrawn here, so displaying it is left to subclasses.
        _content = content;
    }

    /**
     * 
     * @return last Version.
     */
    public String getVersion() {
        return _version;
    }

    /**
     * 
     * @param version
     *            to be set to the viewer.
     */
    public void setVersion(final String version) {
        _version = version;
    }

    /**
     * Performs some logic to reload data.
     */
    public abstract void refresh();

}
