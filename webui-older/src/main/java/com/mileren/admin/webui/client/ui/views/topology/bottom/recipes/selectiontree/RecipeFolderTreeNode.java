/*
 * Folder node for one processing unit in the recipe selection tree. The constructor labels it with
 * the unit's simple name, gives it the id "folder_" plus the full name, and at once builds one
 * RecipeFileTreeNode child per recipe file listing of the unit. The children therefore reflect the
 * listing as it was at construction time.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.selectiontree;

import com.extjs.gxt.ui.client.data.ModelData;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.utils.RecipeFileListing;
import com.mileren.admin.webui.client.ui.treenodes.BasicTreeNode;
import com.mileren.clientbundle.client.images.ImageRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RecipeFolderTreeNode extends BasicTreeNode{

	private final WebProcessingUnit _processingUnit;
	private final String _processingUnitName;
	
	public RecipeFolderTreeNode (final WebProcessingUnit processingUnit) {
		super(processingUnit.getSimpleName(), "folder_"+processingUnit.getName(), ImageRepository.IMAGES.folder());
		_processingUnit = processingUnit;
		_processingUnitName = _processingUnit.getName();
		populateChildren(processingUnit);
	}
	
	/**
	 * Children are collected into one list and set in a single call; an empty listing yields a
	 * folder with no children, and child order follows the iteration order of the Set the unit
	 * returns.
	 */
	private void populateChildren(final WebProcessingUnit processingUnit){
		final List<ModelData> children = new ArrayList<ModelData>();
		
		final Set<RecipeFileListing> listings = _processingUnit.getRecipeFilesListing();
		
		String fileName;
		long lastModified;
		for (RecipeFileListing rfl : listings){
			fileName = rfl.getFileName();
			lastModified = rfl.getLastModified();
			children.add(new RecipeFileTreeNode(_processingUnitName, fileName, lastModified ));
		}
		
		setChildren(children);
	}
	
	
	public String getProcessingUnitName() {
		return _processingUnitName;
	}

	/**
	 * Identity rests on the wrapped processing unit's own equals and hashCode, not on the name or
	 * the children.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((_processingUnit == null) ? 0 : _processingUnit.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RecipeFolderTreeNode other = (RecipeFolderTreeNode) obj;
		if (_processingUnit == null) {
			if (other._processingUnit != null)
				return false;
		} else if (!_processingUnit.equals(other._processingUnit))
			return false;
		return true;
	}

}
