/*
 * Keeps a browser-style history of string values in a GXT toolbar with back, forward and go
 * buttons. A go reads a value from the ValueFeeder and makes it the current entry as a new menu
 * item, and the previous current item moves to the head of the back menu. Back and forward, by
 * button or by picking an item from a split-button menu, shift items one at a time between the two
 * menus through the current slot. Each history button is enabled only while its menu has items. In
 * deferred mode, a go only records the value, and the entry is created when a matching
 * deferred-execution event arrives on the shared event bus.
 */
package com.mileren.admin.webui.client.ui.utils.historynavigator;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.SplitButton;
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
import com.google.web.bindery.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

/**
 * A generic toolbar that contains historical navigation widgets.
 */
public class BaseHistoryNavigationToolbar extends ToolBar implements HistoryNavigatorDeferredExecutionEventHandler {

    /**
     * Tags each item with the list it sits in, stored under DATA_KEY_HISTORY_GROUP; an item's
     * selection listener reads it to decide whether picking it means going back or forward.
     */
    enum HistoryGroup {
        BACK, FORWARD, CURRENT
    }
    
    /**
     * Text of the current entry; set from the feeder before each go and from the new current item
     * after back or forward.
     */
    private String _currentValue;
    /**
     * Item for the current entry, held outside both menus; null until the first go completes.
     */
    private Component _current = null;
    private Button _goButton;
    private SplitButton _backButton;
    private SplitButton _forwardButton;
    /**
     * Both menus keep the nearest history entry at index 0, so the further away an entry is, the
     * higher its index.
     */
    private Menu _backMenu;
    private Menu _forwardMenu;
    private boolean _firesHistoryEvents = false;
    private boolean _clearForwardOnGo = false;
    private String _goToolTip;
    private String _backToolTip;
    private String _forwardToolTip;
    /**
     * Largest number of items kept in the back menu after a go; the oldest items at the end are
     * dropped.
     */
    private final int MENU_ITEMS_LIMIT;
    private static final String DATA_KEY_TEXT_VALUE = "text_value";
    private static final String DATA_KEY_HISTORY_GROUP = "history_group";
    private ValueFeeder<String> _valueFeeder;
    /**
     * Subscription to deferred-execution events; removed on detach and recreated on attach.
     */
    private HandlerRegistration _deferredRegistration;
    
    /**
     * When true, push records the value but waits to create the entry until execute receives an
     * event for this toolbar.
     */
    private final boolean DEFERRED_MODE;
    
    public BaseHistoryNavigationToolbar(final ValueFeeder<String> valueFeeder) {
        // Defaults to ten back-menu items and immediate mode.
        this(valueFeeder, 10);
    }
    
    public BaseHistoryNavigationToolbar(final ValueFeeder<String> valueFeeder, final int menuItemsLimit) {
        this(valueFeeder, menuItemsLimit, false);
    }
    
    public BaseHistoryNavigationToolbar(final ValueFeeder<String> valueFeeder, final int menuItemsLimit, 
            final boolean deferredMode) {
        _goButton = new Button();
        _backButton = new SplitButton();
        _forwardButton = new SplitButton();
        _backMenu = new GSMenu();
        _forwardMenu = new GSMenu();
        _valueFeeder = valueFeeder;
        _backToolTip = I18N.CONSTANTS.historyBrowserButtonBack();
        _forwardToolTip = I18N.CONSTANTS.historyBrowserButtonForward();
        _goToolTip = I18N.CONSTANTS.historyBrowserButtonGo();
        MENU_ITEMS_LIMIT = menuItemsLimit;
        DEFERRED_MODE = deferredMode;
        
        _backButton.setMenu(_backMenu);
        _forwardButton.setMenu(_forwardMenu);
        
        _goButton.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.play()));
        _backButton.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.back()));
        _forwardButton.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.forward()));

        // Both history buttons start disabled because their menus are empty; handleMenuMutation
        // enables them as items arrive.
        _backButton.disable();
        _forwardButton.disable();
        
        _backButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            public void componentSelected(final ButtonEvent be) {
                back();
            }
        });
        
        _forwardButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            public void componentSelected(final ButtonEvent be) {
                forward();
            }
        });
        
        _goButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            public void componentSelected(final ButtonEvent be) {
            	push();
            }
        });
        
        // Registers here so a toolbar that is never attached still receives deferred events;
        // onAttach registers again only after onDetach has removed this one.
        _deferredRegistration = EventsUtils.EVENT_BUS.addHandler(HistoryNavigatorDeferredExecutionEvent.TYPE, this);
        
    }

    /**
     * Completes a deferred push. Events reach every registered toolbar, so each one acts only when
     * it is the event's trigger and is in deferred mode; it then builds the entry from the value
     * recorded by the earlier push.
     */
    public void execute(final HistoryNavigatorDeferredExecutionEvent event) {
        final BaseHistoryNavigationToolbar trigger = event.getTrigger();
        if (!trigger.equals(this)) {
            return;
        }
        if (!DEFERRED_MODE) {
            return;
        }
        onPush();
    }

    protected void onAttach() {
        super.onAttach();
        if (_deferredRegistration == null) {
            _deferredRegistration = EventsUtils.EVENT_BUS.addHandler(HistoryNavigatorDeferredExecutionEvent.TYPE, this);
        }
    }

    protected void onDetach() {
        super.onDetach();
        if (_deferredRegistration != null) {
            _deferredRegistration.removeHandler();
            _deferredRegistration = null;
        }
    }

    private void handleMenuMutations() {
        handleMenuMutation(_backButton, _backMenu);
        handleMenuMutation(_forwardButton, _forwardMenu);
    }
    
    /**
     * Keeps the button's enabled state in step with whether its menu has items, and hides the menu
     * because its contents may have just changed.
     */
    private void handleMenuMutation(final SplitButton button, final Menu menu) {
        final boolean enabled = button.isEnabled();
        final int itemCount = menu.getItemCount();
        if (itemCount == 0 && enabled) { // disable button when menu becomes empty
            button.disable();
        } else if (itemCount > 0 && !enabled) {
            button.enable();
        }
        menu.hide();
    }
    
    /**
     * The tooltip fields are read only here, so the tooltip setters must be called before the
     * toolbar renders for their text to show.
     */
    protected void onRender(final Element target, final int index) {
        super.onRender(target, index);
        _backButton.setToolTip(_backToolTip);
        _forwardButton.setToolTip(_forwardToolTip);
        _goButton.setToolTip(_goToolTip);
        add(_backButton);
        add(new SeparatorToolItem());
        add(_forwardButton);
        add(new SeparatorToolItem());
        add(_goButton);
        
    }

    private void back() {
        back(1);
    }
    
    /**
     * Moves steps entries from the back menu to the forward menu, then runs the subclass hook
     * before the optional BACK event.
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
        // Passing true marks the entry that lands in the current slot as current and takes its
        // text as the current value.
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
    
    private void performForward(final int steps, final boolean isUpdateCurrent) {
        transferItems(_forwardMenu, _backMenu, steps, HistoryGroup.BACK, isUpdateCurrent);
        handleMenuMutations();
    }
    
    /**
     * @param isUpdateCurrent
     *            whether the newly appointed current item is marked as current and its text value becomes the
     *            current value.
     */
    private void transferItems(final Menu fromMenu, final Menu toMenu, final int steps, final HistoryGroup assignGroup, 
            final boolean isUpdateCurrent) {
        // Runs only when fromMenu has at least steps items; otherwise nothing moves. Each step
        // puts the current item at index 0 of toMenu and takes index 0 of fromMenu as the new
        // current. Example: back [B1,B2,B3], current C, steps 2 gives current B2, back [B3],
        // forward [B1,C]. It relies on _current being set, which holds once a go has completed.
        if (fromMenu.getItemCount() > steps - 1) {
            for (int i = 0; i < steps; i++) {
                final Component item = fromMenu.getItem(0);
                fromMenu.remove(item);
                _current.setData(DATA_KEY_HISTORY_GROUP, assignGroup);
                toMenu.insert(_current, 0);
                _current = item;
            }
            if (isUpdateCurrent) {
                _current.setData(DATA_KEY_HISTORY_GROUP, HistoryGroup.CURRENT);
                _currentValue = (String) _current.getData(DATA_KEY_TEXT_VALUE);
            }
        }
    }

    private void beforePush() {
        // The value is captured now even in deferred mode, so onPush later builds the entry from
        // it unless setCurrentValue changes it in between.
        _currentValue = _valueFeeder.getValue();
        onBeforeGo();
        if (_firesHistoryEvents) {
            EventsUtils.EVENT_BUS.fireEvent(new HistoryNavigatorActionEvent(HistoryNavigatorAction.BEFORE_GO));
        }
    }

    public void push() {
        beforePush();
        if (!DEFERRED_MODE) {
            onPush();
        }
    }

    private void onPush() {
        final GSMenuItem newItem = new GSMenuItem(_currentValue);
        newItem.setData(DATA_KEY_TEXT_VALUE, _currentValue);
        newItem.setData(DATA_KEY_HISTORY_GROUP, HistoryGroup.CURRENT);
        newItem.setToolTip(_currentValue);
        newItem.getToolTip().setMaxWidth(500);
        newItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            public void componentSelected(final MenuEvent ce) {
                final Menu menu = (Menu) ce.getSource();
                // Items are counted from the nearest entry, so the item at index 2 is three steps
                // away.
                final int steps = menu.indexOf(newItem) + 1;
                // The group is read at click time because transfers move items between menus and
                // retag them.
                final HistoryGroup group = (HistoryGroup) newItem.getData(DATA_KEY_HISTORY_GROUP);
                switch (group) {
                case BACK:
                    back(steps);
                    break;
                case FORWARD:
                    forward(steps);
                    break;
                }
            }
        });
        // Forward history is either discarded or folded into the back menu before the new entry is
        // added. Example: back [], current A, forward [B,C], going to D: performForward moves A
        // and then B to the back menu and leaves C in the current slot, and the next block adds C,
        // giving back [C,B,A].
        final int forwardCount = getForwardCount();
        if (forwardCount > 0) {
            if (_clearForwardOnGo) {
                _forwardMenu.removeAll();
            } else {
                // Passing false keeps the freshly fed current value rather than replacing it with
                // the forward item's text.
                performForward(forwardCount, false);
            }
        }
        if (_current != null) {
            final String prevQuery = (String) _current.getData(DATA_KEY_TEXT_VALUE);
            final String newQuery = (String) newItem.getData(DATA_KEY_TEXT_VALUE);
            // Going to the same text as the current entry drops the old item instead of adding a
            // duplicate to the back menu.
            if (!prevQuery.equals(newQuery)) {
                _current.setData(DATA_KEY_HISTORY_GROUP, HistoryGroup.BACK);
                _backMenu.insert(_current, 0);
            }
        }

        handleMenuMutations();
        
        // Trimming runs after the insert so the entry just moved back counts toward the limit.
        trimToLimit(_backMenu);
        _current = newItem;
        
        onGo();
        if (_firesHistoryEvents) {
            EventsUtils.EVENT_BUS.fireEvent(new HistoryNavigatorActionEvent(HistoryNavigatorAction.GO));
        }
    }

    private void trimToLimit(final Menu menu) {
        final int menuItemCount = menu.getItemCount();
        if (menuItemCount > MENU_ITEMS_LIMIT) {
            // Removes from the end, where the oldest entries are; with a limit of 10 and 12 items,
            // indices 11 and then 10 are removed.
            for (int i = menuItemCount - 1; i >= MENU_ITEMS_LIMIT; i--) {
                menu.remove(menu.getItem(i));
            }
        }
    }
    
// ------------------------------------------------- API ----------------------------------------------------------- //
    
    public String getCurrentValue() {
        return _currentValue;
    }
    
    /**
     * Changes only the stored value; no entry is created and the current item's text stays as it
     * was.
     */
    public void setCurrentValue(final String value) {
        _currentValue = value;
    }
    
    /**
     * Empties both menus but keeps the current item, so a later go still moves it to the back
     * menu.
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
    
    /**
     * Determines whether forward history items are discarded on go.
     */
    public void setClearForwardOnGo(final boolean clear) {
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
     * Called after the history queue has been updated.
     */
    protected void onBack() {
    }

    /**
     * Called after the history queue has been updated.
     */
    protected void onForward() {
    }
    
    /**
     * Called after the current value has been read from the feeder and before the BEFORE_GO event,
     * in both modes.
     */
    protected void onBeforeGo() {
        
    }
    
    /**
     * Called after the history queue has been updated.
     */
    protected void onGo() {
    }
    
}
