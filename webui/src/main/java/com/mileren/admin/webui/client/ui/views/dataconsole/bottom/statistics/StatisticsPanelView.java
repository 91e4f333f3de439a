/*
 * Frames the statistics tab panel and the linked toggle buttons in its header. The constructor
 * builds one toggle model per inner tab, in tab index order, and hands them to the tab panel.
 * onRender creates the buttons from those models. setObject forwards the selected object and
 * enables the blob store button only for a processing unit instance whose space instance has the
 * matching cache policy. setObject reads _buttons, which is assigned in onRender, so it relies on
 * rendering having already happened.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSLinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.SubFramePanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatisticsPanelView extends ViewPanel implements StatisticsConstants, GSBasicComponentActions {

	private final StatisticsTabPanel 	_tabPanel;
	private final List<LinkedToggleButtonModel> _toggleButtonModels;
    private ToggleButton[]  _buttons;
	
    /**
     * Compared with the space instance's cache policy string; only an equal value makes the blob
     * store tab selectable.
     */
    private static final String CACHE_POLICY_BLOB_STORE = String.valueOf(3);
    
	
	
	public StatisticsPanelView() {
		super(null,SubFramePanelStyles.getInstance(), "gs-app-background");	
		
		String toggleGroup = TOGGLE_GROUP;
		String styleName = STYLE_NAME;
		// The models are listed in tab index order, space statistics first and blob store second,
		// matching the inner panels added by StatisticsTabPanel.
		_toggleButtonModels = new ArrayList<LinkedToggleButtonModel>(Arrays.asList(
				new GSLinkedToggleButtonModel(toggleGroup, styleName, TAB_INDEX_SPACE_STATISTICS, "gs-tab-item-space-statistics-toggler-button", I18N.CONSTANTS.spaceStatisticsInnerTab(), "gs-tab-item-space_statistics"),
				new GSLinkedToggleButtonModel(toggleGroup, styleName, TAB_INDEX_BLOB_STORE_STATISTICS, "gs-tab-item-blob-store-statistics-toggler-button", I18N.CONSTANTS.blobStoreStatisticsInnerTab(), "gs-tab-blob-store-statistics")));

		_tabPanel = new StatisticsTabPanel(_toggleButtonModels);
	}
	
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);

		// layout
		setLayout(new FitLayout());
		
		// add panel
		add(_tabPanel);
				
		// The returned array is indexed by the TAB_INDEX constants, which setObject and
		// setSelectedViewAt rely on.
		_buttons = Helper.createLinkedInnerTabPanelButtons(_toggleButtonModels, _tabPanel, this, 115);
		
		LayoutContainer emptyContainer = new LayoutContainer();
		emptyContainer.setWidth(150);
		getHeader().addTool(emptyContainer);
		
		Helper.buildLinkedInnerTabPanelHeaderToolbox(this);		
	
	}
	

	
	@Override
	public void refresh() {
		_tabPanel.refresh();
	}

	@Override
	public void clear() {
		_tabPanel.clear();
	}

	@Override
	public GSBasicMediator getMediator() {
		return null;
	}

	
	@Override
	public void setObject(Object object) {
		_tabPanel.setObject(object);
		
		boolean isBlobStoreEnabled = false;
		
		// A whole processing unit or space counts as a group selection. Anything else is cast to
		// WebProcessingUnitInstance, so a different type would fail here. A null object passes the
		// cast and is caught by the null check below, leaving blob store disabled.
		boolean isProcessingUnitSelected = object instanceof WebProcessingUnit || object instanceof WebSpace; 
				
		if(!isProcessingUnitSelected) {
			WebProcessingUnitInstance processingUnitInstance = (WebProcessingUnitInstance)object;
			if(processingUnitInstance != null) {
				WebSpaceInstance spaceInstance = processingUnitInstance.getSpaceInstance();
				
				String cachePolicy = spaceInstance.getCachePolicy();
				isBlobStoreEnabled = cachePolicy.equals(CACHE_POLICY_BLOB_STORE);
				
			}
		}
		
		
		// Example: selecting a WebSpace while the blob store tab is pressed switches to space
		// statistics before the blob button is disabled, so a disabled tab never stays shown.
		if(isProcessingUnitSelected || !isBlobStoreEnabled) {
			if(_buttons[TAB_INDEX_BLOB_STORE_STATISTICS].isPressed()) {
				setSelectedViewAt(TAB_INDEX_SPACE_STATISTICS);
			}
		}
		
		// isBlobStoreEnabled can only become true when no group is selected, so this is the same
		// value stated in full.
		boolean isBlobStoreButtonEnabled = isBlobStoreEnabled && !isProcessingUnitSelected;
		
		_buttons[TAB_INDEX_BLOB_STORE_STATISTICS].setEnabled(isBlobStoreButtonEnabled);
			
	}
	
	/**
	 * Out-of-range indices are ignored. The tab is selected and its button toggled together, so
	 * panel and header agree.
	 */
	private void setSelectedViewAt(int index) {
		if(index < 0 || index >= _buttons.length) {
			return;
		}
		_tabPanel.setSelectedIndex(index);
		_buttons[index].toggle(true);
	}

	

}
