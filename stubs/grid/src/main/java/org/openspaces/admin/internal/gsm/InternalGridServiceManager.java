// Stand-in for the data grid's admin API: manager operations beyond the public ones (deploy folder, code base).
package org.openspaces.admin.internal.gsm;

import org.openspaces.admin.gsm.GridServiceManager;

import com.mileren.grid.gsm.GSM;

public interface InternalGridServiceManager extends GridServiceManager {
    GSM getGSM();
    String[] listDeployDir();
    String getCodeBaseURL();
}
