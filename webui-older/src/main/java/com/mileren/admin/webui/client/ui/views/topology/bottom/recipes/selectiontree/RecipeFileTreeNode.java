/*
 * Tree node for one file of a processing unit in the recipe selection tree, labelled with the file
 * name and identified by an id built from both names. The icon is fixed at construction: the
 * recipe-file image when RecipesHelper recognises a recipe suffix, the plain file image otherwise.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.selectiontree;

import com.mileren.admin.webui.client.ui.treenodes.BasicTreeNode;
import com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.util.RecipesHelper;
import com.mileren.clientbundle.client.images.ImageRepository;

public class RecipeFileTreeNode extends BasicTreeNode{

	private final String _fileName;
	private final String _processingUnitName;
	private final long _lastModified;
	
	public RecipeFileTreeNode(final String processingUnitName, final String fileName, final long lastModified) {
		// Example: unit "pu1" with file "a-service.groovy" gets id "file_pu1_a-service.groovy" and
		// the recipe-file image, while "notes.txt" gets the plain file image.
		super(fileName, "file_" + processingUnitName + "_" + fileName, 
		RecipesHelper.isRecipeFile(fileName) ? ImageRepository.IMAGES.recipeFile() : ImageRepository.IMAGES.file());
		
		_fileName = fileName;
		_processingUnitName = processingUnitName;
		_lastModified = lastModified;
	}

	public String getFileName() {
		return _fileName;
	}

	public String getProcessingUnitName() {
		return _processingUnitName;
	}
	
	public long getLastModified() {
		return _lastModified;
	}
	
	/**
	 * Equality and hash use only the file and unit names, so two nodes for the same file with
	 * different last-modified times compare equal and hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_fileName == null) ? 0 : _fileName.hashCode());
		result = prime * result + ((_processingUnitName == null) ? 0 : _processingUnitName.hashCode());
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
		RecipeFileTreeNode other = (RecipeFileTreeNode) obj;
		if (_fileName == null) {
			if (other._fileName != null)
				return false;
		} else if (!_fileName.equals(other._fileName))
			return false;
		if (_processingUnitName == null) {
			if (other._processingUnitName != null)
				return false;
		} else if (!_processingUnitName.equals(other._processingUnitName))
			return false;
		return true;
	}
	
}
