/*
 * Sets up the tree grid used for alerts: it keeps only the expand and collapse joint images, fits
 * columns to the width, and uses taller rows and header. The short constructor supplies a
 * GSTreeGridView, and all styling happens in onRender, after the parent has built the view and
 * header.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.bottom.alerts;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnHeader;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGridView;
import com.extjs.gxt.ui.client.widget.treepanel.TreeStyle;
import com.mileren.admin.webui.client.ui.utils.grid.GSTreeGridView;
import com.mileren.admin.webui.client.ui.utils.grid.GsTreeGrid;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class AlertsTreeGrid<M extends ModelData>
	extends GsTreeGrid<M>
{
    /**
     * Header and row heights in pixels, applied to the view in onRender.
     */
    private final int HEADER_HEIGHT = 28;
    private final int ROW_HEIGHT = 30;
    
	public AlertsTreeGrid(TreeStore<M> store, ColumnModel cm) {
		// The boolean goes through the longer constructor, which hands only the store, column
		// model and view to the parent.
		this(store, cm, false, new GSTreeGridView());
	}
	
	public AlertsTreeGrid(TreeStore<M> store,
            ColumnModel cm, boolean useAlphanumSorter, TreeGridView treeGridView) {
		super(store, cm, treeGridView);
	}

    @Override
    protected void onRender(Element target, int index) {
        super.onRender(target, index);
        
        setBorders(false);
        
		TreeStyle style = getStyle();
		TreeGridView view = getTreeView();
		ColumnHeader header = view.getHeader();
		
        // With leaf and node icons cleared, the only tree images left are the joints, shown
        // collapsed or expanded.
        style.setLeafIcon(null);
        style.setNodeCloseIcon(null);
        style.setNodeOpenIcon(null);
 
        style.setJointCollapsedIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.treeNodeCollapsed()));
        style.setJointExpandedIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.treeNodeExpanded()));
        
        // Force-fit sizes the columns to fill the grid width, so the configured widths act as
        // proportions.
        view.setForceFit(true);
        
        // increases the height of the grid's header
        view.getHeader().setHeight(HEADER_HEIGHT);
        // increases the height of the grids's rows
        view.setRowHeight(ROW_HEIGHT);
      
        addStyleName("gs-grid");
        header.addStyleName("gs-grid-header");
    }
}
