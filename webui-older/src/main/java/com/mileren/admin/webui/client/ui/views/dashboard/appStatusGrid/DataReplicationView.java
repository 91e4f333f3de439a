/*
 * Shows two dashboard rows, total outgoing replication bytes per second and packets per second,
 * for one application or, when the application name is null, for every space instance.
 * updateThroughputCount sums the rates of non-mirror channels and writes changed totals into the
 * two StateModelData rows. alertTriggered folds replication alerts into a map per row, whose
 * combined contents set that row's status icon. Processing-unit add and remove events maintain
 * _isStatefulReplicatedPUDeployed, which is passed along with every new value. Listeners are
 * registered on render and re-registered around reset when setApplication switches application.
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

public class DataReplicationView extends AppStateGrid implements ProcessingUnitRemovedEventListener, ProcessingUnitAddedEventListener {

    /**
     * The two rows are created once and mutated in place; every store update refers to these same
     * instances.
     */
    private StateModelData _sendBytesPerSecStateModelData;
    private StateModelData _sendPacketsPerSecStateModelData;

    /**
     * One map per row, so each row's status is computed from its own collection of alert wrappers;
     * both maps are fed the same alerts.
     */
    private HashMap<String, AlertStateWrapper> _sendBytesPerSecStatusMap = new HashMap<>();
    private HashMap<String, AlertStateWrapper> _sendPacketsPerSecStatusMap = new HashMap<>();

    /**
     * Last totals written to the rows. They are compared with each new sum so the store is touched
     * only on change, and reset sets them back to 0.
     */
    private double _curTotalSendBytesPerSecond;
    private double _curTotalSendPacketsPerSecond;

    private final WebAdmin _webAdmin;

    private String _applicationName;

    private ListStore<StateModelData> _listStore;

    /**
     * Stays false until a processing unit that hasReplication accepts has been seen.
     */
    private boolean _isStatefulReplicatedPUDeployed = false;

    public DataReplicationView(WebAdmin webAdmin, String applicationName) {
        // No resource icons, a value column, no text column, a note column and a value width of
        // 50. This gives columns of 27, 50 and 200 px, so the note column auto-expands. A null
        // application name yields the id "high-avail-grid_null".
        super("high-avail-grid_" + applicationName, false, true, false, true, 50);
        _webAdmin = webAdmin;
        _applicationName = applicationName;
        _listStore = new GSListStore<StateModelData>(this, MainNavigationView.DASHBOARD);

        // Starts at value "0" and 0d. The note "(B…)" is only the initial unit;
        // updateThroughputCount replaces it with the unit returned by the formatter.
        _sendBytesPerSecStateModelData = new StateModelData(null,
                String.valueOf(0), 0d,
                I18N.CONSTANTS.dataReplicationSendBytesTpTooltip(), null,
                "(B" + I18N.CONSTANTS.bytesPerSecondSuffix() + ")",
                I18N.CONSTANTS.dataReplicationSendBytesTpTooltip(), "sendBytesPerSec", false);

        _sendPacketsPerSecStateModelData = new StateModelData(null,
                String.valueOf(0), 0d,
                I18N.CONSTANTS.dataReplicationSendPacketsTpTooltip(), null,
                "(" + I18N.CONSTANTS.packetsPerSecond() + ")",
                I18N.CONSTANTS.dataReplicationSendPacketsTpTooltip(), "sendPacketsPerSec", false);

        // Installs the id key provider before rows are added and before render hands the store to
        // the grid.
        setStore(_listStore);

        List<StateModelData> stateModeldataList = new ArrayList<StateModelData>(2);
        stateModeldataList.add(_sendBytesPerSecStateModelData);
        stateModeldataList.add(_sendPacketsPerSecStateModelData);
        _listStore.add(stateModeldataList);
    }

    @Override
    public String getApplicationName() {
        return this._applicationName;
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);

        // Listeners are added only once the widget renders, apart from re-registration in
        // setApplication.
        addWebAdminListeners();
    }

    @Override
    protected void addWebAdminListeners() {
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

    public void updateThroughputCount() {
        // Filled either with all space instances (no application) or with the instances of every
        // space of the application's processing units.
        WebSpaceInstance[] spaces = null;

        if (this._applicationName == null) {
            WebSpaceInstances spaceInstances = this._webAdmin.getSpaceInstances();

            spaces = spaceInstances.getSpaceInstances();

        } else {

            WebProcessingUnits processingUnits = AdminActionsHelper.getAplicationProcessingUnits(_webAdmin, _applicationName);
            List<WebSpaceInstance> spacesList = new LinkedList<WebSpaceInstance>();
            // When no processing units are found for the application, spaces ends up empty and
            // both totals are 0.
            if (processingUnits != null) {
                for (WebProcessingUnit processingUnit : processingUnits) {
                    WebSpace[] spacesArray = processingUnit.getSpaces();
                    for (WebSpace space : spacesArray) {
                        spacesList.addAll(space.getInstancesCollection());
                    }
                }
            }
            spaces = spacesList.toArray(new WebSpaceInstance[]{});
        }

        long totalSendPacketsPerSecond = 0;
        long totalSendBytesPerSecond = 0;


        // Instances that report mirror operation statistics are skipped entirely, as are instances
        // without statistics or replication statistics.
        for (WebSpaceInstance spaceInstance : spaces) {
            WebSpaceInstanceStatistics statistics = spaceInstance.getStatistics();
            if (statistics != null && statistics.getMirrorOperationStatistics() == null) {
                WebReplicationStatistics replicationStatistics = statistics.getReplicationStatistics();
                if (replicationStatistics != null) {
                    WebReplicationStatistics.OutgoingReplication outgoingReplication = replicationStatistics.getOutgoingReplication();
                    List<WebReplicationStatistics.OutgoingChannel> channels = outgoingReplication.getChannels();

                    for (WebReplicationStatistics.OutgoingChannel outgoingChannel : channels) {
                        // calculate data only for non mirror replication channels
                        if (!outgoingChannel.getReplicationMode().equals(WebReplicationStatistics.ReplicationMode.MIRROR)) {
                            long sendBytesPerSecond = outgoingChannel.getSendBytesPerSecond();
                            long sendPacketsPerSecond = outgoingChannel.getSendPacketsPerSecond();
                            // Negative rates are clamped to 0 before summing. For example,
                            // channels reporting 1200, -1 and 300 bytes per second total 1500.
                            sendBytesPerSecond = sendBytesPerSecond < 0 ? 0 : sendBytesPerSecond;
                            sendPacketsPerSecond = sendPacketsPerSecond < 0 ? 0 : sendPacketsPerSecond;

                            totalSendBytesPerSecond += sendBytesPerSecond;
                            totalSendPacketsPerSecond += sendPacketsPerSecond;
                        }
                    }
                }
            }
        }

        // A long is compared with a double. When the sum matches the last value, nothing is
        // formatted or updated; after reset, a sum of 0 therefore leaves the reset row as it is.
        if (_curTotalSendBytesPerSecond != totalSendBytesPerSecond) {
            _curTotalSendBytesPerSecond = totalSendBytesPerSecond;
            Helper.FormattedValue formatMemoryBigValue = Helper.formatBytesBigValue(_curTotalSendBytesPerSecond);
            // The formatter splits the number into a scaled value and a unit prefix; the raw total
            // and the deployed flag go along with it.
            _sendBytesPerSecStateModelData.setValue(formatMemoryBigValue.getValue(), _curTotalSendBytesPerSecond, _isStatefulReplicatedPUDeployed);
            // Rebuilds the note from the formatter's unit so the label always matches the scaled
            // value.
            _sendBytesPerSecStateModelData.setNote("(" + formatMemoryBigValue.getUnitOfMeasurement() + I18N.CONSTANTS.bytesPerSecondSuffix() + ")");
            _store.update(_sendBytesPerSecStateModelData);
        }

        if (_curTotalSendPacketsPerSecond != totalSendPacketsPerSecond) {
            _curTotalSendPacketsPerSecond = totalSendPacketsPerSecond;
            // The packets row keeps its note, and only the value is reformatted.
            String formattedValue = Helper.formatBigValue(_curTotalSendPacketsPerSecond);
            _sendPacketsPerSecStateModelData.setValue(formattedValue, _curTotalSendPacketsPerSecond, _isStatefulReplicatedPUDeployed);
            _store.update(_sendPacketsPerSecStateModelData);
        }

    }

    @Override
    public void alertTriggered(WebAlert alert) {

        WebAlertStatus alertStatus = alert.getAlertStatus();
        WebAlertSeverity alertSeverity = alert.getAlertSeverity();
        String groupId = alert.getGroupId();
        AlertType alertType = alert.getAlertType();
        // A single wrapper carrying group, type, status and severity is shared by both rows' maps.
        AlertStateWrapper alertStateWrapper = new AlertStateWrapper(groupId, alertType, alertStatus, alertSeverity);

        // Disconnected-channel alerts count only when the target is not a mirror. Redo-log
        // overflow and redo-log size alerts always count, and every other alert type is ignored.
        if (alertType.equals(AlertType.REPLICATION_CHANNEL_DISCONNECTED)) {
            // The cast depends on alerts of this type being WebReplicationChannelDisconnectedAlert
            // instances.
            if (!((WebReplicationChannelDisconnectedAlert) alert).isTargetMirror()) {
                updateSendBytesPerSecStatusStatus(alertStateWrapper);
                updateSendPacketsPerSecStatus(alertStateWrapper);
            }
        } else if (alertType.equals(AlertType.REPLICATION_REDO_LOG_OVERFLOW_TO_DISK) || alertType.equals(AlertType.REPLICATION_REDO_LOG_SIZE)) {
            updateSendBytesPerSecStatusStatus(alertStateWrapper);
            updateSendPacketsPerSecStatus(alertStateWrapper);
        }
    }

    private void updateSendBytesPerSecStatusStatus(AlertStateWrapper alertWrapper) {
        // The map is updated first, then the row's status is recomputed from all wrappers it now
        // holds and the store row is refreshed.
        Helper.updateModelDataWrapperMapWithAlert(this._sendBytesPerSecStatusMap, alertWrapper);
        Collection<AlertStateWrapper> values = this._sendBytesPerSecStatusMap.values();
        Helper.updateModelDataStatus(values, _sendBytesPerSecStateModelData, _store);
    }

    private void updateSendPacketsPerSecStatus(AlertStateWrapper alertWrapper) {
        Helper.updateModelDataWrapperMapWithAlert(this._sendPacketsPerSecStatusMap, alertWrapper);
        Collection<AlertStateWrapper> values = this._sendPacketsPerSecStatusMap.values();
        Helper.updateModelDataStatus(values, _sendPacketsPerSecStateModelData, _store);
    }

    @Override
    public void setApplication(String applicationName) {
        // Listeners are removed first so that the add at the end does not register this view
        // twice.
        this.removeWebAdminListeners();
        this._applicationName = applicationName;
        //clean previous dataReplication entries:
        this.reset();
        this.addWebAdminListeners();
    }

    @Override
    protected void reset() {
        // The flag drops to false even if replicated units remain; only later processing-unit
        // events set it again.
        _isStatefulReplicatedPUDeployed = false;
        _sendBytesPerSecStateModelData.reset();
        _sendPacketsPerSecStateModelData.reset();
        _listStore.update(_sendBytesPerSecStateModelData);
        _listStore.update(_sendPacketsPerSecStateModelData);
        // Commits the two updates so the store holds no pending modifications.
        _listStore.commitChanges();
        // With the totals zeroed, the next non-zero sum always differs and triggers a row update.
        _curTotalSendBytesPerSecond = 0;
        _curTotalSendPacketsPerSecond = 0;
    }

    @Override
    public void processingUnitRemoved(WebProcessingUnit removedProcessingUnit, long adminTimestamp) {
        // Scans every processing unit known to the admin, not only this application's, and stops
        // at the first one with replication.
        boolean isReplicatedPuExist = false;
        WebProcessingUnits processingUnits = _webAdmin.getProcessingUnits();
        for (WebProcessingUnit processingUnit : processingUnits) {
            isReplicatedPuExist = hasReplication(processingUnit);
            if (isReplicatedPuExist) {
                break;
            }
        }
        _isStatefulReplicatedPUDeployed = isReplicatedPuExist;
        // When none is left, both rows get NOT_INITIALIZED icons; their values are left as they
        // were.
        if (!_isStatefulReplicatedPUDeployed) {
            _sendBytesPerSecStateModelData.setStateIcon(WebAlertSeverity.NOT_INITIALIZED, WebAlertStatus.NOT_INITIALIZED);
            _sendPacketsPerSecStateModelData.setStateIcon(WebAlertSeverity.NOT_INITIALIZED, WebAlertStatus.NOT_INITIALIZED);
            _listStore.update(_sendBytesPerSecStateModelData);
            _listStore.update(_sendPacketsPerSecStateModelData);
        }
    }

    /**
     * Only STATEFUL units can qualify. A non-blank cluster schema other than
     * partitioned-sync2backup qualifies, and partitioned-sync2backup qualifies only with at least
     * one backup. The schema comparison ignores case but not surrounding spaces, so "
     * partitioned-sync2backup" with 0 backups still counts.
     */
    private boolean hasReplication(WebProcessingUnit processingUnit) {
        boolean isReplicatedPuExist = false;
        if (processingUnit.getType().equals(WebProcessingUnitType.STATEFUL)) {
            String clusterSchema = processingUnit.getClusterSchema();
            if (clusterSchema != null
                    && clusterSchema.trim().length() > 0
                    && (!clusterSchema.toLowerCase().equals("partitioned-sync2backup")
                    || (clusterSchema.toLowerCase().equals("partitioned-sync2backup") && processingUnit.getNumberOfBackups() > 0))) {
                isReplicatedPuExist = true;
            }
        }
        return isReplicatedPuExist;
    }

    @Override
    public void processingUnitAdded(WebProcessingUnit processingUnit) {
        // Only ever sets the flag to true; clearing it happens in processingUnitRemoved and reset.
        // Status icons are not changed here.
        if (!_isStatefulReplicatedPUDeployed && hasReplication(processingUnit)) {
            _isStatefulReplicatedPUDeployed = true;
        }
    }
}
