/*
 * Keeps one machine's row in the physical topology grid. It tracks the uids of services and
 * processing-unit instances on the machine, both overall and for the currently selected processing
 * unit. It turns OS statistics into CPU and memory meter values and formatted text, and records
 * alerts and a state icon. Callers drive it through the add and remove handlers,
 * updateOSStatistics, updateMeters and setRendering. Instance changes are mirrored into a
 * color-box canvas, and while that canvas is detached they go into a counting cache that its
 * attach handler replays. Instances should only be added once the constructor returns, because
 * color lookup reads the application's processing-unit names, which the constructor loads last.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.physical;

import com.extjs.gxt.ui.client.widget.button.Button;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.alert.WebAlertSeverity;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.client.admin.esm.WebESM;
import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemDetails;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemStatistics;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.utils.AdminHelper;
import com.mileren.admin.webui.client.ui.gridnodes.BasicGridNode;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.ActionsButtonAware;
import com.mileren.admin.webui.client.ui.utils.AlertStateParser;
import com.mileren.admin.webui.client.ui.utils.AlertStateWrapper;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.ProcessingUnitColorMap;
import com.mileren.admin.webui.client.ui.utils.StateProvider;
import com.mileren.admin.webui.shared.AlertType;
import com.mileren.admin.webui.shared.StatisticsUtils;
import com.mileren.svgcomponents.client.Circle;
import com.mileren.svgcomponents.client.colorboxes.ColorBoxCanvas;
import com.mileren.svgcomponents.client.meters.LabeledMeterBar;
import com.mileren.svgcomponents.client.meters.MeterBar;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MachineGridNode extends BasicGridNode implements StateProvider,
		ActionsButtonAware {
	// WebAdmin components
	private final WebMachine _machine;
	private final WebProcessingUnit _curProcessingUnit;
	private final WebAdmin _webAdmin;
	private final String _applicationName;
	/**
	 * Each _all set holds the uids of one kind seen on this machine; the _selService sets below
	 * hold the subset tied to the currently selected processing unit.
	 */
	private Set<String> _allPuInstancesSet;
	private Set<String> _allGscUidSet;
	private Set<String> _allGsaUidSet;
	private Set<String> _allGsmUidSet;
	private Set<String> _allEsmUidSet;
	private Set<String> _selServiceInstancesSet;
	private Set<String> _selServiceGscUidSet;
	private Set<String> _selServicePuGsaUidSet;
	private Set<String> _selServicePuGsmUidSet;
	private Set<String> _selServicePuEsmUidSet;

	// State saved fields
	private WebAlertSeverity _severity;
	/**
	 * Together with _severity, this holds the last values passed to setStateIcon, which the
	 * StateProvider getters return.
	 */
	private WebAlertStatus _status;

	// machine alerts
	private final HashMap<String, AlertStateWrapper> _alertsMap;

	// SVG Components
	private LabeledMeterBar _meterBarCpu;
	private LabeledMeterBar _meterBarMemory;
	private Circle _colorCircle ;
	private ColorBoxCanvas _colorBoxCanvasPUIs;
	private Button _toolsButton;

	/**
	 * Holds color-box pushes made while the canvas is detached, counted per processing-unit name,
	 * until the attach handler replays them.
	 */
	private PUIsColorBoxModelCache<String, PUIsColorBoxModelCache.PUIColorBoxModel> _puiColorBoxModelCache;

	/**
	 * These hold the last formatted CPU and memory texts, against which updateOSStatistics
	 * compares new text; they start empty so any non-empty first text counts as a change.
	 */
	private String _cpuPercFormatted = "";
	private String _memoryUtilizationFormatted = "";
	private String _color;
	/**
	 * These are the raw values behind the meters: the CPU percent and the used-memory fraction,
	 * refreshed only when the matching formatted text changes.
	 */
	private double _selServiceCpuPerc;
	private double _selServiceUsedMemory;
	private List<String> _applicationProcessingUnits;

	/**
	 * Tells the row's SVG widgets whether to render; setRendering passes it on to the color-box
	 * canvas.
	 */
	private boolean _rendering;

	public MachineGridNode(final WebAdmin webAdmin, WebMachine machine,
			String applicationName, WebProcessingUnit currentProcessingUnit,
			PhysicalTabularPanel physicalTabularPanel) {
		super(machine.getHostName(), machine.getHostAddress());

		// WebAdmin members initialization
		_allPuInstancesSet = new HashSet<String>();
		_allGscUidSet = new HashSet<String>();
		_allGsaUidSet = new HashSet<String>();
		_allGsmUidSet = new HashSet<String>();
		_allEsmUidSet = new HashSet<String>();

		_selServiceInstancesSet = new HashSet<String>();
		_selServiceGscUidSet = new HashSet<String>();
		_selServicePuGsaUidSet = new HashSet<String>();
		_selServicePuGsmUidSet = new HashSet<String>();
		_selServicePuEsmUidSet = new HashSet<String>();

		// init alerts
		_alertsMap = new HashMap<String, AlertStateWrapper>();

		// Members initialization
		_machine = machine;
		_curProcessingUnit = currentProcessingUnit;
		_applicationName = applicationName;
		_webAdmin = webAdmin;

		// Initialize SVG Meter's
		initSvgComponents(physicalTabularPanel);

		// Rendering starts on only if the panel is visible now, and the same flag decides whether
		// the initial statistics animate the meters.
		boolean viewVisible = physicalTabularPanel.isVisibleOnScreen();
		setRendering(viewVisible);

		initProperties(viewVisible);

		// This is loaded after initProperties, and updatePUInstancesWidgetAdd reads this list, so
		// instance additions must wait for the constructor to return.
		_applicationProcessingUnits = AdminHelper
				.getApplicationProcessingUnitsName(_webAdmin, _applicationName);

		// Each row starts as INFO and RESOLVED until setStateIcon is called again.
		setStateIcon(WebAlertSeverity.INFO, WebAlertStatus.RESOLVED);
	}

	private void initSvgComponents(PhysicalTabularPanel physicalTabularPanel) {
		_meterBarCpu = new LabeledMeterBar();
		_meterBarMemory = new LabeledMeterBar();

		_meterBarCpu.setLabelStyleName("gs-text-content-1");
		_meterBarMemory.setLabelStyleName("gs-text-content-1");

		// The canvas is 92 by 16, with a popup button and highlight mode, and carries the machine
		// uid as its context; the panel is then registered as its popup listener.
		_colorBoxCanvasPUIs = new ColorBoxCanvas(92, 16)
				.setCreatePopupButton(true).setHighlightMode(true)
				.setContext(_machine.getUid());
		_colorBoxCanvasPUIs.addPopupListener(physicalTabularPanel);

		handleColorBoxCanvasAttach();
	}

	public Circle getColorCircle() {
		return _colorCircle;
	}

	private void handleColorBoxCanvasAttach() {
		_puiColorBoxModelCache = new PUIsColorBoxModelCache<String, PUIsColorBoxModelCache.PUIColorBoxModel>();

		// On attach, this replays each cached processing unit as many pushes as its counter and
		// restores the selected box; on detach it empties the cache. Example: two instances of
		// unit a added while detached leave one entry with counter 2, so push(a, color, a) runs
		// twice on attach.
		_colorBoxCanvasPUIs.addAttachHandler(new AttachEvent.Handler() {
			@Override
			public void onAttachOrDetach(AttachEvent event) {
				if (event.isAttached()) {
					if (!_puiColorBoxModelCache.isEmpty()) {

						for (PUIsColorBoxModelCache.PUIColorBoxModel o : _puiColorBoxModelCache
								.values()) {
							String id = o.getPuName();
							boolean selected = o.isSelected();
							int number = o.getCounter();
							for (int i = 0; i < number; i++) {
								_colorBoxCanvasPUIs.push(id, o.getPuColor(), id);
							}
							if (selected)
								_colorBoxCanvasPUIs.setSelectedBox(id);

						}
					}
				} else {
					_puiColorBoxModelCache.clear();
				}
			}
		});
	}

	/**
	 * Fills in the OS icon, the core count and the last known statistics; if those statistics are
	 * null, no meter is animated.
	 */
	private void initProperties(boolean isVisible) {
		updateOS();
		updateCoreCPU();
		updateOSStatistics(_machine.getOperatingSystem().getLastStatistics(),
				isVisible);
	}

	public String getColor() {
		return _color;
	}

	public void addAlert(WebAlert alert) {

		String groupId = alert.getGroupId();
		WebAlertSeverity alertSeverity = alert.getAlertSeverity();
		WebAlertStatus alertStatus = alert.getAlertStatus();
		AlertType alertType = alert.getAlertType();

		// Active alerts of other types than CPU_UTILIZATION and PHYSYCAL_MEMORY_UTILIZATION,
		// meaning status neither NA nor RESOLVED, whose severity is not already WARNING, are
		// stored as RAISED WARNING. For example, a raised CRITICAL alert of another type becomes
		// WARNING. CPU and memory alerts, and NA or RESOLVED ones, keep their own status and
		// severity.
		if (!(alertType.equals(AlertType.CPU_UTILIZATION))
				&& !(alertType.equals(AlertType.PHYSYCAL_MEMORY_UTILIZATION))
				&& !(alertStatus.equals(WebAlertStatus.NA))
				&& !(alertStatus.equals(WebAlertStatus.RESOLVED))
				&& !(alertSeverity.equals(WebAlertSeverity.WARNING))) {
			alertStatus = WebAlertStatus.RAISED;
			alertSeverity = WebAlertSeverity.WARNING;
		}

		AlertStateWrapper alertWrapper = new AlertStateWrapper(groupId,
				alertType, alertStatus, alertSeverity);
		Helper.updateModelDataWrapperMapWithAlert(_alertsMap, alertWrapper);
	}

	/**
	 * Records the GSC uid in the all set, and in the selected set only when hasCurPuDeployed is
	 * true; it returns true if either set gained the uid, so repeating a call returns false.
	 */
	public boolean handleGscAddition(WebGSC gsc, boolean hasCurPuDeployed) {
		boolean isAddedToAllGsa;
		boolean isAddedToCurPu = false;
		String uid = gsc.getUid();
		isAddedToAllGsa = _allGscUidSet.add(uid);

		if (hasCurPuDeployed) {
			isAddedToCurPu = _selServiceGscUidSet.add(uid);
		}

		return isAddedToAllGsa || isAddedToCurPu;
	}

	/**
	 * Same pattern as handleGscAddition, for ESM uids.
	 */
	public boolean handleEsmAddition(WebESM esm, boolean hasCurPuDeployed) {
		boolean isAddedToAllEsm;
		boolean isAddedToCurPu = false;
		String uid = esm.getUid();
		isAddedToAllEsm = _allEsmUidSet.add(uid);

		if (hasCurPuDeployed) {
			isAddedToCurPu = _selServicePuEsmUidSet.add(uid);
		}

		return isAddedToAllEsm || isAddedToCurPu;
	}

	/**
	 * Drops the uid from both sets but returns only whether the all set held it; the selected set
	 * loses the uid regardless.
	 */
	public boolean handleEsmRemove(WebESM esm) {
		String uid = esm.getUid();
		boolean isRemoved = _allEsmUidSet.remove(uid);
		_selServicePuEsmUidSet.remove(uid);
		return isRemoved;
	}

	public boolean handleGscRemove(WebGSC gsc) {
		String uid = gsc.getUid();
		boolean isRemoved = _allGscUidSet.remove(uid);
		_selServiceGscUidSet.remove(uid);
		return isRemoved;
	}

	/**
	 * Same pattern as handleGscAddition, for GSA uids.
	 */
	public boolean handleGsaAddition(WebGSA gsa, boolean hasCurPuDeployed) {
		boolean isAddedToAllGsa;
		boolean isAddedToCurPu = false;
		String uid = gsa.getUid();
		isAddedToAllGsa = _allGsaUidSet.add(uid);

		if (hasCurPuDeployed) {
			isAddedToCurPu = _selServicePuGsaUidSet.add(uid);
		}

		return isAddedToAllGsa || isAddedToCurPu;
	}

	public boolean handleGsaRemove(WebGSA gsa) {
		String uid = gsa.getUid();
		boolean isRemoved = _allGsaUidSet.remove(uid);
		_selServicePuGsaUidSet.remove(uid);
		return isRemoved;
	}

	/**
	 * Same pattern as handleGscAddition, for GSM uids.
	 */
	public boolean handleGsmAddition(WebGSM gsm, boolean hasCurPuDeployed) {
		boolean isAddedToAllGsa;
		boolean isAddedToCurPu = false;
		String uid = gsm.getUid();
		isAddedToAllGsa = _allGsmUidSet.add(uid);

		if (hasCurPuDeployed) {
			isAddedToCurPu = _selServicePuGsmUidSet.add(uid);
		}

		return isAddedToAllGsa || isAddedToCurPu;
	}

	public boolean handleGsmRemove(WebGSM gsm) {
		String uid = gsm.getUid();
		boolean isRemoved = _allGsmUidSet.remove(uid);
		_selServicePuGsmUidSet.remove(uid);
		return isRemoved;
	}

	/**
	 * The selected set is updated on every call, even for a known uid, while the color-box canvas
	 * changes only when the uid is new, so a repeated event never adds a second box.
	 */
	public boolean handlePUInstanceAddition(WebProcessingUnitInstance puInstance) {
		String uid = puInstance.getUid();
		boolean isAdded = _allPuInstancesSet.add(uid);

		if (Helper.isProcessingUnitApplicable(_applicationName,
				_curProcessingUnit, puInstance.getProcessingUnit(), false)) {
			_selServiceInstancesSet.add(uid);
		}

		if (isAdded) {
			updatePUInstancesWidgetAdd(puInstance);
		}

		return isAdded;
	}

	/**
	 * Mirrors the addition: the canvas box is removed only if the uid was present in the all set.
	 */
	public boolean handlePUInstanceRemove(WebProcessingUnitInstance puInstance) {
		String uid = puInstance.getUid();
		boolean isRemoved = _allPuInstancesSet.remove(uid);
		_selServiceInstancesSet.remove(uid);

		if (isRemoved) {
			updatePUInstancesWidgetRemove(puInstance);
		}

		return isRemoved;
	}

	/**
	 * Returns true when at least one of the selected instance, GSM or GSA sets is non-empty.
	 */
	public boolean hasCurrentProcessingUnitServices() {
		return !(_selServiceInstancesSet.isEmpty()
				&& _selServicePuGsmUidSet.isEmpty() && _selServicePuGsaUidSet
					.isEmpty());
	}

	private void updatePUInstancesWidgetAdd(WebProcessingUnitInstance puInstance) {
		WebProcessingUnit processingUnit = puInstance.getProcessingUnit();
		String puName = processingUnit.getName();

		// Only processing units of the current application get their mapped color; all others are
		// pushed with a null color.
		boolean displayPuColor = _applicationProcessingUnits.contains(puName);
		String color = displayPuColor ? ProcessingUnitColorMap.getInstance()
				.get(puName) : null;
		handleColorBoxCanvasPush(puName, color);
	}

	private void updatePUInstancesWidgetRemove(
			WebProcessingUnitInstance puInstance) {

		String puName = puInstance.getProcessingUnit().getName();
		handleColorBoxCanvasRemove(puName);
	}

	/**
	 * Writes straight to the canvas when it is attached; otherwise the cache counts repeated
	 * pushes per name so the attach handler can replay them.
	 */
	private void handleColorBoxCanvasPush(String id, String color) {
		if (_colorBoxCanvasPUIs.isAttached())
			_colorBoxCanvasPUIs.push(id, color, id);
		else
			// not attached - add item to cache

			_puiColorBoxModelCache.put(id, new PUIsColorBoxModelCache.PUIColorBoxModel(id, color));
	}

	/**
	 * Removal follows the same attached-or-cached split; in the cache it lowers the counter and
	 * drops the entry once the counter is at one.
	 */
	private void handleColorBoxCanvasRemove(String id) {
		if (_colorBoxCanvasPUIs.isAttached())
			_colorBoxCanvasPUIs.remove(id);
		else
			_puiColorBoxModelCache.remove(id);
	}

	public void updateColorBoxCanvasSetSelected(String selectedId) {
		handleColorBoxCanvasSetSelected(selectedId);
	}

	/**
	 * When the canvas is detached, the selection is stored in the cache, and an id not present in
	 * the cache is ignored.
	 */
	private void handleColorBoxCanvasSetSelected(String selectedId) {
		if (_colorBoxCanvasPUIs.isAttached())
			_colorBoxCanvasPUIs.setSelectedBox(selectedId);
		else
			_puiColorBoxModelCache.setSelected(selectedId);
	}

	public WebMachine getMachine() {
		return _machine;
	}

	private void updateOS() {
		WebOperatingSystem operatingSystem = _machine.getOperatingSystem();
		WebOperatingSystemDetails osDetails = operatingSystem.getDetails();
		String imageHtml = AbstractImagePrototype.create(
				Helper.getOSIcon(osDetails)).getHTML();
		// The icon is wrapped in a span carrying a per-OS CSS class built from the OS details
		// name.
		String className = "gs-os-icon-" + osDetails.getName();
		String span = Helper.wrapInSpan(imageHtml, null, className);
		set("os_type", span);
	}

	private void updateCoreCPU() {
		WebOperatingSystem operatingSystem = _machine.getOperatingSystem();
		int availProcessors = operatingSystem.getDetails()
				.getAvailableProcessors();
		set("corecpus", String.valueOf(availProcessors));
	}

	public Collection<AlertStateWrapper> getAlertWrappers() {
		return _alertsMap.values();
	}

	/**
	 * Returns true only when a meter was animated, which needs both a changed formatted text and
	 * isVisible. When hidden, the new values and texts are still stored, so a later updateMeters
	 * shows them. Null statistics change nothing and return false.
	 */
	public boolean updateOSStatistics(WebOperatingSystemStatistics osStatistics,
			boolean isVisible) {
		boolean isChanged = false;

		if (osStatistics != null) {
			double cpuPerc = osStatistics.getCpuPerc();
			double usedMemoryPerc = osStatistics.getPhysicalMemoryUsedPerc();
			// The memory meter is driven by the used-memory fraction, not by the byte count.
			double usedMemory = usedMemoryPerc;
			long usedMemoryInBytes = osStatistics.getUsedMemoryInBytes();

			String cpuPercFormatted = osStatistics.getCpuPercFormatted();
			String usedMemoryFormattedVal = Helper
					.formatWith1DigitAfterFloat(StatisticsUtils
							.convertToGB(usedMemoryInBytes));

			// A negative byte count or fraction yields the not-available text; otherwise it shows
			// GB with one decimal, then the fraction times 100 in parentheses, so 0.42 becomes 42
			// formatted with one decimal plus a percent sign.
			String memUtilizationStr = usedMemoryInBytes < 0
					|| usedMemoryPerc < 0 ? I18N.CONSTANTS.notAvailable()
					: usedMemoryFormattedVal
							+ " ("
							+ Helper.formatWith1DigitAfterFloat(usedMemoryPerc
									* 100) + "%)";

			// Update cpuPerc
			if (!_cpuPercFormatted.equals(cpuPercFormatted)) {
				// Comparing formatted text rather than raw doubles skips animation for changes too
				// small to show.
				_selServiceCpuPerc = cpuPerc;
				_cpuPercFormatted = cpuPercFormatted;

				if (isVisible) {
					updateCpuMeter();
					isChanged = true;
				}
			}
			// Update usedMemory
			if (!_memoryUtilizationFormatted.equals(memUtilizationStr)) {
				_selServiceUsedMemory = usedMemory;
				_memoryUtilizationFormatted = memUtilizationStr;

				if (isVisible) {
					updateMemoryMeter();
					isChanged = true;
				}
			}
		}

		return isChanged;
	}

	public MeterBar getMeterBarCpu() {
		return _meterBarCpu;
	}

	public MeterBar getMeterBarMemory() {
		return _meterBarMemory;
	}

	public ColorBoxCanvas getColorBoxCanvasPUIs() {
		return _colorBoxCanvasPUIs;
	}

	@Override
	public void setStateIcon(WebAlertSeverity severity, WebAlertStatus status) {
		_status = status;
		_severity = severity;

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

	public String getCpuPercFromatted() {
		return _cpuPercFormatted;
	}

	public String getMemoryUtilizationFormatted() {
		return _memoryUtilizationFormatted;
	}

	public boolean isRendering() {
		return _rendering;
	}

	/**
	 * Stores the flag and passes it on to the color-box canvas; the meter bars are not given it.
	 */
	public void setRendering(boolean rendering) {
		_rendering = rendering;

		updateSVGComponentsRenderingState();
	}

	/**
	 * Animates both meters from the stored values whatever the visibility, so a caller can show
	 * values that were stored while hidden.
	 */
	public void updateMeters() {
		updateCpuMeter();
		updateMemoryMeter();
	}

	private void updateMemoryMeter() {
		if (_meterBarMemory != null) {
			_meterBarMemory.animate(_selServiceUsedMemory,
					_memoryUtilizationFormatted);
		}
	}

	private void updateCpuMeter() {
		if (_meterBarCpu != null) {
			_meterBarCpu.animate(_selServiceCpuPerc, _cpuPercFormatted);
		}
	}

	private void updateSVGComponentsRenderingState() {
		updateColorBoxCanvasRenderingState();
	}

	private void updateColorBoxCanvasRenderingState() {
		if (_colorBoxCanvasPUIs != null)
			_colorBoxCanvasPUIs.setRendering(isRendering());
	}

	@Override
	public void setActionsButton(Button toolsButton) {
		_toolsButton = toolsButton;

	}

	@Override
	public Button getActionsButton() {
		return _toolsButton;
	}
}
