/*
 * Builds the data console's two-stage slider: a spaces grid followed by a space-instances grid.
 * The constructor creates both panels once, and provideNodes hands them to the Slider base. Each
 * panel gets the shared WebAdmin, its own context key and this slider, and only the spaces panel
 * is passed true as its last argument. The getters expose the same two panel objects to other
 * code.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.slider;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.SliderNode;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.nodes.SpaceInstancesGridPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.nodes.SpacesGridPanel;

import java.util.ArrayList;
import java.util.List;

public class DataConsoleSlider extends Slider 
{
	private final WebAdmin _webAdmin;
	private final SpacesGridPanel _spacesGridPanel;
	private final SpaceInstancesGridPanel _spaceInstancesGridPanel;
	
	
	public DataConsoleSlider(WebAdmin webAdmin)
	{
		_webAdmin = webAdmin;
		_spacesGridPanel = new SpacesGridPanel(_webAdmin, new ContextKey("SPACES", I18N.CONSTANTS.contextKeySpaces()), this, true);
		_spaceInstancesGridPanel = new SpaceInstancesGridPanel(_webAdmin, new ContextKey("SPACE_INSTANCES", I18N.CONSTANTS.contextKeySpaceInstnces()), this, false);
	}
	
	@Override
	protected List<SliderNode> provideNodes() 
	{
		// A new list is built on each call, but it always holds the same two panel objects, with
		// the spaces panel first and the instances panel second.
		List<SliderNode> nodes = new ArrayList<SliderNode>(2);
		
		nodes.add(_spacesGridPanel);
		nodes.add(_spaceInstancesGridPanel);
		return nodes;
	}
	
	public SpacesGridPanel getSpacesGridPanel()
	{
		return _spacesGridPanel;
	}
	
	public SpaceInstancesGridPanel getSpaceInstancesGridPanel()
	{
		return _spaceInstancesGridPanel;
	}
}
