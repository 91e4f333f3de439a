// Stand-in for the grid's user description: name, password and rights.
package com.mileren.security.directory;

import com.mileren.security.Authority;

public interface UserDetails {

    String getUsername();

    String getPassword();

    Authority[] getAuthorities();
}
