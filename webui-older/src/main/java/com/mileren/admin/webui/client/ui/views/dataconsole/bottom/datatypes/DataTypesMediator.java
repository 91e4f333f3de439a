/*
 * Shows the data types of the selected processing unit in a two-step slider: a list of types, then
 * the members of the chosen type. The mediator registers on the event bus for context changes,
 * slides and clear requests. A context change stores the processing unit name and space instance
 * uid and clears or resets whatever slider node is showing. A forward slide from the list to the
 * members fills the members panel from the selected type. A clear request sends an async
 * clearDataType call that uses the stored names. Visibility is kept in one flag and passed on to
 * both panels.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.datatypes;

import com.extjs.gxt.ui.client.widget.MessageBox;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.AdminServiceAsync;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.slider.events.SlidingEvent;
import com.mileren.admin.webui.client.ui.utils.slider.events.SlidingEventHandler;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.SliderNode;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SlidingAction;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.ClearDataTypeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.ClearDataTypeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleContextChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleContextChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleView;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.VisibilityAwareDataConsoleView;
import com.mileren.admin.webui.shared.dataconsole.DataTypeInfoDTO;
import com.mileren.admin.webui.shared.dataconsole.DataTypeMemberDTO;
import com.mileren.admin.webui.shared.exceptions.WebInvalidOperationOnBackupSpaceException;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

public class DataTypesMediator implements
        DataConsoleContextChangeEventHandler, SlidingEventHandler,
        VisibilityAwareDataConsoleView, ClearDataTypeEventHandler {

    private final DataTypesSlider _dataTypesSlider;
    private boolean _visibleOnScreen;
    /**
     * Both panels are taken from the slider once, in the constructor. contextChanged compares the
     * slider's current node against them with equals to choose between resetting the slider and
     * clearing the node.
     */
    private DataTypesListPanel _dataTypesPanel;
    private DataTypeMembersListPanel _dataTypeMembersListsPanel;

    private String _applicationName;
    /**
     * Refreshed on every context change, and null when the event carries no processing unit or no
     * instance. They are passed unchanged to the clear-data-type service call.
     */
    private String _processingUnitName;
    private String _spaceInstanceUid;

    public DataTypesMediator(DataTypesSlider dataTypesSlider) {
        _dataTypesSlider = dataTypesSlider;
        _dataTypesPanel = _dataTypesSlider.getDataTypesPanel();
        _dataTypeMembersListsPanel = _dataTypesSlider
                .getDataTypeMembersListsPanel();
        // Handlers are registered once for each mediator instance, so building a second mediator
        // registers a second set on the shared bus.
        addListeners();
    }

    private void addListeners() {
        EventsUtils.EVENT_BUS.addHandler(DataConsoleContextChangeEvent.TYPE,
                this);
        EventsUtils.EVENT_BUS.addHandler(SlidingEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(ClearDataTypeEvent.TYPE, this);
    }

    @Override
    public void contextChanged(DataConsoleContextChangeEvent event) {
        _applicationName = event.getApplicationName();
        WebProcessingUnit processingUnit = event.getProcessingUnit();
        WebProcessingUnitInstance processingUnitInstance = event
                .getProcessingUnitInstance();
        // The space instance is reached through the processing-unit instance, so a context with a
        // processing unit but no instance leaves _spaceInstanceUid null.
        WebSpaceInstance spaceInstance = processingUnitInstance == null ? null
                : processingUnitInstance.getSpaceInstance();
        _processingUnitName = processingUnit == null ? null : processingUnit
                .getName();
        _spaceInstanceUid = spaceInstance == null ? null : spaceInstance
                .getUid();

        SliderNode currentNode = _dataTypesSlider.getCurrentNode();

        // A cleared context empties the node on show even while the view is hidden.
        if (event.isContextCleared() && currentNode != null) {
            currentNode.clearContent();
        }

        // When visible, the members panel is not cleared in place; the whole slider is reset
        // instead. Any other node is cleared, and if it is the types list with a selected row, a
        // loading message is shown.
        if (currentNode != null && _visibleOnScreen) {
            if (currentNode.equals(_dataTypeMembersListsPanel)) {
                _dataTypesSlider.reset();
            } else {
                currentNode.clearContent();
                if (currentNode.equals(_dataTypesPanel)
                        && currentNode.getSelectedModel() != null) {
                    _dataTypesPanel.showLoadingMessage();
                }
            }
        }
    }

    @Override
    public boolean isVisibleOnScreen() {
        return _visibleOnScreen;
    }

    @Override
    public void setVisibleOnScreen(boolean visibleOnScreen) {
        _visibleOnScreen = visibleOnScreen;
        updateVisibilityOnScreen();
    }

    @Override
    public DataConsoleView getDataConsoleView() {
        return DataConsoleView.TYPES;
    }

    /**
     * Same effect as setVisibleOnScreen: the flag is stored and pushed to both panels.
     */
    @Override
    public void visibilityOnScreenChanged(boolean visiblilityOnScreen) {
        _visibleOnScreen = visiblilityOnScreen;
        updateVisibilityOnScreen();
    }

    /**
     * Both panels get the same flag, so the types list and the members list always share the
     * mediator's visibility.
     */
    private void updateVisibilityOnScreen() {
        _dataTypesPanel.setDataTypesVisibleOnScreen(_visibleOnScreen);
        _dataTypeMembersListsPanel
                .setDataTypesVisibleOnScreen(_visibleOnScreen);
    }

    @Override
    public void slideFired(SlidingEvent event) {
        // Slides are ignored while hidden. Only a NEXT move from DATA_TYPES_LIST to
        // DATA_TYPE_MEMBERS_LIST fills the members panel; these are the two keys DataTypesSlider
        // gives its panels.
        if (isVisibleOnScreen()) {
            SlidingAction action = event.getAction();
            if (action.equals(SlidingAction.NEXT)) {
                ContextKey from = event.getFrom();
                ContextKey to = event.getTo();
                if (from.getKey().equals("DATA_TYPES_LIST") && to.getKey().equals("DATA_TYPE_MEMBERS_LIST")) {
                    // The members panel is cleared before it is filled, so repeated forward slides
                    // never mix members of two types. With no selection it stays empty.
                    _dataTypeMembersListsPanel.clearContent();
                    BaseSliderModelData selModel = _dataTypesPanel
                            .getSelectedModel();
                    if (selModel != null) {
                        // The cast relies on the types list holding DataTypeModel items.
                        DataTypeModel dataTypeModel = (DataTypeModel) selModel;
                        DataTypeInfoDTO dataTypeInfoDTO = dataTypeModel
                                .getDataTypeInfoDTO();
                        List<DataTypeMemberDTO> members = dataTypeInfoDTO
                                .getMembers();
                        _dataTypeMembersListsPanel.addMembers(members);

                    }
                }
            }
        }
    }

    @Override
    public void clearDataType(ClearDataTypeEvent event) {
        String dataTypeName = event.getDataTypeName();
        performClearDataType(dataTypeName);
    }

    /**
     * Uses the processing unit and space instance from the latest context change. Success needs no
     * UI update. Failure shows an alert: a dedicated warning when the target is a backup space,
     * otherwise the generic warning followed by the exception message.
     */
    private void performClearDataType(String dataTypeName) {
        AdminServiceAsync adminService = AdminService.App.getInstance();
        adminService.clearDataType(_processingUnitName, _spaceInstanceUid,
                dataTypeName, new AsyncCallback<Void>() {

                    @Override
                    public void onSuccess(Void result) {
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (t instanceof WebInvalidOperationOnBackupSpaceException) {
                            MessageBox.alert(I18N.CONSTANTS.clearDataType(), I18N.CONSTANTS.warningClearOfBackupSpace(), null);
                        } else {
                            MessageBox.alert(I18N.CONSTANTS.clearDataType(), I18N.CONSTANTS.warningClearFailed() + t.getMessage(), null);
                        }
                    }

                });
    }

}
