// Stand-in for the grid's security authority: one named right of a user.
package com.mileren.security;

public interface Authority {

    String getAuthority();
}
