/*
 * Keeps a browser-style back/forward history of string values in a toolbar. The back and forward
 * split-button menus hold past and future entries, most recent at index 0, and _current holds the
 * entry between them. Go calls push, which reads the value from the ValueFeeder and then runs
 * onPush to record it, either directly or after a matching deferred-execution event. Back, forward
 * and menu-item clicks move entries between the menus through transferItems. Each history change
 * ends in handleMenuMutations, so a split button is enabled only while its menu has items, and
 * subclass hooks run before optional HistoryNavigatorActionEvents on the shared event bus.
 */
package com.mileren.admin.webui.client.ui.utils.historynavigator;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.SplitButton;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.historynavigator.events.HistoryNavigatorAction;
import com.mileren.admin.webui.client.ui.utils.historynavigator.events.HistoryNavigatorActionEvent;
import com.mileren.admin.webui.client.ui.utils.historynavigator.events.HistoryNavigatorDeferredExecutionEvent;
import com.mileren.admin.webui.client.ui.utils.historynavigator.events.HistoryNavigatorDeferredExecutionEventHandler;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSMenu;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSMenuItem;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

@SuppressWarnings("unchecked")
public abstract class BaseHistoryNavigationToolbar extends ToolBar implements HistoryNavigatorDeferredExecutionEventHandler {

	/**
	 * Text of the current entry. It is set from the feeder in beforePush, from the chosen entry
	 * when navigating, or by setCurrentValue, and it becomes the label of the next item onPush
	 * creates.
	 */
	private String _currentValue;

	/**
	 * The entry between the two menus, null until the first onPush; when history shifts, this same
	 * component is moved into a menu.
	 */
	private Component _current;
	private FormPanel _formPanel;
	
	
	private Button _saveButton = new Button();
	private Button _goButton = new Button();

	private SplitButton _backButton = new SplitButton();
	private SplitButton _forwardButton = new SplitButton();

	private Menu _backMenu = new GSMenu();
	private Menu _forwardMenu = new GSMenu();

	private boolean _firesHistoryEvents = false;
	private boolean _clearForwardOnGo = false;

	private String _goToolTip;
	private String _backToolTip;
	private String _forwardToolTip;
	
	/**
	 * Largest number of entries kept in the back menu after each onPush; the forward menu is not
	 * trimmed.
	 */
	private final int MENU_ITEMS_LIMIT;

	/**
	 * Component data keys holding the entry's text and its HistoryGroup, which tells a clicked
	 * item which way to move.
	 */
	private static final String DATA_KEY_TEXT_VALUE = "text_value";
	private static final String DATA_KEY_HISTORY_GROUP = "history_group";

	private ValueFeeder<String> _valueFeeder;
	
	/**
	 * When true, push only captures the value, and the entry is recorded later by execute.
	 */
	private final boolean DEFERRED_MODE; 

	public BaseHistoryNavigationToolbar(final ValueFeeder<String> valueFeeder) {
		this(valueFeeder, 10);
	}

	public BaseHistoryNavigationToolbar(final ValueFeeder<String> valueFeeder, final int menuItemsLimit) {
		this(valueFeeder, menuItemsLimit, false);
	}

	public BaseHistoryNavigationToolbar(final ValueFeeder<String> valueFeeder, final int menuItemsLimit, final boolean deferredMode) {
		_valueFeeder = valueFeeder;
		_backToolTip = I18N.CONSTANTS.historyBrowserButtonBack();
		_forwardToolTip = I18N.CONSTANTS.historyBrowserButtonForward();
		_goToolTip = I18N.CONSTANTS.historyBrowserButtonGo();
		MENU_ITEMS_LIMIT = menuItemsLimit;
		DEFERRED_MODE = deferredMode;
		
		_backButton.setMenu(_backMenu);
		_forwardButton.setMenu(_forwardMenu);

		_saveButton.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.save()));
		_goButton.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.play()));
		_backButton.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.back()));
		_forwardButton.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.forward()));
		_saveButton.setToolTip(I18N.CONSTANTS.exportQueryResults());
		_backButton.disable();
		_forwardButton.disable();

		_backButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(final ButtonEvent be) {
				back();
			}
		});
		_forwardButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(final ButtonEvent be) {
				forward();
			}
		});
		_goButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(final ButtonEvent be) {
				push();
			}
		});
		
		_saveButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(final ButtonEvent be) {
				onSave();
			}
		});
		
		// Every instance receives every deferred event, hence the trigger check in execute.
		EventsUtils.EVENT_BUS.addHandler(HistoryNavigatorDeferredExecutionEvent.TYPE, this);
	}
	
	@Override
	public void execute(final HistoryNavigatorDeferredExecutionEvent event) {
		
		final BaseHistoryNavigationToolbar trigger = event.getTrigger();
		if (!trigger.equals(this)) {
			//guard from emmiting of events from different history navigator instances
			return;
		}
		
		if (!DEFERRED_MODE) {
			return;
		}
		
		// In deferred mode this completes a push whose value beforePush already captured.
		onPush();
		
	}

	private void handleMenuMutations() {
		handleMenuMutation(_backButton, _backMenu);
		handleMenuMutation(_forwardButton, _forwardMenu);
	}

	/**
	 * Enables the button when its menu has entries and disables it when the menu is empty, then
	 * hides the menu so a dropdown opened for an item click closes after the move.
	 */
	private void handleMenuMutation(final SplitButton button, final Menu menu) {
		final boolean enabled = button.isEnabled();
		final int itemCount = menu.getItemCount();
		if (itemCount == 0 && enabled) {
			button.disable();
		} else if (itemCount > 0 && !enabled) {
			button.enable();
		}
		menu.hide();
	}

	@Override
	protected void onRender(final Element target, final int index) {
		super.onRender(target, index);

		// Tooltips are applied here rather than in the constructor, so setters called before
		// rendering, such as the subclass's setGoToolTip, still take effect.
		_backButton.setToolTip(_backToolTip);
		_forwardButton.setToolTip(_forwardToolTip);
		_goButton.setToolTip(_goToolTip);

		add(_saveButton);
		add(new SeparatorToolItem());
		add(_backButton);
		add(new SeparatorToolItem());
		add(_forwardButton);
		add(new SeparatorToolItem());
		add(_goButton);

		add(createMainFormPanel());
	}

	/**
	 * Builds the form that submitForm sends: a GET with multipart encoding to the servlet path
	 * under the GWT module base URL.
	 */
	private FormPanel createMainFormPanel() {
		_formPanel = new FormPanel();
		_formPanel.setHeaderVisible(false);
		_formPanel.setButtonAlign(Style.HorizontalAlignment.CENTER);
		_formPanel.setEncoding(FormPanel.Encoding.MULTIPART);
		_formPanel.setMethod(FormPanel.Method.GET);
		
		final String moduleBaseURL = GWT.getModuleBaseURL();
		
		_formPanel.setAction(moduleBaseURL+"rpc/queryResultsDownloaderServlet");
		
		return _formPanel;
	}

	/**
	 * Requires the toolbar to be rendered first, since _formPanel is only assigned in onRender.
	 */
	public void submitForm() {
		_formPanel.submit();
	}
	
	private void back() {
		back(1);
	}

	/**
	 * Order matters: entries move first, then the hook runs, then the event fires, so hooks and
	 * listeners see the updated current value.
	 */
	private void back(final int steps) {
		performBack(steps);
		onBack();
		if (_firesHistoryEvents) {
			EventsUtils.EVENT_BUS.fireEvent(new HistoryNavigatorActionEvent(HistoryNavigatorAction.BACK));
		}
	}

	private void forward() {
		forward(1);
	}

	private void forward(final int steps) {
		performForward(steps, true);
		onForward();
		if (_firesHistoryEvents) {
			EventsUtils.EVENT_BUS.fireEvent(new HistoryNavigatorActionEvent(HistoryNavigatorAction.FORWARD));
		}
	}

	private void performBack(final int steps) {
		transferItems(_backMenu, _forwardMenu, steps, HistoryGroup.FORWARD, true);
		handleMenuMutations();
	}

	/**
	 * onPush passes false when flushing the forward menu, because the new item becomes current
	 * right afterwards.
	 */
	private void performForward(final int steps, final boolean isUpdateCurrent) {
		transferItems(_forwardMenu, _backMenu, steps, HistoryGroup.BACK, isUpdateCurrent);
		handleMenuMutations();
	}

	/**
	 * Moves steps entries from the front of fromMenu to the front of toMenu, rotating _current
	 * through. Example: back menu [A, B], current C, steps 2. C goes to forward and A becomes
	 * current; then A goes to forward and B becomes current, leaving forward [A, C] and current B.
	 */
	private void transferItems(final Menu fromMenu, final Menu toMenu, final int steps, final HistoryGroup assignGroup, final boolean isUpdateCurrent) {
		// Same as count >= steps; with fewer entries nothing moves.
		if (fromMenu.getItemCount() > steps - 1) {
			Component item;
			for (int i = 0; i < steps; i++) {
				item = fromMenu.getItem(0);
				fromMenu.remove(item);
				_current.setData(DATA_KEY_HISTORY_GROUP, assignGroup);
				toMenu.insert(_current, 0);
				_current = item;
			}
			// Only in this case is the new current entry marked CURRENT and its text copied into
			// _currentValue.
			if (isUpdateCurrent) {
				_current.setData(DATA_KEY_HISTORY_GROUP, HistoryGroup.CURRENT);
				_currentValue = _current.getData(DATA_KEY_TEXT_VALUE);
			}
		}
	}

	private void beforePush() {

		_currentValue = _valueFeeder.getValue();

		onBeforeGo();
		if (_firesHistoryEvents) {
			EventsUtils.EVENT_BUS.fireEvent(new HistoryNavigatorActionEvent(HistoryNavigatorAction.BEFORE_GO));
		}
	}
	
	/**
	 * Entry point for Go. In deferred mode the value is captured, but no entry is recorded until a
	 * HistoryNavigatorDeferredExecutionEvent naming this toolbar arrives.
	 */
	public void push() {
		
		beforePush();
		
		if (!DEFERRED_MODE) {
			onPush();
		}
		
	}
	
	public void onSave() {
		EventsUtils.EVENT_BUS.fireEvent(new HistoryNavigatorActionEvent(HistoryNavigatorAction.SAVE));
	}
	
	private void onPush() {

		final GSMenuItem newItem = new GSMenuItem(_currentValue);
		newItem.setData(DATA_KEY_TEXT_VALUE, _currentValue);
		newItem.setData(DATA_KEY_HISTORY_GROUP, HistoryGroup.CURRENT);

		newItem.setToolTip(_currentValue);
		newItem.getToolTip().setMaxWidth(500);

		newItem.addSelectionListener(new SelectionListener<MenuEvent>() {

			@Override
			public void componentSelected(final MenuEvent ce) {
				final Menu menu = (Menu) ce.getSource();
				// The first item is one step away, so an item at index 2 moves 3 steps.
				final int steps = menu.indexOf(newItem) + 1;
				final HistoryGroup group = newItem.getData(DATA_KEY_HISTORY_GROUP);
				switch (group) {
				case BACK:
					back(steps);
					break;
				case FORWARD:
					forward(steps);
					break;
				default:
				}
			}

		});

		// Pending forward entries are either dropped, or by default moved into the back menu
		// without touching _currentValue. In the default case the new entry lands after the whole
		// history instead of cutting it off.
		final int forwardCount = getForwardCount();
		if (forwardCount > 0) {
			if (_clearForwardOnGo) {
				_forwardMenu.removeAll();
			} else {
				performForward(forwardCount, false);
			}
		}

		// On the first push there is no current entry to archive.
		if (_current != null) {
			String prevQuery = _current.getData(DATA_KEY_TEXT_VALUE);
			String newQuery = newItem.getData(DATA_KEY_TEXT_VALUE);
			// avoid two following queries which are equal in the back-button menu
			if (!prevQuery.equals(newQuery)) {
				// When the texts are equal, the old current item is discarded and newItem takes
				// its place.
				_current.setData(DATA_KEY_HISTORY_GROUP, HistoryGroup.BACK);
				_backMenu.insert(_current, 0);	
			}
			
		}

		handleMenuMutations();

		// Trimmed after insertion, so the limit also counts the entry just archived.
		trimToLimit(_backMenu);

		// Assigned last, so the comparison above still sees the previous entry.
		_current = newItem;

		onGo();
		if (_firesHistoryEvents) {
			EventsUtils.EVENT_BUS.fireEvent(new HistoryNavigatorActionEvent(HistoryNavigatorAction.GO));
		}
	}

	private void trimToLimit(final Menu menu) {
		final int menuItemCount = menu.getItemCount();
		if (menuItemCount > MENU_ITEMS_LIMIT) {
			// Removes from the end, dropping the oldest entries; with a limit of 10 and 12 items,
			// indices 11 and 10 are removed.
			for (int i = menuItemCount - 1; i >= MENU_ITEMS_LIMIT; i--) {
				menu.remove(menu.getItem(i));
			}
		}
	}

	public String getCurrentValue() {
		return _currentValue;
	}

	public void setCurrentValue(String value) {
		_currentValue = value;
	}

	/**
	 * Empties only the menus; _current and _currentValue keep their values.
	 */
	public void clear() {
		_backMenu.removeAll();
		_forwardMenu.removeAll();
		handleMenuMutations();
	}

	public int getBackCount() {
		return _backMenu.getItemCount();
	}

	public int getForwardCount() {
		return _forwardMenu.getItemCount();
	}

	public Button getGoButton() {
		return _goButton;
	}

	public SplitButton getBackButton() {
		return _backButton;
	}

	public SplitButton getForwardButton() {
		return _forwardButton;
	}

	public void setFiresHistoryEvents(final boolean firesHistoryEvents) {
		_firesHistoryEvents = firesHistoryEvents;
	}

	public boolean isHistoryEventsFired() {
		return _firesHistoryEvents;
	}

	public void setClearForwardOnGo(boolean clear) {
		_clearForwardOnGo = clear;
	}

	public boolean isClearForwardOnGo() {
		return _clearForwardOnGo;
	}

	public String getGoToolTip() {
		return _goToolTip;
	}

	public void setGoToolTip(final String toolTip) {
		_goToolTip = toolTip;
	}

	public String getBackToolTip() {
		return _backToolTip;
	}

	public void setBackToolTip(final String toolTip) {
		_backToolTip = toolTip;
	}

	public String getForwardToolTip() {
		return _forwardToolTip;
	}

	public void setForwardToolTip(final String toolTip) {
		_forwardToolTip = toolTip;
	}

	/**
	 * Subclass hooks, empty by default. onBack, onForward and onGo run after history has changed,
	 * and onBeforeGo runs before the entry is recorded; each runs ahead of its fired event.
	 */
	protected void onBack() {
	}

	protected void onForward() {
	}

	protected void onBeforeGo() {
	}
	
	protected void onGo() {
	}

	/**
	 * Stored on each entry; clicks on a CURRENT item do nothing.
	 */
	enum HistoryGroup {
		BACK, FORWARD, CURRENT
	}

}
