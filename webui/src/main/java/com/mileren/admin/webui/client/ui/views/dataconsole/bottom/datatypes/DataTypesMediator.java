/*
 * Connects the data-types slider of the data console to the event bus and the refresh timer.
 * Context-change events record the selected processing unit and space instance and clear or purge
 * the slider's current node. A NEXT slide from the types list to the members list fills the
 * members panel from the selected type's DTO, and clear-data-type events send an asynchronous
 * clear for the recorded context. While visible, each timer tick and each switch to visible asks
 * for runtime details of the whole space or of one instance, then republishes the first result as
 * a SpaceRuntimeDetailsChangeEvent.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.datatypes;

import com.extjs.gxt.ui.client.widget.MessageBox;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.AdminServiceAsync;
import com.mileren.admin.webui.client.SpaceRuntimeInfoService;
import com.mileren.admin.webui.client.SpaceRuntimeInfoServiceAsync;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.TimerRefresh;
import com.mileren.admin.webui.client.ui.utils.TimerRefreshAware;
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
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceRuntimeDetailsChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleView;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.VisibilityAwareDataConsoleView;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.DataTypeInfoDTO;
import com.mileren.admin.webui.shared.dataconsole.DataTypeMemberDTO;
import com.mileren.admin.webui.shared.exceptions.WebInvalidOperationOnBackupSpaceException;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DataTypesMediator implements
		DataConsoleContextChangeEventHandler, SlidingEventHandler,
		VisibilityAwareDataConsoleView, ClearDataTypeEventHandler,
		TimerRefreshAware {

	private final DataTypesSlider _dataTypesSlider;
	/**
	 * Set by both visibility setters; while false, slides are ignored, timerRefresh sends no
	 * request and contextChanged only clears on a cleared context.
	 */
	private boolean _visibleOnScreen;
	private DataTypesListPanel _dataTypesPanel;
	private DataTypeMembersListPanel _dataTypeMembersListsPanel;

	/**
	 * Context recorded by contextChanged and read by the clear and refresh calls; each may be null
	 * when the event carries no unit or instance.
	 */
	private String _processingUnitName;
	private String _spaceInstanceUid;
	private WebProcessingUnit _processingUnit;

	public DataTypesMediator(DataTypesSlider dataTypesSlider) {
		this(dataTypesSlider, false);
	}

	/**
	 * When addToRefreshTimer is true the mediator registers itself with TimerRefresh as a refresh
	 * component; the one-argument constructor passes false and does not register.
	 */
	public DataTypesMediator(DataTypesSlider dataTypesSlider,
			boolean addToRefreshTimer) {
		_dataTypesSlider = dataTypesSlider;
		_dataTypesPanel = _dataTypesSlider.getDataTypesPanel();
		_dataTypeMembersListsPanel = _dataTypesSlider
				.getDataTypeMembersListsPanel();
		addListeners();
		if (addToRefreshTimer) {
			TimerRefresh.addRefreshComponent(this);
		}
	}

	private void addListeners() {
		EventsUtils.EVENT_BUS.addHandler(DataConsoleContextChangeEvent.TYPE,
				this);
		EventsUtils.EVENT_BUS.addHandler(SlidingEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(ClearDataTypeEvent.TYPE, this);
	}

	@Override
	public void contextChanged(DataConsoleContextChangeEvent event) {
		// All three fields are overwritten on every event, nulls included, so a context with
		// neither unit nor instance makes timerRefresh send nothing.
		_processingUnit = event.getProcessingUnit();
		WebProcessingUnitInstance processingUnitInstance = event
				.getProcessingUnitInstance();
		WebSpaceInstance spaceInstance = processingUnitInstance == null ? null
				: processingUnitInstance.getSpaceInstance();

		_processingUnitName = _processingUnit == null ? null : _processingUnit
				.getName();
		_spaceInstanceUid = spaceInstance == null ? null : spaceInstance
				.getUid();

		SliderNode currentNode = _dataTypesSlider.getCurrentNode();

		// A cleared context empties the current node even while hidden; the visible branch below
		// may clear it again, which is harmless.
		if (event.isContextCleared() && currentNode != null) {
			currentNode.clearContent();
		}

		if (currentNode != null && _visibleOnScreen) {
			// If the members list is showing, the slider is purged instead of clearing the node,
			// because those members belong to the old context. Otherwise the node is cleared, and
			// a types list with a selection shows a loading message in place of its rows.
			if (currentNode.equals(_dataTypeMembersListsPanel)) {
				_dataTypesSlider.purge();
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

	@Override
	public void visibilityOnScreenChanged(boolean visiblilityOnScreen) {
		_visibleOnScreen = visiblilityOnScreen;
		updateVisibilityOnScreen();
	}

	/**
	 * Pushes the flag to both panels. On becoming visible, the types panel mask is removed when no
	 * processing unit is selected, and a refresh runs at once instead of waiting for the next
	 * timer tick.
	 */
	private void updateVisibilityOnScreen() {
		_dataTypesPanel.setDataTypesVisibleOnScreen(_visibleOnScreen);
		_dataTypeMembersListsPanel
				.setDataTypesVisibleOnScreen(_visibleOnScreen);

		if (_visibleOnScreen) {
			if (_processingUnit == null && _visibleOnScreen) {
				_dataTypesPanel.removeMask();
			}
			timerRefresh();
		}
	}

	@Override
	public void slideFired(SlidingEvent event) {
		if (isVisibleOnScreen()) {
			SlidingAction action = event.getAction();
			if (action.equals(SlidingAction.NEXT)) {
				ContextKey from = event.getFrom();
				ContextKey to = event.getTo();
				// The key strings must match the ContextKeys built in DataTypesSlider. The members
				// panel is emptied first, so a slide with no selected type leaves it blank instead
				// of showing the previous type's members.
				if (from.getKey().equals("DATA_TYPES_LIST") && to.getKey().equals("DATA_TYPE_MEMBERS_LIST")) {
					_dataTypeMembersListsPanel.clearContent();
					BaseSliderModelData selModel = _dataTypesPanel
							.getSelectedModel();
					if (selModel != null) {
						// The cast relies on the types panel holding DataTypeModel rows.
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
	 * Sends the recorded unit name and instance uid, which can be null when no instance is
	 * selected. Success needs no UI change. On failure a backup-space exception gets its own
	 * warning; any other error shows the generic text followed by the exception message.
	 */
	private void performClearDataType(String dataTypeName) {
		final AdminServiceAsync adminService = AdminService.App.getInstance();

		adminService.clearDataType(_processingUnitName, _spaceInstanceUid,
				dataTypeName, new AsyncCallback<Void>() {
					@Override
					public void onSuccess(Void result) {
					}

					public void onFailure(Throwable t) {
						if (t instanceof WebInvalidOperationOnBackupSpaceException) {
							MessageBox.alert(I18N.CONSTANTS.clearDataType(),
									I18N.CONSTANTS
											.warningClearOfBackupSpace(), null);
						} else {
							MessageBox.alert(
									I18N.CONSTANTS.clearDataType(),
									I18N.CONSTANTS.warningClearFailed()
											+ t.getMessage(), null);
						}
					}
				});
	}

	@Override
	public void timerRefresh() {
		if (_visibleOnScreen) {
			final SpaceRuntimeInfoServiceAsync spaceRuntimeInfoService = SpaceRuntimeInfoService.App
					.getInstance();

			// With a unit known but no instance selected, details are requested for the unit's
			// whole space by name. With an instance selected, only that instance within the unit
			// is requested. With neither, no request is made.
			if (_spaceInstanceUid == null && _processingUnit != null) {
				WebSpace space = _processingUnit.getSpace();
				String spaceName = space.getName();
				ArrayList<String> spaceNamesList = new ArrayList<String>(1);
				spaceNamesList.add(spaceName);
				spaceRuntimeInfoService.getSpacesRuntimeDetails(spaceNamesList,
						null,
						new AsyncCallback<LinkedList<BaseSpaceRuntimeDetailsDTO>>() {
							// Failures are ignored; nothing is published.
							public void onFailure(Throwable throwable) {
							}

							@Override
							public void onSuccess(
									LinkedList<BaseSpaceRuntimeDetailsDTO> baseSpaceRuntimeDetailsDTOs) {
								int listSize = baseSpaceRuntimeDetailsDTOs
										.size();
								System.out
										.println(">>>getSpacesRuntimeDetails, listSize="
												+ listSize);
								// Only one space was requested, so only the first entry is
								// published; an empty list publishes nothing.
								if (listSize > 0) {
									EventsUtils.EVENT_BUS
											.fireEvent(new SpaceRuntimeDetailsChangeEvent(
													baseSpaceRuntimeDetailsDTOs
															.get(0)));
								}
							}
						});
			} else if (_spaceInstanceUid != null) {
				ArrayList<String> spaceInstanceUidList = new ArrayList<String>(1);
				spaceInstanceUidList.add(_spaceInstanceUid);
				spaceRuntimeInfoService.getSpaceInstancesRuntimeDetails(
						_processingUnitName, spaceInstanceUidList, null,
						new AsyncCallback<LinkedList<BaseSpaceRuntimeDetailsDTO>>() {
							// Failures are ignored here as well.
							public void onFailure(Throwable throwable) {
							}

							@Override
							public void onSuccess(
									LinkedList<BaseSpaceRuntimeDetailsDTO> baseSpaceRuntimeDetailsDTOs) {
								int listSize = baseSpaceRuntimeDetailsDTOs
										.size();
								System.out
										.println(">>>getSpaceInstancesRuntimeDetails, listSize="
												+ listSize);
								// A single uid was requested, so element 0 is that instance's
								// details; an empty result fires no event.
								if (listSize > 0) {
									EventsUtils.EVENT_BUS
											.fireEvent(new SpaceRuntimeDetailsChangeEvent(
													baseSpaceRuntimeDetailsDTOs
															.get(0)));
								}
							}
						});
			}
		}
	}
}
