/*
 * A callback for objects that take a new meta context string.
 */
package com.mileren.admin.webui.client.ui.utils.slider.utils;

public interface SliderMetaContextAware {
    public void metaContextChanged(String metaContext);
}
