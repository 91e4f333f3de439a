/*
 * Holds the request paths and form field names the client sends to the server, including the
 * login, logout and credential parameter names; it cannot be instantiated.
 */
package com.mileren.admin.webui.client.utils;

public class RequestConstants {
    
    public final static String CLOUDIFY_REST_CLIENT_CONTROLLER_PATH = "xhr/cloudifyRestClientController";
    
    public final static String J_SPRING_SECURITY_CHECK = "j_spring_security_check";
    public final static String J_SPRING_SECURITY_LOGOUT = "j_spring_security_logout";
    
    public final static String J_USERNAME = "j_username";
    public final static String J_PASSWORD = "j_password";

    private RequestConstants() {}
}
