// Stand-in for the grid's credentials given as a name and a password.
package com.mileren.security.directory;

public class DefaultCredentialsProvider extends CredentialsProvider {

    private final User user;

    public DefaultCredentialsProvider(String username, String password) {
        this.user = new User(username, password);
    }

    @Override
    public UserDetails getUserDetails() {
        return user;
    }
}
