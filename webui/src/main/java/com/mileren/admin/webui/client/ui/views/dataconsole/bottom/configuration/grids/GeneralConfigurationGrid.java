package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.grids;

import com.extjs.gxt.ui.client.store.ListStore;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.ConfigurationModelData;
import com.mileren.admin.webui.shared.dataconsole.configurations.GeneralConfigDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed five-row grid. The rows are created once and then refreshed in place by
 * init(GeneralConfigDTO).
 */
public class GeneralConfigurationGrid extends ConfigurationGrid {

	private ListStore<ConfigurationModelData>			 _listStore;
	
	private ConfigurationModelData                      _spaceSchemaModelData;
	private ConfigurationModelData                      _clusterSchemaIdModelData;
	private ConfigurationModelData                      _securedModelData;
	private ConfigurationModelData                      _clusteredModelData;
	private ConfigurationModelData                      _persistentModelData;
	
	/**
	 * Creates a new <code>GeneralConfigurationGrid</code> instance.
	 * @param keyStyleName The style name of the key column
	 * @param valueStyleName The style name of the value column
	 * @param applyNewGridStyle Denotes whether to apply the new grid style
	 */
	public GeneralConfigurationGrid(final String keyStyleName,
	        						final String valueStyleName,
	        						final boolean applyNewGridStyle) {
		// Delegates with the default widths, 40 and 60.
		this(DEFAULT_KEY_COLUMN_WIDTH, DEFAULT_VALUE_COLUMN_WIDTH, keyStyleName, valueStyleName, applyNewGridStyle);
	}
	
	/**
	 * Creates a new <code>GeneralConfigurationGrid</code> instance.
	 * @param keyColumnWidth The width of the key column of the grid
	 * @param valueColumnWidth The width of the value column of the grid
	 * @param applyNewGridStyle Denotes whether to apply the new grid style
	 */
	public GeneralConfigurationGrid(final int keyColumnWidth, 
									final int valueColumnWidth, 
									final boolean applyNewGridStyle) {
		// Uses the superclass default style names.
		super("gs-config-general-space", keyColumnWidth, valueColumnWidth, applyNewGridStyle);
		
		init();
	}
	
	/**
	 * Creates a new <code>GeneralConfigurationGrid</code> instance.
	 * @param keyColumnWidth The width of the key column of the grid
	 * @param valueColumnWidth The width of the value column of the grid
	 * @param keyStyleName The style name of the key column
	 * @param valueStyleName The style name of the value column
	 * @param applyNewGridStyle Denotes whether to apply the new grid style
	 */
	public GeneralConfigurationGrid(final int keyColumnWidth, 
									final int valueColumnWidth, 
									final String keyStyleName,
	        						final String valueStyleName,
									final boolean applyNewGridStyle) {
		super("gs-config-general-space", 
			  keyColumnWidth, 
			  valueColumnWidth, 
			  keyStyleName, 
			  valueStyleName, 
			  applyNewGridStyle);
		
		init();
	}
	
	/**
	 * Builds the store and the five rows. Each row has a distinct fixed id, which the store's key
	 * provider relies on to match rows in update().
	 */
	private void init() {
		this._listStore = new GSListStore<ConfigurationModelData>(this, MainNavigationView.DATA_CONSOLE);
		
		_spaceSchemaModelData = new ConfigurationModelData("spaceSchema", 
				  														I18N.CONSTANTS.confSpaceSchema(), 
				  														"", 
				  														I18N.CONSTANTS.confSpaceSchemaTooltip(), 
				  														null);
		
       _clusterSchemaIdModelData = new ConfigurationModelData("clusterSchema", 
				  														I18N.CONSTANTS.confClusterSchema(), 
				  														"", 
				  														I18N.CONSTANTS.confClusterSchemaTooltip(), 
				  														null);
		
		_securedModelData = new ConfigurationModelData("secured", 
				                                             I18N.CONSTANTS.confSecured(), 
				                                             "", 
				                                             I18N.CONSTANTS.confSecuredTooltip(), 
				                                             null);
		
		_clusteredModelData = new ConfigurationModelData("clustered", 
				                                               I18N.CONSTANTS.confClustered(), 
				                                               "", 
				                                               I18N.CONSTANTS.confClusteredTooltip(), 
				                                               null);
		
		_persistentModelData = new ConfigurationModelData("persistent", 
				                                                I18N.CONSTANTS.confPersistent(), 
				                                                "", 
				                                                I18N.CONSTANTS.confPersistentTooltip(), 
				                                                null);
			
		// The store is attached before rows are added, so the id key provider is in place when
		// they arrive.
		setStore(this._listStore);
		
		final List<ConfigurationModelData> stateModelDataList = new ArrayList<ConfigurationModelData>();
	    
	    // This list sets the display order: schema, secured, persistent, clustered, then cluster
	    // schema. It differs from the field order.
	    stateModelDataList.add(_spaceSchemaModelData);
	    stateModelDataList.add(_securedModelData);
	    stateModelDataList.add(_persistentModelData);
	    stateModelDataList.add(_clusteredModelData);
	    stateModelDataList.add(_clusterSchemaIdModelData);
		
	    this._listStore.add(stateModelDataList);
	}
	
	/**
	 * Overwrites the values of the existing rows rather than replacing them, then refreshes each
	 * row and commits once.
	 */
	public void init(final GeneralConfigDTO generalConfigDTO) {
		
		// The schema name is shown as given, with no substitute for null.
		this._spaceSchemaModelData.setValue(generalConfigDTO.getSchemaName());
		this._securedModelData.setValue(generalConfigDTO.isSecured() ? I18N.CONSTANTS.yes() : I18N.CONSTANTS.no());
		this._clusteredModelData.setValue(generalConfigDTO.isClustered() ? I18N.CONSTANTS.yes() : I18N.CONSTANTS.no());
		this._persistentModelData.setValue(generalConfigDTO.isPersistent() ? I18N.CONSTANTS.yes() : I18N.CONSTANTS.no());
		// A null cluster name is shown as the localized "not available" text.
		this._clusterSchemaIdModelData.setValue(generalConfigDTO.getClusterName() == null ? 
												I18N.CONSTANTS.notAvailableLowCase() : 
												generalConfigDTO.getClusterName());
		
		// Update order does not affect row order; rows stay where they were added in init().
		this._listStore.update(_spaceSchemaModelData);
		this._listStore.update(_clusterSchemaIdModelData);
		this._listStore.update(_securedModelData);
		this._listStore.update(_clusteredModelData);
		this._listStore.update(_persistentModelData);
		this._listStore.commitChanges();
	}
}
