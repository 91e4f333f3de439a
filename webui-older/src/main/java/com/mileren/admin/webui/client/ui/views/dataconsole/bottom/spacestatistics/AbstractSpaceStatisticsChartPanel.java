/*
 * Charts panels extend this base to track space operation statistics for either a whole space or
 * one space instance, never both. Switching targets goes through setSpace or setSpaceInstance,
 * which unregister from the old target, swap the fields and register this panel as a listener on
 * the new one. The listener callbacks and redrawListenerComponent are written by subclasses. stop
 * and start remove and re-add the registration for the current target, and the visibility flag
 * lets subclasses skip redraws while hidden. The static block builds the shared operation labels
 * and bar colors.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.spacestatistics;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceStatisticsChangedEventListener;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceStatisticsChangedEventListener;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.javaconstructors.colorpalette.client.colorwheels.BaseColorWheel;
import com.javaconstructors.colorpalette.client.colorwheels.ColorWheels;
import com.javaconstructors.colorpalette.client.ext.StepIterator;

abstract class AbstractSpaceStatisticsChartPanel extends LayoutContainer
        implements SpaceStatisticsChangedEventListener, SpaceInstanceStatisticsChangedEventListener {

    private WebSpace _curSpace;
    private WebSpaceInstance _curSpaceInstance;
    private final boolean _bringExistingStatistics;
    private boolean isAddingStatisticsListeners = false;

    protected boolean _visibleOnScreen;

    /**
     * Localized operation labels; the order set in the static block must match the *_INDEX
     * constants below, since subclasses look up labels and colors by those indices.
     */
    static final String[] OPERATIONS = new String[9];
    /**
     * One CSS color per operation, same indexing as OPERATIONS.
     */
    static final String[] COLORS = new String[9];
    private static final BaseColorWheel _colorWheel;

    static {
        OPERATIONS[0] = I18N.CONSTANTS.monitoringSpaceWrite();
        OPERATIONS[1] = I18N.CONSTANTS.monitoringSpaceUpdate();
        OPERATIONS[2] = I18N.CONSTANTS.monitoringSpaceRead();
        OPERATIONS[3] = I18N.CONSTANTS.monitoringSpaceTake();
        OPERATIONS[4] = I18N.CONSTANTS.monitoringSpaceNotifyAck();
        OPERATIONS[5] = I18N.CONSTANTS.monitoringSpaceNotifyReg();
        OPERATIONS[6] = I18N.CONSTANTS.monitoringSpaceNotifyTrigger();
        OPERATIONS[7] = I18N.CONSTANTS.monitoringSpaceExecute();
        OPERATIONS[8] = I18N.CONSTANTS.monitoringSpaceChange();

        // Each call to next() on the step iterator gives the following color, so entry i of COLORS
        // is the i-th color the wheel yields; reordering the loop or OPERATIONS shifts the colors
        // given to operations.
        _colorWheel = ColorWheels.PURE;
        _colorWheel.setIterator(new StepIterator());
        for (int i = 0; i < OPERATIONS.length; i++) {
            COLORS[i] = _colorWheel.next().toStringCSSValue();
        }
    }

    final static int WRITE_INDEX = 0;
    final static int UPDATE_INDEX = 1;
    final static int READ_INDEX = 2;
    final static int TAKE_INDEX = 3;
    final static int NOTIFY_ACK_INDEX = 4;
    final static int NOTIFY_REG_INDEX = 5;
    final static int NOTIFY_TRIGGER_INDEX = 6;
    final static int EXECUTE_INDEX = 7;
    final static int CHANGE_INDEX = 8;

    /**
     * Must equal OPERATIONS.length (9).
     */
    final static int OPERATIONS_COUNT = 9;

    final static int CHART_MARGIN_BOTTOM = 20;
    final static int CHART_MARGIN_LEFT = 60;


    /**
     * c'tor
     *
     * @param bringExistingStatistics true in case that you would like to get the last statistics collected even
     *                                before you initialized (to avoid waiting)
     */
    public AbstractSpaceStatisticsChartPanel(boolean bringExistingStatistics) {
        _bringExistingStatistics = bringExistingStatistics;
    }


    public void setSpace(WebSpace space) {
        // Unregister before the fields change: removeStatisticsListener uses the current fields to
        // find the old target, so swapping first would leave the old registration active.
        removeStatisticsListener();
        _curSpace = space;
        // Space and instance exclude each other; clearing the instance keeps addStatisticsListener
        // from taking the instance branch.
        _curSpaceInstance = null;
        addStatisticsListener();
    }

    public void setSpaceInstance(WebSpaceInstance spaceInstance) {
        removeStatisticsListener();
        _curSpaceInstance = spaceInstance;
        _curSpace = null;
        addStatisticsListener();
    }

    public WebSpaceInstance getSpaceInstance() {
        return _curSpaceInstance;
    }

    public WebSpace getSpace() {
        return _curSpace;
    }


    protected void addStatisticsListener() {
        // Stays true only while registration runs, so a callback made during the add call can use
        // isAddingStatisticsListeners() to tell that it was triggered by registration.
        isAddingStatisticsListeners = true;
        if (_curSpace != null) {
            _curSpace.addPrimariesSpaceStatisticsListener(this, _bringExistingStatistics);
        } else if (_curSpaceInstance != null) {
            // Instance listeners are registered on the instance's owning space, so events for
            // every instance of that space arrive and subclasses must filter them.
            _curSpaceInstance.getSpace().addSpaceInstanceStatisticsListener(this, _bringExistingStatistics);
        }
        isAddingStatisticsListeners = false;
        if (_curSpaceInstance != null)
            redrawListenerComponent();//redraw when add space instance (no other refresh)
    }

    protected boolean isAddingStatisticsListeners() {
        return isAddingStatisticsListeners;
    }


    private void removeStatisticsListener() {
        if (_curSpace != null)
            _curSpace.removePrimariesSpaceStatisticsListener(this);
        if (_curSpaceInstance != null)
            _curSpaceInstance.getSpace().removeSpaceInstanceStatisticsListener(this);
    }


    /**
     * After clear, start registers nothing, because both targets are null.
     */
    protected void clear() {
        removeStatisticsListener();
        _curSpace = null;
        _curSpaceInstance = null;
    }

    /**
     * A redraw happens only on the change to visible; updates received while hidden are stored
     * with no redraw and appear on this redraw.
     */
    protected void visibilityOnScreenChanged(boolean visibleOnScreen) {
        _visibleOnScreen = visibleOnScreen;
        if (_visibleOnScreen)
            redrawListenerComponent();
    }

    /**
     * Keeps the target fields, so a later start registers again on the same space or instance.
     */
    public void stop() {
        removeStatisticsListener();
    }

    public void start() {
        addStatisticsListener();
    }

}
