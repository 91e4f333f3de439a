/*
 * Holds the grid row for one processing unit instance. The constructor reads host name, pid,
 * zones, VM statistics, space mode, cloud attributes and a URL from the instance and stores them
 * as named properties with set(...), some also mirrored in fields. CPU and memory meter bars are
 * driven from cached value and text pairs: updateVMStatistics refreshes the caches but animates
 * only when the row is visible, and updateMeters replays the cached pairs later. Alert state, the
 * status icon, the chart selection flag and colour, and the space-mode icon are kept alongside for
 * the grid and chart code that reads them.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.logical;

import com.extjs.gxt.ui.client.widget.button.Button;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.alert.WebAlertSeverity;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.pu.service.WebCustomServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.admin.utils.ServiceDetailsType;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.admin.zone.WebZone;
import com.mileren.admin.webui.client.ui.gridnodes.BasicGridNode;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.ActionsButtonAware;
import com.mileren.admin.webui.client.ui.utils.AlertStateParser;
import com.mileren.admin.webui.client.ui.utils.AlertStateWrapper;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.StateProvider;
import com.mileren.admin.webui.shared.AlertType;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.mileren.svgcomponents.client.Circle;
import com.mileren.svgcomponents.client.meters.LabeledMeterBar;
import com.mileren.svgcomponents.client.meters.MeterBar;
import com.google.gwt.resources.client.ImageResource;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PUInstanceGridNode extends BasicGridNode implements StateProvider, ActionsButtonAware {

    /**
     * Last severity and status passed to setStateIcon; the constructor starts them at INFO and
     * RESOLVED.
     */
    private WebAlertSeverity _severity;
    private WebAlertStatus _status;


    private WebProcessingUnit _processingUnit;
    /**
     * Alert wrappers merged by Helper.updateModelDataWrapperMapWithAlert, which decides the keys
     * and how repeats replace earlier entries.
     */
    private final HashMap<String, AlertStateWrapper> _alertsMap = new HashMap<String, AlertStateWrapper>();
    private WebProcessingUnitInstance _puInstance;
    private LabeledMeterBar _meterBarCpu;
    private LabeledMeterBar _meterBarMemory;
    private Circle _colorCircle;
    private String _color;
    /**
     * Texts compared against incoming statistics in updateVMStatistics; starting empty means the
     * first non-empty formatted value counts as a change and is stored.
     */
    private String _vmCpuPercFormatted = "";
    private String _memoryHeapUsedPercFormatted = "";

    /**
     * Read in the constructor for the pid and the first statistics, so a null VM from the instance
     * would fail construction.
     */
    private final WebVirtualMachine _virtualMachine;

    // for correct display of initial values
    private double _curVmCpuPerc;
    /**
     * Cached numeric meter values, kept so updateMeters can animate a row that was hidden when the
     * statistics arrived.
     */
    private double _curMemoryHeapUsedPerc;
    /**
     * Change key for the memory meter: only a change in the formatted heap MB text triggers an
     * update, so a percentage change with the same MB text is not shown.
     */
    private String _curHeapUsedFormattedValue = "";
    private WebSpaceMode _spaceMode;
    private Button _toolsButton;


    /**
     * @param puInstance
     * @param isVisible
     */
    public PUInstanceGridNode(WebProcessingUnitInstance puInstance, boolean isVisible) {
        // Name and uid go to the base node; everything else is filled from the instance below.
        super(puInstance.getInstanceSimpleName(), puInstance.getUid());
        this._processingUnit = puInstance.getProcessingUnit();
        // icon
        ImageResource icon = Helper.getProcessingUnitIcon(_processingUnit);
        // Default icon for the unit; setSpaceMode may replace it further down for stateful units.
        setIcon(icon);

        this._puInstance = puInstance;

        // The VM must be assigned and the meter bars created before the first updateVMStatistics
        // call, which reads the cached VM statistics and animates the bars when visible.
        this._virtualMachine = puInstance.getVirtualMachine();

        // host Name
        String hostName = puInstance.getMachine().getHostName();
        set("hostName", hostName);

        // Pid
        set("pid", _virtualMachine.getDetails().getPid());

        // zones
        Map<String, WebZone> zones = puInstance.getZones();
        String zonesPresentation = Helper.getZonesPresentation(zones);
        set("zones", zonesPresentation);

        // init svg components
        initSvgComponents();

        // update statistics
        updateVMStatistics(_virtualMachine.getLastStatistics(), isVisible);

        // set initial icons
        setStateIcon(WebAlertSeverity.INFO, WebAlertStatus.RESOLVED);

        // calculate space mode if depicting PU is Stateful
        WebProcessingUnitType puType = _processingUnit.getType();
        // Space mode is set only for stateful units whose space instance and mode are both
        // non-null; otherwise _spaceMode stays null and the icon chosen above is kept.
        if (puType.equals(WebProcessingUnitType.STATEFUL)) {
            WebSpaceInstance spaceInstance = puInstance.getSpaceInstance();
            if (spaceInstance != null) {
                if (spaceInstance.getSpaceMode() != null) {
                    setSpaceMode(spaceInstance.getSpaceMode());
                }
            }
        }

        // calculate cloud details
        updateCloudDetails(puInstance, puType);

        // url taken from the service details
        String url = pullUrl(puInstance);
        // pullUrl never returns null, so the "url" property is always a string, possibly empty.
        setUrl(url);
    }

    public String getUrl() {
        return (String) get("url");
    }

    private void setUrl(String url) {
        set("url", url);
    }

    /**
     * Scans service details in order and stops at the first usable one: a CUSTOM entry with a
     * "url" attribute (null value becomes "") or any JEE entry, whose description gets an http
     * prefix if needed. For example, [CUSTOM without "url", JEE "host:8080/app"] skips the first
     * and returns the prefixed JEE description. ServiceDetailsType.valueOf throws
     * IllegalArgumentException for a type string not in the enum.
     */
    private String pullUrl(WebProcessingUnitInstance puInstance) {
        String url = null;
        WebServiceDetails[] serviceDetilsArray = puInstance.getServiceDetails();
        for (WebServiceDetails serviceDetails : serviceDetilsArray) {
            String serviceTypeStr = serviceDetails.getServiceType();
            ServiceDetailsType serviceDetailsType = ServiceDetailsType.valueOf(serviceTypeStr);
            if (serviceDetailsType == ServiceDetailsType.CUSTOM) {
                Map<String, Object> attributes = serviceDetails.getAttributes();
                Set<Map.Entry<String, Object>> entrySet = attributes.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    String key = entry.getKey();
                    if (key.equals("url")) {
                        Object value = entry.getValue();
                        String propValue = value == null ? "" : value.toString();
                        url = propValue;
                        break;
                    }
                }
                // Leaves the outer loop only once a CUSTOM entry actually had a "url" key;
                // otherwise later entries are still checked.
                if (url != null) {
                    break;
                }
            } else if (serviceDetailsType == ServiceDetailsType.JEE) {
                url = serviceDetails.getDescription();
                url = Helper.addHttpPrefixIfNeeded(url);
                break;
            }
        }
        // No matching entry found, so an empty string is returned instead of null.
        if (url == null) {
            url = "";
        }
        return url;
    }

    private void updateCloudDetails(WebProcessingUnitInstance puInstance, WebProcessingUnitType puType) {
        // Localized "not available" text is shown for any attribute no custom entry supplies.
        String publicIP = I18N.CONSTANTS.notAvailable();
        String privateIP = I18N.CONSTANTS.notAvailable();
        String instanceId = I18N.CONSTANTS.notAvailable();

        WebServiceDetails[] serviceDetailsArray = puInstance.getServiceDetails();
        // A custom service entry overwrites only the attributes it carries, so the last entry
        // carrying an attribute wins. An absent attribute keeps the earlier value.
        for (WebServiceDetails serviceDetails : serviceDetailsArray) {
            // Selects custom entries by their runtime class, unlike pullUrl, which goes by the
            // service type string.
            if (serviceDetails instanceof WebCustomServiceDetails) {
                Map<String, Object> attributes = serviceDetails.getAttributes();
                if (attributes.get("Cloud Public IP") != null) {
                    publicIP = (String) attributes.get("Cloud Public IP");
                }
                if (attributes.get("Cloud Private IP") != null) {
                    privateIP = (String) attributes.get("Cloud Private IP");
                }
                if (attributes.get("Machine ID") != null) {
                    instanceId = (String) attributes.get("Machine ID");
                }
            }
        }
        set("publicIP", publicIP);
        set("privateIP", privateIP);
        set("machineInstanceId", instanceId);
    }

    @Override
    public void setActionsButton(Button toolsButton) {
        this._toolsButton = toolsButton;
    }

    @Override
    public Button getActionsButton() {
        return _toolsButton;
    }

    public WebProcessingUnitInstance getPuInstance() {
        return _puInstance;
    }

    private void initSvgComponents() {
        _meterBarCpu = new LabeledMeterBar();
        _meterBarMemory = new LabeledMeterBar();
    }

    public boolean isSelected() {
        // The property is absent until setSelected is first called, so absence reads as not
        // selected.
        Boolean booleanObject = (Boolean) get("chart_selection");
        return booleanObject == null ? false : booleanObject;
    }

    public void setSelected(boolean selected) {
        set("chart_selection", selected);
    }

    public void setColor(String color) {
        _color = color;
        // A new Circle is built on each call and stored both in the field and in the
        // "selected_color" property the grid renders.
        _colorCircle = new Circle(5, color);
        set("selected_color", _colorCircle);
    }

    /**
     * Clears the field and the property together so getColor and the rendered cell stay in step.
     */
    public void clearColor() {
        _color = null;
        _colorCircle = null;
        set("selected_color", null);
    }

    public String getColor() {
        return _color;
    }

    public Circle getColorCircle() {
        return _colorCircle;
    }

    public void addAlert(WebAlert alert) {
        String groupId = alert.getGroupId();
        WebAlertSeverity alertSeverity = alert.getAlertSeverity();
        WebAlertStatus alertStatus = alert.getAlertStatus();
        AlertType alertType = alert.getAlertType();

        // Delegates so both overloads apply the same severity normalization.
        addAlert(groupId, alertType, alertSeverity, alertStatus);
    }

    public void addAlert(String groupId, AlertType alertType, WebAlertSeverity alertSeverity,
            WebAlertStatus alertStatus) {
        // Any alert that is not CPU or physical-memory utilization, whose status is neither NA nor
        // RESOLVED and whose severity is not WARNING is stored as RAISED and WARNING. For example,
        // a CRITICAL RAISED alert of another type becomes RAISED WARNING, while a CPU alert keeps
        // its own severity and a RESOLVED alert of any type is kept as given.
        if ((!alertType.equals(AlertType.CPU_UTILIZATION) && !alertType.equals(AlertType.PHYSYCAL_MEMORY_UTILIZATION)
                && !alertStatus.equals(WebAlertStatus.NA) && !alertStatus.equals(WebAlertStatus.RESOLVED) && !alertSeverity
                .equals(WebAlertSeverity.WARNING))) {
            alertStatus = WebAlertStatus.RAISED;
            alertSeverity = WebAlertSeverity.WARNING;
        }

        AlertStateWrapper alertWrapper = new AlertStateWrapper(groupId, alertType, alertStatus, alertSeverity);
        Helper.updateModelDataWrapperMapWithAlert(_alertsMap, alertWrapper);
    }

    public Collection<AlertStateWrapper> getAlertWrappers() {
        // Returns the map's live values view, so later addAlert calls show through it.
        return _alertsMap.values();
    }

    public boolean hasAlerts() {
        return !_alertsMap.isEmpty();
    }

    /**
     * Returns true only when the row is visible and at least one meter was animated; null
     * statistics change nothing and return false. Caches are updated even while hidden, so a later
     * visible call with the same values returns false. For example, a hidden call storing "12%"
     * followed by a visible "12%" call leaves the meter untouched until updateMeters runs.
     */
    public boolean updateVMStatistics(WebVirtualMachineStatistics vmStatistics, boolean isVisible) {
        boolean isChanged = false;
        if (vmStatistics != null) {
            double vmCpuPerc = vmStatistics.getCpuPerc();
            // A negative CPU reading is shown as "N/A", but the negative number is still cached
            // and passed to the meter.
            String usedCPUStr = vmCpuPerc >= 0.0 ? vmStatistics.getCpuPercFormatted() : "N/A";
            double heapUsed = vmStatistics.getMemoryHeapUsedInMB();
            double memoryHeapUsedPerc = vmStatistics.getMemoryHeapUsedPerc();
            String heapUsedFormattedValue = Helper.format(heapUsed);

            if (!_vmCpuPercFormatted.equals(usedCPUStr)) {
                _curVmCpuPerc = vmCpuPerc;
                _vmCpuPercFormatted = usedCPUStr;
                if (isVisible) {
                    updateCpuMeter();
                    isChanged = true;
                }
            }

            if (!_curHeapUsedFormattedValue.equals(heapUsedFormattedValue)) {
                // The heap fraction is scaled to a percentage before formatting, e.g. 0.253 is
                // passed as 25.3 and appended in parentheses after the MB text.
                _memoryHeapUsedPercFormatted = heapUsedFormattedValue + " ("
                        + Helper.formatWith1DigitAfterFloat(100 * memoryHeapUsedPerc) + "%)";
                _curHeapUsedFormattedValue = heapUsedFormattedValue;
                _curMemoryHeapUsedPerc = memoryHeapUsedPerc;
                if (isVisible) {
                    updateMemoryMeter();
                    isChanged = true;
                }
            }

        }
        return isChanged;
    }

    public String getMemoryHeapUsedPercFormatted() {
        return _memoryHeapUsedPercFormatted;
    }

    public String getVmCpuPercFormatted() {
        return _vmCpuPercFormatted;
    }

    public MeterBar getMeterBarCpu() {
        return _meterBarCpu;
    }

    public MeterBar getMeterBarMemory() {
        return _meterBarMemory;
    }

    @Override
    public void setStateIcon(WebAlertSeverity severity, WebAlertStatus status) {
        // Fields are kept alongside the rendered HTML so getStatus and getSeverity return what the
        // icon shows.
        this._status = status;
        this._severity = severity;
        set("status", AlertStateParser.toImageAsHtml(status, severity, true));
    }

    @Override
    public WebAlertStatus getStatus() {
        return _status;
    }

    @Override
    public WebAlertSeverity getSeverity() {
        return _severity;
    }

    public ImageResource getIcon() {
        return (ImageResource) get("icon");
    }

    public void setIcon(ImageResource icon) {
        set("icon", icon);
    }

    public WebSpaceMode getSpaceMode() {
        return _spaceMode;
    }

    /**
     * Returns true only when the mode differs from the stored one; then the icon is swapped to the
     * primary, backup or plain instance image.
     */
    public boolean setSpaceMode(WebSpaceMode spaceMode) {
        boolean isModeChanged = false;
        if (!Helper.isObjectEquals(_spaceMode, spaceMode)) {
            this._spaceMode = spaceMode;
            isModeChanged = true;
            ImageResource icon;
            if (_spaceMode.equals(WebSpaceMode.PRIMARY)) {
                icon = ImageRepository.IMAGES.primaryProcessingUnitInstance();
            } else if (_spaceMode.equals(WebSpaceMode.BACKUP)) {
                icon = ImageRepository.IMAGES.backupProcessingUnitInstance();
            } else {
                icon = ImageRepository.IMAGES.processingUnitInstance();
            }
            setIcon(icon);
        }
        return isModeChanged;
    }

    /**
     * Animates both meters from the cached values whether or not they changed, for rows that
     * become visible after hidden updates.
     */
    public void updateMeters() {
        updateCpuMeter();
        updateMemoryMeter();
    }

    private void updateMemoryMeter() {
        // Guards against animating before initSvgComponents has created the bar.
        if (_meterBarMemory != null) {
            _meterBarMemory.animate(_curMemoryHeapUsedPerc, _memoryHeapUsedPercFormatted);
        }
    }

    private void updateCpuMeter() {
        if (_meterBarCpu != null) {
            _meterBarCpu.animate(_curVmCpuPerc, _vmCpuPercFormatted);
        }
    }

    public WebProcessingUnit getProcessingUnit() {
        return _processingUnit;
    }

}
