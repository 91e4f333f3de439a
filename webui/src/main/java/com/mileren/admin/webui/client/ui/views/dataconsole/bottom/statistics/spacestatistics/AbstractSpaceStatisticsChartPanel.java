/*
 * Base for panels that chart operation counts for either a whole space or one space instance. The
 * constructor registers each panel with TimerRefresh, so timer ticks, setSpace, setSpaceInstance,
 * becoming visible and start all lead into the subclass's updateChart. Shared static tables pair
 * each of the nine operation labels with a CSS color, and both are indexed by the *_INDEX
 * constants.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.spacestatistics;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.TimerRefresh;
import com.mileren.admin.webui.client.ui.utils.TimerRefreshAware;
import com.javaconstructors.colorpalette.client.colorwheels.BaseColorWheel;
import com.javaconstructors.colorpalette.client.colorwheels.ColorWheels;
import com.javaconstructors.colorpalette.client.ext.StepIterator;

abstract class AbstractSpaceStatisticsChartPanel extends LayoutContainer implements TimerRefreshAware {

	protected WebSpace _curSpace;
	protected WebSpaceInstance _curSpaceInstance;
	/**
	 * Set only through visibilityOnScreenChanged; subclasses read it to decide whether to fetch
	 * data.
	 */
	protected boolean _visibleOnScreen;

    private static final BaseColorWheel _colorWheel = ColorWheels.PURE;
    private boolean _isStopped;

    /**
     * Filled in the static block in the same order as the *_INDEX constants below, so
     * OPERATIONS[READ_INDEX] is the read label; reordering one without the other mislabels bars.
     */
    static final String[] OPERATIONS = new String[9];
    static final String[] COLORS = new String[9];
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

         // Sets a StepIterator on the shared wheel, then draws one color per operation, so
         // COLORS[i] is the color for OPERATIONS[i].
         _colorWheel.setIterator(new StepIterator());
         for (int operationIndex = 0; operationIndex < OPERATIONS.length; operationIndex++) {
             COLORS[operationIndex] = _colorWheel.next().toStringCSSValue();
         }
     }

    static final int WRITE_INDEX = 0;
    static final int UPDATE_INDEX = 1;
    static final int READ_INDEX = 2;
    static final int TAKE_INDEX = 3;
    static final int NOTIFY_ACK_INDEX = 4;
    static final int NOTIFY_REG_INDEX = 5;
    static final int NOTIFY_TRIGGER_INDEX = 6;
    static final int EXECUTE_INDEX = 7;
    static final int CHANGE_INDEX = 8;
    static final int OPERATIONS_COUNT = 9;

    static final int CHART_MARGIN_BOTTOM = 20;
    static final int CHART_MARGIN_LEFT = 60;

    public AbstractSpaceStatisticsChartPanel() {
        TimerRefresh.addRefreshComponent(this);
    }

	/**
	 * Space and space instance are mutually exclusive: setting one nulls the other before the
	 * chart is refreshed.
	 */
	public void setSpace(WebSpace space) {
		_curSpace = space;
		_curSpaceInstance = null;
		updateChart();
	}

	public void setSpaceInstance(WebSpaceInstance spaceInstance) {
		_curSpaceInstance = spaceInstance;
		_curSpace = null;
		updateChart();
	}


    public WebSpaceInstance getSpaceInstance() {
        return _curSpaceInstance;
    }

    public WebSpace getSpace() {
        return _curSpace;
    }

	/**
	 * Drops the selection without triggering a refresh.
	 */
	protected void clear() {
		_curSpace = null;
		_curSpaceInstance = null;
	}

	/**
	 * Refreshes only on becoming visible; hiding just records the flag.
	 */
	protected void visibilityOnScreenChanged(boolean visibleOnScreen) {
		_visibleOnScreen = visibleOnScreen;
		if (_visibleOnScreen) {
			// Update chart
			updateChart();
		}
	}

	@Override
	public void timerRefresh() {
		updateChart();
	}

	protected abstract void updateChart();

    public void stop() {
        _isStopped = true;
    }

    /**
     * Clears the stop flag and refreshes at once rather than waiting for the next timer tick.
     */
    public void start() {
        _isStopped = false;
        updateChart();
    }

    public boolean isStopped() {
        return _isStopped;
    }
}
