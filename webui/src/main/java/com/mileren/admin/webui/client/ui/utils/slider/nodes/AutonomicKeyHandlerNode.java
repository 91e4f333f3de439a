package com.mileren.admin.webui.client.ui.utils.slider.nodes;

/**
 * Marker of a node who should activate the panel upon key strokes. Not every
 * node is fit for it. For example, Node with RichGrid that already has key
 * handlers.
 * 
 * 
 */
public interface AutonomicKeyHandlerNode {

}
