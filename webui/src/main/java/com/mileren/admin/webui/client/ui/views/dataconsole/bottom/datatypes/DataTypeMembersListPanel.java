/*
 * Grid panel listing the members of one data type, with name, type, storage type and indexes
 * columns. addMembers creates the rows and also indexes each row model by member name.
 * runtimeDetailsChanged is registered on the event bus when the panel renders. On each event it
 * looks up this panel's data type with getFilter() and patches only the indexed flag and index
 * text of rows already present, refreshing a row only if one of them changed. Patches apply only
 * after setDataTypesVisibleOnScreen(true) and while this panel is the slider's current node.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.datatypes;

import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.BasicColumnConfig;
import com.mileren.admin.webui.client.ui.utils.GsBaseGridPanelNode;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceRuntimeDetailsChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceRuntimeDetailsChangeEventHandler;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.DataTypeInfoDTO;
import com.mileren.admin.webui.shared.dataconsole.DataTypeMemberDTO;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataTypeMembersListPanel
        extends GsBaseGridPanelNode
        implements Constants, SpaceRuntimeDetailsChangeEventHandler {
    /**
     * Set from outside; while false, runtime-detail events are ignored.
     */
    private boolean _dataTypesVisibleOnScreen;
    /**
     * Member name to row model; a repeated name replaces the earlier entry, so only the last row
     * with that name receives updates, though both rows stay in the store.
     */
    private Map<String, DataTypeMemberModel> _dataTypeMembersModelMap = new HashMap<String, DataTypeMemberModel>();

    public DataTypeMembersListPanel(ContextKey contextKey, Slider slider) {
        super(contextKey, slider, false, MainNavigationView.DATA_CONSOLE);
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        // The handler is registered only at render, so events fired before rendering are not
        // received.
        EventsUtils.EVENT_BUS.addHandler(SpaceRuntimeDetailsChangeEvent.TYPE, this);
    }

    public void setDataTypesVisibleOnScreen(boolean visibleOnScreen) {
        _dataTypesVisibleOnScreen = visibleOnScreen;
    }

    @Override
    public void fillContent() {
    }

    @Override
    protected List<ColumnConfig> provideColumns() {
        final int COLUMNS_COUNT = 4;
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>(COLUMNS_COUNT);
        int width = _slider.getCompWidth();
        // The indexes column takes width / 2.5 and the other three share the rest equally; for a
        // width of 500 that is 200 for indexes and (500 - 200) / 3 = 100 each; integer division
        // drops any remainder.
        int indexesColumnWidth = (int) (width / 2.5);
        int restColumnsWidth = (width - indexesColumnWidth) / (COLUMNS_COUNT - 1);
        // A column is created hidden when its id is not in the visible-column set.
        ColumnConfig memberNameColumnConfig = new BasicColumnConfig("data_type_member_name",
                I18N.CONSTANTS.dataTypeMemberName(), restColumnsWidth,
                !_visibleColumnIdSet.contains("data_type_member_name"));
        ColumnConfig memberTypeColumnConfig = new BasicColumnConfig("data_type_member_type",
                I18N.CONSTANTS.dataTypeMemberType(), restColumnsWidth,
                !_visibleColumnIdSet.contains("data_type_member_type"));
        ColumnConfig storageTypeColumnConfig = new BasicColumnConfig("data_type_member_storage_type",
                I18N.CONSTANTS.dataTypeMemberStorageType(), restColumnsWidth,
                !_visibleColumnIdSet.contains("data_type_member_storage_type"));
        ColumnConfig indexTypeColumnConfig = new BasicColumnConfig("data_type_member_indexes",
                I18N.CONSTANTS.dataTypeMemberIndexes(), indexesColumnWidth,
                !_visibleColumnIdSet.contains("data_type_member_indexes"));
        columns.add(memberNameColumnConfig);
        columns.add(memberTypeColumnConfig);
        columns.add(storageTypeColumnConfig);
        columns.add(indexTypeColumnConfig);
        return columns;
    }

    @Override
    protected String getColumnCookieName() {
        return "data_type_members_columns";
    }

    @Override
    protected void defineDefaultVisibleColumns() {
        // All four columns are visible by default.
        _visibleColumnIdSet.add("data_type_member_name");
        _visibleColumnIdSet.add("data_type_member_type");
        _visibleColumnIdSet.add("data_type_member_storage_type");
        _visibleColumnIdSet.add("data_type_member_indexes");
    }

    @Override
    public void clearContent() {
        _dataTypeMembersModelMap.clear();
        // The store can be null here, in which case only the map is cleared.
        if (_store != null) {
            _store.removeAll();
        }
    }

    @Override
    public void runtimeDetailsChanged(BaseSpaceRuntimeDetailsDTO event) {
        Map<String, DataTypeInfoDTO> dataTypeInfoMap = event.getDataTypeInfoMap();
        // The data type entry is found by this panel's filter value; if there is no entry, the
        // rows are left untouched.
        DataTypeInfoDTO dataTypeInfoDTO = dataTypeInfoMap.get(getFilter());
        // Events are applied only while the panel is flagged visible and the slider's current node
        // is this panel itself.
        if (_dataTypesVisibleOnScreen && _slider.getCurrentNode() != null && _slider.getCurrentNode().equals(this)) {
            if (dataTypeInfoDTO != null) {
                List<DataTypeMemberDTO> members = dataTypeInfoDTO.getMembers();
                for (DataTypeMemberDTO dataTypeMemberDTO : members) {
                    boolean isIndexed = dataTypeMemberDTO.isIndexed();
                    String[] indexes = dataTypeMemberDTO.getIndexesInfo();
                    // Joined with the same helper the row model uses, so an unchanged index list
                    // produces an equal string.
                    String delimeterdIndexesInfo = Helper.arrayToCommaDelimitedString(indexes);
                    String memberName = dataTypeMemberDTO.getMemberName();
                    // Incoming members without a row added by addMembers under the same name are
                    // skipped.
                    DataTypeMemberModel dataTypeMemberModel = _dataTypeMembersModelMap.get(memberName);
                    if (dataTypeMemberModel == null) {
                        continue;
                    }
                    // For example, if the row has indexed false and the event says true while the
                    // index text is unchanged, only the flag is replaced and the row is updated
                    // once.
                    boolean isChanged = false;
                    if (dataTypeMemberModel.isIndexed() != isIndexed) {
                        dataTypeMemberModel.setIndexed(isIndexed);
                        isChanged = true;
                    }
                    if (!dataTypeMemberModel.getIndexes().equals(delimeterdIndexesInfo)) {
                        dataTypeMemberModel.setIndexes(delimeterdIndexesInfo);
                        isChanged = true;
                    }
                    if (isChanged) {
                        // At most one store update per row, even when both fields changed.
                        _store.update(dataTypeMemberModel);
                    }
                }
            }
        }
    }

    /**
     * Requires the store to exist. All rows are added to it in one batch, and each is also
     * recorded in the name map so that later events can find it.
     */
    public void addMembers(List<DataTypeMemberDTO> members) {
        List<DataTypeMemberModel> list = new ArrayList<DataTypeMemberModel>(members.size());
        for (DataTypeMemberDTO dataTypeMember : members) {
            DataTypeMemberModel dataTypeMemberModel = new DataTypeMemberModel(dataTypeMember, _slider, _createNextButtonColumn);
            list.add(dataTypeMemberModel);

            _dataTypeMembersModelMap.put(dataTypeMember.getMemberName(), dataTypeMemberModel);
        }

        _store.add(list);
    }
}
