/*
 * Abstract paging toolbar that drops the refresh button and loads no data itself. Its first,
 * previous, next and last buttons and its page box become requests on the shared event bus. Each
 * navigation method writes a new offset into the shared load config and fires a
 * PagingNavigatorActionEvent carrying it. The toolbar's counters, labels and button states change
 * only when loadResults is later called with a result. Subclasses supply the element ids and the
 * HTML of the displayed-range label.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.toolbar.LabelToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.pagingnavigation.events.PagingNavigatorActionEvent;

import java.util.List;

public abstract class GSPagingToolBarNoRefresh extends PagingToolBar {

	/**
	 * Shared with whoever handles the paging event; its limit sets the page size, and each
	 * navigation call overwrites its offset.
	 */
	protected final BasePagingLoadConfig _loadConfig;
	
	protected final LabelToolItem centerText;

	private int _start;
	/**
	 * Total row count and page count change only on a non-navigation loadResults, while _start and
	 * _activePage follow every result.
	 */
	private int _totalLength;
	private int _pages;
	private int _activePage;
	
	private static final String LABEL_STYLE_NAME = "gs-text-toolbar-1";
	
	public GSPagingToolBarNoRefresh(BasePagingLoadConfig loadConfig) {
		this(loadConfig, true);
	}
	

	public GSPagingToolBarNoRefresh(BasePagingLoadConfig loadConfig, boolean addInfoLabel) {
		super(loadConfig.getLimit());
		_loadConfig = loadConfig;
		// Refresh is disabled three ways: the button is removed here, its listeners are removed
		// below, and refresh() is empty.
		remove(refresh); // remove refresh button by default

		// center text box
		centerText = new LabelToolItem();
		centerText.setStyleName(LABEL_STYLE_NAME);
		afterText.setStyleName(LABEL_STYLE_NAME);
		beforePage.setStyleName(LABEL_STYLE_NAME);
		displayText.setStyleName(LABEL_STYLE_NAME);
		pageText.setStyleName(LABEL_STYLE_NAME);
		

		List<Component> items= getItems();
		int itemsCount = items.size();

		// remove the separator before 'exit'
		for (int i = itemsCount-1; i >= 0 ; i-- ) {
			// Scanning backwards removes only the last separator on the toolbar.
			Component c = items.get(i);
			if (c instanceof SeparatorToolItem) {
				remove(c);
				break;
			}
		}
		
		//set padding
		insert(new LabelToolItem("<p style='padding-left:170px'/>"), items.size()-2);
				
		// The info label sits between two separators and starts empty; nothing in this class gives
		// it non-empty text.
		if (addInfoLabel) {
			//add info
			insert(new SeparatorToolItem(), items.size()-2);
			insert(centerText, items.size()-2);
			insert(new SeparatorToolItem(), items.size()-2);
		}

		//add space before exit
		insert(new SeparatorToolItem(), items.size()-1);
		
		refresh.removeAllListeners();

		
		//set components ids
		setComponentsId();
		
		// Buttons stay disabled until the first loadResults; clear disables them again and blanks
		// every label.
		this.setButtonsEnabled(false);
		clear();
	}

	
	/**
	 * Left empty so the base toolbar never loads by itself; loading is driven by the event fired
	 * from the navigation methods.
	 */
	protected void doLoadRequest(int offset, int limit) { }

	/**
	 * Total and page count are not reset here, so a later navigation-only loadResults still uses
	 * the previous totals.
	 */
	public void clear() {
		_start = 0;
		setButtonsEnabled(false);
		pageText.setText("");
		pageText.setEnabled(false);
		displayText.setHtml("");
		afterText.setHtml("");
		centerText.setHtml("");
	}

	public void loadResults(PagingLoadResult pagingLoadResult, boolean isNavigation) {
		
		// A navigation result reuses the last fresh total. For example, a total of 45 with page
		// size 20 gives ceil(2.25) = 3 pages, and any total below the page size, 0 included, gives
		// 1 page.
		if(!isNavigation) {
		_totalLength = pagingLoadResult.getTotalLength();
			_pages = _totalLength < pageSize  ? 1 : (int) Math
					.ceil((double) _totalLength / pageSize);
		}
		
		_start = pagingLoadResult.getOffset();
		// Page numbers are one-based: offset 40 with page size 20 gives ceil(60 / 20) = 3.
		_activePage = (int) Math.ceil((double) (_start + pageSize) / pageSize);

		handleButtonsState();

		pageText.setEnabled(_totalLength > 0);
		pageText.setText(_totalLength > 0 ? String.valueOf( _activePage) : "");
		// With no results the page box, the 'of' label and the range label are emptied.
		if (_totalLength > 0) {
			afterText.setHtml( " " + I18N.CONSTANTS.of() + " " + _pages);
			// The last page ends at the total rather than a full page: page 3 of 3 with a total of
			// 45 shows 41 to 45, and page 1 shows 1 to 20.
			int temp = _activePage == _pages ? _totalLength : _start + pageSize;
			displayText.setHtml(getDisplayedResultsInfo(_start + 1, temp,_totalLength));
		} else {
			afterText.setHtml("");
			displayText.setHtml("");
		}
	}

	/**
	 * First and previous are disabled on page 1, and next and last on the final page; with a
	 * single page all four are off.
	 */
	private void handleButtonsState() {
		boolean isFirstPage = _activePage == 1;
		boolean isLastPage = _activePage == _pages;

		setFirstButtonEnabled(!isFirstPage);
		setPrevButtonEnabled(!isFirstPage);
		setNextButtonEnabled(!isLastPage);
		setLastButtonEnabled(!isLastPage);
	}
	
	/**
	 * Called from the constructor, so the subclass id hooks run before subclass fields are
	 * initialized and must not rely on them.
	 */
	private void setComponentsId()
	{
	    this.first.setId(getFirstResultsPageButtonId());
	    this.prev.setId(getPreviousResultsPageButtonId());
	    this.next.setId(getNextResultsPageButtonId());
	    this.last.setId(getLastResultsPageButtonId());
	    this.pageText.getElement().setId(getResultsNavigationPageText());
	}

	/**
	 * No-op so that nothing reloads outside the event-bus path.
	 */
	@Override
	public void refresh() {
	}
	
	protected void setButtonsEnabled(boolean enabled) {
		setPrevButtonEnabled(enabled);
		setFirstButtonEnabled(enabled);
		setNextButtonEnabled(enabled);
		setLastButtonEnabled(enabled);
	}

	protected void setPrevButtonEnabled(boolean enabled) {
		prev.setEnabled(enabled);
	}

	protected void setFirstButtonEnabled(boolean enabled) {
		first.setEnabled(enabled);
	}

	protected void setNextButtonEnabled(boolean enabled) {
		next.setEnabled(enabled);
	}

	protected void setLastButtonEnabled(boolean enabled) {
		last.setEnabled(enabled);
	}

	@Override
	public void first() {		
		_loadConfig.setOffset(0);
		
		EventsUtils.EVENT_BUS.fireEvent(createPagingEvent());
	}

	@Override
	public void previous() {
		// Clamped at zero, so an offset of 10 with page size 20 goes back to 0.
		_loadConfig.setOffset(Math.max(0, _start - pageSize));
		
		EventsUtils.EVENT_BUS.fireEvent(createPagingEvent());
	}

	@Override
	public void next() {
		// Not capped here; handleButtonsState disables next on the last page.
		_loadConfig.setOffset(_start + pageSize);
		
		EventsUtils.EVENT_BUS.fireEvent(createPagingEvent());

	}

	@Override
	public void last() {
		// The last-page offset is the start of the final partial or full page: a total of 45 with
		// page size 20 leaves remainder 5 and gives 40, and a total of 40 leaves remainder 0 and
		// gives 20.
		int extra = _totalLength % pageSize;
		int lastStart = extra > 0 ? (_totalLength - extra) : (_totalLength - pageSize);
		
		_loadConfig.setOffset(lastStart);
		
		EventsUtils.EVENT_BUS.fireEvent(createPagingEvent());
	}
	
	protected PagingNavigatorActionEvent createPagingEvent() {
		return new PagingNavigatorActionEvent(_loadConfig, this);
	}

	public void setActivePage(int page) {
		
		// A page above the count jumps to the last page. A valid, different page sets offset (page
		// - 1) * page size, so page 3 with size 20 gives 40. The current page, zero or a negative
		// page only restores the page box to the active page.
		if (page > _pages) {
			last();
			return;
		} 
		
		if (page != _activePage && page > 0 && page <= _pages) {
			_loadConfig.setOffset((page-1) * pageSize);
			EventsUtils.EVENT_BUS.fireEvent(createPagingEvent());
		} else {
			pageText.setText(String.valueOf( _activePage));
		}
	}
	
	protected abstract String getResultsNavigationPageText();
	
	protected abstract String getLastResultsPageButtonId();

	protected abstract String getNextResultsPageButtonId();

	protected abstract String getPreviousResultsPageButtonId();

	protected abstract String getFirstResultsPageButtonId();
	
	/**
	 * Returns the range label HTML from the one-based first row, the last row shown and the total.
	 */
	protected abstract String getDisplayedResultsInfo(int start, int end, int totalLength);

}
