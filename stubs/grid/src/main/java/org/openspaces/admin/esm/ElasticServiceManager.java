// Stand-in for the data grid's admin API: an elastic manager (the stand-in grid runs none).
package org.openspaces.admin.esm;

import org.openspaces.admin.LogProviderGridComponent;
import org.openspaces.admin.dump.DumpProvider;
import org.openspaces.admin.internal.support.InternalAgentGridComponent;

public interface ElasticServiceManager extends InternalAgentGridComponent, LogProviderGridComponent, DumpProvider {
}
