/*
 * Ends a request that needs authentication by replying 401 Unauthorized with the text
 * "Authentication required", logging the event at FINE first.
 */
package com.mileren.admin.webui.server.security;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

/**
 * Used to commence an authentication scheme. In our case it is used for sending a 401 UNAUTHORIZED
 * response.
 * 
 */
public class GsAuthenticationEntryPoint implements AuthenticationEntryPoint {

    private final Logger _logger = Logger.getLogger("com.mileren.webui.security");

    @Override
    public void commence(HttpServletRequest request,
                         HttpServletResponse response,
                         AuthenticationException auth) throws IOException, ServletException {
        // The guard skips the log call unless FINE is enabled for the security logger.
        if (_logger.isLoggable(Level.FINE)) {
            _logger.fine("> GsAuthenticationEntryPoint: Authentication required");
        }
        HttpServletResponse httpResponse = response;
        // sendError commits the response, so nothing can be written to it afterwards. The
        // AuthenticationException is not read, so every cause gets the same reply.
        httpResponse.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Authentication required");
    }
}
