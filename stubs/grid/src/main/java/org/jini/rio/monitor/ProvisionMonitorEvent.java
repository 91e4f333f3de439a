// Stand-in for Rio's ProvisionMonitorEvent: what a manager tells listeners about deployments and instances.
package org.jini.rio.monitor;

import org.jini.rio.core.OperationalString;
import org.jini.rio.core.ServiceBeanInstance;
import org.jini.rio.core.ServiceElement;
import org.jini.rio.event.RemoteServiceEvent;

public class ProvisionMonitorEvent extends RemoteServiceEvent {
    public static final int SERVICE_ELEMENT_UPDATED = 1, SERVICE_ELEMENT_ADDED = 4, SERVICE_ELEMENT_REMOVED = 5,
        OPSTRING_DEPLOYED = 6, OPSTRING_UNDEPLOYED = 7, OPSTRING_UPDATED = 8, SERVICE_PROVISIONED = 11,
        SERVICE_FAILED = 12, PRIMARY_CHANGED = 13;
    private final int action;
    private final String opStringName;
    private final ServiceElement sElem;
    private final OperationalString opString;
    private final ServiceBeanInstance instance;

    public ProvisionMonitorEvent(Object source, int action, String opStringName, ServiceElement sElem,
                                 OperationalString opString, ServiceBeanInstance instance) {
        super(source);
        this.action = action;
        this.opStringName = opStringName;
        this.sElem = sElem;
        this.opString = opString;
        this.instance = instance;
    }

    public int getAction() {
        return action;
    }

    public String getOperationalStringName() {
        return opStringName;
    }

    public ServiceElement getServiceElement() {
        return sElem;
    }

    public OperationalString getOperationalString() {
        return opString;
    }

    public ServiceBeanInstance getServiceBeanInstance() {
        return instance;
    }
}
