package com.mileren.admin.webui.server.security;

import com.mileren.admin.webui.server.resources.MessageBundle;
import com.mileren.admin.webui.shared.exceptions.WebUnsupportedOperationException;
import com.j_spaces.kernel.PlatformVersion;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.logging.Logger;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Helper class for handling security monitoring.
 * 
 */

public class SecurityHelper {

    private static final Logger _loggerSecurity = Logger.getLogger("com.mileren.webui.security");

    public static boolean isDestructiveOperationAllowed() {
        // The check is a case-sensitive substring test on the short version string.
        String shortOfficialVersion = PlatformVersion.getShortOfficialVersion();
        // Destructive operations are not allowed on Cloudify editions
        boolean isCloudify = shortOfficialVersion.indexOf("Cloudify") >= 0;
        return !isCloudify;
    }

    /**
     * Helper method which creates an WebUnsupportedOperationException and also write log with
     * severe level before.
     * 
     * @return WebUnsupportedOperationException with appropriate message
     */
    public static WebUnsupportedOperationException logAndCreateUnsupportedOperationException() {
        // stack index 3 is the method that called this helper
        String methodName = getMethodName(3);

        // The pattern gets {0} as the method name and {1} as the product edition.
        String unsupportedMethodMessage = createUnsupportedMethodMessage(methodName);

        _loggerSecurity.severe(unsupportedMethodMessage);

        return new WebUnsupportedOperationException(unsupportedMethodMessage);

    }

    private static String getMethodName(int depthIndex) {
        // Index 0 is getStackTrace, 1 is getMethodName, 2 is
        // logAndCreateUnsupportedOperationException and 3 is its caller. Adding another helper
        // frame shifts these indices.
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();

        // A stack shorter than the index gives the "not available" message instead of a name.
        return ste.length > depthIndex ? ste[depthIndex].getMethodName() : MessageBundle.getMessage(MessageBundle.MESSAGE_NOT_AVAILABLE_KEY);
    }

    private static String createUnsupportedMethodMessage(String methodName) {
        Object[] messageArguments = { methodName, getProductEditionName() /* methodName, productEditionName */};

        // MessageFormat treats single quotes in the bundle text as escapes, so a literal
        // apostrophe must be written as ''.
        MessageFormat formater = new MessageFormat(MessageBundle.getMessage(MessageBundle.MESSAGE_UNSUPPORTED_METHOD_KEY));

        return formater.format(messageArguments);
    }

    private static String getProductEditionName() {
        return PlatformVersion.getShortOfficialVersion();
    }

    /**
     * 
     * @return The list of authorities of which active user is granted
     */
    public static Collection<GrantedAuthority> getAuthorities() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null) {
            // Null means there is no authentication in the current thread's context. This differs
            // from an empty authority list.
            return null;
        }
        return authentication.getAuthorities();
    }

    /**
     * 
     * @param authority
     *            to look for in the active user authorities list
     * @return True if active user has passed authority, false otherwise
     */
    public static boolean isActiveUserAuthorizedAs(String authority) {
        // No authentication yields false.
        Collection<GrantedAuthority> authorities = getAuthorities();
        if (authorities == null) {
            return false;
        }

        for (GrantedAuthority grantedAuthority : authorities) {
            // An exact, case-sensitive match. A null authority argument never matches.
            if (grantedAuthority.getAuthority().equals(authority)) {
                return true;
            }
        }

        return false;
    }
}
