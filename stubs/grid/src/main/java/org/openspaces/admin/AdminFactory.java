// Stand-in for the data grid's admin API: builds an Admin over the in-memory grid; groups and locators are kept.
package org.openspaces.admin;

import java.util.ArrayList;
import java.util.List;

import org.openspaces.admin.internal.standin.StandInAdmin;
import org.openspaces.security.AdminFilter;

import com.mileren.security.directory.CredentialsProvider;

public class AdminFactory {
    private final List<String> groups = new ArrayList<String>();
    private final List<String> locators = new ArrayList<String>();
    private CredentialsProvider credentialsProvider;
    private AdminFilter adminFilter;

    public AdminFactory addGroup(String group) {
        groups.add(group);
        return this;
    }

    public AdminFactory addLocator(String locator) {
        locators.add(locator);
        return this;
    }

    public AdminFactory credentialsProvider(CredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
        return this;
    }

    public AdminFactory adminFilter(AdminFilter adminFilter) {
        this.adminFilter = adminFilter;
        return this;
    }

    /**
     * The data grid's factory starts lookup discovery here; this one just passes groups, locators,
     * provider and filter to StandInAdmin.
     */
    public Admin createAdmin() {
        return new StandInAdmin(groups, locators, credentialsProvider, adminFilter);
    }
}
