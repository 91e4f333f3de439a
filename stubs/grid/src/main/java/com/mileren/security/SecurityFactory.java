// Stand-in for the grid's security set-up: a plain sign-in against the users named by a setting.
package com.mileren.security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.mileren.security.authorities.MonitorAuthority;
import com.mileren.security.directory.User;
import com.mileren.security.directory.UserDetails;

public class SecurityFactory {

    /** System property: users as name:password[:PRIVILEGE|PRIVILEGE...], comma separated. */
    public static final String USERS_PROPERTY = "grid.standin.users";

    public static Properties loadComponentSecurityProperties(String componentName, boolean required) {
        Properties properties = new Properties();
        properties.setProperty("component", componentName);
        properties.setProperty("users", System.getProperty(USERS_PROPERTY, ""));
        return properties;
    }

    /**
     * A user without listed privileges holds every monitor privilege; an unknown privilege name
     * is refused.
     */
    public static SecurityManager createSecurityManager(Properties properties) {
        final Map<String, User> users = new HashMap<String, User>();
        String list = properties == null ? "" : properties.getProperty("users", "");
        for (String entry : list.split(",")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] parts = entry.trim().split(":", 3);
            if (parts.length < 2) {
                throw new IllegalArgumentException("User entry [" + entry + "] is not name:password");
            }
            List<Authority> authorities = new ArrayList<Authority>();
            if (parts.length == 3) {
                for (String privilege : parts[2].split("\\|")) {
                    authorities.add(new MonitorAuthority(MonitorAuthority.MonitorPrivilege.valueOf(privilege.trim())));
                }
            } else {
                for (MonitorAuthority.MonitorPrivilege privilege : MonitorAuthority.MonitorPrivilege.values()) {
                    authorities.add(new MonitorAuthority(privilege));
                }
            }
            users.put(parts[0], new User(parts[0], parts[1], authorities.toArray(new Authority[0])));
        }
        return new SecurityManager() {
            public Authentication authenticate(UserDetails userDetails) {
                User user = userDetails == null ? null : users.get(userDetails.getUsername());
                if (user == null || !user.getPassword().equals(userDetails.getPassword())) {
                    throw new AuthenticationException("Authentication failed for user ["
                            + (userDetails == null ? null : userDetails.getUsername()) + "]");
                }
                return new Authentication(user);
            }
        };
    }
}
