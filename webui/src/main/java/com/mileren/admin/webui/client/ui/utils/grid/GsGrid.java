/*
 * Configures a read-only grid with the same store-based view choice, optional alphanumeric sorting
 * and scroll-delayed commit as the editor grid. Row height (for buffered views only) and header
 * height are applied on render and again on every resize while the grid is attached. After a
 * resize, a deferred command hides and re-shows the first column so the header is laid out again.
 * A column resize refreshes the view and then re-adds the header style.
 */
package com.mileren.admin.webui.client.ui.utils.grid;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.BufferView;
import com.extjs.gxt.ui.client.widget.grid.ColumnHeader;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridView;
import com.mileren.admin.webui.client.ui.utils.ConstantsUI;
import com.mileren.admin.webui.client.ui.utils.stores.GSGroupingStore;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;

/**
 * MileRen extension of {@link Grid}.
 * @see Grid
 */
public class GsGrid<M extends ModelData> extends Grid<M> {

    /**
     * The default header height
     */
    private static final int DEFAULT_HEADER_HEIGHT = 28;
    /**
     * Row height in pixels, used only when the view is a BufferView.
     */
    private final int ROW_HEIGHT = 30;
    private final String _headerStyle;
    private final int _headerHeight;
	/**
	 * Shared by every scroll event. Rescheduling it cancels any pending run, so a burst of
	 * scrolling leads to one commit after the delay.
	 */
	private Timer _commitStoreOnScrollingEventTimer;

    /**
     * Hides and re-shows the first column to force the grid header to be laid out again.
     */
    private Scheduler.ScheduledCommand resetGridHeaderDeferredCommand = new Scheduler.ScheduledCommand() {
        @Override
        public void execute() {
            // Both calls run in one command; a column 0 that is already hidden is left hidden.
            if (!getColumnModel().isHidden(0)) {
                getColumnModel().setHidden(0, true);
                getColumnModel().setHidden(0, false);
            }
        }
    };

    public GsGrid(ListStore<M> store, ColumnModel cm) {
        this(store, cm, false);
    }

    public GsGrid(ListStore<M> store, ColumnModel cm, boolean useAlphanumSorter) {
        this(store, cm, useAlphanumSorter, "gs-grid-header", DEFAULT_HEADER_HEIGHT, null);
    }

    public GsGrid(ListStore<M> store, ColumnModel cm, boolean useAlphanumSorter, final GridView gridView) {
        this(store, cm, useAlphanumSorter, "gs-grid-header", DEFAULT_HEADER_HEIGHT, gridView);
    }

    public GsGrid(ListStore<M> store, ColumnModel cm, boolean useAlphanumSorter, String headerStyle, int headerHeight) {
        this(store, cm, useAlphanumSorter, headerStyle, headerHeight, null);
    }

    /**
     * All other constructors end here. Header style and height are kept for onRender and for the
     * column-resize listener.
     */
    public GsGrid(ListStore<M> store, ColumnModel cm, boolean useAlphanumSorter, String headerStyle, int headerHeight, final GridView gridView) {
        super(store, cm);

        _headerStyle = headerStyle;
        _headerHeight = headerHeight;

        if (useAlphanumSorter) {
            store.setStoreSorter(new GsAlphanumStoreSorter<M>());
        }
        GridView gsGridView;
        if (store instanceof GSListStore) {
            gsGridView = (null == gridView) ? new GSGridView() : gridView;
            if (gsGridView instanceof GSRowVisibilityAware) {
                ((GSListStore) store).setRowVisibilityAware((GSRowVisibilityAware) gsGridView);
            }
        } else if (store instanceof GSGroupingStore) {
            gsGridView = (null == gridView) ? new GSGroupingView() : gridView;
            if (gsGridView instanceof GSRowVisibilityAware) {
                ((GSGroupingStore) store).setRowVisibilityAware((GSRowVisibilityAware) gsGridView);
            }

        } else {
            // Unlike the editor grid, a supplied view is used here even when the store is neither
            // a GSListStore nor a GSGroupingStore.
            if (gridView != null) {
                gsGridView = gridView;
            } else {
                gsGridView = getView();
            }
        }

        setView(gsGridView);

        // commit store changes shortly after scrolling
        addListener(Events.OnScroll, new Listener<GridEvent<M>>() {
            @Override
            public void handleEvent(GridEvent<M> be) {
                if (_commitStoreOnScrollingEventTimer == null) {
                    _commitStoreOnScrollingEventTimer = new Timer() {
                        @Override
                        public void run() {
                            getStore().commitChanges();
                        }
                    };
                }

                // The delay comes from ConstantsUI and is restarted on each scroll event.
                _commitStoreOnScrollingEventTimer.schedule(ConstantsUI.COMMIT_STORE__ON_SCROLLING_TIMER_DELAY);
            }
        });

        addListener(Events.ColumnResize, new Listener<GridEvent<M>>() {
            @Override
            public void handleEvent(GridEvent<M> be) {
                // refresh(true) redraws the header as well, so the header style is added again
                // afterwards.
                getView().refresh(true);
                getView().getHeader().addStyleName(_headerStyle);

            }
        });
    }

    @Override
    protected void onResize(int width, int height) {
        super.onResize(width, height);
        // Before attachment, only the superclass handling runs. No heights are set and no header
        // reset is scheduled.
        if (!isAttached()) {
            return;
        }
        setDimensions();

        // Deferred so that the header reset runs after the current resize has finished. The same
        // command instance is reused on every resize.
        Scheduler.get().scheduleDeferred(resetGridHeaderDeferredCommand);
    }

    @Override
    protected void onRender(Element target, int index) {
        super.onRender(target, index);
		// Heights are set before styles and force-fit. The same setDimensions also runs from
		// onResize.
		setDimensions();
        setStyles();

        // make sure the columns have equal width and fill up the available space.
        getView().setForceFit(true);
    }

	private void setStyles() {
		setBorders(false);

		addStyleName("gs-grid");
		getView().getHeader().addStyleName(_headerStyle);
	}

	/**
	 * Safe to call repeatedly, since it only sets fixed heights.
	 */
	private void setDimensions() {
		// set the row height using a BufferView
		if (getView() instanceof BufferView) {
			((BufferView) getView()).setRowHeight(ROW_HEIGHT);
		}

		ColumnHeader header = getView().getHeader();
		// If the view has no header yet, only the row height is applied.
		if (header != null) {
			header.setHeight(_headerHeight);
		}
	}

}
