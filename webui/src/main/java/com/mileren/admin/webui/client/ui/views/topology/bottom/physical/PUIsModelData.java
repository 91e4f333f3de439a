/*
 * Grid row model pairing an instance's name and id with a small color swatch. The constructor
 * builds a 16x16 ColorBoxCanvas, then stores the name, the id and the canvas itself under fixed
 * property keys a grid can bind to. The swatch is drawn lazily from the current color string each
 * time the canvas is attached.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.physical;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.mileren.svgcomponents.client.colorboxes.ColorBoxCanvas;
import com.google.gwt.event.logical.shared.AttachEvent;

@SuppressWarnings("serial")
public class PUIsModelData extends BaseModelData {
	
	private String _color;
	private String _name;
	private String _instanceId;
	private ColorBoxCanvas _colorBoxCanvas;
	
	public PUIsModelData(final String color, final String name, final String instanceId) {
		_color = color;
		_name = name;
		_instanceId = instanceId;
		// The canvas must exist before init runs, because setColor stores this object in the
		// model; in the reverse order the color key would hold null.
		_colorBoxCanvas = new ColorBoxCanvas(16, 16).setCreatePopupButton(false).setHighlightMode(false);
		init(color, name, instanceId);
		addPushOnAttachHandler();
	}
	
	private void init(final String color, final String name, final String instanceId) {
		setColor(color);
		setName(name);
		setInstanceId(instanceId);
	}
	
	// redraw the color box whenever the canvas gets attached
	private void addPushOnAttachHandler() {
		_colorBoxCanvas.addAttachHandler(new AttachEvent.Handler() {
			@Override
			public void onAttachOrDetach(final AttachEvent event) {
			    if (event.isAttached()) {
			    	// Clearing first stops repeated attaches from stacking one drawing on top of
			    	// another.
			    	_colorBoxCanvas.getRaphael().clear();
			    	_colorBoxCanvas.pushSimple(_color, null);
			    }
			}
		});
	}

	/**
	 * Puts the canvas, not the color string, under the color key; an already attached canvas is
	 * not redrawn here, so a new color shows on its next attach.
	 */
	public void setColor(final String color) {
		_color = color;
		set("popupGridInstancesColor", _colorBoxCanvas);
	}
	
	public void setName(final String name) {
		_name = name;
		set("popupGridInstancesName", _name);
	}
	
	public void setInstanceId(final String instanceId) {
		_instanceId = instanceId;
		set("popupGridInstancesInstanceId", _instanceId);
	}
	
	public String getColor() {
		return _color;
	}
	
	public String getName() {
		return _name;
	}
	
	public String getInstanceId() {
		return _instanceId;
	}
	
	public ColorBoxCanvas getColorBoxCanvas() {
		return _colorBoxCanvas;
	}
}
