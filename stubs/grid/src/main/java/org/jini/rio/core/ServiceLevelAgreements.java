// Stand-in for Rio's ServiceLevelAgreements: the limits a service is placed under.
package org.jini.rio.core;

public class ServiceLevelAgreements implements java.io.Serializable {
    private int maxPerMachine = -1;
    private int maxPerVM = -1;

    public int getMaxPerMachine() {
        return maxPerMachine;
    }

    public void setMaxPerMachine(int maxPerMachine) {
        this.maxPerMachine = maxPerMachine;
    }

    public int getMaxPerVM() {
        return maxPerVM;
    }

    public void setMaxPerVM(int maxPerVM) {
        this.maxPerVM = maxPerVM;
    }
}
