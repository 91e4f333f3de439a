/*
 * An empty marker interface whose implementing nodes are recognized only by their type.
 */
package com.mileren.admin.webui.client.ui.treenodes;

public interface HasMeterBar {

}
