/*
 * Builds an events view: a toolbar with a text filter and four time-range toggle buttons, a grid
 * of EventGridNode rows backed by a ListStore, and a status bar showing displayed versus total
 * counts. A pressed range button publishes a TimeRangeChangedEvent with this panel as source. The
 * mediator listening for it refills the grid through addEvents, createEvent and addNewEvents.
 * Subclasses supply the element ids. Store, grid and status bar exist only after onRender.
 * clearData and addEvents check for that, while store insertion, addNewEvents and updateStatusInfo
 * assume it.
 */
package com.mileren.admin.webui.client.ui.utils.events.grid;

import com.extjs.gxt.ui.client.Style.HorizontalAlignment;
import com.extjs.gxt.ui.client.Style.LayoutRegion;
import com.extjs.gxt.ui.client.Style.VerticalAlignment;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreSorter;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.form.StoreFilterField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GridView;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEventBoardStatus;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSColumnModel;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.events.events.TimeRangeChangedEvent;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Image;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class EventsGridPanel extends LayoutContainer 
		implements EventsConstants {

	protected final WebAdmin _webAdmin;
	/**
	 * Null until onRender creates the grid.
	 */
	private ListStore<EventGridNode> _listStore;
	private Grid<EventGridNode> _grid;
	/**
	 * Total reported by the mediator plus events inserted since; it can exceed the store count,
	 * because out-of-range events are counted but not stored.
	 */
	private int _totalEventsCount;
	/**
	 * Appended to numbers to form CSS sizes, e.g. 22 becomes "22PX".
	 */
	private static final String PX_UNIT_STR = Style.Unit.PX.name();
	/**
	 * Created in createLastEventsSection during render; _allEventsButton is pressed at render time
	 * to match the initial ALL range.
	 */
	private ToggleButton _allEventsButton, _todayEventsButton,
			_lastOneHourEventsButton, _lastOneMinEventsButton;
	private ColumnModel _columnModel;
	private EventsStatusBar _eventsStatusBar;

	public EventsGridPanel(WebAdmin webAdmin) {
		_webAdmin = webAdmin;
	}

	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		this.setLayout(new BorderLayout());
		this.addStyleName("gs-app-background");

		// The filter is created before the grid because createGrid binds it to the grid's store.
		final StoreFilterField<EventGridNode> filter = createFilter(getFilterId());
		
		_grid = createGrid(filter);
		
		final int EVENTS_GRID_MARGIN = 4;
		LayoutContainer gridPanel = new LayoutContainer(new FitLayout());
		gridPanel.addStyleName("gs-container-1 gs-rounded-corners-5px");
		gridPanel.add(_grid, new FitData(EVENTS_GRID_MARGIN));
		
		_eventsStatusBar = new EventsStatusBar();
		
		final int EVENTS_GRID_TOOLBAR_HEIGHT = 24;
		final int BOTTOM_STATUS_BAR_HEIGHT = 21;
		final int EVENTS_GRID_TOOLBAR_MARGIN_TOP = 6;
		
		// The toolbar is 24px tall at the top, the grid is in the centre with a 6px top gap, and
		// the status bar is 21px tall at the bottom.
		BorderLayoutData centerData = new BorderLayoutData(LayoutRegion.CENTER);
		centerData.setMargins(new Margins(EVENTS_GRID_TOOLBAR_MARGIN_TOP, 0, 0, 0));
		
		BorderLayoutData northData = new BorderLayoutData(LayoutRegion.NORTH, EVENTS_GRID_TOOLBAR_HEIGHT);
		
		BorderLayoutData southData = new BorderLayoutData(LayoutRegion.SOUTH, BOTTOM_STATUS_BAR_HEIGHT);
	
		LayoutContainer bottomContainer = new LayoutContainer(new BorderLayout());
		bottomContainer.addStyleName("gs-white-background");
		bottomContainer.addStyleName("gs-top-border-1");
				
		LayoutContainer toolsContainer = createToolsContainer(filter);
		
		// Announces the default ALL range so the mediator for this panel resets its range and
		// reloads; the matching button is pressed so the toggle group shows the same state.
		EventsUtils.EVENT_BUS.fireEvent(new TimeRangeChangedEvent(TimeRange.ALL, this));
		_allEventsButton.toggle(true);
		
		this.add(toolsContainer, northData);
		this.add(gridPanel, centerData);
		this.add(_eventsStatusBar, southData);
		
		// Enables the tooltips carried by the spans the cell renderers produce.
		new GSQuickTip(_grid);
	}

	private LayoutContainer createToolsContainer(final StoreFilterField<EventGridNode> filter) {
		HorizontalPanel toolsContainer = new HorizontalPanel();
		toolsContainer.addStyleName("gs-text-h3");
		
		final int HEIGHT = 22;
		
		Label filterLabel = new Label(I18N.CONSTANTS.eventsFilter());
		TableData filterLabelTD = new TableData(HorizontalAlignment.LEFT, VerticalAlignment.MIDDLE);
		// Label cell is 35px wide; the filter field cell below is 100px; both are 22px tall.
		filterLabelTD.setHeight(String.valueOf(HEIGHT) + PX_UNIT_STR);
		filterLabelTD.setWidth(String.valueOf(35) + PX_UNIT_STR);
		toolsContainer.add(filterLabel, filterLabelTD);
		
		TableData filterFiledTD = new TableData(HorizontalAlignment.LEFT, VerticalAlignment.MIDDLE);
		filterFiledTD.setHeight(String.valueOf(HEIGHT) + PX_UNIT_STR);
		filterFiledTD.setWidth(String.valueOf(100) + PX_UNIT_STR);
		toolsContainer.add(filter, filterFiledTD);
		
		// Fixed 25x22 spacers surround the range buttons.
		addEmptyWidget(toolsContainer, 25, 22);
		
		createLastEventsSection(toolsContainer, HEIGHT);
		
		addEmptyWidget(toolsContainer, 25, 22);
		
		return toolsContainer;
	}
	
	private void createLastEventsSection(final HorizontalPanel container, final int height) {
		// GXT toggle groups are keyed by this string, so it should be shared only by this panel's
		// four buttons; otherwise pressing one could unpress another panel's button.
		final String LAST_EVENTS_TOGGLE_GROUP = getTimeRangeButtonGroupId();
		
		// Buttons run from narrowest to widest range; the first and last get extra styles for the
		// end caps of the row.
		_lastOneMinEventsButton = 
			createTimeRangeToggleButton(
					I18N.CONSTANTS.timeRangeLastMinute(), 
					LAST_EVENTS_TOGGLE_GROUP, 
					TimeRange.LAST_MINUTE, 
					getLastMinuteButtonId(), 
					new String[] {"gs-inner-tabs-toggler", "gs-inner-tabs-toggler-first"});
	
		_lastOneHourEventsButton = 
			createTimeRangeToggleButton(
					I18N.CONSTANTS.timeRangeLastHour(), 
					LAST_EVENTS_TOGGLE_GROUP, 
					TimeRange.LAST_HOUR, 
					getLastHourButtonId(), 
					new String[] {"gs-inner-tabs-toggler"});
		
		_todayEventsButton = 
			createTimeRangeToggleButton(
					I18N.CONSTANTS.timeRangeLastDay(), 
					LAST_EVENTS_TOGGLE_GROUP, 
					TimeRange.TODAY, 
					getLastDayButtonId(), 
					new String[] {"gs-inner-tabs-toggler"});
		
		_allEventsButton = 
			createTimeRangeToggleButton(
					I18N.CONSTANTS.timeRangeAll(), 
					LAST_EVENTS_TOGGLE_GROUP, 
					TimeRange.ALL, 
					getAllButtonId(), 
					new String[] {"gs-inner-tabs-toggler", "gs-inner-tabs-toggler-last"});
		
		
		// One TableData is reused, so all four buttons get the same left/middle alignment.
		TableData td = new TableData(HorizontalAlignment.LEFT, VerticalAlignment.MIDDLE);
		container.add(_lastOneMinEventsButton, td);
		container.add(_lastOneHourEventsButton, td);
		container.add(_todayEventsButton, td);
		container.add(_allEventsButton, td);
	}
	
	/**
	 * An empty LayoutContainer in a sized table cell serves only as fixed spacing.
	 */
	private static void addEmptyWidget(final HorizontalPanel container, final int emptyWidgetWidth, final int emptyWidgetHeight) {
		TableData emptyTD = new TableData(HorizontalAlignment.LEFT, VerticalAlignment.MIDDLE);
		emptyTD.setHeight(String.valueOf(emptyWidgetHeight) + PX_UNIT_STR);
		emptyTD.setWidth(String.valueOf(emptyWidgetWidth) + PX_UNIT_STR);
		container.add(new LayoutContainer(), emptyTD);
	}
	
	private ToggleButton createTimeRangeToggleButton(
														final String text, 
														final String toggleGroup, 
														final TimeRange timeRange,
														final String id,
														final String[] styleNames) {
		final ToggleButton toggleButton = createToggleButton(text, toggleGroup, id, styleNames);
		toggleButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				// Only a press publishes a range change; a click that leaves the button unpressed
				// publishes nothing and is handed to the helper.
				if (toggleButton.isPressed()) {
					EventsUtils.EVENT_BUS.fireEvent(new TimeRangeChangedEvent(timeRange, EventsGridPanel.this));
				} else {
					Helper.handleUnpressedToggleButton(toggleButton, ce);
				}
			}
		});
		return toggleButton;
	}
	
	private static ToggleButton createToggleButton(final String text, final String toggleGroup, final String id, final String[] styleNames) {
		final ToggleButton toggleButton = new ToggleButton();
		toggleButton.setText(text);
		toggleButton.setId(id);
		toggleButton.setToggleGroup(toggleGroup);
		toggleButton.setToolTip(text);
		for (String styleName : styleNames)
			toggleButton.addStyleName(styleName);
		return toggleButton;
	}
	
	private StoreFilterField<EventGridNode> createFilter(final String id) {
		StoreFilterField<EventGridNode> filter = new StoreFilterField<EventGridNode>() {
			@Override
			protected void onFilter() {
				// After each filtering pass the status bar is refreshed, because the store count
				// it shows has changed.
				super.onFilter();
				updateStatusInfo();
			}
			
			@Override
			protected boolean doSelect(Store<EventGridNode> store,
					EventGridNode parent, EventGridNode record,
					String property, String filter) {
				// Case-insensitive substring match over component name, description, message,
				// status text and formatted date; the property argument is ignored. For example,
				// "Svc" becomes "svc" and matches component "mySvcA". The first matching field
				// returns true.
				filter = filter.toLowerCase();
				//filter by component name
				String componentName = record.getComponentName().toLowerCase();
				if (componentName.contains(filter))
					return true;
				//filter by description
				String description = record.getDescription().toLowerCase();
				if (description.contains(filter))
					return true;
				
				//filter by message
				String message = record.getMessage().toLowerCase();
				if (message.contains(filter))
					return true;
				
				//filter by status
				String status = record.getStatus().toLowerCase();
				if(status.contains(filter))
					return true;
				
				//filter by date
				Date date = (Date)record.get("date");
				String formattedDate = Helper.formatDateTimeMedium(date).toLowerCase();
				if(formattedDate.contains(filter))
					return true;
				return false;
			}
		};
		filter.setId(id);
		return filter;
	}
	
	private Grid<EventGridNode> createGrid(final StoreFilterField<EventGridNode> filter) {
		_listStore = new ListStore<EventGridNode>();
		
		_listStore.setKeyProvider(new ModelKeyProvider<EventGridNode>() {
			@Override
			public String getKey(EventGridNode model) {
				// Epoch millis plus the hash code, e.g. 5000 and 42 give "5000__42"; the hash code
				// separates nodes that share a timestamp.
				return model.getDate().getTime() + "__" + model.hashCode();
			}
		});
		
		_columnModel = createColumnModel();
		Grid<EventGridNode> grid = new GsGrid<EventGridNode>(_listStore, _columnModel, true);
		grid.setTrackMouseOver(false);//in order not to highlight rows under the cursor
		grid.addStyleName("gs-multiple-rows-grid");
		// The component column takes whatever width is left.
		grid.setAutoExpandColumn("component_name");
		// Passing false lets users select cell text.
		grid.disableTextSelection(false);
		grid.setId(getGirdId());
		GridView gridView = grid.getView();
		gridView.setShowDirtyCells(false);
		gridView.setAutoFill(true);
		// Sorting is off here and on every column, so rows stay in insertion order with new events
		// at index 0.
		gridView.setSortingEnabled(false);
		// Binding makes filtering hide rows and reduce _listStore.getCount, which the status bar
		// shows as the displayed count.
		filter.bind(_listStore);
		return grid;
	}

	private static List<ColumnConfig> createAllColumns() {
		// The renderer reads the getters rather than a "component_name" model property.
		ColumnConfig componentColumn = new ColumnConfig("component_name", I18N.CONSTANTS.eventComponentName(), 110);
		componentColumn.setRenderer(new GridCellRenderer<EventGridNode>() {

			@Override
			public Object render(EventGridNode model, String property,
					ColumnData config, int rowIndex, int colIndex,
					ListStore<EventGridNode> store, Grid<EventGridNode> grid) {
				String applicationName = model.getApplicationName();
				String serviceName = model.getComponentName();
				String styledApplication = "";
				String cellTooltip;
				// The application name is null when createEvent had no processing unit; only the
				// service is shown then. With "app1" and "svc", the tooltip is "app1 svc",
				// followed by a normal "app1 " span and a bold "svc" span.
				if(applicationName != null) {
					cellTooltip = applicationName + " " + serviceName;
					styledApplication = 
						Helper.createSpanWithQTip("gs-text-menu-1", applicationName + " ", cellTooltip);
				} else {
					cellTooltip = serviceName;
				}
				String styledService = 
					Helper.createSpanWithQTip("gs-text-menu-1-bold", serviceName, cellTooltip);
				return styledApplication+styledService;
			}
		});
		ColumnConfig messageColumn = new ColumnConfig("message", I18N.CONSTANTS.flightBoardMessage(),180 );
		messageColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));
		
		ColumnConfig descriptionColumn = new ColumnConfig("description", I18N.CONSTANTS.eventDescription(), 260);
		descriptionColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));
		
		ColumnConfig dateColumn = new ColumnConfig("date", I18N.CONSTANTS.flightBoardTime(), 110);
		dateColumn.setDateTimeFormat(Helper.getDateTimeMediumFormat());
		dateColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));
		
		ColumnConfig statusColumn = new ColumnConfig("status", I18N.CONSTANTS.flightBoardStatus(), 80);

		// Renders the icon next to the status display name, from the getters; the "status"
		// property holds the enum, not this text.
		statusColumn.setRenderer(new GridCellRenderer<EventGridNode>() {

			@Override
			public Object render(EventGridNode model, String property, ColumnData config,
					int rowIndex, int colIndex, ListStore<EventGridNode> store,
					Grid<EventGridNode> grid) {
				
					String status = model.getStatus();
					String span = Helper.createSpanWithQTip("gs-text-menu-1", status);
					return Helper.wrapImageWithTextAsString(new Image(model.getStatusIcon()), span);
								

			}
		});
		
		// List order is the left-to-right column order.
		List<ColumnConfig> allColumns = Arrays.asList(new ColumnConfig[] { componentColumn, messageColumn, descriptionColumn , dateColumn, statusColumn});
		
		return allColumns;
	}
	
	private static ColumnModel createColumnModel() {
		List<ColumnConfig> allColumns = createAllColumns();
		
		// Every column is made unsortable, matching the view's disabled sorting.
		for(ColumnConfig columnConfig : allColumns)
			columnConfig.setSortable(false);
		
		return new GSColumnModel(allColumns);
	}
	
	public void clearData() {
		if(_listStore != null)//in order not to cause exception on late callback after grid was destroyed
			_listStore.removeAll();
	}

	public EventGridNode createEvent(
			WebProcessingUnit processingUnit,
			String serviceName, 
			String titlePrefix,
			String description, 
			long timestamp, 
			TimelineEventBoardStatus status, 
			boolean isAddToStore) {
		// A null processing unit gives a null application name, which the component renderer
		// treats as "service only".
		final String applicationName = 
			processingUnit == null ?
					null : 
						processingUnit.getApplicationName();
		final Date d = new Date(timestamp);
		// Message becomes titlePrefix + ": " + serviceName, e.g. "X" and "svc" give "X: svc";
		// titlePrefix is also kept as the event name.
		final EventGridNode eventGridNode = 
			new EventGridNode(
					applicationName, 
					serviceName,
					titlePrefix + ": " + serviceName, 
					description, 
					d, 
					status, 
					titlePrefix);
		// The mediator decides; when false the node is only returned, and the caller must keep it
		// for a later addEvents or addNewEvents.
		if(isAddToStore)
			addToStore(eventGridNode);
		return eventGridNode;
	}
	
	protected void updateStatusInfo() {
		// Displayed is the store's count after filtering; total is _totalEventsCount. It needs
		// onRender to have run.
		_eventsStatusBar.displayStatus(_listStore.getCount(), _totalEventsCount);
	}

	private void addToStore(EventGridNode eventGridNode) {
		StoreSorter<EventGridNode> storeSorter = _listStore.getStoreSorter();
		// The sorter is detached during the insert so the new node stays at index 0, then
		// reattached.
		_listStore.setStoreSorter(null);
		_listStore.insert(eventGridNode, 0);
		if(storeSorter != null)
			_listStore.setStoreSorter(storeSorter);
		// Only events actually inserted here raise the total.
		_totalEventsCount++;
		updateStatusInfo();
	}

	public void addEvents(List<EventGridNode> displayedEventsList,
			int totalEventsCount) {
		if(_listStore != null) { //in order not to cause exception on late callback after grid was destroyed
			// Contents are replaced, not merged; the total comes from the mediator, so 3 stored of
			// 10 seen shows "3" displayed and "10" total with an empty filter.
			clearData();
			_listStore.add(displayedEventsList);
			_totalEventsCount = totalEventsCount;
			updateStatusInfo();
		}
	}
	
	private static boolean isDisplayEvent(final long eventTimestamp, final long timeRangeTimeStamp) {
        return eventTimestamp > timeRangeTimeStamp;
	}
	
	/**
	 * Ids for the toggle group, the four buttons, the grid and the filter, supplied by each
	 * subclass.
	 */
	protected abstract String getTimeRangeButtonGroupId();
	protected abstract String getLastMinuteButtonId();
	protected abstract String getLastHourButtonId();
	protected abstract String getLastDayButtonId();
	protected abstract String getAllButtonId();
	protected abstract String getGirdId();
	protected abstract String getFilterId();

	/**
	 * Called by the mediator when the screen becomes visible. An empty list is ignored. Otherwise
	 * the list is inserted at index 0 in its own order with the sorter detached, and the total
	 * grows by its size.
	 */
	void addNewEvents(List<EventGridNode> newEventsList) {
		if(newEventsList.size() > 0) {
			StoreSorter<EventGridNode> storeSorter = _listStore.getStoreSorter();
			_listStore.setStoreSorter(null);
			_listStore.insert(newEventsList, 0);
			if(storeSorter != null)
				_listStore.setStoreSorter(storeSorter);
			_totalEventsCount += newEventsList.size();
			updateStatusInfo();
		}
	}

}
