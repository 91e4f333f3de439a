/*
 * Shows a space instance as a 51-pixel header with the instance name, above a vertical
 * configuration panel that fills the rest of the border layout. The constructor wires the mediator
 * and the configuration panel to each other. On each attach, refresh reads the space instance from
 * the model, writes its name into the header and hands the instance to the mediator.
 */
package com.mileren.admin.webui.client.ui.views.services.details;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.treenodes.SpaceInstanceTreeNode;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.ConfigGroupHeaderStyles;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.ConfigurationMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.ConfigurationPanel;
import com.google.gwt.user.client.ui.FlowPanel;

public class SpaceInstanceDetailsPanel extends
        HostsDetailsInnerPanel<SpaceInstanceTreeNode> {
    private final ConfigurationPanel configurationPanel;
    private final ConfigurationMediator configurationMediator;
    private Label _serviceNameLabel = new Label();

    public SpaceInstanceDetailsPanel() {
        setLayout(new BorderLayout());

        this.addStyleName("gs-background-color-1");

        FlowPanel headerPanel = new FlowPanel();
        headerPanel.setWidth("100%");
        headerPanel.addStyleName("gs-side-menu-panel-header");
        headerPanel.add(_serviceNameLabel);
        add(headerPanel, new BorderLayoutData(Style.LayoutRegion.NORTH, 51));

        _serviceNameLabel.addStyleName("gs-config-panel-header");

        configurationPanel = new ConfigurationPanel(Style.Orientation.VERTICAL,
                ConfigGroupHeaderStyles.getInstance());
        configurationMediator = new ConfigurationMediator(configurationPanel);
        // The panel and the mediator reference each other, so the mediator must exist before
        // setMediator is called.
        configurationPanel.setMediator(configurationMediator);
        add(configurationPanel, new BorderLayoutData(Style.LayoutRegion.CENTER));
    }

    @Override
    protected void refresh() {
        // model must have been set before attach, because this line dereferences it without a null
        // check.
        final WebSpaceInstance spaceInstance = model.getSpaceInstance();
        String name = spaceInstance.getInstanceName();
        // Set as HTML, so the name is inserted as markup rather than as plain text.
        _serviceNameLabel.setHtml(name);
        configurationMediator.setObject(spaceInstance);
    }

}
