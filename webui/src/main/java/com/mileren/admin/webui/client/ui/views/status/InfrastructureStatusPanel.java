/*
 * Shows a status bar of infrastructure counts and keeps them current: hosts, agents, GSMs, ESMs,
 * containers, lookup services, and GSMs that report a managers config. Rendering builds one icon,
 * name and count group per kind and fills each count from the WebAdmin collections. Only after
 * that does it register the panel as a lifecycle listener on those collections. Each add or remove
 * callback re-reads the full collection length rather than adjusting by one, so a count matches
 * current state after any event. The count labels exist only after render, so the update methods
 * rely on onRender having run first.
 */
package com.mileren.admin.webui.client.ui.views.status;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.esm.WebESM;
import com.mileren.admin.webui.client.admin.esm.listeners.ESMLifecycleEventListener;
import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.gsa.listeners.GSALifecycleEventListener;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsc.listeners.GSCLifecycleEventListener;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.gsm.listeners.GSMLifecycleEventListener;
import com.mileren.admin.webui.client.admin.lus.WebLUS;
import com.mileren.admin.webui.client.admin.lus.listeners.LUSLifecycleEventListener;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.machine.listeners.MachineLifecycleEventListener;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.InlineLabel;

public class InfrastructureStatusPanel extends LayoutContainer
implements GSALifecycleEventListener, ESMLifecycleEventListener, GSMLifecycleEventListener, GSCLifecycleEventListener, 
        LUSLifecycleEventListener, MachineLifecycleEventListener {

    /**
     * Source of every count and the place where the listeners are registered; set once in the
     * constructor.
     */
    private final WebAdmin _webAdmin;

    /**
     * Count labels stay null until onRender creates them.
     */
    private InlineLabel _hostsCountLabel;
    private InlineLabel _gsaCountLabel;
    private InlineLabel _gsmCountLabel;
    private InlineLabel _gscCountLabel;
    private InlineLabel _esmCountLabel;
    private InlineLabel _lusCountLabel;
    /**
     * Shows how many GSMs report hasManagersConfig, not the total number of GSMs.
     */
    private InlineLabel _managersCountLabel;

    public InfrastructureStatusPanel(WebAdmin webAdmin) {
        super();
        this._webAdmin = webAdmin;
    }

    /**
     * Labels are created first, then seeded, and listeners are added last, so no callback can
     * reach a null label.
     */
    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);

        addStyleName("gs-status-bar");
        addStyleName("gs-status-infra-bar");
        
        // Each call appends a group, so the order of these calls is the left-to-right order in the
        // bar; only the count label is kept for later updates.
        _hostsCountLabel = createAndAddLabel(I18N.CONSTANTS.hosts(), "icon-xap-host", "status-bar-infra-hosts");
        _gsaCountLabel = createAndAddLabel(I18N.DYNAMIC_CONSTANTS.gsaName().toUpperCase(), "icon-xap-agent", "status-bar-infra-gsa");
        _gsmCountLabel = createAndAddLabel(I18N.DYNAMIC_CONSTANTS.gsmName().toUpperCase(), "icon-xap-gsm", "status-bar-infra-gsm");
        _esmCountLabel = createAndAddLabel(I18N.DYNAMIC_CONSTANTS.esmName().toUpperCase(), "icon-xap-esm", "status-bar-infra-esm");
        _gscCountLabel = createAndAddLabel(I18N.DYNAMIC_CONSTANTS.gscName().toUpperCase(), "icon-xap-container", "status-bar-infra-gsc");
        _lusCountLabel = createAndAddLabel(I18N.DYNAMIC_CONSTANTS.lusName().toUpperCase(), "icon-xap-lus", "status-bar-infra-lus");
        // Reuses the GSM icon, and unlike the other groups its name is not upper-cased.
        _managersCountLabel = createAndAddLabel(I18N.DYNAMIC_CONSTANTS.managersName(), "icon-xap-gsm", "status-bar-infra-manager");

        // Seed every count from current state before listening, so the bar is filled even if no
        // lifecycle event ever arrives.
        updateHostsCount();
        updateGSACount();
        updateGSMCount();
        updateESMCount();
        updateGSCCount();
        updateLUSCount();
        updateManagersCount();

        addWebAdminListeners();
    }

    /**
     * Convenience overload that always passes true for addSeparator.
     */
    private InlineLabel createAndAddLabel(final String txt, final String iconStyleName, final String labelId) {
        return createAndAddLabel(txt, iconStyleName, labelId, true);
    }

    /**
     * Builds an icon, a name label and an empty count label in a flow panel, wraps that in an
     * outer flow panel with bar styles, appends it to this container and returns only the count
     * label.
     */
    private InlineLabel createAndAddLabel(final String txt, final String iconStyleName, final String labelId, final boolean addSeparator) {

        final InlineLabel label = new InlineLabel(txt);
        label.addStyleName("gs-status-bar-font-text");
        label.addStyleName("gs-status-bar-element");

        final InlineLabel countLabel = new InlineLabel();
        countLabel.addStyleName("gs-status-bar-font-values");
        countLabel.addStyleName("gs-status-bar-element");
        // Sets a fixed DOM id on the count element, so each labelId passed in must be unique on
        // the page.
        countLabel.getElement().setId(labelId);
        
        final InlineLabel image = new InlineLabel();
        image.addStyleName(iconStyleName);
        image.addStyleName("icon-xap");

        final FlowPanel layoutContainer = new FlowPanel();
        layoutContainer.add(image);
        layoutContainer.add(label);
        layoutContainer.add(countLabel);
        
        FlowPanel outerContainer = new FlowPanel();
        outerContainer.addStyleName("gs-status-bar-outer");
        outerContainer.addStyleName("gs-status-infra-bar-outer");
        outerContainer.add(layoutContainer);
        layoutContainer.addStyleName("gs-status-bar");

        add(outerContainer);

        return countLabel;
    }

    /**
     * Registers on six collections, one for each listener interface this class implements;
     * protected, so subclasses can override it.
     */
    protected void addWebAdminListeners() {
        this._webAdmin.getGridServiceAgents().addGSALifecycleListener(this);
        this._webAdmin.getGridServiceContainers().addGSCLifecycleListener(this);
        this._webAdmin.getGridServiceManagers().addGSMLifecycleListener(this);
        this._webAdmin.getElasticServiceManagers().addESMLifecycleListener(this);
        this._webAdmin.getLookupServices().addLUSLifecycleListener(this);
        this._webAdmin.getMachines().addMachineLifecycleListener(this);
    }

    @Override
    public void esmAdded(final WebESM esm) {
        updateESMCount();
    }

    @Override
    public void esmRemoved(final WebESM esm) {
        updateESMCount();
    }

    @Override
    public void gsaAdded(final WebGSA gridServiceAgent) {
        updateGSACount();
    }

    @Override
    public void gsaRemoved(final WebGSA gsa) {
        updateGSACount();
    }

    @Override
    public void gscAdded(final WebGSC gsc) {
        updateGSCCount();
    }

    @Override
    public void gscRemoved(final WebGSC gsc) {
        updateGSCCount();
    }

    /**
     * A GSM change can also change how many GSMs have a managers config, so both counts are
     * refreshed.
     */
    @Override
    public void gsmAdded(final WebGSM gsm) {
        updateGSMCount();
        updateManagersCount();
    }

    @Override
    public void gsmRemoved(final WebGSM gsm) {
        updateGSMCount();
        updateManagersCount();
    }

    @Override
    public void lusAdded(final WebLUS lus) {
        updateLUSCount();
    }

    @Override
    public void lusRemoved(final WebLUS lus) {
        updateLUSCount();
    }

    @Override
    public void machineAdded(final WebMachine machine) {
        updateHostsCount();
    }

    @Override
    public void machineRemoved(final WebMachine machine) {
        updateHostsCount();
    }

    /**
     * Uses the whole array length: if two machines are known after an add, the label shows 2
     * whatever it showed before.
     */
    private void updateHostsCount() {
        final int machinesCount = this._webAdmin.getMachines().getMachines().length;

        this._hostsCountLabel.setText(String.valueOf(machinesCount));
    }

    private void updateGSMCount() {
        final int gsmCount = this._webAdmin.getGridServiceManagers().getManagers().length;

        this._gsmCountLabel.setText(String.valueOf(gsmCount));
    }

    private void updateGSCCount() {
        final int gscCount = this._webAdmin.getGridServiceContainers().getContainers().length;

        this._gscCountLabel.setText(String.valueOf(gscCount));
    }

    private void updateGSACount() {
        final int gsaCount = this._webAdmin.getGridServiceAgents().getAgents().length;

        this._gsaCountLabel.setText(String.valueOf(gsaCount));
    }

    private void updateLUSCount() {
        final int lusCount = this._webAdmin.getLookupServices().getLookupServices().length;

        this._lusCountLabel.setText(String.valueOf(lusCount));
    }

    private void updateESMCount() {
        final int esmCount = this._webAdmin.getElasticServiceManagers().getElasticManagers().length;

        this._esmCountLabel.setText(String.valueOf(esmCount));
    }

    /**
     * Walks the GSM collection and counts only managers whose hasManagersConfig is true. For
     * example, three GSMs with one configured give 1, and an empty collection gives 0.
     */
    private void updateManagersCount() {

        int availableMaxManagersCount = 0;
        for (WebGSM gridServiceManager : this._webAdmin.getGridServiceManagers()) {
            if (gridServiceManager.hasManagersConfig()) {
                availableMaxManagersCount++;

            }
        }

        this._managersCountLabel.setText(String.valueOf(availableMaxManagersCount));
    }

}
