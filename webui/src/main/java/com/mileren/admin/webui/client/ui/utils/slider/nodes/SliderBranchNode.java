/*
 * Combines slider node behavior with getting and setting a context value.
 */
package com.mileren.admin.webui.client.ui.utils.slider.nodes;

public interface SliderBranchNode extends SliderNode, SliderContextProvider {

}
