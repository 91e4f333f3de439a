// Stand-in for the data grid's .NET service description (none in the stand-in).
package org.openspaces.interop;

import org.openspaces.pu.service.ServiceDetails;

public interface DotnetContainerServiceDetails extends ServiceDetails {
}
