/*
 * Icon provider for the recipe selection tree: folder nodes get an open or closed recipe-folder
 * image depending on whether the given tree panel currently shows them expanded, and every other
 * node gets the image it was built with.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.selectiontree;

import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.mileren.admin.webui.client.ui.treenodes.BasicTreeNode;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class RecipesSelectionTreeIconProvider implements ModelIconProvider<BasicTreeNode>{

	/**
	 * Panel asked for expansion state on every icon request, so a folder's icon follows its
	 * current expanded state.
	 */
	private TreePanel<BasicTreeNode> _treePanel;
	
	public RecipesSelectionTreeIconProvider(TreePanel<BasicTreeNode> treePanel) {
		_treePanel = treePanel;
	}
	
	@Override
	public AbstractImagePrototype getIcon(BasicTreeNode model) {
		ImageResource imgResource;
		if (model instanceof RecipeFolderTreeNode){
			if (_treePanel.isExpanded(model))
				imgResource = ImageRepository.IMAGES.recipeFolderOpen();
			else
				imgResource = ImageRepository.IMAGES.recipeFolder();
		} else{
			imgResource = model.getImageResource();
		}
				
		return AbstractImagePrototype.create(imgResource);
	}

}
