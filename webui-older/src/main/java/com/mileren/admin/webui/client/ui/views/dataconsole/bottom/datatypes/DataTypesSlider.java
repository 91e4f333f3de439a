/*
 * Builds the two-step data types slider: a list of data types, followed by the members of the
 * chosen type. The key strings given to the two panels are the ones DataTypesMediator matches when
 * a slide goes from the list to the members. provideNodes returns the list first and the members
 * second.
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

    private DataTypesListPanel _dataTypesPanel;
    private DataTypeMembersListPanel _dataTypeMembersListsPanel;

    public DataTypesSlider() {
        _dataTypesPanel = new DataTypesListPanel(new ContextKey(
                "DATA_TYPES_LIST", I18N.CONSTANTS.contextKeyDataTypes()), this, true);

        _dataTypeMembersListsPanel = new DataTypeMembersListPanel(
                new ContextKey("DATA_TYPE_MEMBERS_LIST", I18N.CONSTANTS.contextKeyDataTypeInfo()), this, false);
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        // The element id is set only after the superclass has rendered the element.
        setId("gs-slider-data-types");
    }

    @Override
    protected List<SliderNode> provideNodes() {
        // The capacity of two matches the two panels; their order here is the slider's order.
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
