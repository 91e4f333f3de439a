/*
 * Builds the two-panel data-types slider: a list of types and the selected type's member list.
 * Both panels are created with this slider and ContextKeys whose string keys DataTypesMediator
 * compares when it handles slides. The getters and provideNodes hand out these same instances.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.datatypes;

import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.SliderNode;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.List;

public class DataTypesSlider extends Slider implements DataTypesConstants {

	private DataTypesListPanel _dataTypesPanel = new DataTypesListPanel(
			new ContextKey("DATA_TYPES_LIST", I18N.CONSTANTS.contextKeyDataTypes()), this);
	private DataTypeMembersListPanel _dataTypeMembersListsPanel = new DataTypeMembersListPanel(
			new ContextKey("DATA_TYPE_MEMBERS_LIST", I18N.CONSTANTS.contextKeyDataTypeInfo()), this);

	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		setId("gs-slider-data-types");
	}

	@Override
	protected List<SliderNode> provideNodes() {
		// Types list first, members list second; the mediator treats a NEXT slide from the types
		// key to the members key as entering the members panel.
		List<SliderNode> nodes = new ArrayList<SliderNode>(2);

		nodes.add(_dataTypesPanel);
		nodes.add(_dataTypeMembersListsPanel);

		return nodes;
	}

	public DataTypesListPanel getDataTypesPanel() {
		return _dataTypesPanel;
	}

	public DataTypeMembersListPanel getDataTypeMembersListsPanel() {
		return _dataTypeMembersListsPanel;
	}
}
