/*
 * Shows one space instance's blob store statistics as a cache statistics grid, plus a RocksDB
 * statistics grid beside it when the instance's configured blob store handler is the RocksDB one.
 * setObject picks the target. setSpaceInstance fetches the instance configuration asynchronously,
 * and its arrival triggers refresh. refresh also runs when the panel becomes visible and on each
 * timer tick; it fetches statistics, rebuilds the layout and updates both grids. The current
 * instance, its configuration and the visibility flag are shared by these paths, and every
 * callback drops replies for an instance that is no longer current.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.blobstorestatistics;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.StatisticsProviderService;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.TimerRefresh;
import com.mileren.admin.webui.client.ui.utils.TimerRefreshAware;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.MainHeadingPanelStyles;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.ViewPanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.ConfigurationViewPanel;
import com.mileren.admin.webui.shared.dataconsole.SpaceConfigDTO;
import com.mileren.admin.webui.shared.statistics.SpaceBlobStoreStatisticsDTO;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;

public class BlobStoreStatisticsPanel extends LayoutContainer
	implements GSBasicComponentActions, TimerRefreshAware {
    /**
     * Last selected object, compared with equals so that selecting the same object again triggers
     * no new fetch.
     */
    private Object _curObject;
    private final CacheStatisticsGrid _cacheStatisticsGrid;
    private final RocksDbStatisticsGrid _rocksDbStatisticsGrid;

    private ViewPanel _cacheStatisticsViewPanel;
    private ViewPanel _rocksDbStatisticsViewPanel;

    private Style.Orientation _orientation;

    /**
     * Half width for each panel when both grids are shown side by side, full width when the cache
     * grid is alone; all three use a 6 pixel right margin.
     */
    private RowData layoutDataBSDisplayedCacheStatistics;
    private RowData layoutDataBSDisplayedRocksDbStatistics;
    private RowData layoutDataBSDisplayedWithHoleWidthCacheStatistics;
    private final ViewPanelStyles _groupTitleStyle;
    protected WebSpace _curSpace;
    protected WebSpaceInstance _curSpaceInstance;
    private SpaceConfigDTO _spaceConfigDTO;
    protected boolean _visibleOnScreen;

    public BlobStoreStatisticsPanel() {
	this(Style.Orientation.HORIZONTAL, MainHeadingPanelStyles.getInstance());
    }

    private BlobStoreStatisticsPanel(final Style.Orientation orientation, final ViewPanelStyles groupTitleStyle) {
	super();
	this._orientation = orientation;
	_groupTitleStyle = groupTitleStyle;
	final boolean applyNewGridStyle = false;
	_cacheStatisticsGrid = new CacheStatisticsGrid(40, 40, applyNewGridStyle);
	_rocksDbStatisticsGrid = new RocksDbStatisticsGrid(40, 40, applyNewGridStyle);

	_cacheStatisticsGrid.setRighGridtMargin(350);
	_rocksDbStatisticsGrid.setRighGridtMargin(250);

	Margins rightMargin = new Margins(0, 6, 0, 0);
	this.layoutDataBSDisplayedCacheStatistics = new RowData(.5, 1, rightMargin);
	this.layoutDataBSDisplayedRocksDbStatistics = new RowData(.5, 1, rightMargin);
	this.layoutDataBSDisplayedWithHoleWidthCacheStatistics = new RowData(1, 1, rightMargin);

	// Registers with TimerRefresh; timerRefresh forwards to refresh, which does nothing while the
	// panel is hidden.
	TimerRefresh.addRefreshComponent(this);
    }

    @Override
    protected void onRender(Element parent, int index) {
	super.onRender(parent, index);
	this.addStyleName("gs-app-background");
	this.addStyleName("gs-menu-space-configuration-panel");
	RowLayout rowLayout = new RowLayout(_orientation);
	this.setLayout(rowLayout);

	this._rocksDbStatisticsViewPanel = new ConfigurationViewPanel(I18N.CONSTANTS.confRocksDbStatistics(), _groupTitleStyle);
	this._cacheStatisticsViewPanel = new ConfigurationViewPanel(I18N.CONSTANTS.confCacheStatistics(), _groupTitleStyle);

	this._rocksDbStatisticsViewPanel.add((Widget) _rocksDbStatisticsGrid);
	this._cacheStatisticsViewPanel.add((Widget) _cacheStatisticsGrid);

	addAllPanels(true);
    }

    private void addAllPanels(boolean isRocksDbDisplayed) {
	if (isRocksDbDisplayed) {
	    this.add(_cacheStatisticsViewPanel, layoutDataBSDisplayedCacheStatistics);
	    this.add(_rocksDbStatisticsViewPanel, layoutDataBSDisplayedRocksDbStatistics);
	} else {
	    this.add(_cacheStatisticsViewPanel, layoutDataBSDisplayedWithHoleWidthCacheStatistics);
	}

    }

    @Override
    public void setObject(Object object) {
	// Any object that differs from the last one is recorded, even when it is neither a processing
	// unit nor an instance. Such an object changes nothing else.
	if (_curObject == null || !_curObject.equals(object)) {
	    _curObject = object;
	    if (object instanceof WebProcessingUnit)
		setSpace(((WebProcessingUnit) object).getSpace());
	    else if (object instanceof WebProcessingUnitInstance) {
		WebProcessingUnitInstance processingUnitInstance = (WebProcessingUnitInstance) object;
		setSpaceInstance(processingUnitInstance.getSpaceInstance());
	    }
	}
    }

    public void setSpace(final WebSpace space) {
	_curSpace = space;
	refresh();
    }

    public void setSpaceInstance(final WebSpaceInstance spaceInstance) {
	_curSpaceInstance = spaceInstance;
	// Clearing the configuration makes refresh request it again. Statistics replies arriving
	// meanwhile are discarded.
	_spaceConfigDTO = null;
	AdminService.App.getInstance().getSpaceInstanceConfiguration(spaceInstance.getSpace().getUid(), spaceInstance.getUid(), new AsyncCallback<SpaceConfigDTO>() {
	    public void onFailure(Throwable throwable) {
		throwable.printStackTrace();
	    }

	    @Override
	    public void onSuccess(SpaceConfigDTO spaceConfigDTO) {
		// Identity check: if another instance was selected while this request was pending, the
		// reply is ignored.
		if (spaceInstance != _curSpaceInstance)
		    return;
		_spaceConfigDTO = spaceConfigDTO;
		refresh();
	    }
	});

    }

    @Override
    public void refresh() {
        // Example: visible, instance set, configuration not yet back, so a new configuration
        // request is sent instead of a statistics request. This repeats on each tick until the
        // configuration arrives.
        if (_visibleOnScreen && _curSpaceInstance != null && _spaceConfigDTO == null) {
            // The configuration is still missing, so it is requested again first.
            setSpaceInstance(_curSpaceInstance);
            return;
        }
        // Statistics are requested only for a space instance; a space set through setSpace alone
        // leads to no request.
        if (_visibleOnScreen && (_curSpace != null || _curSpaceInstance != null) && _curSpaceInstance != null) {
            // Captured so the reply can be matched against whatever instance is current when it
            // arrives.
            final WebSpaceInstance spaceInstance = _curSpaceInstance;
	    StatisticsProviderService.App.getInstance().getSpaceInstanceBlobStoreStatistics(_curSpaceInstance.getSpace().getUid(),
						_curSpaceInstance.getUid(), new AsyncCallback<SpaceBlobStoreStatisticsDTO>() {
					    public void onFailure(Throwable throwable) {
						throwable.printStackTrace();
					    }

					    @Override
					    public void onSuccess(SpaceBlobStoreStatisticsDTO spaceBlobStoreStatisticsDTO) {
						// The configuration is needed here to choose the layout and the cache
						// totals, so a reply without it is dropped.
						if (spaceInstance != _curSpaceInstance || _spaceConfigDTO == null)
						    return;
						HashMap<String, Object> blobStoreProperties = _spaceConfigDTO.getBlobStoreProperties();
						Object blobStoreHandler = blobStoreProperties.get("blobStoreHandler");
						// Example: handler "RocksDBBlobStoreHandler" gives two half-width panels;
						// a missing handler or any other value gives the cache panel alone at full
						// width.
						final boolean displayRocksDbStats = blobStoreHandler != null
								&& blobStoreHandler
										.equals("RocksDBBlobStoreHandler");
						// Panels are removed and re-added on every reply, and layout(true) forces
						// the container to lay them out again.
						BlobStoreStatisticsPanel.this.removeAll();
						addAllPanels(displayRocksDbStats);
						BlobStoreStatisticsPanel.this.layout(true);

						_cacheStatisticsGrid.updateGrid(blobStoreProperties,
								spaceBlobStoreStatisticsDTO.getSpaceCacheStatisticsDTO());
						// The RocksDB grid is updated even when its panel is not shown.
						_rocksDbStatisticsGrid.updateGrid(spaceBlobStoreStatisticsDTO.getSpaceRocksDbStatisticsDTO());
					    }
					});
        }
    }

    @Override
    public void clear() {
	_cacheStatisticsGrid.clear();
	_rocksDbStatisticsGrid.clear();
	_spaceConfigDTO = null;
	_curObject = null;
	_curSpace = null;
	_curSpaceInstance = null;
    }

    @Override
    public GSBasicMediator getMediator() {
	return null;
    }

    /**
     * Becoming visible refreshes at once; becoming hidden only stops later refreshes from
     * fetching.
     */
    public void visibilityOnScreenChanged(boolean visibleOnScreen) {
	_visibleOnScreen = visibleOnScreen;
	if (_visibleOnScreen) {
	    refresh();
	}
    }

    @Override
    public void timerRefresh() {
        refresh();
    }
}
