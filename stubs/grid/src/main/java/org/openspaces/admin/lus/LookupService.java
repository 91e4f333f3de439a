// Stand-in for the data grid's admin API: a lookup service (here: one answering for this machine).
package org.openspaces.admin.lus;

import org.openspaces.admin.LogProviderGridComponent;
import org.openspaces.admin.dump.DumpProvider;
import org.openspaces.admin.internal.support.InternalAgentGridComponent;

public interface LookupService extends InternalAgentGridComponent, LogProviderGridComponent, DumpProvider {
}
