/*
 * Lays out the processing-units view: a tree panel fills the center region and a menu panel, which
 * is given that tree panel, sits in the east region, both added at render time under a border
 * layout. Rendering also subscribes the panel to main-navigation tab changes, which keep
 * `_visibleOnScreen` current. Layout resets asked for while the tab is hidden are only flagged,
 * and `viewChanged` carries them out once the tab is shown again. Resizing also stretches the
 * server-unavailable window of `WebAdmin` when it is showing.
 */
package com.mileren.admin.webui.client.ui.views.processingunits;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.ConstantsUI;
import com.mileren.admin.webui.client.ui.utils.LayoutStateAware;
import com.mileren.admin.webui.client.ui.views.MainNavigation;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;
import com.mileren.admin.webui.shared.Constants;
import com.google.gwt.user.client.Element;

public class ProcessingUnitsPanel extends LayoutContainer implements Constants, 
									MainNavigationTabSelectionChangeEventHandler,
									LayoutStateAware {
	private WebAdmin _webAdmin;
	private ProcessingUnitsTreePanel _processingUnitsTreePanel;
	/**
	 * Starts false and only changes in `viewChanged`, so until the first tab-change event a layout
	 * reset is always deferred.
	 */
	private boolean _visibleOnScreen;
	/**
	 * Records a reset that was asked for while hidden; cleared only by a reset that actually runs.
	 */
	private boolean _layoutResetNeeded = false;
	private ProcessingUnitsMenuPanel _hostsMenuPanel;
	
	public ProcessingUnitsPanel(WebAdmin webAdmin, MainNavigation mainNavigation) {

		this.addStyleName("gs-app-background");
		this._webAdmin = webAdmin;
		this._processingUnitsTreePanel = new ProcessingUnitsTreePanel(_webAdmin, mainNavigation);
		// The tree panel has to exist first because the menu panel is built around it.
		this._hostsMenuPanel = new ProcessingUnitsMenuPanel(webAdmin, _processingUnitsTreePanel);

	}
	
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		// The layout is set before the children are added so that their `BorderLayoutData` is
		// honoured.
		this.setLayout(new BorderLayout());

		// Add processing units tree panel
		BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
		centerData.setMargins(new Margins(0, 0, 0, 0));
		this.add(_processingUnitsTreePanel, centerData); 

		attachMenu();

		// Subscribe handler for selection changes in tab panel 
		EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
	}
	
	/**
	 * The store is the tree panel's own, so filters and edits applied to it show up in the tree
	 * grid.
	 */
	public Store<ModelData> getStore() {
		return _processingUnitsTreePanel.getStore();
	}

	public void expandAll() {
		_processingUnitsTreePanel.getTreeGrid().expandAll();
	}
	
	public void collapseAll() {
		_processingUnitsTreePanel.getTreeGrid().collapseAll();
	}

	/**
	 * When visible, `layout(true)` forces a full relayout of the children; when hidden, only the
	 * flag is set, since laying out a hidden tab can produce wrong sizes. The deferred reset is
	 * then run from `viewChanged`.
	 */
	public void _resetLayout() {
		if (_visibleOnScreen) {
			this.layout(true);
			_layoutResetNeeded = false;
		} else {
			_layoutResetNeeded = true;
		}
	}
	
	private void attachMenu() {
		
        BorderLayoutData layoutData = new BorderLayoutData(Style.LayoutRegion.EAST, ConstantsUI.RIGHT_MENU_WITH);
		this.add(_hostsMenuPanel, layoutData); 
	}

	@Override
	public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
		// For example, switching to another tab sets this to false; switching back to
		// PROCESSING_UNITS sets it to true.
		_visibleOnScreen = event.getMainNavigationView() == MainNavigationView.PROCESSING_UNITS;
		
		// If the panel is still hidden, `_resetLayout` just sets the flag again, so the request
		// survives until the panel is shown.
		if (_layoutResetNeeded) {
			_resetLayout();
		}
	}

	
    @Override
    protected void onResize(int width, int height) {
    	super.onResize(width, height);
    	resizeComponents(width, height);
    } 
    
	/**
	 * The server-unavailable window is sized to the same width and height as this panel, and only
	 * while it is visible; this panel is laid out in every case.
	 */
	public void resizeComponents(int winWidth, int winHeight) {
		
		Window serverUnavailableModalPanel = _webAdmin.getServerUnavailableModalPanel();
		if (serverUnavailableModalPanel!= null && serverUnavailableModalPanel.isVisible()) {
			serverUnavailableModalPanel.setWidth(winWidth);
			serverUnavailableModalPanel.setHeight(winHeight);
			serverUnavailableModalPanel.layout();
		}
		this.layout();
	}
	
	@Override
	public void resetLayout() {
		_resetLayout();
	}

	public void setWebAdmin(WebAdmin webAdmin) {
		this._webAdmin = webAdmin;
	}
	
	public WebAdmin getWebAdmin() {
		return _webAdmin;
	}

}
