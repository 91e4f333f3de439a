/*
 * Grid used across the admin UI that picks a custom view matching the store type, optionally
 * installs an alphanumeric sorter and applies shared header and row styling on render. When the
 * store is a GSListStore or GSGroupingStore, the chosen view is registered with the store if it
 * implements GSRowVisibilityAware. Scroll events are debounced into a single commitChanges on the
 * store one second after scrolling stops.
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
import com.mileren.admin.webui.client.ui.utils.stores.GSGroupingStore;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;

public class GsGrid<M extends ModelData> extends Grid<M> {

    /**
     * Header height used by the constructors that take none; it is applied in onRender.
     */
    private final static int DEFAULT_HEADER_HEIGHT = 28;
    /**
     * Row height, applied in onRender only when the view is a BufferView.
     */
    private final int ROW_HEIGHT = 30;

    private final String _headerStyle;
    private final int _headerHeight;
    /**
     * Created lazily on the first scroll and reused afterwards, so each grid has at most one
     * pending commit.
     */
    private Timer _commitStoreOnScrollingEventTimer;

    /**
     * Creates a new grid instance.
     *
     * @param store the data store
     * @param cm    the column model
     */
    public GsGrid(ListStore<M> store, ColumnModel cm) {
        this(store, cm, false);
    }

    public GsGrid(ListStore<M> store, ColumnModel cm, boolean useAlphanumSorter) {
        // Chains with the default header style and height; the other short overloads do the same
        // or pass null for the view.
        this(store, cm, useAlphanumSorter, "gs-grid-header", DEFAULT_HEADER_HEIGHT, null);
    }

    public GsGrid(ListStore<M> store, ColumnModel cm, boolean useAlphanumSorter, GridView gridView) {
        this(store, cm, useAlphanumSorter, "gs-grid-header", DEFAULT_HEADER_HEIGHT, gridView);
    }

    /**
     * Creates a new grid instance.
     *
     * @param store             the data store
     * @param cm                the column model
     * @param useAlphanumSorter does this grid use alphanum sorter by default?
     */
    public GsGrid(ListStore<M> store, ColumnModel cm, boolean useAlphanumSorter, String headerStyle, int headerHeight) {
        this(store, cm, useAlphanumSorter, headerStyle, headerHeight, null);
    }

    public GsGrid(ListStore<M> store, ColumnModel cm, boolean useAlphanumSorter, String headerStyle, int headerHeight, GridView gridView) {
        super(store, cm);
        this._headerStyle = headerStyle;
        this._headerHeight = headerHeight;
        // The sorter is set on the store itself, so every component sharing that store sorts with
        // it.
        if (useAlphanumSorter) {
            // set the default alphanum sorter
            store.setStoreSorter(new GsAlphanumStoreSorter<M>());
        }

        GridView gsGridView;
        // A custom view passed in is used only for the two GS store types; for any other store the
        // grid keeps its own default view and ignores gridView.
        if (store instanceof GSListStore<?>) {
            if (gridView == null) {
                gsGridView = new GSGridView();
            } else {
                gsGridView = gridView;
            }

            // Registering the view lets the store use its row visibility; a view without that
            // interface is still installed but not registered.
            if (gsGridView instanceof GSRowVisibilityAware) {
                ((GSListStore<M>) store).setRowVisibilityAware((GSRowVisibilityAware) gsGridView);
            }
        } 
        else if (store instanceof GSGroupingStore<?>) {
            if (gridView == null) {
                gsGridView = new GSGroupingView(); 
            } else {
                gsGridView = gridView;
            }

            if (gsGridView instanceof GSRowVisibilityAware) {
                ((GSGroupingStore<M>) store).setRowVisibilityAware((GSRowVisibilityAware)gsGridView);
            }
        }
        else {
            gsGridView = this.getView();
        }

        this.setView(gsGridView);

        this.addListener(Events.OnScroll, new Listener<GridEvent<M>>() {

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

                // GWT's Timer.schedule cancels a pending run first, so scrolls at 0, 400 and 900
                // ms give one commit at about 1900 ms.
                _commitStoreOnScrollingEventTimer.schedule(1000);
            }
        });

    }

    @Override
    protected void onRender(Element target, int index) {
        super.onRender(target, index);

        this.setBorders(false);

        // The view's header exists only after super.onRender, so header sizing and styling must
        // come after that call.
        ColumnHeader header = this.view.getHeader();
        this.view.setForceFit(true);

        header.setHeight(_headerHeight);
        if (this.view instanceof BufferView) {
            ((BufferView) this.view).setRowHeight(ROW_HEIGHT);
        }

        this.addStyleName("gs-grid");

        header.addStyleName(_headerStyle);
    }
    
}
