/*
 * Replies to a successful login with status 200 and the text "Authentication success", without
 * redirecting, and logs the event at FINE.
 */
package com.mileren.admin.webui.server.security;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;

/**
 * This strategy is used to handle a successful authentication.
 * 
 */
public class GsAuthenticationSuccessHandler implements
        AuthenticationSuccessHandler {
    
    private final Logger _logger = Logger.getLogger("com.mileren.webui.security");

    @Override
    public void onAuthenticationSuccess(HttpServletRequest request,
                                        HttpServletResponse response,
                                        Authentication auth) throws IOException, ServletException {
        // The guard skips the log call unless FINE is enabled for the security logger.
        if (_logger.isLoggable(Level.FINE)) {
            _logger.fine("> GsAuthenticationSuccessHandler: Authentication success");
        }
        HttpServletResponse httpResponse = response;
        // sendError commits the response with status 200 and this message. The Authentication
        // object is not inspected, so every user gets the same reply.
        httpResponse.sendError(HttpServletResponse.SC_OK, "Authentication success");
    }
}
