/*
 * Details of a JEE web container service. Host, ports, context path and the shared flag are stored
 * in the inherited attribute map under the Attributes keys, and each getter reads its value back
 * with a cast to the boxed type that was put there.
 */
package com.mileren.admin.webui.client.admin.pu.servicedetails;

import com.mileren.admin.webui.client.admin.pu.service.WebPlainServiceDetails;

public class WebJeeServiceDetails extends WebPlainServiceDetails {

    /**
     * The constructor takes its own id argument and does not use this value.
     */
    public static final String ID = "jee-container";
    
    public static final class Attributes {
        public static final String HOST ="host";
        public static final String PORT ="port";
        public static final String SSLPORT ="ssl-port";
        public static final String CONTEXTPATH ="context-path";
        public static final String SHARED ="shared";
        public static final String JEETYPE ="jee-type";
    }

    /**
     * serviceSubType comes last here but is passed third to the superclass.
     */
    public WebJeeServiceDetails(String id, String serviceType, 
            String description, String longDescription, 
            String host, int port, int sslPort, 
            String contextPath, boolean shared, String serviceSubType) {
        
        super(id, serviceType, serviceSubType, description, longDescription);
        
        getAttributes().put(Attributes.HOST, host);
        // port, sslPort and shared are autoboxed to Integer and Boolean for the getters to unbox;
        // a value of another type under these keys would make the getter throw ClassCastException.
        getAttributes().put(Attributes.PORT, port);
        getAttributes().put(Attributes.SSLPORT, sslPort);
        getAttributes().put(Attributes.CONTEXTPATH, contextPath);
        getAttributes().put(Attributes.SHARED, shared);
    }
    
    public String getHost() {
        return (String) getAttributes().get(Attributes.HOST);
    }
    
    public int getPort() {
        return (Integer) getAttributes().get(Attributes.PORT);
    }
    
    public int getSslPort() {
        return (Integer) getAttributes().get(Attributes.SSLPORT);
    }
    
    public String getContextPath() {
        return (String) getAttributes().get(Attributes.CONTEXTPATH);
    }
    
    public boolean isShared() {
        return (Boolean) getAttributes().get(Attributes.SHARED);
    }
}
