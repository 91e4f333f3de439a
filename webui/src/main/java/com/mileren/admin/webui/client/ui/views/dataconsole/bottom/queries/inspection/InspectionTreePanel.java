package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.inspection;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.mileren.admin.webui.shared.dataconsole.InspectedObject;
import com.google.gwt.user.client.Element;

import java.util.Iterator;

/**
 * Tree Panel for displaying the object inspection 
 * 
 */
public class InspectionTreePanel extends LayoutContainer implements InspectionConstants {

	private final TreeStore<InspectionTreeNode> _treeStore = new TreeStore<InspectionTreeNode>();
	/**
	 * The panel reads this store, so clearing or filling the store changes what the tree shows.
	 */
	private final TreePanel<InspectionTreeNode> _treePanel = new TreePanel<InspectionTreeNode>(_treeStore);
	
	//pointer for the root tree node
	private InspectionTreeNode _rootTreeNode;

	
	/** sets a model of a inspected object in the tree.
	 * This method will be called from the dialog parent and will present the entire tree.
	 *  
	 * @param inspectedObject the inspected object to display in the tree
	 */
	public void showDocumentProperties(InspectedObject inspectedObject) {
		//Cleaning the tree in case this method is called more than once
		_treeStore.removeAll();
		// Reset so onAttach never expands or selects a root from an earlier call.
		_rootTreeNode = null;
		//populate the store with data 
		addInspectedObjects(null,inspectedObject);
	}


	/** populating the tree model recursive. from root till it arrives to leaf 
	 * 
	 * @param parentModelData parent tree node
	 * @param inspectedObject current Inspected Object
	 */
	private void addInspectedObjects(InspectionTreeNode parentModelData, InspectedObject inspectedObject) {
		
		//creating the current TreeNode
		InspectionTreeNode treeNode = new InspectionTreeNode(inspectedObject);
		// Only the top-level call passes a null parent. Recursion depth equals the nesting depth
		// of the inspected object.
		if(parentModelData==null){
			//No parent means its the first level, so its the root Node
			_treeStore.add(treeNode, true);
			//initializing the root treeNode pointer
			_rootTreeNode = treeNode;
		}else{
			//Add the tree node as a child
			_treeStore.add(parentModelData, treeNode, true);
		}
		//Calling this method recursively in order to populate the tree below
		Iterator<InspectedObject> iterator = inspectedObject.iterator();
		while(iterator.hasNext()){
			InspectedObject nextInspectedObject = iterator.next();
			addInspectedObjects(treeNode,nextInspectedObject);
		}
	}


	/* (non-Javadoc)
	 * @see com.extjs.gxt.ui.client.widget.Component#onAttach()
	 */
	@Override
	protected void onAttach() {
		super.onAttach();
		//this is for expanding the FIRST level of the tree by default
		if(_rootTreeNode!=null)
		{
			// Runs on every attach, and only when a root exists. Data set after the panel is
			// attached gets no default expansion or selection until it attaches again.
			_treePanel.setExpanded(_rootTreeNode, true);
			//setting default selection if the tree has any child, otherwise the root object is selected
			int childCount = _treeStore.getChildCount(_rootTreeNode);
			InspectionTreeNode selectedTreeNode;
			if(childCount > 0)
				selectedTreeNode = _treeStore.getChild(_rootTreeNode, 0);
			else
				selectedTreeNode = _rootTreeNode;
			_treePanel.getSelectionModel().select(selectedTreeNode,true);
		}
	}

 
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		//set border layout for the parent elements
		setLayout(new BorderLayout());
		//setting tree properties
		_treePanel.setDisplayProperty(FIELD_NAME);
		_treePanel.setAutoLoad(true);
		_treePanel.setWidth(150);
		_treePanel.setIconProvider(new InspectionTreeIconProvider(_treePanel));
		// Single selection lets the expand/collapse actions and the properties panel rely on
		// getSelectedItem.
		_treePanel.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		//setting the border background color 
		_treePanel.addStyleName("gs-white-background");
		addStyleName("gs-tree-container");
		//adding the tree panel
		add(_treePanel, new BorderLayoutData(Style.LayoutRegion.CENTER));
	}

	/** register changes in tree
	 * @param selectionChangedListener
	 */
	public void addTreeSelectionChangeListener(Listener<SelectionChangedEvent<InspectionTreeNode>> selectionChangedListener){
		// The listener gets every SelectionChange, including clearing, when the selected item is
		// null.
		_treePanel.getSelectionModel().addListener(Events.SelectionChange, selectionChangedListener);
	}

	/**
	 * Collapse the entire tree
	 */
	public void collapseAllTree() {
		_treePanel.collapseAll();
	}

	/**
	 * Expand the entire tree
	 */
	public void expandAllTree() {
		_treePanel.expandAll();
	}
	
	/** Collapse selected treeNode
	 */
	public void collapseSelectedTreeNode() {
		// Does nothing when no node is selected.
		InspectionTreeNode selectedItem = _treePanel.getSelectionModel().getSelectedItem();
		if(selectedItem!=null)
			_treePanel.setExpanded(selectedItem, false);
	}

	/**
	 * Expand selected treeNode
	 */
	public void expandSelectedTreeNode() {
		InspectionTreeNode selectedItem = _treePanel.getSelectionModel().getSelectedItem();
		if(selectedItem!=null)
			_treePanel.setExpanded(selectedItem, true);
		
	}
	
	
}
