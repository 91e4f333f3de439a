/*
 * Configures an editable grid. It can install an alphanumeric sorter on the store and picks a view
 * that matches the store type. It links that view back to the store as the store's row-visibility
 * source and commits pending store changes once scrolling pauses. Header height, header style,
 * force-fit columns and borders off are all applied in onRender.
 */
package com.mileren.admin.webui.client.ui.utils.grid;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnHeader;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.EditorGrid;
import com.extjs.gxt.ui.client.widget.grid.GridView;
import com.mileren.admin.webui.client.ui.utils.ConstantsUI;
import com.mileren.admin.webui.client.ui.utils.stores.GSGroupingStore;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;

/**
 * MileRen extension of {@link EditorGrid}.
 *
 * @see EditorGrid
 */
public class GsEditorGrid<M extends ModelData> extends EditorGrid<M> {

    /**
     * The default header height
     */
    private static final int DEFAULT_HEADER_HEIGHT = 25;
    /**
     * Header style and height are kept until onRender, where they are applied to the view's
     * header.
     */
    private final String _headerStyle;
    private final int _headerHeight;
    /**
     * Created on the first scroll event and then reused. Each new scroll reschedules it, which
     * cancels the pending run, so changes commit only after scrolling has been idle for the
     * configured delay.
     */
    private Timer _commitStoreOnScrollingEventTimer;

	public GsEditorGrid(ListStore<M> store, ColumnModel cm) {
        this(store, cm, false);
	}

    /**
     * Delegates with the default header style and height and no explicit view, so the view is
     * chosen from the store type.
     */
    public GsEditorGrid(ListStore<M> store, ColumnModel cm, boolean useAlphanumSorter) {
        this(store, cm, useAlphanumSorter, "gs-grid-header", DEFAULT_HEADER_HEIGHT, null);
    }

    public GsEditorGrid(ListStore<M> store, ColumnModel cm, boolean useAlphanumSorter, final GridView gridView) {
        this(store, cm, useAlphanumSorter, "gs-grid-header", DEFAULT_HEADER_HEIGHT, gridView);
    }

    public GsEditorGrid(ListStore<M> store, ColumnModel cm, boolean useAlphanumSorter, String headerStyle, int headerHeight) {
        this(store, cm, useAlphanumSorter, headerStyle, headerHeight, null);
    }

    /**
     * All other constructors end here.
     */
    public GsEditorGrid(ListStore<M> store, ColumnModel cm, boolean useAlphanumSorter, String headerStyle, int headerHeight, final GridView gridView) {
        super(store, cm);
        _headerStyle = headerStyle;
        _headerHeight = headerHeight;

        // The sorter is set on the store object itself, so it also applies wherever else that
        // store is used.
        if (useAlphanumSorter) {
            store.setStoreSorter(new GsAlphanumStoreSorter<M>());
        }
        // For GSListStore and GSGroupingStore a supplied view is used instead of the default. The
        // store is linked to the view only when the view implements GSRowVisibilityAware.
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
            // Other store types keep the view the superclass already created.
            gsGridView = getView();
        }

        // The view is set before rendering, so onRender styles the header of the chosen view.
        setView(gsGridView);

        // commit store changes shortly after scrolling
        addListener(Events.OnScroll, new Listener<GridEvent<M>>() {
            @Override
            public void handleEvent(GridEvent<M> be) {
                if (_commitStoreOnScrollingEventTimer == null) {
                    _commitStoreOnScrollingEventTimer = new Timer() {
                        @Override
                        public void run() {
                            // getStore() is read when the timer fires, so it commits whatever
                            // store the grid holds at that moment.
                            getStore().commitChanges();
                        }
                    };
                }

                _commitStoreOnScrollingEventTimer.schedule(ConstantsUI.COMMIT_STORE__ON_SCROLLING_TIMER_DELAY);
            }
        });
    }

    @Override
    protected void onRender(Element target, int index) {
        // The header settings below need the rendered header, so they come after super.onRender.
        super.onRender(target, index);
        setBorders(false);

        ColumnHeader header = view.getHeader();

        // make sure the columns have equal width and fill up the available space.
        view.setForceFit(true);

        // Uses the height passed to the constructor, 25 by default.
        header.setHeight(_headerHeight);

        addStyleName("gs-grid");
        addStyleName("gs-editor-grid");
        header.addStyleName(_headerStyle);
    }

}
