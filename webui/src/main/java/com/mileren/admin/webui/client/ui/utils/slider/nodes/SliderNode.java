package com.mileren.admin.webui.client.ui.utils.slider.nodes;

import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;

/**
 * Base Slider Node interface. Represents a single slider item
 */
public interface SliderNode {
    /**
     * Returns unique ContextKey
     */
    ContextKey getContextKey();

    /**
     * Replaces the key. BaseGridPanelNode builds its grid id from the key at render time, so a
     * change made after render does not rename the grid.
     */
    void setContextKey(ContextKey _contextKey);

    /**
     * Remove the view and stops possible updates
     */
    void clearContent();

    /**
     * Perform node clean up tasks before clear content 
     */
    void onBeforeClearContent();
    
    /**
     * Fills in node's content and initiates updates if needed
     */
    void fillContent();

    /**
     * Mark node as active
     */
    void activate();

    /**
     * Mark node as inactive
     */
    void deactivate();

    /**
     * Returns node specific slider model data
     */
    BaseSliderModelData getSelectedModel();

    /*
     * Sets node specific default data view selection
     */
    void setDefaultSelection();

    /*
     * Clears node data view selection
     */
    void clearSelection();

    /**
     * Returns node specific empty/not-empty state
     */
    boolean isEmpty();

    /**
     * Returns backward node parent context filter value
     */
    String getFilter();

    /**
     * Sets backward node parent context filter value
     */
    void setFilter(String filter);
}
