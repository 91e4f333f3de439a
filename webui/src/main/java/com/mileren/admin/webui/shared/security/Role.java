/*
 * Maps each access role to the authority string it is checked by.
 */
package com.mileren.admin.webui.shared.security;

public enum Role {
	CLOUDADMINS("ROLE_CLOUDADMINS"),
    APPMANAGERS("ROLE_APPMANAGERS"),
	VIEWERS("ROLE_VIEWERS");
	
	private String _value;
	
	Role(String value) {
    	_value = value;
    }
	
    public String toString() {
    	return _value;
    }

    public String getAuthority() {
        return _value;
    }
    
    /**
     * Matches against the authority string, not the constant name: "ROLE_VIEWERS" gives VIEWERS,
     * while "VIEWERS" or null gives null.
     */
    public static Role fromString(String roleStr){
    	for(Role role: Role.values()){
    		if(role.toString().equals(roleStr)){
    			return role;
    		}
    	}
    	
    	return null;
    }
}
