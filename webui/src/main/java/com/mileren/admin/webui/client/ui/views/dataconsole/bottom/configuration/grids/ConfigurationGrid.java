package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.grids;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.ConfigurationConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.ConfigurationModelData;

import java.util.ArrayList;
import java.util.List;

/**
 * Base two-column key/value grid. Columns and the grid widget are built in beforeRender, so the
 * store, widths, styles and right margin must all be set before the component renders.
 */
public class ConfigurationGrid extends LayoutContainer implements ConfigurationConstants {
    	
	private ColumnModel                               _cm;
	protected Grid<ConfigurationModelData>            _grid;
	private final String _gridId;
	protected ListStore<ConfigurationModelData> _store;
	private final int _keyColumnWidth;
	private final int _valColumnWidth;
	private String _keyStyleName;
	private String _valueStyleName;
	private boolean                                   _applyNewGridStyle                      = false;
	private boolean                                   _displayAnotherThanValueTooltip         = false;
	private int                                       _rightGridtMargin                       = 3;
	
	/**
	 * Force fit scales the column widths to fill the grid, so these act as proportions. For
	 * example, 40 and 60 in a 500-pixel-wide grid give about 200 and 300 pixels.
	 */
	protected static final int                        DEFAULT_KEY_COLUMN_WIDTH                = 40;
	protected static final int                        DEFAULT_VALUE_COLUMN_WIDTH              = 60;

	
	/**
	 * Creates a new <code>ConfigurationGrid</code> instance.
	 * @param gridId The id of the grid
	 * @param keyColumnWidth The width in percents of the key column
	 * @param valColumnWidth The width in percents of the value column
	 * @param applyNewGridStyle Denotes whether to apply new grid style
	 */
	public ConfigurationGrid(final String gridId,
							 final int keyColumnWidth,
							 final int valColumnWidth,
							 boolean applyNewGridStyle) {
		// The value column tooltip defaults to the displayed value.
		this(gridId, 
			 keyColumnWidth, 
			 valColumnWidth, 
			 applyNewGridStyle,
			 false);
	}
	
	
	/**
	 * Creates a new <code>ConfigurationGrid</code> instance.
	 * @param gridId The id of the grid
	 * @param keyColumnWidth The width in percents of the key column
	 * @param valColumnWidth The width in percents of the value column
	 * @param applyNewGridStyle Denotes whether to apply new grid style
	 * @param displayAnotherThanValueTooltip If <code>true</code> the value column shows
	 * 										 the model's own value tooltip,
	 * 										 otherwise the displayed value
	 */
	public ConfigurationGrid(final String gridId,
			 				 final int keyColumnWidth,
			 				 final int valColumnWidth,
			 				 boolean applyNewGridStyle,
			 				 boolean displayAnotherThanValueTooltip) {
		// Applies the default bold style to keys and the plain style to values.
		this(gridId, 
			 keyColumnWidth, 
			 valColumnWidth, 
			 "gs-text-content-1-bold",
			 "gs-text-content-1",
			 applyNewGridStyle,
			 displayAnotherThanValueTooltip);
	}
	
	
	/**
	 * Creates a new <code>ConfigurationGrid</code> instance.
	 * @param gridId The id of the grid
	 * @param keyColumnWidth The width in percents of the key column
	 * @param valColumnWidth The width in percents of the value column
	 * @param keyStyleName The style name of the key column
	 * @param valueStyleName the style name of the value column
	 * @param applyNewGridStyle Denotes whether to apply new grid style
	 */
	public ConfigurationGrid(final String gridId,
							 final int keyColumnWidth,
							 final int valColumnWidth,
							 final String keyStyleName,
							 final String valueStyleName,
							 boolean applyNewGridStyle) {
		this(gridId, 
				keyColumnWidth, 
				valColumnWidth, 
				keyStyleName,
				valueStyleName,
				applyNewGridStyle,
				false);	
	}
	
	
	/**
	 * Creates a new <code>ConfigurationGrid</code> instance.
	 * @param gridId The id of the grid
	 * @param keyColumnWidth The width in percents of the key column
	 * @param valColumnWidth The width in percents of the value column
	 * @param keyStyleName The style name of the key column
	 * @param valueStyleName the style name of the value column
	 * @param applyNewGridStyle Denotes whether to apply new grid style
	 * @param displayAnotherThanValueTooltip If <code>true</code> the value column shows
	 * 										 the model's own value tooltip,
	 * 										 otherwise the displayed value
	 */
	public ConfigurationGrid(final String gridId,
							 final int keyColumnWidth,
							 final int valColumnWidth,
							 final String keyStyleName,
							 final String valueStyleName,
							 boolean applyNewGridStyle,
							 boolean displayAnotherThanValueTooltip) {
	    // Only stores settings; nothing is built until beforeRender.
	    this._gridId = gridId;
	    this._keyColumnWidth = keyColumnWidth;
	    this._valColumnWidth = valColumnWidth;
	    this._keyStyleName = keyStyleName;
	    this._valueStyleName = valueStyleName;
	    this._applyNewGridStyle = applyNewGridStyle;
	    this._displayAnotherThanValueTooltip = displayAnotherThanValueTooltip;
	}
	
	/**
	 * Sets the margin from the right in pixels of the grid
	 * @param rightGridtMargin The margin of the grid
	 */
	public void setRighGridtMargin(final int rightGridtMargin) {
		// Read only in beforeRender, so a value set after rendering has no effect.
		this._rightGridtMargin = rightGridtMargin;
	}
	
	/**
	 * Associates the store of the grid, keying its models by id
	 * @param store The store to associate
	 */
	public void setStore(final ListStore<ConfigurationModelData> store) {
	    // Must be called before rendering. The grid is created from _store in beforeRender.
	    _store = store;
	    
	    // Rows are keyed by model id, so update() finds the row of a changed model. Ids within one
	    // store should therefore be distinct.
	    _store.setKeyProvider(new ModelKeyProvider<ConfigurationModelData>() {
	        
	        @Override
	        public String getKey(final ConfigurationModelData model) {
	            return model.getId();
	        }
	    });
	}
	
	@Override
	protected void beforeRender() {
		// Builds the columns and the grid here rather than in the constructor, so subclasses can
		// set the store first.
		super.beforeRender();
		
		setLayout(new FitLayout());
		final List<ColumnConfig> configs = new ArrayList<ColumnConfig>(2);
	    
	    // The column ids must match the property names held by ConfigurationModelData. clear()
	    // writes "configValueCol" directly.
	    ColumnConfig column = new ColumnConfig("configKeyCol", _keyColumnWidth);
	    column.setAlignment(Style.HorizontalAlignment.LEFT);
	    // The key cell's tooltip comes from the model's "keyTooltip" property.
	    column.setRenderer(new StyledQTipGridCellRenderer(_keyStyleName, "keyTooltip"));
	    configs.add(column);  
	    
	    column = new ColumnConfig("configValueCol", _valColumnWidth);
	    column.setAlignment(Style.HorizontalAlignment.LEFT);
	    
	    // Either the model's separate "valueTooltip" property or, by default, the renderer's
	    // value-only form.
	    StyledQTipGridCellRenderer valueGridCellRenderer = _displayAnotherThanValueTooltip ? 
	    		new StyledQTipGridCellRenderer(_valueStyleName, "valueTooltip") :
	    			new StyledQTipGridCellRenderer(_valueStyleName);
	    column.setRenderer(valueGridCellRenderer);
	    configs.add(column); 
	    	    
	    _cm = new ColumnModel(configs);
	    
	    _grid = new Grid<ConfigurationModelData>(this._store, this._cm);
	    _grid.setStyleName("gs-state-grid");
	    _grid.setBorders(false);
	    _grid.setTrackMouseOver(false);
	    _grid.setHideHeaders(true);
	    // Headers are hidden, so the value column takes any spare width, but never less than 50.
	    _grid.setAutoExpandColumn("configValueCol");
	    _grid.setAutoExpandMin(50);
	    _grid.getView().setForceFit(true);
	    _grid.setId(_gridId);
	    // Passing false leaves text selection enabled, so users can select and copy cell text.
	    _grid.disableTextSelection(false);
	    
	    // Margins are top, right, bottom, left: 3, the configurable right margin (3 by default), 6
	    // and 3.
	    add(_grid, new FitData(new Margins(3, _rightGridtMargin, 6, 3)));
	    
	    if (_applyNewGridStyle) {
	    	addStyleName("gs-background-color-1");
	    	addStyleName("gs-config-grid");
	    }
	    
	    // Created last, because it is bound to the grid built above.
	    new GSQuickTip(_grid);
	}
	
	/**
	 * Blanks the value of every row while keeping the rows and their labels. Committing accepts
	 * the edits so the store holds no pending changes.
	 */
	public void clear() {
	    for (final ConfigurationModelData configurationModelData : _store.getModels()) {
	        configurationModelData.set("configValueCol", "");
	        _store.update(configurationModelData);
	    }
	    
	    _store.commitChanges();
	}
}
