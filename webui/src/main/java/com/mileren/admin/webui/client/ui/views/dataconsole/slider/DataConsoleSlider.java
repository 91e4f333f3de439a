/*
 * Builds a two-level slider for the data console, with a grid of spaces followed by a grid of
 * space instances. Both panels are created once in the constructor, each with its own context key
 * and a reference to this slider. provideNodes and the getters hand out those same two panel
 * objects.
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

public class DataConsoleSlider extends Slider {

    private final WebAdmin _webAdmin;
    private final SpacesGridPanel _spacesGridPanel;
    private final SpaceInstancesGridPanel _spaceInstancesGridPanel;
    
	public DataConsoleSlider(WebAdmin webAdmin) {
        this._webAdmin = webAdmin;

        // _webAdmin is assigned first because both panels take it. Each panel also gets this
        // slider and a distinct context key ("SPACES" or "SPACE_INSTANCES") with its localized
        // label.
        _spacesGridPanel = 
            new SpacesGridPanel(
                _webAdmin,
                new ContextKey("SPACES", I18N.CONSTANTS.contextKeySpaces()), 
                this);
        
        _spaceInstancesGridPanel =
            new SpaceInstancesGridPanel(
                _webAdmin,
                new ContextKey("SPACE_INSTANCES", I18N.CONSTANTS.contextKeySpaceInstnces()),
                this);
    }

    @Override
    protected List<SliderNode> provideNodes() {
        // A new list is built on each call, but it always holds the same two panel objects, with
        // the spaces panel first.
        List<SliderNode> nodes = new ArrayList<SliderNode>(2);
        nodes.add(_spacesGridPanel);
        nodes.add(_spaceInstancesGridPanel);
        return nodes;
    }

    public SpacesGridPanel getSpacesGridPanel() {
        return _spacesGridPanel;
    }

    public SpaceInstancesGridPanel getSpaceInstancesGridPanel() {
        return _spaceInstancesGridPanel;
    }
	
}
