// Stand-in for the data grid's remoting service description (none in the stand-in).
package org.openspaces.remoting;

import org.openspaces.pu.service.ServiceDetails;

public interface RemotingServiceDetails extends ServiceDetails {
    RemoteService[] getRemoteServices();

    interface RemoteService {
        String getBeanId();
        String getClassName();
    }
}
