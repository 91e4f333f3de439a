// Stand-in for the data grid's admin API: a manager of the in-memory grid (deploys from the deploy folder or a given file).
package org.openspaces.admin.internal.standin;

import java.rmi.RemoteException;

import org.openspaces.admin.Admin;
import org.openspaces.admin.internal.gsm.InternalGridServiceManager;
import org.openspaces.admin.internal.support.AbstractAgentGridComponent;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.topology.ProcessingUnitConfigHolder;

import com.mileren.grid.gsm.GSM;
import com.mileren.security.AuthenticationException;
import com.mileren.security.SecurityFactory;
import com.mileren.security.SecurityManager;
import com.mileren.security.directory.CredentialsProvider;
import com.mileren.security.service.SecurityContext;
import com.mileren.security.service.SecurityResolver;

public class StandInGsm extends AbstractAgentGridComponent implements InternalGridServiceManager {
    StandInGsm(StandInAgent agent, int agentId) {
        super("gsm", agent, agentId);
    }

    /** Within a callback, the admin the called listener belongs to; else the grid's own admin. */
    public Admin getAdmin() {
        Object calling = Registry.callingOwner();
        return calling instanceof Admin ? (Admin) calling : Grid.get().defaultAdmin();
    }

    public ProcessingUnit deploy(ProcessingUnitConfigHolder deployment) {
        return Grid.get().deployer().deploy(this, deployment);
    }

    public boolean isDeployed(String processingUnitName) {
        for (ProcessingUnit pu : Grid.get().processingUnits(null)) {
            if (pu.getName().equals(processingUnitName)) {
                return true;
            }
        }
        return false;
    }

    /** The first manager started among those running is the active one. */
    public boolean isActiveManager() {
        StandInGsm[] managers = Grid.get().managers();
        return managers.length > 0 && managers[0] == this;
    }

    public String[] listDeployDir() {
        return PuDescriptor.list();
    }

    /** The grid's code server (see {@link Codebase}). */
    public String getCodeBaseURL() {
        return Codebase.url();
    }

    /** Secured when the security setting is on; sign-in checks the users that setting gives. */
    public GSM getGSM() {
        return new GSM() {
            public boolean isServiceSecured() {
                return SecurityResolver.isSecurityEnabled();
            }

            public SecurityContext login(CredentialsProvider credentialsProvider) throws RemoteException {
                if (credentialsProvider == null) {
                    throw new RemoteException("No credentials given to the manager");
                }
                try {
                    SecurityManager securityManager = SecurityFactory.createSecurityManager(SecurityFactory.loadComponentSecurityProperties("gsm", false));
                    return new SecurityContext(securityManager.authenticate(credentialsProvider.getUserDetails()));
                } catch (AuthenticationException e) {
                    log("sign-in refused: " + e.getMessage());
                    throw new RemoteException(e.getMessage(), e);
                }
            }
        };
    }
}
