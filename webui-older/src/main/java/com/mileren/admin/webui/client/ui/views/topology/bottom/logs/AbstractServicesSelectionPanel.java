/*
 * Shows a single-selection tree of grid services and turns each tree selection into a
 * GridComponentSelectionEvent for the registered listeners. onRender builds the store and panel,
 * installs the selection listener, then calls the subclass hook addAdminListeners(true), which
 * fills the tree. Selecting a ServiceTreeNode reports its component and type. Selecting a
 * ProcessingUnitInstanceTreeNode reports the instance's grid service container as ServiceType.GSC,
 * and any other node reports a null selection. Listeners are kept in a plain list and called in
 * registration order.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.logs;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.ui.treenodes.BasicTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ServiceTreeNode;
import com.mileren.admin.webui.client.ui.utils.stores.GSTreeStore;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.DetailsPanelStyles;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.topology.bottom.logs.treenodes.ProcessingUnitInstanceTreeNode;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.ServiceType;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractServicesSelectionPanel extends ViewPanel implements Constants {
	
	protected final WebAdmin _webAdmin;
	protected final String _id;
	
	protected TreeStore<BasicTreeNode> _treeStore;
	protected TreePanel<BasicTreeNode> _treePanel;
	
	/**
	 * Duplicates are allowed: adding the same listener twice makes it notified twice, and remove
	 * drops one occurrence.
	 */
	private List<GridComponentSelectionChangeListener> _selectionListenersList = new ArrayList<GridComponentSelectionChangeListener>();
	
	
	
	public AbstractServicesSelectionPanel(WebAdmin webAdmin, String id) {
		
		super(" ", DetailsPanelStyles.getInstance());
		
		_webAdmin = webAdmin;
		_id = id;
	}
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
				
		setLayout(new BorderLayout());
				
		// The store and panel exist only from here on, so clearTreeSelection and every subclass
		// tree update need the panel to have been rendered first.
		_treeStore = new GSTreeStore<BasicTreeNode>(this, MainNavigationView.TOPOLOGY);
		_treePanel = new TreePanel<BasicTreeNode>(_treeStore);
		_treePanel.setDisplayProperty("name");
		_treePanel.setAutoLoad(true);
		_treePanel.setWidth(150);
		_treePanel.setIconProvider(new ServicesLogSelectionTreeIconProvider());
		_treePanel.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		_treePanel.setId(_id);
		
		// The key joins the node id with its hash code, so nodes that share an id still get
		// different keys when their hash codes differ. For example, id "x" with hashes 11 and 22
		// gives "x__11" and "x__22".
		_treeStore.setKeyProvider(new ModelKeyProvider<BasicTreeNode>() {
			@Override
			public String getKey(BasicTreeNode model) {
				return model.getId() + "__" + model.hashCode();
			}
		});

		addTreeSelectionChangeListener();
				
		_treePanel.addStyleName("gs-white-background");
        addStyleName("gs-white-background");
        
        addStyleName("gs-tree-container");
        
		add(_treePanel, new BorderLayoutData(Style.LayoutRegion.CENTER));
		
		// Runs last, after the store and panel exist, because subclass listener callbacks add
		// nodes to _treeStore.
		addAdminListeners(true);
	}
	
	public void addGridComponentSelectionChangeListener(GridComponentSelectionChangeListener serviceSelectionChangeListener) {
		_selectionListenersList.add(serviceSelectionChangeListener);
	}
	
	public void removeGridComponentSelectionChangeListener(GridComponentSelectionChangeListener serviceSelectionChangeListener) {
		_selectionListenersList.remove(serviceSelectionChangeListener);
	}
	
	/**
	 * Builds one event and hands that same instance to each listener in turn.
	 */
	protected void fireServiceSelected(WebAbstractGridComponent selGridComponent, ServiceType selServiceType, boolean isSelectionCleared) {
		GridComponentSelectionEvent gridComponentSelectionEvent =	new GridComponentSelectionEvent(this, selGridComponent, selServiceType, isSelectionCleared);
		
		for (GridComponentSelectionChangeListener serviceSelectionChangeListener : _selectionListenersList) {
			serviceSelectionChangeListener.serviceSelectionChanged(gridComponentSelectionEvent);
		}
	}
	
	public void clearTreeSelection() {
		_treePanel.getSelectionModel().deselectAll();
	}
	
	protected void addTreeSelectionChangeListener() {
		_treePanel.getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<BasicTreeNode>() {
			public void selectionChanged(SelectionChangedEvent<BasicTreeNode> se) {
				BasicTreeNode selectedItem = se.getSelectedItem();

				WebAbstractGridComponent selService = null;
				ServiceType selServiceType = null;

				
				// A ServiceTreeNode carries its own component and type. A
				// ProcessingUnitInstanceTreeNode is mapped to the container hosting the instance.
				if (selectedItem instanceof ServiceTreeNode) {
					selService = ((ServiceTreeNode)selectedItem).getGridComponent();
					selServiceType = ((ServiceTreeNode)selectedItem).getServiceType();
				}
				else if (selectedItem instanceof ProcessingUnitInstanceTreeNode) {
					selService = ((ProcessingUnitInstanceTreeNode)selectedItem).getProcessingUnitInstance().getGridServiceContainer();
					selServiceType = ServiceType.GSC;
				}
				
				// A selection is reported only when both values are present. Otherwise the event
				// carries nulls and is marked cleared only when nothing is selected, so picking a
				// node of another type gives (null, null, false).
				if (selService != null && selServiceType != null) {
					fireServiceSelected(selService, selServiceType, false);
				}
				else {
					fireServiceSelected(null, null, se.getSelectedItem() == null);
				}
			}
		});
	}
	
	
	/**
	 * Called from onRender with true. Subclasses register their data-source listeners here and
	 * populate _treeStore from their callbacks.
	 */
	protected abstract void addAdminListeners(boolean applicationOnlySelected);
		
}
