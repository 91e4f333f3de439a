package com.mileren.admin.webui.client.ui.utils.slider.nodes;

/**
 * Interface defined to allow nodes to get and set context values
 */
public interface SliderContextProvider {
     /**
      * Reads updated context of provider
      */
     String getContextValue();
     
     /**
      * Sets new context to provider
      */
     void setContextValue(String value);
}
