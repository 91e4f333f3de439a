/*
 * Keeps one row of the application status grid as named GXT model properties, plus the alert
 * status and severity behind its state icon. The constructor saves every argument in final fields
 * and runs init, which writes them through the setters and returns the row to NOT_INITIALIZED.
 * reset replays init from the saved fields, and setValue can trigger it when reset-on-zero is
 * enabled.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.appStatusGrid;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.mileren.admin.webui.client.admin.alert.WebAlertSeverity;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.client.ui.utils.AlertStateParser;
import com.mileren.admin.webui.client.ui.utils.StateProvider;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class StateModelData extends BaseModelData implements StateProvider {
	private WebAlertSeverity _severity;
	private WebAlertStatus   _status;
	
	private final String _id;
	
	/**
	 * Kept so getGsResIcon can build a prototype on demand; the grid reads the HTML stored under
	 * stateGridGsResIcon instead.
	 */
	private transient ImageResource _gsResIcon;
	
	private final ImageResource  _initGsResIcon;
	private final String  _initValue;
	private final String  _initText;
	private final String  _initNote;
	private final String 	_initValueTooltip;
	private final String 	_initNoteTooltip;
	private final double  _initActualValue;
	/**
	 * True only while setValue runs reset; init calls setValue again, and this flag makes that
	 * nested call return before it touches the label or starts another reset.
	 */
	private boolean _isBeforeCallToResetFromSetValue = false;
	private boolean _isResetOnSetZeroValue = false;
	
	public StateModelData(final ImageResource gsResIcon, 
						  String value,
						  double actualValue,
						  String text,
						  String note,
						  String id,
						  boolean isResetOnSetZeroValue) {
		
		// Passes no value tooltip and reuses the note as its own tooltip.
		this(gsResIcon, value, actualValue, null, text, note, note, id, isResetOnSetZeroValue);
	}
	
	public StateModelData(final ImageResource gsResIcon, 
						  String value,
						  double actualValue,
						  String valueTooltip,
						  String text,
						  String note,
						  String noteTooltip,
						  String id,
						  boolean isResetOnSetZeroValue) {
		
		_initGsResIcon  = gsResIcon;
		_initValue      = value;
		_initText       = text;
		_initNote       = note;
		_initValueTooltip = valueTooltip;
		_initNoteTooltip = noteTooltip;
		_initActualValue = actualValue;
		_isResetOnSetZeroValue = isResetOnSetZeroValue;
		_id = id;
		
		init(gsResIcon, value, actualValue, valueTooltip, text, note, noteTooltip);
	}

	private void init(final ImageResource gsResIcon, 
					  String value,
					  double actualValue,
					  String valueToolTip,
					  String text,
					  String note,
					  String noteTooltip) {

		if (value != null) {
			setValue(value, actualValue, false);
			if (valueToolTip != null) {
				setValueTooltip(valueToolTip);
			}
		}
		
		if (text != null) {
			setText(text);
		}
			
		if (note != null) {
			setNote(note);
			setNoteTooltip(noteTooltip);
		}
		
		if (gsResIcon != null) {
			setGsResIcon(gsResIcon);
		}
		
		// Every init, including each reset, puts both fields back to NOT_INITIALIZED, so the next
		// updating setValue can switch the row to INFO/RESOLVED.
		_status = WebAlertStatus.NOT_INITIALIZED;
		_severity = WebAlertSeverity.NOT_INITIALIZED;
		set("stateGridStatusIcon", AlertStateParser.toImageAsHtml(_status, _severity, true));
	}
	
	/**
	 * @return the _id
	 */
	public String getId() {
		return _id;
	}

	public void setValue(int value) {
		setValue(value, true);
	}
	
	public void setValue(int value, boolean isUpdateState) {
		setValue(String.valueOf(value), value, isUpdateState);
	}
	
	/**
	 * The actual value is stored before the label because setStateIcon, reached from the private
	 * overload, reads it back. For example, setValue("0", 0, true) with reset-on-zero leaves the
	 * icon unchanged. During a reset this line still writes the initial actual value, while the
	 * label keeps the "0" just written.
	 */
	public void setValue(String formattedValue, double actualValue, boolean isUpdateState) {
		set("stateGridActualValue", actualValue);
		setValue(formattedValue, isUpdateState);
	}
	
	private void setValue(String value, boolean isUpdateState) {
		if (_isBeforeCallToResetFromSetValue) {
			return;
		}
		
		set("stateGridValueLabel", value);
		
		// Only a row whose status and severity are both still NOT_INITIALIZED is promoted; a row
		// that already has a real state keeps it.
		if (isUpdateState && 
			_severity != null && _severity.equals(WebAlertSeverity.NOT_INITIALIZED) &&
			_status != null && _status.equals(WebAlertStatus.NOT_INITIALIZED)) {
			this.setStateIcon(WebAlertSeverity.INFO, WebAlertStatus.RESOLVED);
		}
		
		// Compares the formatted label, so "0" triggers a reset but "0.0" does not.
		if (_isResetOnSetZeroValue && value.equals(String.valueOf(0))) {
			_isBeforeCallToResetFromSetValue = true;
			reset();
			_isBeforeCallToResetFromSetValue = false;
		}
	}
	
	public void setText(String text) {
		set("stateGridTextLabel", text);
	}
	
	public void setNote(String note) {
		set("stateGridNoteLabel", note);
	}
	
	private void setNoteTooltip(String noteTooltip) {
		set("note_tooltip_prop", noteTooltip);
	}

	private void setValueTooltip(String valueTooltip) {
		set("value_tooltip_prop", valueTooltip);
	}

	@Override
	public void setStateIcon(WebAlertSeverity severity, WebAlertStatus status) {
		Double actualValue_ = (Double)this.get("stateGridActualValue");
		double actualValue = actualValue_ != null ? actualValue_.doubleValue() : 0.0;
		// In reset-on-zero mode, a zero or missing actual value blocks every state change, so
		// status, severity and icon stay as they were.
		if (actualValue != 0 || !_isResetOnSetZeroValue) {
			_status = status;
			_severity = severity;
			set("stateGridStatusIcon", AlertStateParser.toImageAsHtml(status, severity, true));
		}
	}
	
	public void setGsResIcon(final ImageResource gsResImageResource) {
		_gsResIcon = gsResImageResource;
		set("stateGridGsResIcon", AbstractImagePrototype.create(gsResImageResource).getHTML());
	}
	
	public AbstractImagePrototype getGsResIcon() {
		// Returns null when no icon was set, otherwise a new prototype on each call.
		return _gsResIcon != null ? AbstractImagePrototype.create(_gsResIcon) : null;
	}

	@Override
	public WebAlertStatus getStatus() {
		return _status;
	}

	@Override
	public WebAlertSeverity getSeverity() {
		return _severity;
	}
	
	public void reset() {
		init(_initGsResIcon, _initValue, _initActualValue, _initValueTooltip, _initText, _initNote, _initNoteTooltip);
	}
}
