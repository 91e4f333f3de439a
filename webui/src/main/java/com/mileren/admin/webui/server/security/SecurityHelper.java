package com.mileren.admin.webui.server.security;

import com.mileren.admin.webui.server.resources.MessageBundle;
import com.mileren.admin.webui.shared.exceptions.WebUnsupportedOperationException;
import com.mileren.internal.version.PlatformVersion;

import java.text.MessageFormat;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 *
 * Centralized class for methods used by other classes in the security package.
 * 
 */
public class SecurityHelper {
	
	private static final Logger _loggerSecurity = LoggerFactory.getLogger("com.mileren.webui.security");
	
	/**
	 * @return Whether any destructive operation (e.g. execution of Save, Delete, SaveOrUpdate) is allowed for the current user or not.
	 */
	public static boolean isDestructiveOperationAllowed() {
		// Always returns true; the current user is not consulted.
		return true;
	}

    /**
     * @return WebUnsupportedOperationException with error message according to the caller of the current method.
     */
    public static WebUnsupportedOperationException logAndCreateUnsupportedOperationException() {
        // Depth 3 skips getStackTrace, getMethodName and this method, so it names the method that
        // called this one.
        String methodName = getMethodName(3);
        String unsupportedMethodMessage = createUnsupportedMethodMessage(methodName);
        _loggerSecurity.error(unsupportedMethodMessage);
        return new WebUnsupportedOperationException(unsupportedMethodMessage);
    }

    private static String getMethodName(int depthIndex) {
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        // If the VM returns a shorter stack, the "not available" message text is used in place of
        // the name.
        return ste.length > depthIndex ? ste[depthIndex].getMethodName() : MessageBundle.getMessage(MessageBundle.MESSAGE_NOT_AVAILABLE_KEY);
    }

    private static String createUnsupportedMethodMessage(String methodName) {
        Object[] messageArguments = {
                methodName,
                PlatformVersion.getOfficialVersion()
        };
        // {0} is the method name and {1} the official platform version.
        MessageFormat formatter = new MessageFormat(MessageBundle.getMessage(MessageBundle.MESSAGE_UNSUPPORTED_METHOD_KEY));
        return formatter.format(messageArguments);
    }

    /**
     * @return The authorities granted to the active user, or null when the current thread has no authentication
     */
    public static Collection<? extends GrantedAuthority> getAuthorities() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null) {
            return null;
        }
        return authentication.getAuthorities();
    }

    /**
     * @return Whether the active user is granted the given authority (an exact match)
     */
    public static boolean isActiveUserAuthorizedAs(String authority) {
        Collection<? extends GrantedAuthority> authorities = getAuthorities();
        if (authorities == null) {
            return false;
        }
        for (GrantedAuthority grantedAuthority : authorities) {
            if (grantedAuthority.getAuthority().equals(authority)) {
                return true;
            }
        }
        return false;
    }
}
