// Stand-in for Rio's ServiceElement: one service of a deployment with its planned and actual instance counts.
package org.jini.rio.core;

public class ServiceElement implements java.io.Serializable {
    public static final int EXTERNAL = 0, DYNAMIC = 1, FIXED = 2;
    private final int provisionType;
    private final ServiceBeanConfig sbConfig;
    private final ServiceLevelAgreements slas;
    private final ClassBundle[] exports;
    private final ClassBundle component;
    private int planned;
    private int actual;

    public ServiceElement(int provisionType, ServiceBeanConfig sbConfig, ServiceLevelAgreements slas,
                          ClassBundle[] exports, ClassBundle component) {
        this.provisionType = provisionType;
        this.sbConfig = sbConfig;
        this.slas = slas == null ? new ServiceLevelAgreements() : slas;
        this.exports = exports;
        this.component = component;
    }

    public String getName() {
        return sbConfig.getName();
    }

    public String getOperationalStringName() {
        return sbConfig.getOperationalStringName();
    }

    public ServiceBeanConfig getServiceBeanConfig() {
        return sbConfig;
    }

    public ServiceLevelAgreements getServiceLevelAgreements() {
        return slas;
    }

    public ClassBundle[] getExportBundles() {
        return exports;
    }

    public ClassBundle getComponentBundle() {
        return component;
    }

    public int getPlanned() {
        return planned;
    }

    public void setPlanned(int planned) {
        this.planned = planned;
    }

    public int getActual() {
        return actual;
    }

    public void setActual(int actual) {
        this.actual = actual;
    }

    public int getProvisionType() {
        return provisionType;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ServiceElement))
            return false;
        ServiceElement other = (ServiceElement) o;
        return eq(getName(), other.getName()) && eq(getOperationalStringName(), other.getOperationalStringName());
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public int hashCode() {
        return (getName() == null ? 0 : getName().hashCode()) * 31
            + (getOperationalStringName() == null ? 0 : getOperationalStringName().hashCode());
    }

    public String toString() {
        return getName();
    }
}
