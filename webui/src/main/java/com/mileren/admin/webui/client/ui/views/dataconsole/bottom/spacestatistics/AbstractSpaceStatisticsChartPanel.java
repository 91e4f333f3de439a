/*
 * Base class for charts of per-operation counts for either a whole space or a single space
 * instance. It holds the current selection, where choosing a space clears the instance and vice
 * versa. It builds shared static tables of nine operation labels with matching colours. Refreshes
 * come from the timer the panel registers with, from the selection setters, from becoming visible
 * and from start. The timer, the setters and start call updateChart without checking the visible
 * or stopped flags, so subclasses check those flags themselves.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.spacestatistics;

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

	protected WebSpace        _curSpace;
	protected WebSpaceInstance _curSpaceInstance;

	protected boolean _visibleOnScreen;
	private final static BaseColorWheel _colorWheel;

	protected boolean _isStopped;

	/**
	 * Index i in OPERATIONS pairs with COLORS[i] and with the *_INDEX constants below; both arrays
	 * have nine slots.
	 */
	static final String[] OPERATIONS = new String[9];
	static final String[] COLORS     = new String[9];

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

		_colorWheel = ColorWheels.PURE;
		_colorWheel.setIterator(new StepIterator());
		// Colours are drawn in label order, so COLORS[0] belongs to the write label and COLORS[8]
		// to change.
		for (int i = 0; i < OPERATIONS.length; i++) {
			COLORS[i] = _colorWheel.next().toStringCSSValue();
		}
	}

	/**
	 * Must stay equal to the array lengths above, because subclass loops run to this count while
	 * indexing arrays sized by OPERATIONS.length.
	 */
	static final int OPERATIONS_COUNT   = 9;

	static final int WRITE_INDEX = 0;

	static final int UPDATE_INDEX = 1;

	static final int READ_INDEX = 2;

	static final int TAKE_INDEX = 3;

	static final int NOTIFY_ACK_INDEX = 4;

	static final int NOTIFY_REG_INDEX = 5;

	static final int NOTIFY_TRIGGER_INDEX = 6;

	static final int EXECUTE_INDEX = 7;

	static final int CHANGE_INDEX = 8;

	static final int CHART_MARGIN_BOTTOM = 20;
	static final int CHART_MARGIN_LEFT = 60;

	public AbstractSpaceStatisticsChartPanel() {
		// Every instance is registered at construction, so timerRefresh reaches panels even while
		// they are hidden or stopped.
		TimerRefresh.addRefreshComponent(this);   
	}

	/**
	 * Sets the space whose data should be displayed in this panel.
	 * 
	 * @param space
	 *            the space to display
	 */
	public void setSpace(final WebSpace space) {
		_curSpace = space;
		// The two selections are exclusive: clearing the instance makes updateChart query
		// space-level statistics.
		_curSpaceInstance = null;
		updateChart();
	}
	
	public void setSpaceInstance(final WebSpaceInstance spaceInstance) {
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
	 * Resets the selection without calling updateChart, so the displayed data stays unless a
	 * subclass override resets it.
	 */
	protected void clear() {
		_curSpace = null;
		_curSpaceInstance = null;
	}

	/**
	 * Only a change to visible triggers a refresh; becoming hidden just records the flag.
	 */
	protected void visibilityOnScreenChanged(boolean visibleOnScreen) {
		_visibleOnScreen = visibleOnScreen;		
		if (_visibleOnScreen) {
			updateChart();
		}		
	}

	/**
	 * Updates the values displayed in the chart. May be called directly to
	 * force a refresh of the chart contents.
	 */
	@Override
	public void timerRefresh() {
		updateChart();
	}

	protected abstract void updateChart();
	
	public void stop() {
		// Only sets the flag that updateChart implementations consult; the panel stays registered
		// with the timer.
		_isStopped = true;
	}

	public void start() {
		// Clears the flag, then refreshes at once instead of waiting for the next timer tick.
		_isStopped = false;
		updateChart();
	}

}
