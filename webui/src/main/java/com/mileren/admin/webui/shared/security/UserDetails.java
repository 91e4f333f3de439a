/*
 * Holds a user's role and group names for the GWT client, and isAuthorizedAs checks a Role against
 * those role names.
 */
package com.mileren.admin.webui.shared.security;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Collection;
import java.util.LinkedList;

public class UserDetails implements IsSerializable {

	private Collection<String> roles = new LinkedList<String>();
	private Collection<String> groups = new LinkedList<String>();

	public Collection<String> roles() {
		return roles;
	}

	/**
	 * Stores the given collection itself, not a copy, and returns this so the setters can be
	 * chained.
	 */
	public UserDetails roles(Collection<String> roles) {
		this.roles = roles;
		return this;
	}

	public Collection<String> groups() {
		return groups;
	}

	public UserDetails groups(Collection<String> groups) {
		this.groups = groups;
		return this;
	}
	
	/**
	 * Compares by authority string, so the roles collection must hold values like "ROLE_VIEWERS";
	 * an entry stored as "VIEWERS" would not match.
	 */
	public boolean isAuthorizedAs(Role role){
		return roles.contains(role.getAuthority());
	}

	@Override
	public String toString() {
		return "UserDetails: roles = " + roles + ", groups = " + groups;
	}
}
