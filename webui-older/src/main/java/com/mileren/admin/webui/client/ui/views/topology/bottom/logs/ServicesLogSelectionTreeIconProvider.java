package com.mileren.admin.webui.client.ui.views.topology.bottom.logs;

import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.mileren.admin.webui.client.ui.treenodes.BasicTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.HostsTreeNode;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

/**
 * Chooses tree icons for the log selection tree. Hosts nodes always get the shared host image, and
 * every other node uses the image resource it supplies itself.
 */
public class  ServicesLogSelectionTreeIconProvider implements ModelIconProvider<BasicTreeNode> {

	public AbstractImagePrototype getIcon(BasicTreeNode modelData) {
		final ImageResource imgResource;
		if (modelData instanceof HostsTreeNode) {
			imgResource = ImageRepository.IMAGES.host();
		} else {
			imgResource = modelData.getImageResource();
		}
			
		return AbstractImagePrototype.create(imgResource);
	}

}
