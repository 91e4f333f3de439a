/*
 * Replies to a failed login with 401 Unauthorized and the text "Authentication failure", so the
 * client sees the failure only as a status code. The exception's cause is neither logged nor
 * returned.
 */
package com.mileren.admin.webui.server.security;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;

/**
 * This strategy is used to handle a failed authentication attempt.
 * 
 */
public class GsAuthenticationFailureHandler implements
        AuthenticationFailureHandler {

    private final Logger _logger = Logger.getLogger("com.mileren.webui.security");

    @Override
    public void onAuthenticationFailure(HttpServletRequest request,
                                        HttpServletResponse response,
                                        AuthenticationException auth) throws IOException, ServletException {
        if (_logger.isLoggable(Level.FINE)) {
            _logger.fine("> GsAuthenticationFailureHandler: Authentication failure");
        }
        HttpServletResponse httpResponse = response;
        // sendError commits the response, and anything written to it afterwards is ignored. A
        // login that fails for any reason, such as bad credentials or a locked account, gets this
        // same reply.
        httpResponse.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Authentication failure");
    }

}
