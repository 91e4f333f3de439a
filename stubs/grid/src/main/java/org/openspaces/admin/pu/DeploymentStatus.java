// Stand-in for the data grid's admin API: how complete a processing unit's deployment is.
package org.openspaces.admin.pu;

public enum DeploymentStatus {
    NA, UNDEPLOYED, SCHEDULED, DEPLOYED, INTACT, COMPROMISED, BROKEN
}
