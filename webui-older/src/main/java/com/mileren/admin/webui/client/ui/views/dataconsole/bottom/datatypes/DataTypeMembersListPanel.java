/*
 * Shows the members of one data type in a four-column grid and keeps their index details current
 * as space runtime events arrive. addMembers builds the row models, adds them to the store and
 * registers each one under its member name. runtimeDetailsChanged looks up the type's info using
 * the panel's filter. For each member found in the map, it refreshes the indexed flag and the
 * comma-joined index list, and it updates the store only for rows that changed. Updates run only
 * after setDataTypesVisibleOnScreen(true) and only while this panel is the slider's current node,
 * and clearContent empties the map and the store together.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.datatypes;

import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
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

public class DataTypeMembersListPanel extends GsBaseGridPanelNode implements Constants, SpaceRuntimeDetailsChangeEventHandler{
    /**
     * Defaults to false and is set only from outside; while it is false, runtime events leave the
     * rows untouched.
     */
    private boolean _dataTypesVisibleOnScreen;
    /**
     * Keyed by member name. If addMembers is called again with the same name, the map entry is
     * replaced, but the earlier model stays in the store.
     */
    private Map<String,DataTypeMemberModel> _dataTypeMembersModelMap = new HashMap<String, DataTypeMemberModel>();
    
    public DataTypeMembersListPanel(ContextKey contextKey,Slider slider,boolean createNextButtonColumn) {
        super(contextKey,slider,createNextButtonColumn,MainNavigationView.DATA_CONSOLE);
    }
    
    
    
    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        // The handler is registered only on render, so events fired before the panel renders never
        // reach it.
        EventsUtils.EVENT_BUS.addHandler(SpaceRuntimeDetailsChangeEvent.TYPE, this);
    }
        
    public void setDataTypesVisibleOnScreen(boolean visibleOnScreen){
        this._dataTypesVisibleOnScreen = visibleOnScreen;
    }

    @Override
    public void fillContent() {
    }

    @Override
    protected List<ColumnConfig> provideColumns() {
        int columnsCount = 4;
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>(columnsCount);
        
        int width = _slider.getCompWidth();
        // Example: a component width of 500 gives an indexes column of 200 (500/2.5) and 100 for
        // each of the other three. With 503 the integer division gives 201 and 100 each, leaving 2
        // pixels unused.
        int indexesColumnWidth = (int)(width/2.5);
        int restColumnsWidth = (width-indexesColumnWidth)/3;
        ColumnConfig memberNameColumnConfig=  new ColumnConfig("data_type_member_name", I18N.CONSTANTS.dataTypeMemberName(), restColumnsWidth);
        ColumnConfig memberTypeColumnConfig = new ColumnConfig("data_type_member_type",I18N.CONSTANTS.dataTypeMemberType(),restColumnsWidth);
        ColumnConfig storageTypeColumnConfig=  new ColumnConfig("data_type_member_storage_type", I18N.CONSTANTS.dataTypeMemberStorageType(), restColumnsWidth);
        ColumnConfig indexTypeColumnConfig=  new ColumnConfig("data_type_member_indexes", I18N.CONSTANTS.dataTypeMemberIndexes(), indexesColumnWidth);
                        
        columns.add(memberNameColumnConfig);
        columns.add(memberTypeColumnConfig);
        columns.add(storageTypeColumnConfig);
        columns.add(indexTypeColumnConfig);
        
        return columns;
    }
    
    @Override
    public void clearContent(){
        _dataTypeMembersModelMap.clear();
        // The store can be null here, and then only the map is cleared.
        if(_store != null){
            _store.removeAll();
        }
    }

    @Override
    public void runtimeDetailsChanged(BaseSpaceRuntimeDetailsDTO event) {
        Map<String, DataTypeInfoDTO> dataTypeInfoMap = event.getDataTypeInfoMap();        
        // The panel's filter is the key into the type-info map. If no entry matches, the null
        // result fails the last condition below and nothing is updated.
        DataTypeInfoDTO dataTypeInfoDTO = dataTypeInfoMap.get(getFilter());    
        //if data type visibility is off (collapsed) then do not bother with updating the members of the data types that are not shown
        if(_dataTypesVisibleOnScreen
        //there is a current data type node panel
        && _slider.getCurrentNode() != null
        //is the currently filtered data type is the same shown on the screen
        && _slider.getCurrentNode().equals(this)
        //is there is valid informations about the currently shown data type
        && dataTypeInfoDTO != null){
            List<DataTypeMemberDTO> members = dataTypeInfoDTO.getMembers();
            for(DataTypeMemberDTO dataTypeMemberDTO: members){
                boolean isIndexed = dataTypeMemberDTO.isIndexed();
                String [] indexes = dataTypeMemberDTO.getIndexesInfo();
                // The index names are joined into one string so they can be compared directly with
                // the string the model holds.
                String delimeterdIndexesInfo = Helper.arrayToCommaDelimitedString(indexes);
                String memberName = dataTypeMemberDTO.getMemberName();
                // Members that addMembers has not registered under the same name are skipped.
                DataTypeMemberModel dataTypeMemberModel = _dataTypeMembersModelMap.get(memberName);
                if(dataTypeMemberModel == null){
                    continue;
                }
                boolean isChanged = false;
                if(dataTypeMemberModel.isIndexed() != isIndexed){
                    dataTypeMemberModel.setIndexed(isIndexed);
                    isChanged = true;
                }
                String currentIndexes = dataTypeMemberModel.getIndexes();
                // Null-safe inequality: a change is recorded when exactly one side is null or when
                // both strings exist and differ.
                if(delimeterdIndexesInfo == null ? currentIndexes != null : !delimeterdIndexesInfo.equals(currentIndexes)){
                    dataTypeMemberModel.setIndexes(delimeterdIndexesInfo);
                    isChanged = true;
                }
                // Only rows that really changed are pushed to the store, which avoids re-rendering
                // unchanged rows on every event.
                if(isChanged){
                    _store.update(dataTypeMemberModel);
                }
            }
        }
    }
    
    /**
     * Registering each model in the map is what lets runtimeDetailsChanged find the row later. The
     * store must already exist when this runs.
     */
    public void addMembers(List<DataTypeMemberDTO> members){
        List<DataTypeMemberModel> list = new ArrayList<DataTypeMemberModel>(members.size());
        for(DataTypeMemberDTO dataTypeMember: members){
            DataTypeMemberModel dataTypeMemberModel = new DataTypeMemberModel(dataTypeMember,_slider,_createNextButtonColumn);
            list.add(dataTypeMemberModel);
            _dataTypeMembersModelMap.put(dataTypeMember.getMemberName(), dataTypeMemberModel);
        }
        // The whole batch is added to the store in a single call.
        _store.add(list);
    }

}
