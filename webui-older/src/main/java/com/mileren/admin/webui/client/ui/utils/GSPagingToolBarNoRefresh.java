package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.pagingnavigation.events.PagingNavigatorActionEvent;

import java.util.List;

/**
 * Custom paging tool bar.
 * 
 */
public abstract class GSPagingToolBarNoRefresh extends PagingToolBar {

    /**
     * _start is the 0-based offset of the shown page; _pages and _activePage are 1-based counts.
     */
    private final BasePagingLoadConfig _loadConfig;
    private int _start;
    private int _totalLength;
    private int _pages; // sum pages
    private int _activePage;

    public GSPagingToolBarNoRefresh(BasePagingLoadConfig loadConfig) {
        super(loadConfig.getLimit());
        _loadConfig = loadConfig;

        // Refresh is disabled here, and its button is taken out of the toolbar.
        remove(refresh);

        // Removes only the last separator: the scan runs from the end and stops at the first
        // match.
        List<Component> items = getItems();
        for (int i = items.size() - 1; i >= 0; i--) {
            Component c = items.get(i);
            if (c instanceof SeparatorToolItem) {
                remove(c);
                break;
            }
        }

        // The refresh button's listeners are stripped so it no longer triggers anything.
        refresh.removeAllListeners();

        setComponentsId();

        setButtonsEnabled(false);

        clear();
    }

    /**
     * Paging is client side, so no load request is made here; navigation fires events on the event
     * bus instead.
     */
    protected void doLoadRequest(int offset, int limit) {
        //ignored for the client side paging.
    }
    /**
     * Resets the paging state and clears the toolbar texts.
     */
    public void clear() {
        _start = 0;
        setButtonsEnabled(false);
        pageText.setText("");
        pageText.setEnabled(false);
        displayText.setLabel("");
        afterText.setLabel("");
    }

    /**
     * 
     * @param pagingLoadResult
     *            the retrieved results model
     * @param isNavigation
     *            whether the event occurred during paging navigation button's actions
     */
    public void loadResults(PagingLoadResult pagingLoadResult, boolean isNavigation) {
        // The total and page count are recomputed only for fresh results; navigation keeps the
        // earlier total. Example: 45 items and page size 20 give ceil(2.25) = 3 pages; 0 items
        // give 1 page.
        if (!isNavigation) {
            _totalLength = pagingLoadResult.getTotalLength();
            _pages = _totalLength < pageSize ? 1 : (int) Math.ceil((double) _totalLength / (double) pageSize);
        }
        _start = pagingLoadResult.getOffset(); 
        // Example: offset 40 and page size 20 give ceil(60 / 20) = page 3.
        _activePage = (int) Math.ceil((double) (_start + pageSize) / pageSize);

        handleButtonsState();

        pageText.setEnabled(_totalLength > 0);
        pageText.setText(_totalLength > 0 ? String.valueOf(_activePage) : "");
        if (_totalLength > 0) {
            afterText.setLabel(" " + I18N.CONSTANTS.of() + " " + _pages);
            //start + pageSize could exceed the total length in case of a non-fully occupied last page
            int temp = _activePage == _pages ? _totalLength : _start + pageSize;
            // The shown range is 1-based: with 45 items, page 3 shows 41 to 45.
            displayText.setLabel(getDisplayedResultsInfo(_start + 1, temp, _totalLength));
        } else {
            afterText.setLabel("");
            displayText.setLabel("");
        }
    }

    /**
     * Refreshes the enabled state of the navigation buttons according to the active page.
     */
    private void handleButtonsState() {
        // With a single page the first and last checks both hold, so all four buttons are
        // disabled.
        boolean isFirstPage = _activePage == 1;
        boolean isLastPage = _activePage == _pages;

        final boolean firsPageOff = !isFirstPage;
        final boolean prevPageOff = !isFirstPage;
        final boolean nextPageOff = !isLastPage;
        final boolean lastPageOff = !isLastPage;

        setFirstButtonEnabled(firsPageOff);
        setPrevButtonEnabled(prevPageOff);
        setNextButtonEnabled(nextPageOff);
        setLastButtonEnabled(lastPageOff);
    }

    /**
     * Sets the UI components ids inside the toolbar.
     */
    private void setComponentsId() {
        first.setId(getFirstResultsPageButtonId());
        prev.setId(getPreviousResultsPageButtonId());
        next.setId(getNextResultsPageButtonId());
        last.setId(getLastResultsPageButtonId());
        pageText.getElement().setId(getResultsNavigationPageText());
    }

    /**
     * Refreshing is disabled for this toolbar.
     */
    public void refresh() {
        //do nothing.
    }

    /**
     * Enable/Disable all navigation buttons.
     * 
     * @param isEnabled
     */
    protected void setButtonsEnabled(boolean isEnabled) {
        setPrevButtonEnabled(isEnabled);
        setFirstButtonEnabled(isEnabled);
        setNextButtonEnabled(isEnabled);
        setLastButtonEnabled(isEnabled);
    }

    /**
     * Enable/disable the 'previous page' button.
     * 
     * @param isEnabled
     */
    protected void setPrevButtonEnabled(boolean isEnabled) {
        prev.setEnabled(isEnabled);
    }
    /**
     * Enable/disable the 'first page' button.
     * 
     * @param isEnabled
     */
    protected void setFirstButtonEnabled(boolean isEnabled) {
        first.setEnabled(isEnabled);
    }
    /**
     * Enable/disable the 'next page' button.
     * @param isEnabled
     */
    protected void setNextButtonEnabled(boolean isEnabled) {
        next.setEnabled(isEnabled);
    }
    /**
     * Enable/disable the 'last page' button.
     * @param isEnabled
     */
    protected void setLastButtonEnabled(boolean isEnabled) {
        last.setEnabled(isEnabled);
    }
    /**
     * Set paging config to the first page and fire a corresponding event, which should behave as a listener on this paging navigation
     * action.
     */
    public void first() {
        _loadConfig.setOffset(0);
        EventsUtils.EVENT_BUS.fireEvent(createPagingEvent(_loadConfig, this));
    }
    /**
     * Set paging config to the previous page and fire a corresponding event, which should behave as a listener on this paging
     * navigation action.
     */
    public void previous() {
        // Clamped at 0: offset 10 with page size 20 goes back to 0.
        _loadConfig.setOffset(Math.max(0, _start - pageSize));
        EventsUtils.EVENT_BUS.fireEvent(createPagingEvent(_loadConfig, this));
    }
    /**
     * Set paging config to the next page and fire a corresponding event, which should behave as a listener on this paging navigation
     * action.
     */
    public void next() {
        // There is no upper bound here; at the last page the next button is disabled.
        _loadConfig.setOffset(_start + pageSize);
        EventsUtils.EVENT_BUS.fireEvent(createPagingEvent(_loadConfig, this));
    }
    /**
     * Set paging config to the last page and fire a corresponding event, which should behave as a listener on this paging navigation
     * action.
     * 
     * Sets the offset for the last page according to whether it is occupied by full pages or not.
     */
    public void last() {
        // Example with page size 20: 45 items leave 5 extra, so the last page starts at 40; 40
        // items leave none, so it starts at 20.
        int extra = (_totalLength % pageSize);
        int lastStart = extra > 0 ? _totalLength - extra : _totalLength - pageSize;
        _loadConfig.setOffset(lastStart);
        EventsUtils.EVENT_BUS.fireEvent(createPagingEvent(_loadConfig, this));
    }
    /**
     * Create a Paging-Navigator-Action event according to the passed load config.
     * @param pagingLoadConfig the paging load config
     * @param source the event source
     * @return {@link PagingNavigatorActionEvent}
     */
    private static PagingNavigatorActionEvent createPagingEvent(BasePagingLoadConfig pagingLoadConfig, Object source) {
        return new PagingNavigatorActionEvent(pagingLoadConfig, source);
    }
    /**
     * Set the active page number, if the some conditions applies.
     * @param newPageNumber
     */
    public void setActivePage(int newPageNumber) {
        // Any number above the page count jumps to the last page instead of being rejected.
        if (newPageNumber > _pages) {
            last();
            return;
        }

        // The same page, or zero and below, only restores the shown page number and fires no
        // event.
        if ((newPageNumber == _activePage) || newPageNumber <= 0 || newPageNumber > _pages) { // invalid page number
            pageText.setText(String.valueOf(_activePage)); // reset current page text
            return;
        }
        // page numbers are 1-based, offsets are 0-based
        _loadConfig.setOffset((--newPageNumber) * pageSize);
        EventsUtils.EVENT_BUS.fireEvent(createPagingEvent(_loadConfig, this));

    }

    /**
     * @return the id of the page number text field.
     */
    protected abstract String getResultsNavigationPageText();
    /**
     * @return the id of the 'last page' button.
     */
    protected abstract String getLastResultsPageButtonId();
    /**
     * @return the id of the 'next page' button.
     */
    protected abstract String getNextResultsPageButtonId();
    /**
     * @return the id of the 'previous page' button.
     */
    protected abstract String getPreviousResultsPageButtonId();
    /**
     * @return the id of the 'first page' button.
     */
    protected abstract String getFirstResultsPageButtonId();
    /**
     * @param start
     * @param end
     * @param total
     * @return the displayText localized string.
     */
    protected abstract String getDisplayedResultsInfo(int start, int end, int total);
}
