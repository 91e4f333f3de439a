/*
 * Shows a chart and/or a balance gauge for each widget group of the selected processing unit, in
 * two horizontal rows of four, with at most eight in all. setObject clears the view, looks up the
 * unit by name and builds one monitoring component per widget group, reusing gauges created once
 * in the constructor. Row layout is deferred by a flag until the panel is visible on screen. On
 * each admin-objects-changed event, one async call fetches aggregated statistics for all
 * components, and each result is routed back by list position. An "empty" mask covers the panel
 * when it has no components, but gives way while the topology content panel shows its own empty
 * mask.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.health;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.layout.VBoxLayout;
import com.extjs.gxt.ui.client.widget.layout.VBoxLayoutData;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.dsl.ui.WebMetric;
import com.mileren.admin.webui.client.admin.dsl.ui.WebUserInterface;
import com.mileren.admin.webui.client.admin.dsl.ui.WebWidgetGroup;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.applicationcontext.events.MaskingEvent;
import com.mileren.admin.webui.client.ui.utils.applicationcontext.events.MaskingEventHandler;
import com.mileren.admin.webui.client.ui.views.events.AdminObjectsChangedEvent;
import com.mileren.admin.webui.client.ui.views.events.AdminObjectsChangedEventHandler;
import com.mileren.admin.webui.client.ui.views.topology.TopologyContentPanel;
import com.mileren.admin.webui.client.ui.views.topology.utils.MonitoringComponent;
import com.mileren.admin.webui.client.ui.views.topology.utils.TopologyView;
import com.mileren.admin.webui.client.ui.views.topology.utils.VisibilityAwareTopologyView;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.DisplayWidgetsMode;
import com.mileren.admin.webui.shared.pu.AggregatedProcessingUnitStatistic;
import com.mileren.admin.webui.shared.pu.AggregatedStatisticsSearchRequest;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;
import com.mileren.gauge.client.gauges.PositiveBalanceGauge;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

public class HealthPanel extends ContentPanel implements GSBasicComponentActions, VisibilityAwareTopologyView, Constants, MaskingEventHandler, AdminObjectsChangedEventHandler {
	
	private WebAdmin _webAdmin;
	
	private int _width;
	private WebProcessingUnit _curSelectedProcessingUnit;
	
	private LayoutContainer _firstRowContainer;
	private LayoutContainer _secondRowContainer;
	private List<MonitoringComponent> _monitoringComponentsList = new ArrayList<MonitoringComponent>();
	/**
	 * Together with the row count this fixes the capacity: 4 × 2 = 8 gauges and eight components.
	 */
	private final int _numOfMonitoringCompsPerRow = 4;
	private final int _numOfMonitoringRows = 2;
	/**
	 * Filled once before render and indexed by widget-group position, so each rebuild hands the
	 * same gauge objects to the new components.
	 */
	private PositiveBalanceGauge[] _preparedGaugesArray;
	
	/**
	 * Stored only by setVisibleOnScreen; it gates deferred row layout and resizing in refresh.
	 */
	private boolean _visibleOnScreen;
	
	/**
	 * Set after components are added and cleared once the rows are laid out, so layout runs once
	 * per rebuild and waits until the panel is visible.
	 */
	private boolean _rowContainersLayoutNeeded;
	private TopologyContentPanel _topologyContentPanel;
	/**
	 * True only while this panel shows its own empty mask; dismissHealthPanelEmptyMask reads it to
	 * restore that mask later.
	 */
	private boolean _healthPanelMaskedEmpty;
	private boolean _topologyContentPanelMaskedEmpty;
	
	private final int MARGIN = 2;
	/**
	 * Subtracted before splitting the width into four, e.g. width 816 gives (816 − 16) / 4 = 200
	 * pixels per component.
	 */
	private final int WIDTH_DELTA = 16;
	private static final int HEIGHT = 170;

	public HealthPanel(WebAdmin webAdmin, TopologyContentPanel topologyContentPanel) {
		_webAdmin = webAdmin;
		_topologyContentPanel = topologyContentPanel;
		setHeaderVisible(false);
		prepareGauges();
	}

    private void prepareGauges() {
        int maxNumOfGauges = _numOfMonitoringCompsPerRow * _numOfMonitoringRows;
        _preparedGaugesArray = new PositiveBalanceGauge[maxNumOfGauges];
        for (int index = 0; index < maxNumOfGauges; index++) {
            _preparedGaugesArray[index] = Helper.createBalanceGauge();
        }
    }
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		
		getBody().addStyleName("gs-app-background");
		setId("gs-sub-panel-health");
		
		VBoxLayout layout = new VBoxLayout();
		layout.setVBoxLayoutAlign(VBoxLayout.VBoxLayoutAlign.STRETCH);
		setLayout(layout);
		
		VBoxLayoutData flex = new VBoxLayoutData();
		flex.setFlex(1);
		_firstRowContainer = new LayoutContainer();
		_secondRowContainer = new LayoutContainer();
				
		_firstRowContainer.setLayout(new RowLayout(Style.Orientation.HORIZONTAL));
		_secondRowContainer.setLayout(new RowLayout(Style.Orientation.HORIZONTAL));
		
		add(_firstRowContainer, flex);
		add(_secondRowContainer, flex);
		
		// Initial width, used by addMonitorComponent until the first onResize replaces it.
		_width = getWidth();
		
		// Handlers are registered here rather than in the constructor, so masking and admin-change
		// events reach the panel only after render.
		EventsUtils.EVENT_BUS.addHandler(MaskingEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(AdminObjectsChangedEvent.TYPE, this);
	}
	
	@Override
	protected void onResize(int width, int height) {
		super.onResize(width, height);
		_width = width;
		int monitoringPanelWidth;
		
		for(MonitoringComponent monitoringComponent : _monitoringComponentsList) {	
			if (monitoringComponent.isAttached()) {
				// Integer division, e.g. width 1000 gives 984 / 4 = 246; detached components keep
				// their old size.
				monitoringPanelWidth = (width - WIDTH_DELTA) / _numOfMonitoringCompsPerRow;
				monitoringComponent.setSize(monitoringPanelWidth, HEIGHT);	
				monitoringComponent.layout();
			}
		}
	}
	
	private void addMonitorComponent(
	        WebMetric metric, 
	        StatisticsCategory category, 
	        AxisUnit axisYUnit, 
	        DisplayWidgetsMode displayMode, 
	        PositiveBalanceGauge balanceGauge) {
	    
		int monitoringPanelWidth = (_width - WIDTH_DELTA) / _numOfMonitoringCompsPerRow;
		MonitoringComponent monitoringComponent = new MonitoringComponent(_webAdmin, metric, monitoringPanelWidth, category, axisYUnit, displayMode, _curSelectedProcessingUnit, balanceGauge);
		RowData rowData = new RowData();
		rowData.setMargins(new Margins(MARGIN));
		
		// The first four components fill the first row and the rest go to the second;
		// addMonitorComponents stops at eight.
		if (_firstRowContainer.getItemCount() < _numOfMonitoringCompsPerRow) {
			_firstRowContainer.add(monitoringComponent, rowData);
		} else {
			_secondRowContainer.add(monitoringComponent, rowData);
		}	
			
		_monitoringComponentsList.add(monitoringComponent);
		// The component was just appended and is new, so indexOf returns its list position, the
		// same position later used to match statistics results to components.
		monitoringComponent.setMonitoringComponentIndex(_monitoringComponentsList.indexOf(monitoringComponent));
		
		// Once a component exists, the empty mask is lifted and its flag cleared.
		if (_firstRowContainer.getItemCount() > 0 && (isMasked() || _healthPanelMaskedEmpty)) {
            unmaskEmptyPanel(true);
        }
	}	

	private void selectionCleared() {
	    clearView();
	}

	private void clearView() {
		// Masks first, but maskEmptyPanel does nothing while the topology content panel is masked
		// empty.
		maskEmptyPanel(true);
		
		for(MonitoringComponent monitoringComponent : _monitoringComponentsList) {
			monitoringComponent.clear();
		}
		
		_firstRowContainer.removeAll();
		_secondRowContainer.removeAll();
		_monitoringComponentsList.clear();
	}
	
	private void addMonitorComponents(WebProcessingUnit processingUnit) {
		WebUserInterface userInterface = processingUnit.getUserInterface(true);
		
		// With no user interface no components are added, so the mask applied by clearView stays.
		if (userInterface == null) {
			return;
		}
			
		List<WebWidgetGroup> widgetGroups = userInterface.getWidgetGroups();
		
		int listSize = widgetGroups.size();
		for (int index = 0; index < listSize; index++) {
			WebWidgetGroup widgetGroup = widgetGroups.get(index);
			StatisticsCategory category = widgetGroup.getCategory();
			WebMetric metric = widgetGroup.getMetric();
			DisplayWidgetsMode displayMode = Helper.calculateDisplayMode(widgetGroup);
			AxisUnit axisYUnit = Helper.getAxisYUnit(widgetGroup);
			PositiveBalanceGauge balanceGauge = null;
			
			// Widget groups past the eighth are skipped entirely; within range, a gauge is passed
			// only in the two gauge modes, otherwise null.
			if (index < _preparedGaugesArray.length) {
			    if (displayMode.equals(DisplayWidgetsMode.SHOW_CHART_AND_GAUGE) || displayMode.equals(DisplayWidgetsMode.SHOW_GAUGE_ONLY)) {
	                balanceGauge = _preparedGaugesArray[index];
	            }
			    
	            addMonitorComponent(metric, category, axisYUnit, displayMode, balanceGauge);
			}   
			
		}

		// Marks the rows dirty, then lays them out at once only if the panel is visible; otherwise
		// visibilityOnScreenChanged does it later.
		setRowContainersLayoutNeeded(true);
		updateVisibleView();
    }
	
	private void redrawCharts() {
		for (MonitoringComponent monitoringComponent : _monitoringComponentsList) {
			monitoringComponent.redrawChart();
		}		
	}

	@Override
	public void setObject(Object object) {
	    clearView();
	    // The object is taken as a processing-unit name; the looked-up unit is stored even when
	    // null, so refresh and the statistics fetch then do nothing.
	    WebProcessingUnit processingUnit = _webAdmin.getProcessingUnits().getProcessingUnit((String) object);
        _curSelectedProcessingUnit = processingUnit;
	    if (processingUnit != null) {	       
	        addMonitorComponents(processingUnit);
	    }
	}
	
	@Override
	public void refresh() {
		if (_curSelectedProcessingUnit == null) {
			return;
		}
		
		WebUserInterface userInterface = _curSelectedProcessingUnit.getUserInterface(true);
		
		// Each component gets the unit's current user interface; the resize below runs only when
		// the panel is visible.
		for (MonitoringComponent mc : _monitoringComponentsList) {
			mc.setUserInterface(userInterface);
		}
		
		if (isVisibleOnScreen()) {
			onResize(getWidth(), getHeight());	
		}
	}
	
	
	@Override
	public void clear() {
		selectionCleared();
	}

	@Override
	public GSBasicMediator getMediator() {
		return null;
	}

	@Override
	public boolean isVisibleOnScreen() {
		return _visibleOnScreen;
	}

	@Override
	public void setVisibleOnScreen(boolean visibleOnScreen) {
		_visibleOnScreen = visibleOnScreen;
	}

	@Override
	public void visibilityOnScreenChanged(boolean visibleOnScreen) {
		// updateVisibleView reads the stored flag, not this argument, so setVisibleOnScreen must
		// be called first for the deferred layout to run on show.
		updateVisibleView();
		for (MonitoringComponent monitoringComponent : _monitoringComponentsList) {
			monitoringComponent.visibilityOnScreenChanged(visibleOnScreen);
		}
	}

	@Override
	public TopologyView getTopologyView() {
		return TopologyView.METRICS;
	}

	private void updateVisibleView() {
		if (isVisibleOnScreen()) {
			layoutRowContainers();
		}
	}	

	
	private void retrieveAggregatedStatistics() {
		
		if (_curSelectedProcessingUnit != null) {		
		    String puName = _curSelectedProcessingUnit.getName();
		    // Captured so the callback can tell whether the selection changed before the response
		    // arrived.
		    final WebProcessingUnit requestedUnit = _curSelectedProcessingUnit;
		    // Fixed at request time; result entries line up with searchRequests, which follow list
		    // order.
		    final int componentsSize = _monitoringComponentsList.size();
		    if (componentsSize == 0) {
		        return;
		    }
		    AggregatedStatisticsSearchRequest[] searchRequests = new AggregatedStatisticsSearchRequest[componentsSize];
		    for (int index = 0; index < componentsSize; index++) {
		        MonitoringComponent monitoringComponent = _monitoringComponentsList.get(index);
		        searchRequests[index] = monitoringComponent.createAggregatedStatsSearchRequest();
		    
		    }
		    
		    AdminService.App.getInstance().getAggregatedStatistics(puName, searchRequests, new AsyncCallback<ArrayList<AggregatedProcessingUnitStatistic.Values>[]>() {
                
                @Override
                public void onSuccess(ArrayList<AggregatedProcessingUnitStatistic.Values>[] result) {
                    // A response for a unit that is no longer selected is dropped.
                    if (requestedUnit != _curSelectedProcessingUnit) {
                        return;
                    }
                    for(int index = 0; index < componentsSize; index++){
                        // Guards against the list having shrunk, for example after clearView,
                        // while the request was pending.
                        if (index < _monitoringComponentsList.size()) {
                            MonitoringComponent monitoringComponent = _monitoringComponentsList.get(index);
                            monitoringComponent.addAggregStatisticsValues(result[index]);
                        }
                       
                    }
                    
                }
                
                @Override
                public void onFailure(Throwable e) {
                    // Failure is only printed; components keep their previous data.
                    e.printStackTrace();
                }
            });
		}
	}
	
	
	private void layoutRowContainers() {
		if (isRowContainersLayoutNeeded()) {
			_firstRowContainer.layout();
			_secondRowContainer.layout();
		
			setRowContainersLayoutNeeded(false);
		}
	}

	public boolean isRowContainersLayoutNeeded() {
		return _rowContainersLayoutNeeded;
	}

	protected void setRowContainersLayoutNeeded(boolean rowContainersLayoutNeeded) {
		_rowContainersLayoutNeeded = rowContainersLayoutNeeded;
	}

	@Override
	public void maskingActivated(MaskingEvent event) {
		Component source = event.getSource();
		MaskingEvent.MaskType maskType = event.getMaskType();
		// Only EMPTY masks coming from the topology content panel matter; the flag records whether
		// that panel is masked.
		if (source.equals(_topologyContentPanel) && maskType == MaskingEvent.MaskType.EMPTY) {	 
		    boolean masking = event.isMasking();
		    _topologyContentPanelMaskedEmpty = masking;
		    dismissHealthPanelEmptyMask(masking);
		} 
	}

    /**
     * Acts only while this panel shows its own empty mask: it is lifted while the topology panel
     * is masked empty and put back when that panel unmasks.
     */
    private void dismissHealthPanelEmptyMask(boolean masking) {
        if (_healthPanelMaskedEmpty) {
            if (masking) {
                unmaskEmptyPanel(false);
            } 
            else {
                maskEmptyPanel(false);
            }
        }
    }

    /**
     * Passing false keeps _healthPanelMaskedEmpty true so dismissHealthPanelEmptyMask can restore
     * the mask later.
     */
    private void unmaskEmptyPanel(boolean updateFlag) {
        if (updateFlag) {
            _healthPanelMaskedEmpty = false;
        }
        if (isMasked()) {
            unmask();
        }
    }

    /**
     * Never stacks a second empty mask over the topology panel's; the flag is set only when this
     * call actually applies the mask.
     */
    private void maskEmptyPanel(boolean updateFlag) {
        if (_topologyContentPanelMaskedEmpty) {
            return;
        }
        if (!isMasked()) {
            mask(I18N.CONSTANTS.maskMetricsPanelEmpty());
            if (updateFlag) {
                _healthPanelMaskedEmpty = true;
            }
        }
    }

    @Override
    public void adminObjectsChanged(AdminObjectsChangedEvent event) {
        // Runs on every admin change; it does nothing without a selected unit or components.
        retrieveAggregatedStatistics();
    }
	
}
