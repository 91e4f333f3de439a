/*
 * Modal window with a template list on the left and the selected template's properties on the
 * right. Both panels are built in the constructor. Layout, the link from grid selection to the
 * properties panel, and the OK button are added in onRender, so they only exist once the window
 * first renders. showTemplates refills the grid and then shows the window. The includeLocation
 * flag only decides whether the grid gets a location column.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.templates;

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
	 * @param includeLocation
	 */
	public TemplatesDialog(final boolean includeLocation) {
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
		
		setLayout(new BorderLayout());
		
		final BorderLayoutData westBorderData = new BorderLayoutData(
				Style.LayoutRegion.WEST);
		final BorderLayoutData centerBorderData = new BorderLayoutData(
				Style.LayoutRegion.CENTER);
		
		double centerSize = 0.7;
		// Splits the 650 px width roughly 70% to the properties region and 30% to the list region.
		// Both are split regions, so the user can drag the divider.
		centerBorderData.setSize((int) (centerSize * WIDTH));
		centerBorderData.setSplit(true);
		westBorderData.setSplit(true);
		westBorderData.setSize((int) ((1 - centerSize) * WIDTH));
		
		// Registers the properties panel for the grid's SelectionChange events, which is how it
		// learns which template to display.
		_templatesGridPanel.addTreeSelectionChangeListener(_templatePropertiesPanel);
		
		add(_templatesGridPanel, westBorderData);
		add(_templatePropertiesPanel, centerBorderData);
		
		// add the close button:
		Button okButton = new Button(I18N.CONSTANTS.okButton());
		okButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				// Only hides the window, so the same instance can be shown again through
				// showTemplates.
				hide();
			}
		});
		okButton.setSize(50, 25);
		LayoutContainer closeButtonContainer = new LayoutContainer(new CenterLayout());
		
		// The south region is a fixed 35 px strip that centers the 50x25 OK button.
		add(closeButtonContainer,
				new BorderLayoutData(Style.LayoutRegion.SOUTH, 35));
		closeButtonContainer.add((Widget) okButton);		
	}
	
	public void showTemplates(Collection<SpaceQueryDetailsDTO> spaceQueries) {
		// The grid is filled before show(), so the rows already exist when the grid attaches and
		// selects its first row.
		_templatesGridPanel.showTemplates(spaceQueries);		
		show();
	}
}
