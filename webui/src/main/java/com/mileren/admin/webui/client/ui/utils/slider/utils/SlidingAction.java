/*
 * The directions a slider move can take.
 */
package com.mileren.admin.webui.client.ui.utils.slider.utils;

public enum SlidingAction {
    PREV, NEXT, BEFORE_NEXT
}
