/*
 * Hosts the gateway views in a fitted sub-frame panel, with linked toggle buttons that switch
 * between the outbound, inbound and graphical tabs. The constructor builds three toggle button
 * models and hands the same list to GatewaysTabPanel, which creates its tabs from it. onRender
 * then builds the buttons from that list. setObject, refresh and clear pass through to the tab
 * panel. For a processing unit instance, setObject also disables the inbound button, first
 * switching to outbound if inbound was showing.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways;

import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSLinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.SubFramePanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GatewaysPanelView extends ViewPanel implements GatewayViewConstants
                                                                    ,GSBasicComponentActions {

    private final GatewaysTabPanel _tabPanel;
    /**
     * The list is shared with the tab panel. Its order and the position argument of each model, 0
     * to 2, must match the TAB_INDEX constants and the order of the inner panels there.
     */
    private final List<LinkedToggleButtonModel> _toggleButtonModels ;
    /**
     * Indexed by tab position. It is null until onRender fills it, so setObject needs the panel to
     * have been rendered first.
     */
    private ToggleButton[] _buttons ;
    private ToggleButton _inboundGatewaysToggleButton ;

    public GatewaysPanelView(WebAdmin webAdmin) {
        super(null,SubFramePanelStyles.getInstance(),"gs-app-background");
        this._toggleButtonModels =
                new ArrayList<LinkedToggleButtonModel>(
                    Arrays.asList(
                        new GSLinkedToggleButtonModel[]{
                            new GSLinkedToggleButtonModel(
                                TOGGLE_GROUP,
                                STYLE_NAME,
                                0,
                                "gs-tab-item-outbound-toggler-button",
                                I18N.CONSTANTS.gatewayOutboundInnerTabTemplates(),
                                "gs-tab-item-gateways-outbound"),

                            new GSLinkedToggleButtonModel(
                                TOGGLE_GROUP,
                                STYLE_NAME,
                                1,
                                "gs-tab-item-inbound-toggler-button",
                                I18N.CONSTANTS.gatewayInboundInnerTabTemplates(),
                                "gs-tab-item-gateways-inbound"),

                            new GSLinkedToggleButtonModel(
                                TOGGLE_GROUP,
                                STYLE_NAME,
                                2,
                                "gs-tab-item-graphical-toggler-button",
                                I18N.CONSTANTS.gatewayGraphicalInnerTabTemplates(),
                                "gs-tab-item-gateways-graphical")
                        }
                    )
                );
        // Both the buttons and the tabs read this one list of models, which keeps each button
        // linked to its tab.
        this._tabPanel     = new GatewaysTabPanel(webAdmin, this._toggleButtonModels);
    }

    /**
     * {@inheritDoc}
     * @see ViewPanel#onRender(Element, int)
     */
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);
        setLayout(new FitLayout());
        // add the tab panel
        add(this._tabPanel);
        // build the buttons
        this._buttons =
          Helper.createLinkedInnerTabPanelButtons(
            this._toggleButtonModels
            ,this._tabPanel
            ,this
          );
        // Kept separately because setObject enables or disables this button on every call.
        this._inboundGatewaysToggleButton =  this._buttons[TAB_INDEX_INBOUND] ;
        Helper.buildLinkedInnerTabPanelHeaderToolbox(this);
    }

    /**
     * {@inheritDoc}
     */
    public void setObject(Object object) {
        boolean isProcessingUnitInstance = (object instanceof WebProcessingUnitInstance) ;
        // If the inbound tab is showing when a processing unit instance arrives, the view moves to
        // position 0, the outbound tab, so it is not left on a tab whose button is about to be
        // disabled.
        if(isProcessingUnitInstance && _inboundGatewaysToggleButton.isPressed()){
            setSelectedViewAt(0);
        }
        // Any other object, including null, fails the instanceof check and re-enables the inbound
        // button.
        this._inboundGatewaysToggleButton.setEnabled(!isProcessingUnitInstance);
        this._tabPanel.setObject(object);
    }

    /**
     * Selects the tab and presses its button together, so the two stay in step. The index must be
     * a valid position from 0 to 2.
     */
    private void setSelectedViewAt(int index) {
        this._tabPanel.setSelectedIndex(index);
        this._buttons[index].toggle(true);
    }

    @Override
    public void refresh() {
         this._tabPanel.refresh();
    }

    @Override
    public void clear() {
        this._tabPanel.clear();
    }

    /**
     * Callers get null, because the mediators belong to the inner views built by GatewaysTabPanel.
     */
    public GSBasicMediator getMediator() {
        return null;
    }
    
    public GatewaysTabPanel getGatewaysTabPanel(){
    	return _tabPanel;
    }
}
