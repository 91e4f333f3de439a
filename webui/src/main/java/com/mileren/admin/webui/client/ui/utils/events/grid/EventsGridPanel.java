/*
 * Builds an events panel with three parts: a toolbar holding a text filter and four time-range
 * toggle buttons, a grid of EventGridNode rows in the center, and a status bar that shows
 * displayed versus total counts. onRender has to run first, because it creates the list store,
 * grid and status bar that the data methods use. clearData, addEvents and markAllAsRead skip work
 * before that point; createEvent, addNewEvents and updateStatusInfo do not check. The toggles only
 * announce the chosen range as a TimeRangeChangedEvent on the shared bus. Rows arrive through
 * addEvents, createEvent and addNewEvents, and subclasses supply the DOM ids.
 */
package com.mileren.admin.webui.client.ui.utils.events.grid;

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
import com.extjs.gxt.ui.client.widget.grid.ColumnHeader;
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
import com.mileren.admin.webui.client.ui.utils.events.events.TimeRangeChangedEvent;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Image;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class EventsGridPanel extends LayoutContainer implements EventsConstants
{
    /**
     * Set once in the constructor and left for subclasses to use.
     */
    protected final WebAdmin _webAdmin;
    private ListStore<EventGridNode> _listStore;
    private Grid<EventGridNode> _grid;
    /**
     * Total shown in the status bar; it is set by addEvents and raised by inserts, so it can
     * exceed the number of rows in the store.
     */
    private int _totalEventsCount;
    /**
     * Enum constant name appended to numbers to build size strings, e.g. 22 becomes "22PX".
     */
    private final static String PX_UNIT_STR = Style.Unit.PX.name();
    private ToggleButton _allEventsButton;
    private ToggleButton _todayEventsButton;
    private ToggleButton _lastOneHourEventsButton;
    private ToggleButton _lastOneMinEventsButton;
    private ColumnModel _columnModel;
    private EventsStatusBar _eventsStatusBar;
    /**
     * Header height recorded on the first attach and restored on every attach.
     */
    private int _gridHeaderHeight ;
    /**
     * Set after the first onAttach, so measuring happens once per panel instance.
     */
    private boolean _isOnAttachInvoked = false;
    /**
     * One recorded head height per column, indexed like the column model.
     */
    private int[] _headerHeadsHeights;

    public EventsGridPanel(final WebAdmin webAdmin)
    {
        this._webAdmin = webAdmin;
    }

    @Override
    protected void onRender(final Element parent, final int pos)
    {
        // The parent is rendered before the layout and children are set up.
        super.onRender(parent, pos);

        /* setting the layout and styles of the container */
        setLayout(new BorderLayout());
        addStyleName("gs-app-background");
        addStyleName("gs-events-panel");

        // The filter is created before the grid because createGrid binds it to the new list store.
        final StoreFilterField<EventGridNode> filter = createFilter(getFilterId());
        _grid = createGrid(filter);
        final LayoutContainer gridPanel = new LayoutContainer(new FitLayout());
        gridPanel.addStyleName("gs-container-1 gs-rounded-corners-5px");
        // The fit layout stretches the grid to fill the rounded container, leaving a 4 px margin.
        gridPanel.add(_grid, new FitData(4));

        // status bar
        _eventsStatusBar = new EventsStatusBar();


        /* creating the layout data */
        final BorderLayoutData centerData = new BorderLayoutData(com.extjs.gxt.ui.client.Style.LayoutRegion.CENTER);
        // A 6 px top margin separates the grid from the toolbar above it.
        centerData.setMargins(new Margins(6, 0, 0, 0));
        // The toolbar gets a fixed 24 px north strip and the status bar a 25 px south strip.
        final BorderLayoutData northData = new BorderLayoutData(com.extjs.gxt.ui.client.Style.LayoutRegion.NORTH, 24);
        final BorderLayoutData southData = new BorderLayoutData(com.extjs.gxt.ui.client.Style.LayoutRegion.SOUTH, 25);

        // status-bar
        final LayoutContainer bottomContainer = new LayoutContainer(new BorderLayout());
        bottomContainer.addStyleName("gs-white-background");
        bottomContainer.addStyleName("gs-top-border-1");
        // Creates the four toggle button fields, so it has to run before _allEventsButton is used
        // below.
        final LayoutContainer toolsContainer = createToolsContainer(filter);

        // fire time range event
        EventsUtils.EVENT_BUS.fireEvent(new TimeRangeChangedEvent(TimeRange.ALL,this));
        // Presses the All button so the visible state matches the range just announced.
        _allEventsButton.toggle(true);

        add(toolsContainer, northData);
        add(gridPanel, centerData);
        add(_eventsStatusBar, southData);
        new GSQuickTip(_grid);
    }

    /**
     * Lays out one row, left to right: a 35 px label, a 100 px filter, a 25 px gap, the four range
     * toggles, and another 25 px gap. Every sized cell is 22 px high and vertically centered.
     */
    private LayoutContainer createToolsContainer(StoreFilterField<EventGridNode> filter)
    {
        HorizontalPanel toolsContainer = new HorizontalPanel();
        toolsContainer.addStyleName("gs-text-h3");

        // add filter section
        final int HEIGHT = 22;
        Label filterLabel = new Label(I18N.CONSTANTS.eventsFilter());
        TableData filterLabelTD = new TableData(com.extjs.gxt.ui.client.Style.HorizontalAlignment.LEFT,
                com.extjs.gxt.ui.client.Style.VerticalAlignment.MIDDLE);
        filterLabelTD.setHeight(String.valueOf(HEIGHT) + PX_UNIT_STR);
        filterLabelTD.setWidth(String.valueOf(35) + PX_UNIT_STR);
        toolsContainer.add(filterLabel, filterLabelTD);
        TableData filterFiledTD = new TableData(com.extjs.gxt.ui.client.Style.HorizontalAlignment.LEFT,
                com.extjs.gxt.ui.client.Style.VerticalAlignment.MIDDLE);
        filterFiledTD.setHeight(String.valueOf(HEIGHT) + PX_UNIT_STR);
        filterFiledTD.setWidth(String.valueOf(100) + PX_UNIT_STR);
        toolsContainer.add(filter, filterFiledTD);

        // separator
        addEmptyWidget(toolsContainer, 25, HEIGHT);

        // add last events toggle buttons
        createLastEventsSection(toolsContainer, HEIGHT);

        // separator
        addEmptyWidget(toolsContainer, 25, HEIGHT);

        toolsContainer.addStyleName("gs-events-toolbar");
        return toolsContainer;
    }


    /**
     * All four buttons share one toggle group id from the subclass, so pressing one releases the
     * others. Only the first and last buttons get the extra end styles, and the order runs from
     * the shortest range to All.
     */
    private void createLastEventsSection(HorizontalPanel container, int height)
    {
        final String LAST_EVENTS_TOGGLE_GROUP = getTimeRangeButtonGroupId();

        _lastOneMinEventsButton = createTimeRangeToggleButton(I18N.CONSTANTS.timeRangeLastMinute(), LAST_EVENTS_TOGGLE_GROUP,
                TimeRange.LAST_MINUTE, getLastMinuteButtonId(), new String[]{"gs-inner-tabs-toggler", "gs-inner-tabs-toggler-first"});
        _lastOneHourEventsButton = createTimeRangeToggleButton(I18N.CONSTANTS.timeRangeLastHour(), LAST_EVENTS_TOGGLE_GROUP,
                TimeRange.LAST_HOUR, getLastHourButtonId(), new String[]{"gs-inner-tabs-toggler"});
        _todayEventsButton = createTimeRangeToggleButton(I18N.CONSTANTS.timeRangeLastDay(), LAST_EVENTS_TOGGLE_GROUP,
                TimeRange.TODAY, getLastDayButtonId(), new String[]{"gs-inner-tabs-toggler"});
        _allEventsButton = createTimeRangeToggleButton(I18N.CONSTANTS.timeRangeAll(), LAST_EVENTS_TOGGLE_GROUP,
                TimeRange.ALL, getAllButtonId(), new String[]{"gs-inner-tabs-toggler", "gs-inner-tabs-toggler-last"});

        // A single TableData instance is shared by all four button cells.
        TableData td = new TableData(com.extjs.gxt.ui.client.Style.HorizontalAlignment.LEFT,
                com.extjs.gxt.ui.client.Style.VerticalAlignment.MIDDLE);

        container.add(_lastOneMinEventsButton, td);
        container.add(_lastOneHourEventsButton, td);
        container.add(_todayEventsButton, td);
        container.add(_allEventsButton, td);
    }

    /**
     * Adds an empty container in a fixed-size cell so it acts as a horizontal gap.
     */
    private static void addEmptyWidget(HorizontalPanel container, int emptyWidgetWidth, int emptyWidgetHeight)
    {
       TableData emptyTD = new TableData(com.extjs.gxt.ui.client.Style.HorizontalAlignment.LEFT,
               com.extjs.gxt.ui.client.Style.VerticalAlignment.MIDDLE);
       emptyTD.setHeight(String.valueOf(emptyWidgetHeight) + PX_UNIT_STR);
       emptyTD.setWidth(String.valueOf(emptyWidgetWidth) + PX_UNIT_STR);
       container.add(new LayoutContainer(), emptyTD);
    }

    /**
     * Adds a listener to a plain toggle button. A click that leaves the button pressed fires a
     * range event for this button's TimeRange. A click that leaves it unpressed fires no event and
     * is handed to Helper.
     */
    private ToggleButton createTimeRangeToggleButton(String text, String toggleGroup, final TimeRange timeRange, String id, String[] styleNames)
    {
        final ToggleButton toggleButton = createToggleButton(text, toggleGroup, id, styleNames);
        toggleButton.addSelectionListener(new SelectionListener<ButtonEvent>()
        {
            @Override
            public void componentSelected(ButtonEvent ce)
            {
                if (toggleButton.isPressed())
                {
                    // The panel is passed as the event source so that listeners can tell which
                    // panel's range changed.
                    EventsUtils.EVENT_BUS.fireEvent(new TimeRangeChangedEvent(timeRange, EventsGridPanel.this));
                }
                else
                {
                    // The click released the button instead of pressing it, so no range change is
                    // announced.
                    Helper.handleUnpressedToggleButton(toggleButton, ce);
                }
            }

        });
        return toggleButton;
    }

    private static ToggleButton createToggleButton(String text, String toggleGroup, String id, String[] styleNames)
    {
        final ToggleButton toggleButton = new ToggleButton();
        toggleButton.setText(text);
        toggleButton.setId(id);
        toggleButton.setToggleGroup(toggleGroup);
        // The tooltip repeats the button text.
        toggleButton.setToolTip(text);
        for (String styleName : styleNames)
        {
            toggleButton.addStyleName(styleName);
        }
        return toggleButton;
    }

    /**
     * On the first call, super.onAttach runs first so the header exists, and then the header and
     * per-column head heights are recorded. On every call those heights are applied again. On
     * later calls super.onAttach runs only after the heights are applied, which keeps the header
     * size stable across detach and reattach.
     */
    @Override
    protected void onAttach()
    {
        // Ensures super.onAttach runs exactly once per call, either before the measuring or after
        // the restoring.
        boolean _isOnAttachInvokedLocal = false;
        if (!_isOnAttachInvoked)
        {
            super.onAttach();
            ColumnHeader header = _grid.getView().getHeader();
            _gridHeaderHeight = header.getHeight();
            int columnCount = _grid.getColumnModel().getColumnCount();
            // Sized from the column count at the first attach; the restore loop below reads the
            // same five-column model, so the indexes line up.
            _headerHeadsHeights = new int[columnCount];
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
            {
                ColumnHeader.Head head = header.getHead(columnIndex);
                int headHeight = head.getHeight();
                _headerHeadsHeights[columnIndex] = headHeight;
            }
            _isOnAttachInvoked = true;
            _isOnAttachInvokedLocal = true;
        }

        ColumnHeader header = _grid.getView().getHeader();
        int columnCount = _grid.getColumnModel().getColumnCount();

        // Applied on every attach, including the first, where it writes back the values just read.
        header.setHeight(_gridHeaderHeight);
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
        {
            ColumnHeader.Head head = header.getHead(columnIndex);
            head.setHeight(_headerHeadsHeights[columnIndex]);
        }

        if (!_isOnAttachInvokedLocal)
        {
            super.onAttach();
        }

    }

    /**
     * Creates the filter field. onFilter also refreshes the status bar, so the displayed count
     * follows the filter. doSelect matches the lower-cased filter text as a substring of five
     * fields, and a record is kept if any one field matches. Example: typing "ERR" becomes "err",
     * which matches the status "Error". Component name, description, message and status must be
     * non-null, since toLowerCase is called on each.
     */
    private StoreFilterField<EventGridNode> createFilter(String id)
    {


        final StoreFilterField<EventGridNode> filter = new StoreFilterField<EventGridNode>() {
            @Override
            protected void onFilter() {
                super.onFilter();
                updateStatusInfo();
            }


            @Override
            protected boolean doSelect (Store<EventGridNode> store, EventGridNode parent,
                    EventGridNode record, String property,
                    String filter) {
                // Search fields
                //     - component name
                //     - description
                //     - message
                //     - status
                //     - date
                filter = filter.toLowerCase();
                String componentName = record.getComponentName().toLowerCase();
                if (componentName.contains(filter)) {
                    return true;
                }

                String description = record.getDescription().toLowerCase();
                if (description.contains(filter)) {
                    return true;
                }

                String message = record.getMessage().toLowerCase();
                if (message.contains(filter)) {
                    return true;
                }

                String status = record.getStatus().toLowerCase();
                if (status.contains(filter)) {
                    return true;
                }

                // Read by the "date" key and formatted with the medium date-time format that the
                // date column also uses, so the user can search for the text shown in the cell.
                Date date = (Date) record.get("date");
                String formattedDate = Helper.formatDateTimeMedium(date).toLowerCase();
                if (formattedDate.contains(filter)) {
                    return true;
                }

                return false;
            }
        };
        filter.setId(id);
        return filter;
    }

    /**
     * Creates the list store, the column model and the grid, and binds the filter to the store.
     */
    private Grid<EventGridNode> createGrid(StoreFilterField<EventGridNode> filter)
    {

        /* creates the list store and binds the list view */
        _listStore = new ListStore<EventGridNode>();
        _listStore.setKeyProvider(new ModelKeyProvider<EventGridNode>()
        {
            @Override
            public String getKey(final EventGridNode model)
            {
                // The key joins the event time in milliseconds with the node's hash code, e.g.
                // "1000__42". Two events with the same time therefore get different keys unless
                // their hash codes also match.
                return model.getDate().getTime() + "__" + model.hashCode();
            }

        });
        /* creates the column model and the grid */
        _columnModel = createColumnModel();

        final Grid<EventGridNode> grid = new GsGrid<EventGridNode>(this._listStore, this._columnModel, true);
        grid.setTrackMouseOver(false);
        grid.addStyleName("gs-multiple-rows-grid");
        // The component column takes up any spare grid width.
        grid.setAutoExpandColumn("component_name");
        grid.disableTextSelection(false);
        grid.setId(getGirdId());
        final GridView gridView = grid.getView();
        gridView.setShowDirtyCells(false);
        gridView.setAutoFill(true);
        // Sorting is switched off here and on every column, so rows stay in insertion order with
        // the newest inserted at index 0.
        gridView.setSortingEnabled(false);

        // Binding needs _listStore, which is why it comes after the store is created.
        filter.bind(_listStore);

        return grid;
    }




    /**
     * Returns five columns in display order: component, message, description, date and status.
     * Both custom renderers show unread rows in the bold style.
     */
    private static List<ColumnConfig> createAllColumns()
    {
        final ColumnConfig componentColumn = new ColumnConfig("component_name", I18N.CONSTANTS.eventComponentName(), 110);
              componentColumn.setRenderer(new GridCellRenderer<EventGridNode>()
                      {
                           @Override
                           public Object render(final EventGridNode model, final String property, final ColumnData config, final int rowIndex,
                                                final int colIndex, final ListStore<EventGridNode> store, final Grid<EventGridNode> grid)
                           {
                               // With an application, the cell shows the application in regular
                               // weight followed by the service in bold, and both share one
                               // tooltip. For example, application "billing" and service "api"
                               // produce the tooltip "billing api". Without an application, only
                               // the bold service name is shown.
                               final String applicationName = model.getApplicationName();
                               final String serviceName = model.getComponentName();
                               String cellTooltip;
                               String styledApplication = "";
                               if (applicationName != null)
                               {
                                   // extra format for service with application
                                   cellTooltip = applicationName + " " + serviceName;
                                   styledApplication = Helper.createSpanWithQTip("gs-text-menu-1", applicationName + " ", cellTooltip);
                               }
                               else
                               {
                                   // format for service without application
                                   cellTooltip = serviceName;
                               }
                               String styledService = Helper.createSpanWithQTip("gs-text-menu-1-bold", serviceName, cellTooltip);
                               return  styledApplication + styledService;
                           }
                       }
              );

        final ColumnConfig messageColumn = new ColumnConfig("message", I18N.CONSTANTS.flightBoardMessage(), 180);
              messageColumn.setRenderer(new StyledQTipGridCellRendererExt("gs-text-menu-1", "gs-text-menu-1-bold"));

        final ColumnConfig descriptionColumn = new ColumnConfig("description", I18N.CONSTANTS.eventDescription() , 260);
              descriptionColumn.setRenderer(new StyledQTipGridCellRendererExt("gs-text-menu-1", "gs-text-menu-1-bold"));

        final ColumnConfig dateColumn = new ColumnConfig("date", I18N.CONSTANTS.flightBoardTime(), 110);
              dateColumn.setDateTimeFormat(Helper.getDateTimeMediumFormat());
              dateColumn.setRenderer(new StyledQTipGridCellRendererExt("gs-text-menu-1", "gs-text-menu-1-bold"));

        final ColumnConfig statusColumn = new ColumnConfig("status", I18N.CONSTANTS.flightBoardStatus(), 80);
              statusColumn.setRenderer(new GridCellRenderer<EventGridNode>()
                     {
                          @Override
                          public Object render(
                                  EventGridNode model,
                                  String property,
                                  ColumnData config, int rowIndex, int colIndex,
                                  ListStore<EventGridNode> store, Grid<EventGridNode> grid
                          )
                          {
                              // This renderer styles unread rows itself, in bold, and places the
                              // status icon before the text.
                              final String status = model.getStatus();
                              String span = model.isUnread()
                                      ? Helper.createSpanWithQTip("gs-text-menu-1-bold", status)
                                      : Helper.createSpanWithQTip("gs-text-menu-1", status);
                              return Helper.wrapImageWithTextAsString(new Image(model.getStatusIcon()), span);
                          }
                     }
              );
        // The order of this list sets the column order and the column indexes used in onAttach.
        final List<ColumnConfig> columnsList = Arrays.asList(componentColumn, messageColumn, descriptionColumn, dateColumn, statusColumn);
        return columnsList;
    }

    /**
     * Marks every column as not sortable, to match the view setting, and wraps the columns in the
     * project's column model.
     */
    private static ColumnModel createColumnModel()
    {
        List<ColumnConfig> allColumns = createAllColumns();
        for (ColumnConfig columnConfig : allColumns)
        {
            columnConfig.setSortable(false);
        }
        return new GSColumnModel(allColumns);
    }


    public void clearData()
    {
        // Does nothing before onRender. The total count and the status bar are left unchanged.
        if (_listStore != null)
        {
            _listStore.removeAll();
        }
    }

    /**
     * Builds a node titled "<prefix>: <service>", e.g. "Deployed: api", with its unread flag set
     * to the opposite of isVisible. If isAddToStore is true, the node is inserted at the top and
     * counted. Otherwise it is only returned. Adding needs onRender to have run.
     */
    public EventGridNode createEvent(WebProcessingUnit processingUnit, String serviceName, String titlePrefix, String description, long timestamp, TimelineEventBoardStatus status, boolean isAddToStore, boolean isVisible)
    {
        String applicationName = processingUnit == null ? null :  processingUnit.getApplicationName();
        Date d = new Date(timestamp);
        final EventGridNode eventGridNode = new EventGridNode(applicationName, serviceName, titlePrefix + ": " + serviceName, description, d, status, titlePrefix, !isVisible);
        if (isAddToStore)
        {
            // add sorter wrapping
            StoreSorter<EventGridNode> storeSorter = _listStore.getStoreSorter();
            _listStore.setStoreSorter(null);
            _listStore.insert(eventGridNode, 0);
            if(storeSorter != null)
            {
                _listStore.setStoreSorter(storeSorter);
            }
            // The total grows by one even if the current filter hides the new row.
            _totalEventsCount++;
            updateStatusInfo();
        }
        return eventGridNode;
    }

    protected void updateStatusInfo()
    {
        // The store count reflects the active filter, so the bar reads as displayed out of total.
        _eventsStatusBar.displayStatus(_listStore.getCount(), _totalEventsCount);
    }

    /**
     * Replaces all rows with the given list. The total comes from the caller and can be larger
     * than the list, e.g. 50 shown of 200. Calls made before onRender are ignored.
     */
    public void addEvents(List<EventGridNode> displayedEventsList, int totalEventsCount)
    {
        if (_listStore != null)
        {
            clearData();
            _listStore.add(displayedEventsList);
            // set the new total events count
            _totalEventsCount = totalEventsCount;
            updateStatusInfo();
        }
    }

    private static boolean isDisplayEvent(long eventTimestamp, long timeRangeTimeStamp)
    {
        // Strictly later only: an event at exactly the range start is excluded.
        return eventTimestamp > timeRangeTimeStamp;
    }

    /**
     * Subclasses provide the DOM ids applied to the toggle group, the buttons, the grid and the
     * filter.
     */
    protected abstract String getTimeRangeButtonGroupId();

    protected abstract String getLastMinuteButtonId();

    protected abstract String getLastHourButtonId();

    protected abstract String getLastDayButtonId();

    protected abstract String getAllButtonId();

    protected abstract String getGirdId();

    protected abstract String getFilterId();

    /**
     * An empty list does nothing. Otherwise the whole list is inserted at index 0 in its given
     * order, so its first element ends up on top. The total rises by the list size, e.g. 10 plus 3
     * new gives 13. The store must already exist.
     */
    void addNewEvents(List<EventGridNode> newEventsList)
    {
        if (newEventsList.size() > 0)
        {
            // add sorter wrapping
            StoreSorter<EventGridNode> storeSorter = _listStore.getStoreSorter();
            _listStore.setStoreSorter(null);
            _listStore.insert(newEventsList, 0);
            if(storeSorter != null)
            {
                _listStore.setStoreSorter(storeSorter);
            }
            _totalEventsCount += newEventsList.size();
            updateStatusInfo();
        }
    }

    public void markAllAsRead()
    {
        if (_listStore != null)
        {
            for (final EventGridNode eventGridNode : _listStore.getModels())
            {
                if (eventGridNode.isUnread())
                {
                    eventGridNode.setUnread(false);
                    // Notifying the store of each changed row re-renders it, so the bold unread
                    // styles are dropped.
                    _listStore.update(eventGridNode);
                }
            }
        }
    }
}
