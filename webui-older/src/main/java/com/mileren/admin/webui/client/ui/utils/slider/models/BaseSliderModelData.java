/*
 * Grid row model for slider nodes, identified only by its context id: equals and hashCode use just
 * that id, matching the store key provider that BaseGridPanelNode installs. It may hold an anchor
 * under PROP_KEY_NEXT_BUTTON whose click slides the slider forward to this row's context.
 */
package com.mileren.admin.webui.client.ui.utils.slider.models;

import static com.mileren.admin.webui.client.ui.utils.slider.utils.SliderConstants.PROP_KEY_NEXT_BUTTON;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Widget;

public class BaseSliderModelData extends BaseModelData {
	
	private final String _contextId;
	private Slider _slider;
	
	/**
	 * The button is made before _slider is assigned; this works because the click handler reads
	 * _slider only when clicked, not when created.
	 */
	public BaseSliderModelData(String contextId,
			boolean createNextButton, Slider slider) {
		_contextId = contextId;
		if (createNextButton) {
			setNextButton();
		}
		_slider = slider;
	}
	
	public String getContextId() {
			return _contextId;
	}

	public Widget getNextButton() {
		return (Widget) get(PROP_KEY_NEXT_BUTTON);
	}
	
	public void setNextButton() {
		Anchor nextButton = createNextButton();
		set(PROP_KEY_NEXT_BUTTON, nextButton);
	}
	
	private Anchor createNextButton() {
		// The second argument makes the label be parsed as HTML, so the entity shows as a glyph
		// rather than literal text.
		Anchor btn= new Anchor("&#8250;" ,true);
	    btn.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				_slider.slideNext(getContextId());
				// Stops the click from bubbling up to the grid, so it is not also handled as a row
				// click.
				event.stopPropagation();
			}
		});
	    btn.addStyleName("gs-a-btn");
		return btn;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((_contextId == null) ? 0 : _contextId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BaseSliderModelData other = (BaseSliderModelData) obj;
		if (_contextId == null) {
			if (other._contextId != null)
				return false;
		} else if (!_contextId.equals(other._contextId))
			return false;
		return true;
	}

	

}
