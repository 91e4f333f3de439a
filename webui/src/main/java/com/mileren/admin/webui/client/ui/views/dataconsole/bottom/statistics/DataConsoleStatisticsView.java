/*
 * Names the statistics inner tabs, each tied to its tab position, which StatisticsTabPanel uses to
 * find the matching tab item.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics;

public enum DataConsoleStatisticsView {

	SPACE_STATISTICS(StatisticsConstants.TAB_INDEX_SPACE_STATISTICS),
	BLOB_STORE_STATISTICS(StatisticsConstants.TAB_INDEX_BLOB_STORE_STATISTICS);
	
	private int _index;

	private DataConsoleStatisticsView(int index) {
		this._index = index;

	}

	public int getIndex() {
		return _index;
	}
}
