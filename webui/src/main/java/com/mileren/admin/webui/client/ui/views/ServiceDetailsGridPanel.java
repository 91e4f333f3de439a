/*
 * Shows the service details of one processing unit instance as name/value rows grouped per
 * service. setProcessingUnitInstance flattens each service's attribute map into
 * ServiceDetailWrapper models, and the grouping store groups them by a key made from the service
 * type description and the service id. The custom group renderer builds each HTML group header
 * from the group's first model. The grid is built in the constructor but is added to the container
 * only in onRender, under a fit layout. setObject, refresh and clear do nothing, so rows arrive
 * only through setProcessingUnitInstance.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridGroupRenderer;
import com.extjs.gxt.ui.client.widget.grid.GroupColumnData;
import com.extjs.gxt.ui.client.widget.grid.GroupingView;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;
import com.mileren.admin.webui.client.admin.utils.ServiceDetailsType;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSURLGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.mileren.admin.webui.client.ui.utils.stores.GSGroupingStore;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Label;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ServiceDetailsGridPanel extends LayoutContainer implements GSBasicComponentActions {

	/**
	 * Fixed at construction; when true, createGrid gives the grid borders and the "gs-border-1"
	 * class.
	 */
	private final boolean addGridBorder;

	private Grid<ServiceDetailWrapper> _grid;
	private GSGroupingStore<ServiceDetailWrapper> _store;
	/**
	 * Receives the instance name in setProcessingUnitInstance and its header style in applyStyles.
	 */
	private Label _serviceNameLabel = new Label();

    public ServiceDetailsGridPanel(boolean addGridBorder,
    		MainNavigationView mainNavigationView) {
        super();
        this.addGridBorder = addGridBorder;
        _grid = createGrid(mainNavigationView);
    }
    
    @Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
        // The fit layout makes the grid, already built by the constructor, fill the whole panel.
        setLayout(new FitLayout());
        add(_grid);                
        addStyleName("gs-service-details-grid");
        addStyleName("gs-background-color-1");
        applyStyles();
    }

    private void applyStyles() {
        _serviceNameLabel.addStyleName("gs-config-panel-header");
    }

    private Grid<ServiceDetailWrapper> createGrid(MainNavigationView mainNavigationView) {
        _store = new GSGroupingStore<ServiceDetailWrapper>(this, mainNavigationView);
        // Grouping uses the combined key rather than the type alone, so two services with the same
        // description "D" and ids "1" and "2" form the separate groups "D1" and "D2".
        _store.groupBy(ServiceDetailWrapper.GROUP_NAME);
                
        ColumnConfig nameColumn = new ColumnConfig(ServiceDetailWrapper.NAME, I18N.CONSTANTS.serviceDetailsGridColHeaderName(), 75);
        ColumnConfig valueColumn = new ColumnConfig(ServiceDetailWrapper.VALUE, I18N.CONSTANTS.serviceDetailsGridColHeaderValue(), 100);
        
        nameColumn.setRenderer(new GSBasicGridCellRenderer("gs-dictionary-key"));
        valueColumn.setRenderer(new GSURLGridCellRenderer(true, "gs-dictionary-value"));
        
        List<ColumnConfig> config = new ArrayList<ColumnConfig>();
        config.add(nameColumn);
        config.add(valueColumn);
        
        ColumnModel cm = new ColumnModel(config);
        
        GroupingView view = new GroupingView();  
        // The group key column is hidden, and force-fit shares the width between the two visible
        // columns.
        view.setShowGroupedColumn(false);  
        view.setForceFit(true);  
        
        view.setGroupRenderer(new GridGroupRenderer() {
			
			@Override
			public String render(GroupColumnData data) {
				// One model gives the singular word, any other count gives the plural; three
				// attributes render as "<type> <id> - 3 items".
				String l = data.models.size() == 1 ? I18N.CONSTANTS.item() : I18N.CONSTANTS.items();
				
				// Each model in a group shares the key built from type and id, so the first model
				// supplies the header's type and id.
				ServiceDetailWrapper serviceDetailWrapper = (ServiceDetailWrapper)data.models.get(0);
				String id = serviceDetailWrapper.getServiceDetailsId();
				String serviceTypeDecr = serviceDetailWrapper.getServiceType();
				
				StringBuilder strBuilder = new StringBuilder();
				strBuilder.append("<SPAN class='gs-dictionary-group-header-key'>");

				strBuilder.append(serviceTypeDecr).append(" ").append(id).append(" - ");
				strBuilder.append("<SPAN class='gs-dictionary-group-header-value'>");
				strBuilder.append(data.models.size()).append(" ").append(l);
				strBuilder.append("</SPAN>");
				strBuilder.append("</SPAN>");
				
				String dictionaryGroupHeaderStr = strBuilder.toString();
				
				return dictionaryGroupHeaderStr;
			}
		});
        
        Grid<ServiceDetailWrapper> grid = new GsGrid<ServiceDetailWrapper>(_store, cm);
        grid.setView(view);
        // Column headers are hidden because the group headers label the rows, and the name column
        // takes any width left over.
        grid.setHideHeaders(true);
        if (addGridBorder)  {
            grid.setBorders(true);
            grid.addStyleName("gs-border-1");
        }
        grid.disableTextSelection(false);
        grid.setAutoExpandColumn(ServiceDetailWrapper.NAME);
        
        return grid;  
    }
    
    /**
     * A BaseModel property bag. The constants are the property keys shared by the column configs,
     * the grouping store and the group renderer.
     */
    private static class ServiceDetailWrapper extends BaseModel {
    	protected static final String NAME = "name";
    	protected static final String VALUE = "value";
    	
    	protected static final String SERVICE_DETAILS_ID = "id";
    	protected static final String SERVICE_TYPE = "service_type";
    	protected static final String GROUP_NAME = "group_name";
    	
    	public ServiceDetailWrapper(String name, String value, String serviceType, String serviceDetailsId, String groupName) {
    		set(SERVICE_DETAILS_ID, serviceDetailsId);
    		set(NAME, name);
    		set(VALUE, value);
    		set(SERVICE_TYPE, serviceType);
    		set(GROUP_NAME, groupName);
    	}
    	
    	public String getServiceDetailsId() {
    		return (String)get(SERVICE_DETAILS_ID);
    	}
    	
    	public String getServiceType() {
    		return (String)get(SERVICE_TYPE);
    	}
    }
    
    public void setObject(Object object) {
    }
    
    public void refresh() {    	
    }
    
    public void clear() {
    }
    
    /**
     * The null check covers calls made before createGrid has assigned the store.
     */
    private void clearGrid() {
    	if (_store != null) {
    		_store.removeAll();
    	}
    }
    
	/**
	 * The store is cleared first, so rows from the previous instance disappear even when null is
	 * passed.
	 */
	public void setProcessingUnitInstance(WebProcessingUnitInstance processingUnitInstance) {
    	clearGrid();
    	
    	if (processingUnitInstance != null) {
    		String name = processingUnitInstance.getInstanceName();
    		_serviceNameLabel.setText(name);

    		WebServiceDetails[] serviceDetilsArray = processingUnitInstance.getServiceDetails();
    		List<ServiceDetailWrapper> wrappersList = new ArrayList<ServiceDetailWrapper>();
    		
    		for (WebServiceDetails serviceDetails : serviceDetilsArray) {
    			String serviceTypeStr = serviceDetails.getServiceType();
    			// Enum.valueOf throws IllegalArgumentException for a type string with no matching
    			// ServiceDetailsType constant, and NullPointerException for null; either exception
    			// ends the load, so no rows are added.
    			ServiceDetailsType serviceDetailsType = ServiceDetailsType.valueOf(serviceTypeStr);
    			String serviceSubType = serviceDetails.getServiceSubType();
				String serviceDetailsId = serviceDetails.getId();
    			Map<String, Object> attributes = serviceDetails.getAttributes();
    			
    			String serviceTypeDescr = Helper.getServiceDetailsTypeDescription(serviceDetailsType, serviceSubType, attributes);
    			Set<Entry<String, Object>> entrySet = attributes.entrySet();
    			Iterator<Entry<String,Object>> iterator = entrySet.iterator();
    			
    			while (iterator.hasNext()) {
    				Entry<String, Object> entry = iterator.next();
    				Object value = entry.getValue();
    				// Null attribute values show as empty strings, and all other values use
    				// toString().
    				String propValue = (value == null) ? "" : value.toString();
    				// Each attribute becomes one row, so a service with an empty attribute map
    				// adds no rows and gets no group header.
    				wrappersList.add(new ServiceDetailWrapper(entry.getKey(), propValue, serviceTypeDescr, serviceDetailsId, serviceTypeDescr + serviceDetailsId));
    			} 
    		}
    		
    		// All rows are added in one call after every service has been flattened.
    		_store.add(wrappersList);
    	}
    	
		// The count is zero when the instance was null or none of its services had attributes.
		if (_store.getCount() == 0) {
			_store.removeAll();
		}
	}

	/**
	 * This component has no mediator and returns null.
	 */
	public GSBasicMediator getMediator() {
		return null;
	}


}
