/*
 * Replies to a completed logout with status 200 and the text "Logout success", without
 * redirecting, and logs the event at FINE first.
 */
package com.mileren.admin.webui.server.security;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;

/**
 * This strategy is used to handle a success logout.
 * 
 */
public class GsLogoutSuccessHandler implements LogoutSuccessHandler {

    private final Logger _logger = Logger.getLogger("com.mileren.webui.security");

    @Override
    public void onLogoutSuccess(HttpServletRequest request,
                                HttpServletResponse response,
                                Authentication auth) throws IOException, ServletException {
        // The guard skips the log call unless FINE is enabled for the security logger.
        if (_logger.isLoggable(Level.FINE)) {
            _logger.fine("> GsLogoutSuccessHandler: Logout success");
        }
        HttpServletResponse httpResponse = response;
        // sendError commits the response with status 200. The Authentication argument is not read,
        // so the reply is the same for every user.
        httpResponse.sendError(HttpServletResponse.SC_OK, "Logout success");
    }

}
