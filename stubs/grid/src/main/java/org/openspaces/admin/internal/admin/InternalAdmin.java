// Stand-in for the data grid's admin API: admin internals.
package org.openspaces.admin.internal.admin;

import org.openspaces.admin.Admin;
import com.mileren.security.directory.CredentialsProvider;

public interface InternalAdmin extends Admin {
    CredentialsProvider getCredentialsProvider();
}
