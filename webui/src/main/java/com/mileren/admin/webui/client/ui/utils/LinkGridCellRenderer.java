/*
 * Abstract grid renderer that shows a property value as a clickable Anchor and passes clicks to
 * onLinkClick with the row's model. Anchors are cached per model, and the renderer listens to the
 * store given to its constructor. It drops every cached anchor on clear, filter or sort, and drops
 * the affected model's anchor on data change, remove or update, so the next render builds a fresh
 * one.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreEvent;
import com.extjs.gxt.ui.client.store.StoreListener;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Anchor;

import java.util.HashMap;
import java.util.Map;

public abstract class LinkGridCellRenderer extends StoreListener<ModelData> implements GridCellRenderer<ModelData>{
    
    /**
     * Keyed by model only, so an anchor built for one property is returned for every property of
     * that model rendered by this instance.
     */
    private final Map<ModelData, Anchor> _anchorsMap = new HashMap<ModelData, Anchor>();

    
    public LinkGridCellRenderer(Store store) {
        store.addStoreListener(this);
    }
    
    public Object render(final ModelData model, String property, ColumnData config,
            int rowIndex, int colIndex, ListStore<ModelData> store,
            Grid<ModelData> grid) {
        Anchor anchor = _anchorsMap.get(model);
        if(anchor == null){
            Object val = model.get(property);
            // A null value with no cached anchor renders as null and caches nothing.
            if(val != null){
                anchor = new Anchor(val.toString());               
                anchor.addStyleName("gs-text-content-1");
                // The full text also goes into the qtip attribute used for GXT quick tips.
                anchor.getElement().setAttribute("qtip", val.toString());
                _anchorsMap.put(model, anchor);
                anchor.addClickHandler(new ClickHandler() {
                    @Override
                    public void onClick(ClickEvent event) {
                        onLinkClick(model);
                    }
                });
            }
        }
        return anchor;
    }
    
    protected abstract void onLinkClick(ModelData model);
    
    public void storeClear(StoreEvent<ModelData> se) {
        clearMap();
    }
    
    public void storeDataChanged(StoreEvent<ModelData> se) {
        removeModel(se);
    }

    public void storeFilter(StoreEvent<ModelData> se) {
        clearMap();
    }

    @Override
    public void storeRemove(StoreEvent<ModelData> se) {
        removeModel(se);
    }
    
    public void storeSort(StoreEvent<ModelData> se) {
        clearMap();
    }

    
    public void storeUpdate(StoreEvent<ModelData> se) {
        removeModel(se);
    }
        
    private void removeModel(StoreEvent<ModelData> storeEvent){
        ModelData model = storeEvent.getModel();
        _anchorsMap.remove(model);
    }
    
    private void clearMap(){
        _anchorsMap.clear();
    }

}
