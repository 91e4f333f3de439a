package com.mileren.admin.webui.client.admin.os;

/**
 * Any class that need to expose its {@link WebOperatingSystem} should implement this interface
 */
public interface WebOperatingSystemAware {
    
    /**
     * Lets an object be linked to a WebOperatingSystem and read it back.
     */
    void setOperatingSystem(WebOperatingSystem os);
      
    WebOperatingSystem getOperatingSystem();
}
