package com.mileren.admin.webui.client.ui.utils.slider.nodes;

/**
 * Represents a leaf node of the slider
 */
public interface SliderLeafNode extends SliderNode {

}
