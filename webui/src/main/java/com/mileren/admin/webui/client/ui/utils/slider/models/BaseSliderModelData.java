/*
 * Model row for a slider panel, identified by a context id, with breadcrumb text that defaults to
 * that id. When asked, it stores a clickable next-step anchor in the model's property map;
 * clicking it tells the slider to slide to this row's context. Equality and hash code depend only
 * on the context id, so rows with the same id but different crumb text or slider count as equal.
 */
package com.mileren.admin.webui.client.ui.utils.slider.models;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Widget;

/**
 * Base class for model data used by the panel.
 * 
 * 
 */
public class BaseSliderModelData extends BaseModelData {

	private final String _contextId;
	protected String _crumbText;
	private Slider _slider;

	public BaseSliderModelData(final String contextId,
			final boolean createNextButton,
			final Slider slider) {
		this(contextId, contextId, createNextButton, slider);
	}

	public BaseSliderModelData(final String contextId, final String crumbText,
			final boolean createNextButton, final Slider slider) {
		_contextId = contextId;
		if (createNextButton) {
			// This runs before _slider is assigned, which works because the click handler reads
			// _slider only when clicked, after construction has finished.
			setNextButton();
		}
		_slider = slider;
		_crumbText = crumbText;
	}

	public String getContextId() {
		return _contextId;
	}

	public String getCrumbText() {
		return _crumbText;
	}

	public Widget getNextButton() {
		return (Widget) get("slider_model_next_button");
	}

	public void setNextButton() {
		final Anchor nextButton = createNextButton();
		set("slider_model_next_button", nextButton);
	}



	private Anchor createNextButton() {
		final Anchor btn = new Anchor("&#8250;", true);
		btn.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				_slider.slideNext(getContextId(), getCrumbText());

				// Stops the click from bubbling, so an enclosing widget's click handling does not
				// also react to it.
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
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		BaseSliderModelData other = (BaseSliderModelData) obj;
		if (_contextId == null) {
			if (other._contextId != null) {
				return false;
			}
		} else if (!_contextId.equals(other._contextId)) {
			return false;
		}
		return true;
	}

}
