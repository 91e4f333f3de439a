// Stand-in for the grid's set of rights granted to a signed-in user.
package com.mileren.security.authorities;

import com.mileren.security.Authority;

public class GrantedAuthorities {

    private final Authority[] authorities;

    public GrantedAuthorities(Authority[] authorities) {
        this.authorities = authorities;
    }

    public boolean isGranted(MonitorAuthority.MonitorPrivilege privilege) {
        for (Authority authority : authorities) {
            if (authority instanceof MonitorAuthority && ((MonitorAuthority) authority).getPrivilege() == privilege) {
                return true;
            }
        }
        return false;
    }
}
