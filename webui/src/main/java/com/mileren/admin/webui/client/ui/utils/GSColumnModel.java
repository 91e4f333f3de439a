package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.event.ColumnModelEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.HeaderGroupConfig;

import java.util.List;

/**
 * extended column model.
 * supports addition of new columns to existing grid.
 *
 */
public class GSColumnModel extends ColumnModel {

	
	public GSColumnModel(List<ColumnConfig> columns) {
		super(columns);
	}
	
	/**
	 * add columns, fires move event to update the view 
	 * @param columns
	 */
	public void addColumns(List<ColumnConfig> columns) {
		
		// New columns go after the existing ones; prevSize is the column count before the append.
		int prevSize = this.configs.size();
		this.configs.addAll(columns);
		
		// One ColumnMove event per added column, so the grid view redraws with the new columns.
		for (int i=0; i <columns.size(); i++) {
			//need to add moved event to update the view
		    ColumnModelEvent e = new ColumnModelEvent(this, prevSize+1);
		    fireEvent(Events.ColumnMove, e);
		}
		
	}
	
	/**
	 * Row and column are set before the lookup. An equal config already present is removed first,
	 * so each config appears once, at the end.
	 */
	public void updateHeaderGroup(int row, int column, HeaderGroupConfig config) {
		config.setRow(row);
		config.setColumn(column);
		
		if (this.groups.contains(config)) {
			this.groups.remove(config);
		}
		
		this.groups.add(config);
	}
	
	/**
	 * Returns the model's own group list, so changes made through it change the model.
	 */
	public List<HeaderGroupConfig> getColumnGroups() {
		return this.groups;
	}
	
	public int getColumnGroupsCount()
	{
	    return this.groups.size();
	}
}
