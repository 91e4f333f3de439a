// Stand-in for the drawing components' colour-box popup listener: told when the user opens a canvas's popup.
package com.mileren.svgcomponents.client.colorboxes.events;

import com.mileren.svgcomponents.client.colorboxes.PopupConfig;

public interface PopupListener {
    void popupActivated(PopupConfig popupConfig);
}
