// Stand-in for the grid's source of the credentials a client signs in with.
package com.mileren.security.directory;

public abstract class CredentialsProvider {

    public abstract UserDetails getUserDetails();
}
