/*
 * Modal window that shows a template grid on the west and a properties panel in the center.
 * Selecting a row sends its query text to the panel through a listener wired in onRender. All
 * layout is built in onRender rather than in the constructor. showTemplates loads the grid first
 * and then shows the window.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.templates;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.shared.space.SpaceQueryDetailsDTO;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

import java.util.Collection;

public class TemplatesDialog extends Window {

    private final TemplatesGridPanel _templatesGridPanel;
    private final TemplatePropertiesPanel _templatePropertiesPanel;

    private static final int WIDTH = 650;
    private static final int HEIGHT = 270;

    /**
     * includeLocation decides whether the grid gets the scope column. Child panels are created
     * here so that showTemplates can fill the grid before the window renders.
     */
    public TemplatesDialog(boolean includeLocation) {
        _templatesGridPanel = new TemplatesGridPanel(includeLocation);
        _templatePropertiesPanel = new TemplatePropertiesPanel();
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);

        setBodyBorder(false);
        setHeadingHtml(I18N.CONSTANTS.templatesTitle());
        setWidth(WIDTH);
        setHeight(HEIGHT);
        setModal(true);

        // grid panel will be set on west and the properties panel on center
        BorderLayout borderLayout = new BorderLayout();
        setLayout(borderLayout);

        BorderLayoutData westBorderData = new BorderLayoutData(Style.LayoutRegion.WEST);
        BorderLayoutData centerBorderData = new BorderLayoutData(Style.LayoutRegion.CENTER);

        // The center region gets (int)(0.7 * 650) = 455 px and the west gets (int)(0.3 * 650) =
        // 195 px. Both regions are split, so the user can drag the divider.
        final double centerSize = .7;
        centerBorderData.setSize((int) (centerSize * WIDTH));
        centerBorderData.setSplit(true);

        westBorderData.setSplit(true);
        westBorderData.setSize((int) ((1.0 - centerSize) * WIDTH));

        // Wired before the children are added, so the first-row selection that the grid makes on
        // attach already reaches the properties panel.
        _templatesGridPanel.addTreeSelectionChangeListener(_templatePropertiesPanel);
        add(_templatesGridPanel, westBorderData);
        add(_templatePropertiesPanel, centerBorderData);

        Button okButton = new Button(I18N.CONSTANTS.okButton());
        okButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                // Only hides the window; a later showTemplates reloads the grid and shows it
                // again.
                hide();
            }
        });
        okButton.setSize(50, 25);

        LayoutContainer closeButtonContainer = new LayoutContainer(new CenterLayout());
        // A fixed 35 px south strip holds the 50x25 OK button, centered.
        add(closeButtonContainer, new BorderLayoutData(Style.LayoutRegion.SOUTH, 35f));
        closeButtonContainer.add((Widget) okButton);
    }

    public void showTemplates(Collection<SpaceQueryDetailsDTO> spaceQueries) {
        // Rows are loaded before show(), so they are present when the grid panel attaches and
        // selects its first row.
        _templatesGridPanel.showTemplates(spaceQueries);
        show();
    }

}
