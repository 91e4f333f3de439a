/*
 * Shows a status bar of processing-unit counts by type (stateful, stateless, web, mirror and
 * gateway), with a group only for types that currently have at least one unit. Rendering builds
 * groups from cached counts and then subscribes to added and removed events. Each event triggers a
 * full recount, and if any type count differs from the cache, the cache is updated and every child
 * is removed and rebuilt. The counts are then written into whichever labels exist, and the
 * container is laid out again.
 */
package com.mileren.admin.webui.client.ui.views.status;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitAddedEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitRemovedEventListener;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.AdminActionsHelper;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.InlineLabel;

public class ServicesStatusPanel extends LayoutContainer implements ProcessingUnitAddedEventListener, ProcessingUnitRemovedEventListener {

    private final WebAdmin _webAdmin;

    private InlineLabel _statefulServicesCount;
    private InlineLabel _statelessServicesCount;
    private InlineLabel _webServicesCount;
    private InlineLabel _gatewayServicesCount;
    private InlineLabel _mirrorServicesCount;

    /**
     * Last counts seen per type; they decide which groups createAllTypesLabels builds. All start
     * at zero, so the first render adds no groups until an event causes a recount.
     */
    private int _curStatefulCount = 0;
    private int _curStatelessCount = 0;
    private int _curWebCount = 0;
    private int _curMirrorCount = 0;
    private int _curGatewayCount = 0;

    public ServicesStatusPanel(WebAdmin webAdmin) {
        super();
        this._webAdmin = webAdmin;
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);

        addStyleName("gs-status-bar");
        addStyleName("gs-status-services-bar");

        createAllTypesLabels();

        addWebAdminListeners();
    }
    
    /**
     * Builds a type's group only when its cached count is positive, in a fixed order. Fields of
     * skipped types are not reset and may still point at a label dropped by removeAll, but the
     * update methods only write when the count is positive, which is exactly when the label was
     * just rebuilt.
     */
    private void createAllTypesLabels() {
        if (_curStatefulCount > 0)
            this._statefulServicesCount = createAndAddLabel(I18N.CONSTANTS.statefuModule(), "icon-xap-processor", "status-bar-services-stateful");
        if (_curStatelessCount > 0)
            this._statelessServicesCount = createAndAddLabel(I18N.CONSTANTS.statelessModule(), "icon-xap-feeder", "status-bar-services-stateless");
        if (_curWebCount > 0)
            this._webServicesCount = createAndAddLabel(I18N.CONSTANTS.webModule(), "icon-xap-web_app", "status-bar-services-web");
        if (_curMirrorCount > 0)
            this._mirrorServicesCount = createAndAddLabel(I18N.CONSTANTS.mirrorModule(), "icon-xap-mirror", "status-bar-services-mirror");
        if (_curGatewayCount > 0)
            this._gatewayServicesCount = createAndAddLabel(I18N.CONSTANTS.gatewayModule(), "icon-xap-wan", "status-bar-services-gateway");
    }

    /**
     * Same group structure as the infrastructure bar, but the name and count labels lack the
     * element style.
     */
    private InlineLabel createAndAddLabel(final String txt, final String iconStyle, final String labelId) {

        final InlineLabel label = new InlineLabel(txt);
        label.addStyleName("gs-status-bar-font-text");

        final InlineLabel countLabel = new InlineLabel();
        countLabel.addStyleName("gs-status-bar-font-values");
        countLabel.getElement().setId(labelId);

        final InlineLabel image = new InlineLabel();
        image.addStyleName(iconStyle);
        image.addStyleName("icon-xap");

        FlowPanel layoutContainer = new FlowPanel();
        layoutContainer.add(image);
        layoutContainer.add(label);
        layoutContainer.add(countLabel);

        FlowPanel outerContainer = new FlowPanel();
        outerContainer.addStyleName("gs-status-bar-outer");
        outerContainer.addStyleName("gs-status-services-bar-outer");
        outerContainer.add(layoutContainer);
        layoutContainer.addStyleName("gs-status-bar");

        add(outerContainer);

        return countLabel;
    }

    /**
     * Both listeners lead to the same full recount, so it does not matter which event fired.
     */
    protected void addWebAdminListeners() {
        this._webAdmin.getProcessingUnits().getProcessingUnitAdded().addListener(this);
        this._webAdmin.getProcessingUnits().getProcessingUnitRemoved().addListener(this);
    }

    @Override
    public void processingUnitAdded(final WebProcessingUnit processingUnit) {
        updateProcessingUnitsCount();
    }

    /**
     * The removed unit and the timestamp are ignored; the recount reads current state instead.
     */
    @Override
    public void processingUnitRemoved(final WebProcessingUnit processingUnit, long adminTimestamp) {
        updateProcessingUnitsCount();
    }

    private void updateProcessingUnitsCount() {
        // If the helper yields null, the method returns without touching the cached counts, the
        // groups or the layout.
        final WebProcessingUnits processingUnits = AdminActionsHelper.getAplicationProcessingUnits(this._webAdmin, null);

        if (processingUnits == null) {
            return;
        }

        int statefulCount = 0, statelessCount = 0, webCount = 0, mirrorCount = 0, gatewayCount = 0;
        for (final WebProcessingUnit processingUnit : processingUnits) {
            final WebProcessingUnitType type = processingUnit.getType();
            // Units with a null type or a type outside these five are skipped and count toward no
            // group.
            if (type != null) {
                switch (type) {
                    case STATEFUL:
                        statefulCount++;
                        break;
                    case STATELESS:
                        statelessCount++;
                        break;
                    case WEB_APP:
                        webCount++;
                        break;
                    case MIRROR:
                        mirrorCount++;
                        break;
                    case GATEWAY:
                        gatewayCount++;
                        break;
                    default:
                        break;
                }
            }
        }

        // Rebuild only when some type's count changed; otherwise the existing labels are reused
        // and only their text is rewritten. For example, cached stateful 1 and new stateful 2 with
        // the other types equal triggers a rebuild, even though the set of visible groups stays
        // the same.
        if (statefulCount != _curStatefulCount ||
                statelessCount != _curStatelessCount ||
                webCount != _curWebCount ||
                mirrorCount != _curMirrorCount ||
                gatewayCount != _curGatewayCount) {
            
            // The cache must be updated before createAllTypesLabels runs, because that method
            // reads the cached fields, not these locals.
            _curStatefulCount = statefulCount;
            _curStatelessCount = statelessCount;
            _curWebCount = webCount;
            _curMirrorCount = mirrorCount;
            _curGatewayCount = gatewayCount;
            
            // Drops every group before recreating them, so groups for types that fell to zero
            // disappear.
            removeAll();
            createAllTypesLabels();
            
        }

        // Fill the texts after any rebuild, because newly created count labels start empty.
        updateStatefulProcessingUnits(statefulCount);
        updateStatelessProcessingUnits(statelessCount);
        updateWebProcessingUnits(webCount);
        updateMirrorProcessingUnits(mirrorCount);
        updateGatewayProcessingUnits(gatewayCount);
        // Forces a re-layout, because children may have been replaced or their text widths may
        // have changed.
        layout(true);
    }
    
    /**
     * Writes only when the label exists and the count is positive; a zero count has no visible
     * group, so nothing is written.
     */
    private void updateStatefulProcessingUnits(final int statefulProcessingUnitsCount) {
        if (_statefulServicesCount != null && statefulProcessingUnitsCount > 0)
            this._statefulServicesCount.setText(String.valueOf(statefulProcessingUnitsCount));
    }

    private void updateStatelessProcessingUnits(final int statelessProcessingUnitsCount) {
        if (_statelessServicesCount != null && statelessProcessingUnitsCount > 0)
            this._statelessServicesCount.setText(String.valueOf(statelessProcessingUnitsCount));
    }

    private void updateWebProcessingUnits(final int webProcessingUnitsCount) {
        if (_webServicesCount != null && webProcessingUnitsCount > 0)
            this._webServicesCount.setText(String.valueOf(webProcessingUnitsCount));
    }
    
    private void updateMirrorProcessingUnits(final int mirrorProcessingUnitsCount) {
        if (_mirrorServicesCount != null && mirrorProcessingUnitsCount > 0)
            this._mirrorServicesCount.setText(String.valueOf(mirrorProcessingUnitsCount));
    }

    private void updateGatewayProcessingUnits(final int gatewayProcessingUnitsCount) {
        if (_gatewayServicesCount != null && gatewayProcessingUnitsCount > 0)
            this._gatewayServicesCount.setText(String.valueOf(gatewayProcessingUnitsCount));
    }
}
