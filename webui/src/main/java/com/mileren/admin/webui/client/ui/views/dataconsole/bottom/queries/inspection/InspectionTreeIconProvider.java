package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.inspection;

import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.mileren.clientbundle.client.images.Images;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

/**
 * This class provides the icon for the root node of the inspection tree
 * 
 */
public class InspectionTreeIconProvider implements ModelIconProvider<InspectionTreeNode> {

	private Images icons = ImageRepository.IMAGES;
	//tree panel is needed to find the root items of the tree
	private final TreePanel<InspectionTreeNode> _treePanel;
	
	public InspectionTreeIconProvider(TreePanel<InspectionTreeNode> treePanel) {
		_treePanel = treePanel;
		//removing default icon images for the folder close/open
		_treePanel.getStyle().setNodeCloseIcon(null);
		_treePanel.getStyle().setNodeOpenIcon(null);
	}
	
	@Override
	public AbstractImagePrototype getIcon(InspectionTreeNode modelData) {
		ImageResource result = null;
		//The only icon we want to show is for the object itself
		if(_treePanel.getStore().getRootItems().contains(modelData))
			result = icons.bean();
		// Returning null draws no icon for child nodes.
		return result == null ? null : AbstractImagePrototype.create(result);
	}
}
