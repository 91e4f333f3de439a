/*
 * Builds a three-row dashboard grid that summarizes mirror activity: bytes per second and packets
 * per second sent over outgoing MIRROR-mode replication channels, and successful mirror operations
 * per second. updateThroughputCount collects space instances, either all of them or those of the
 * named application's processing units, then sums their statistics and pushes a row to the store
 * only when its total has changed. Mirror-related alerts are folded into per-row maps that are
 * passed to Helper.updateModelDataStatus to set each row's status. Processing-unit add and remove
 * events keep a flag saying whether any MIRROR unit is deployed, and that flag goes with every
 * value update.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.appStatusGrid;

import com.extjs.gxt.ui.client.store.ListStore;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.alert.WebAlertSeverity;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.client.admin.alert.WebReplicationChannelDisconnectedAlert;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitAddedEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitRemovedEventListener;
import com.mileren.admin.webui.client.admin.space.WebMirrorOperationStatistics;
import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstanceStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstances;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.AdminActionsHelper;
import com.mileren.admin.webui.client.ui.utils.AlertStateWrapper;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.shared.AlertType;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class EDSStateView 
	extends AppStateGrid
	implements ProcessingUnitRemovedEventListener, 
			ProcessingUnitAddedEventListener {
	
	/**
	 * The three row objects are added to the store once in the constructor and never replaced, so
	 * every later change mutates one of them and republishes it with an update call.
	 */
	private final StateModelData _sendBytesPerSecStateModelData;
	private final StateModelData _sendPacketsPerSecStateModelData;
	private final StateModelData _successfulOperationsPerSecStateModelData;
	
	/**
	 * Alert state for each row, maintained through Helper.updateModelDataWrapperMapWithAlert. The
	 * operations map receives MIRROR_PERSISTENCE_FAILURE alerts and mirror channel disconnects,
	 * while the bytes and packets maps receive only the disconnects.
	 */
	private final HashMap<String, AlertStateWrapper> _sendBytesPerSecMap = new HashMap<String, AlertStateWrapper>();
	private final HashMap<String, AlertStateWrapper> _sendPacketsPerSecMap = new HashMap<String, AlertStateWrapper>();
	private final HashMap<String, AlertStateWrapper> _successfulOperationsPerSecMap = new HashMap<String, AlertStateWrapper>();

	/**
	 * The last totals that were published. Fresh sums are compared against these so that a row is
	 * rewritten only on change. Because they start at 0.0, a first sum of 0 leaves the row showing
	 * the constructor's "0".
	 */
	private double _curTotalSendBytesPerSecond;
	private double _curTotalSendPacketsPerSecond;
	private double _curTotalSuccessfulOperationsPerSecond;
	
	private final WebAdmin _webAdmin;
	/**
	 * When null, totals cover every space instance in the admin rather than one application's
	 * spaces.
	 */
	private String _applicatioName;
	private final ListStore<StateModelData> _listStore;
	/**
	 * Becomes true when a MIRROR-type unit is added, is recomputed from the current units on
	 * removal, and is cleared by reset.
	 */
	private boolean _isMirrorPUDeployed;
	
	/**
	 * Constructs the EDSStateView.
	 * @param applicationName if this field is null the panel present space instance else
	 * the values are are according to specific application 
	 */
	public EDSStateView(WebAdmin webAdmin, String applicationName) {

		// The grid id embeds the application name, so a null name produces "eds-grid_null" through
		// string concatenation.
		super("eds-grid_"+applicationName, false, true, false, true, 50);
		_isMirrorPUDeployed = false;
		_webAdmin = webAdmin;
		_applicatioName = applicationName;
		
		_listStore = new GSListStore<StateModelData>(this, MainNavigationView.DASHBOARD);
		
		// Each row starts at display text "0" and numeric 0.0, with a parenthesized unit note.
		// Only the bytes row's note is rebuilt later, when the formatter picks a unit.
		_sendBytesPerSecStateModelData = new StateModelData(null, String.valueOf(0), 0.0, 
				I18N.CONSTANTS.edsSendBytesTpTooltip(), null, 
				"(B" + I18N.CONSTANTS.bytesPerSecondSuffix() + ")" , I18N.CONSTANTS.edsSendBytesTpTooltip(), 
				"sendBytesPerSec", false);
		_sendPacketsPerSecStateModelData = new StateModelData(null, String.valueOf(0), 0.0, 
				I18N.CONSTANTS.edsSendPacketsTpTooltip(), null, 
				"(" + I18N.CONSTANTS.packetsPerSecond() + ")" , I18N.CONSTANTS.edsSendPacketsTpTooltip(), 
				"sendPacketsPerSec", false);
		_successfulOperationsPerSecStateModelData = new StateModelData(null, String.valueOf(0), 0.0, 
				I18N.CONSTANTS.edsSuccessfulOpsTpTooltip(), null, 
				"(" + I18N.CONSTANTS.operationsPerSecond() + ")" , I18N.CONSTANTS.edsSuccessfulOpsTpTooltip(), 
				"successfulOperationsPerSec", false);
		
		
		setStore(_listStore);
		
		// The list order here is the row order in the grid: bytes, then packets, then operations.
		List<StateModelData> stateModelDataList = new ArrayList<StateModelData>(3);
		stateModelDataList.add(_sendBytesPerSecStateModelData);
		stateModelDataList.add(_sendPacketsPerSecStateModelData);
		stateModelDataList.add(_successfulOperationsPerSecStateModelData);
		_listStore.add(stateModelDataList);
	}

	@Override
	public String getApplicationName() {
		return _applicatioName;
	}
	
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		// Listeners are attached at render time rather than in the constructor, so events are not
		// handled until the grid exists on the page.
		addWebAdminListeners();
	}
	
	@Override
	protected void addWebAdminListeners() {
		// These three registrations must stay paired with the three removals in
		// removeWebAdminListeners, which setApplication calls before re-adding.
		_webAdmin.getAlertManager().addAlertTriggeredEventListener(this);
		_webAdmin.getProcessingUnits().getProcessingUnitRemoved().addListener(this);
		_webAdmin.getProcessingUnits().getProcessingUnitAdded().addListener(this);
	}

	@Override
	protected void removeWebAdminListeners() {
		_webAdmin.getAlertManager().removeAlertTriggeredEventListener(this);
		_webAdmin.getProcessingUnits().getProcessingUnitRemoved().removeListener(this);
		_webAdmin.getProcessingUnits().getProcessingUnitAdded().removeListener(this);
	}

	/**
	 * Recomputes all three totals from the current statistics and republishes only the rows whose
	 * totals differ from the stored ones.
	 */
	public void updateThroughputCount() {
		
		WebSpaceInstance[] spaces = null;
		if (_applicatioName == null) {
			
			// no application given: use all space instances
			final WebSpaceInstances spaceInstances = _webAdmin.getSpaceInstances();
			spaces = spaceInstances.getSpaceInstances();
			
		} else {
			
			// If no processing units are found for the application, the list stays empty and all
			// three totals come out as 0.
			WebProcessingUnits processingUnits = AdminActionsHelper.getAplicationProcessingUnits(_webAdmin, _applicatioName);
			List<WebSpaceInstance> spacesList = new LinkedList<WebSpaceInstance>();
			if (processingUnits != null) {
				for (WebProcessingUnit processingUnit : processingUnits) {
					WebSpace[] spacesArray = processingUnit.getSpaces();
					for (WebSpace space : spacesArray) {
						spacesList.addAll(space.getInstancesCollection());
					}
				}
			}
			spaces = spacesList.toArray(new WebSpaceInstance[0]);
		}

		long totalSendBytesPerSecond = 0l;
		long totalSendPacketsPerSecond = 0l;
		double totalSuccessfulOperationsPerSecond = 0.0;

		// Each instance feeds only one side of the totals. If it has mirror operation statistics,
		// it adds to the operations rate. Otherwise it adds its MIRROR-mode outgoing channels to
		// the bytes and packets rates. Instances without statistics are skipped.
		for (WebSpaceInstance spaceInstance : spaces) {
			
			final WebSpaceInstanceStatistics statistics = spaceInstance.getStatistics();
			
			if (statistics == null) 
				continue;

			// mirror
			
			final WebMirrorOperationStatistics mirrorOperationStatistics = statistics.getMirrorOperationStatistics();
			if (mirrorOperationStatistics == null) {
				
				// replication
				
				final WebReplicationStatistics replicationStatistics = statistics.getReplicationStatistics();
				if (replicationStatistics != null) {
					
					final WebReplicationStatistics.OutgoingReplication outgoingReplication = replicationStatistics.getOutgoingReplication();
					final List<WebReplicationStatistics.OutgoingChannel> channels = outgoingReplication.getChannels();
					for (WebReplicationStatistics.OutgoingChannel outgoingChannel : channels) {
						if (outgoingChannel.getReplicationMode().equals(WebReplicationStatistics.ReplicationMode.MIRROR)) {
							long sendBytesPerSecond = outgoingChannel.getSendBytesPerSecond();
							long sendPacketsPerSecond = outgoingChannel.getSendPacketsPerSecond();
							// Negative rates are clamped, so a channel reporting -1 adds nothing
							// instead of lowering the total.
							sendBytesPerSecond = sendBytesPerSecond < 0 ? 0 : sendBytesPerSecond;
							sendPacketsPerSecond = sendPacketsPerSecond < 0 ? 0 : sendPacketsPerSecond;
							
							totalSendBytesPerSecond += sendBytesPerSecond;
							totalSendPacketsPerSecond += sendPacketsPerSecond;
						}
					}
				}
				
			} else {
				double successfulOperationsThroughput = mirrorOperationStatistics.getSuccessfulOperationsThroughput();
				// Fractions are kept per instance. For example, two instances at 0.6 ops/s
				// give a total of 1.2.
				totalSuccessfulOperationsPerSecond = totalSuccessfulOperationsPerSecond + successfulOperationsThroughput;
			}
		}
		
		// The long sum is compared with the stored double. For example, if the stored value is
		// 2048.0 and the new sum is 2048, nothing is updated.
		if (_curTotalSendBytesPerSecond != totalSendBytesPerSecond) {
			_curTotalSendBytesPerSecond = totalSendBytesPerSecond;
			
			Helper.FormattedValue formatMemoryBigValue = Helper.formatBytesBigValue(_curTotalSendBytesPerSecond);
			_sendBytesPerSecStateModelData.setValue(
					formatMemoryBigValue.getValue(), 
					_curTotalSendBytesPerSecond, 
					_isMirrorPUDeployed);
			// The note is rebuilt from the unit chosen by formatBytesBigValue, so the unit shown
			// always matches the scaled value.
			_sendBytesPerSecStateModelData.setNote("(" + 
					formatMemoryBigValue.getUnitOfMeasurement() + I18N.CONSTANTS.bytesPerSecondSuffix() + ")");
			_store.update(_sendBytesPerSecStateModelData);
		}
		
		if (_curTotalSendPacketsPerSecond != totalSendPacketsPerSecond) {
			_curTotalSendPacketsPerSecond = totalSendPacketsPerSecond;

			// The packets row keeps its constructor note and only its value text changes.
			String formattedValue = Helper.formatBigValue(_curTotalSendPacketsPerSecond);
			_sendPacketsPerSecStateModelData.setValue(
					formattedValue, 
					_curTotalSendPacketsPerSecond, 
					_isMirrorPUDeployed);
			_store.update(_sendPacketsPerSecStateModelData);
		}
		
		if (_curTotalSuccessfulOperationsPerSecond != totalSuccessfulOperationsPerSecond) {
			_curTotalSuccessfulOperationsPerSecond = totalSuccessfulOperationsPerSecond;

			String formattedValue = Helper.formatBigValue(_curTotalSuccessfulOperationsPerSecond);
			_successfulOperationsPerSecStateModelData.setValue(
					formattedValue, 
					_curTotalSuccessfulOperationsPerSecond, 
					_isMirrorPUDeployed);
			_store.update(_successfulOperationsPerSecStateModelData);
		}
	}
	
	@Override
	public void alertTriggered(WebAlert alert) {
		 
		WebAlertStatus alertStatus = alert.getAlertStatus();
		WebAlertSeverity alertSeverity = alert.getAlertSeverity();
		String groupId = alert.getGroupId();
		AlertType alertType = alert.getAlertType();
		
		// The wrapper carries the group id, type, status and severity, which is what the per-row
		// maps store.
		final AlertStateWrapper alertStateWrapper = 
			new AlertStateWrapper(groupId, alertType, alertStatus, alertSeverity);
		
		// A persistence failure affects only the operations row, while a disconnected channel
		// whose target is the mirror affects all three rows. Because the && short-circuits, the
		// cast is evaluated only for REPLICATION_CHANNEL_DISCONNECTED alerts. Any other alert type
		// is ignored.
		if (alertType.equals(AlertType.MIRROR_PERSISTENCE_FAILURE)) {
			updateSuccessfulOperationsPerSecStatus(alertStateWrapper);
		}
		else if (alertType.equals(AlertType.REPLICATION_CHANNEL_DISCONNECTED)
				&& ((WebReplicationChannelDisconnectedAlert)alert).isTargetMirror()) {
			updateSuccessfulOperationsPerSecStatus(alertStateWrapper);
			updateSendBytesPerSecStatus(alertStateWrapper);
			updateSendPacketsPerSecStatus(alertStateWrapper);
		}
	}
	
	/**
	 * This and the two methods below follow the same pattern: merge the alert into the row's map,
	 * then derive the row's status from all of the map's values.
	 */
	private void updateSendBytesPerSecStatus(final AlertStateWrapper alertWrapper) {
		Helper.updateModelDataWrapperMapWithAlert(_sendBytesPerSecMap, alertWrapper);
		final Collection<AlertStateWrapper> values = _sendBytesPerSecMap.values();
		Helper.updateModelDataStatus(values, _sendBytesPerSecStateModelData, _store);
	}
	
	private void updateSendPacketsPerSecStatus(final AlertStateWrapper alertWrapper) {
		Helper.updateModelDataWrapperMapWithAlert(_sendPacketsPerSecMap, alertWrapper);
		final Collection<AlertStateWrapper> values = _sendPacketsPerSecMap.values();
		Helper.updateModelDataStatus(values, _sendPacketsPerSecStateModelData, _store);
	}

	private void updateSuccessfulOperationsPerSecStatus(final AlertStateWrapper alertWrapper) {
		Helper.updateModelDataWrapperMapWithAlert(_successfulOperationsPerSecMap, alertWrapper);
		final Collection<AlertStateWrapper> values = _successfulOperationsPerSecMap.values();
		Helper.updateModelDataStatus(values, _successfulOperationsPerSecStateModelData, _store);
	}

	
	@Override
	public void setApplication(String applicationName) {
		// Listeners are detached before the name changes and reattached after reset, so no event
		// is handled while the view is half switched.
		removeWebAdminListeners();
		_applicatioName = applicationName;
		reset();
		addWebAdminListeners();
	}
	
	@Override
	protected void reset() {
		// Clears the rows and totals but leaves the three alert maps as they are.
		_isMirrorPUDeployed = false;
		_sendBytesPerSecStateModelData.reset();
		_sendPacketsPerSecStateModelData.reset();
		_successfulOperationsPerSecStateModelData.reset();
		_listStore.update(_sendBytesPerSecStateModelData);
		_listStore.update(_sendPacketsPerSecStateModelData);
		_listStore.update(_successfulOperationsPerSecStateModelData);
		// Commits the pending store changes after the three row updates.
		_listStore.commitChanges();
		
		// Zeroing the totals means the next non-zero sum differs from the stored value and is
		// published.
		_curTotalSendBytesPerSecond = 0.0;
		_curTotalSendPacketsPerSecond = 0.0;
		_curTotalSuccessfulOperationsPerSecond = 0.0;
	}

	@Override
	public void processingUnitAdded(WebProcessingUnit processingUnit) {
		// This only moves the flag from false to true. Clearing it happens in
		// processingUnitRemoved.
		if (!_isMirrorPUDeployed && processingUnit.getType().equals(WebProcessingUnitType.MIRROR)) {
			_isMirrorPUDeployed = true;
		}
	}
	
	@Override
	public void processingUnitRemoved(WebProcessingUnit removedProcessingUnit, long adminTimestamp) {
		
		// The flag becomes true if any unit listed in the admin after the removal is of type
		// MIRROR. The scan stops at the first one found.
		boolean isMirrorPuExist = false; 
		
		final WebProcessingUnits processingUnits = _webAdmin.getProcessingUnits();
		for (WebProcessingUnit processingUnit : processingUnits) {
			if (processingUnit.getType().equals(WebProcessingUnitType.MIRROR)) {
				isMirrorPuExist = true;
				break;
			}
		}
		_isMirrorPUDeployed = isMirrorPuExist;
		// When no mirror remains, all three status icons go to NOT_INITIALIZED. The displayed
		// values and the alert maps are left unchanged.
		if (!_isMirrorPUDeployed) {
			//means that processing unit mirror was removed
			_sendBytesPerSecStateModelData.setStateIcon(WebAlertSeverity.NOT_INITIALIZED, WebAlertStatus.NOT_INITIALIZED);
			_sendPacketsPerSecStateModelData.setStateIcon(WebAlertSeverity.NOT_INITIALIZED, WebAlertStatus.NOT_INITIALIZED);
			_successfulOperationsPerSecStateModelData.setStateIcon(WebAlertSeverity.NOT_INITIALIZED, WebAlertStatus.NOT_INITIALIZED);
			
			_listStore.update(_sendBytesPerSecStateModelData);
			_listStore.update(_sendPacketsPerSecStateModelData);
			_listStore.update(_successfulOperationsPerSecStateModelData);
		}
	}
}
