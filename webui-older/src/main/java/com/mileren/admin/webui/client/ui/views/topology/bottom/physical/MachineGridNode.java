/*
 * Models one machine as a grid row in a physical topology view. The row carries its OS icon, core
 * count, CPU and memory meters, cloud addresses, alert state, and a colour-box strip with one box
 * per processing-unit instance on the machine. Two families of UID sets keep apart every service
 * seen on the machine and those tied to the currently selected processing unit, and the add and
 * remove handlers report whether a set changed. Colour boxes go straight to the canvas while it is
 * attached; otherwise they go to a cache that the attach handler replays and the detach handler
 * clears. OS statistics always refresh the cached formatted values but animate the meters only
 * when the view is visible.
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
import com.mileren.admin.webui.client.admin.pu.service.WebCustomServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;
import com.mileren.admin.webui.client.admin.utils.AdminHelper;
import com.mileren.admin.webui.client.ui.gridnodes.BasicGridNode;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.ActionsButtonAware;
import com.mileren.admin.webui.client.ui.utils.AlertStateParser;
import com.mileren.admin.webui.client.ui.utils.AlertStateWrapper;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.ProcessingUnitColorMap;
import com.mileren.admin.webui.client.ui.utils.StateProvider;
import com.mileren.admin.webui.client.ui.views.topology.bottom.physical.PUIsColorBoxModelCache.PUIColorBoxModel;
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
import java.util.Map;
import java.util.Set;

/**
 * Acts as the row model, exposing the alert icon through StateProvider and holding a tools button
 * through ActionsButtonAware.
 */
public class MachineGridNode extends BasicGridNode implements StateProvider, ActionsButtonAware{
	private final WebMachine _machine;
	private final WebProcessingUnit _curProcessingUnit;
	private final WebAdmin _webAdmin;
	private final String _applicationName;
	
	/* kept for management of PU instances and Agents widget */
	private Set<String> _allPuInstancesSet = new HashSet<String>();
	/**
	 * Each machine-wide set holds UIDs only, so adding the same service twice counts once.
	 */
	private Set<String> _allGscUidSet = new HashSet<String>();
	private Set<String> _allGsaUidSet = new HashSet<String>();
	private Set<String> _allGsmUidSet = new HashSet<String>();
	private Set<String> _allEsmUidSet = new HashSet<String>();
	
	/* kept for management of the selected services instances */
	private Set<String> _selServiceInstancesSet = new HashSet<String>();
	/**
	 * These sets get a UID only when the caller says the current processing unit is deployed on
	 * the service (or, for instances, when Helper finds the instance applicable), so each is a
	 * subset of its machine-wide counterpart.
	 */
	private Set<String> _selServiceGscUidSet = new HashSet<String>();
	private Set<String> _selServicePuGsaUidSet = new HashSet<String>();
	private Set<String> _selServicePuGsmUidSet = new HashSet<String>();
	private Set<String> _selServicePuEsmUidSet = new HashSet<String>();
	
	/**
	 * Severity and status mirror whatever setStateIcon last received; addAlert does not change
	 * them.
	 */
	private WebAlertSeverity _severity;
	private WebAlertStatus _status;
	/**
	 * Alert wrappers keyed inside Helper.updateModelDataWrapperMapWithAlert, and exposed through
	 * getAlertWrappers.
	 */
	private final HashMap<String, AlertStateWrapper> _alertsMap = new HashMap<String, AlertStateWrapper>();
	/**
	 * Read once at construction; used memory is derived as this total minus the free size from
	 * each statistics sample.
	 */
	private final long _totalPhysicalMemorySizeInBytes;
	private LabeledMeterBar _meterBarCpu;
	private LabeledMeterBar _meterBarMemory;
	private Circle _colorCircle;
	private ColorBoxCanvas _colorBoxCanvasPUIs;
	private Button _toolsButton;
	/**
	 * Holds colour-box models while the canvas is detached, so pushes made off screen are not
	 * lost.
	 */
	private PUIsColorBoxModelCache<String, PUIColorBoxModel> _puiColorBoxModelCache;
	/**
	 * Both formatted strings start empty so that the first non-empty statistics sample counts as a
	 * change and fills the meters.
	 */
	private String _cpuPercFormatted = "";
	private String _memoryUtilizationFormatted = "";
	private String _color;
	/**
	 * Last CPU percentage fed to the CPU meter; it is taken from machine-wide OS statistics.
	 */
	private double _selServiceCpuPerc;
	/**
	 * Memory use as a fraction for the meter, e.g. 75 percent is stored as 0.75.
	 */
	private double _selServiceUsedMemory;
	private List<String> _applicationProcessingUnits;
	/**
	 * Forwarded to the colour-box canvas by setRendering.
	 */
	private boolean _rendering;
	
	
	/**
	 * Order matters: the canvas is built before setRendering pushes the rendering flag into it,
	 * and the meters exist before initProperties may animate them.
	 */
	public MachineGridNode(WebAdmin webAdmin, WebMachine machine, String applicationName,	WebProcessingUnit currentProcessingUnit, PhysicalTabularPanel physicalTabularPanel)	{
		super(machine.getHostName(), machine.getHostAddress());
		_machine = machine;
		_curProcessingUnit = currentProcessingUnit;
		_applicationName = applicationName;
		_webAdmin = webAdmin;
		final WebOperatingSystem operatingSystem = machine.getOperatingSystem();
		final WebOperatingSystemDetails osDetails = operatingSystem.getDetails();
		// Fixed for the node's lifetime; later statistics do not refresh it.
		_totalPhysicalMemorySizeInBytes = osDetails.getTotalPhysicalMemorySizeInBytes();
		initSvgComponents(physicalTabularPanel);
		final boolean viewVisible = physicalTabularPanel.isVisibleOnScreen();
		// The visibility of the panel at construction time decides both canvas rendering and
		// whether the first statistics animate the meters.
		this.setRendering(viewVisible);
		initProperties(viewVisible);
		// Must be set before any PU instance is added, because updatePUInstancesWidgetAdd reads it
		// to choose box colours.
		_applicationProcessingUnits = AdminHelper.getApplicationProcessingUnitsName(_webAdmin, _applicationName);
		// Every new node starts with an INFO / RESOLVED icon until alerts are applied.
		this.setStateIcon(WebAlertSeverity.INFO, WebAlertStatus.RESOLVED); //init alert indication
	}


	private void initSvgComponents(PhysicalTabularPanel physicalTabularPanel) {
		//cpu/mem meters
		_meterBarCpu = new LabeledMeterBar();
		_meterBarMemory = new LabeledMeterBar();
 
		// The machine UID is set as the canvas context, and the panel is added as popup listener,
		// so popups from this strip can be tied back to the machine.
		_colorBoxCanvasPUIs = new ColorBoxCanvas(92, 16).setCreatePopupButton(true).setHighlightMode(true).setContext(_machine.getUid());
		_colorBoxCanvasPUIs.addPopupListener(physicalTabularPanel);
		handleColorBoxCanvasAttach();
	}
	
	public Circle getColorCircle() {
		return _colorCircle;
	}

	/**
	 * On attach the cached models are replayed into the canvas; the cache is kept until the next
	 * detach, when it is cleared.
	 */
	private void handleColorBoxCanvasAttach(){
		_puiColorBoxModelCache = new PUIsColorBoxModelCache<String, PUIColorBoxModel>();
		//reload the cached color boxes into the canvas when it gets attached, drop the cache on detach
		_colorBoxCanvasPUIs.addAttachHandler(new AttachEvent.Handler() {
			@Override
			public void onAttachOrDetach(AttachEvent event) {
				if (event.isAttached()) {
					if (!_puiColorBoxModelCache.isEmpty()) {
						for (PUIColorBoxModel model :_puiColorBoxModelCache.values()) {
							final String id = model.getPuName();
							final boolean selected = model.isSelected();
							final int number = model.getCounter();
							// One box is pushed per counted instance, e.g. a counter of 3 for one
							// PU draws three boxes with that PU's colour.
							for (int i = 0; i < number; i++) {
								_colorBoxCanvasPUIs.push(id, model.getPuColor(), id);
							}
							// Selection is restored after that PU's boxes are pushed, because
							// setSelectedBox targets a box id that must already exist.
							if (selected){
								_colorBoxCanvasPUIs.setSelectedBox(id);
							}
						}
					}
				}
				else {
					_puiColorBoxModelCache.clear();
				}
			}
		});
	}
	
	/**
	 * Init initial model properties.
	 * @param viewActive whether the view is visible on screen.
	 */
	private void initProperties(boolean viewActive) {
		updateOS();
		updateCoreCPU();
		updateOSStatistics(_machine.getOperatingSystem().getLastStatistics(), viewActive);
	}

	/**
	 * A new radius-5 Circle is made on every call and stored under the "selected_color" property
	 * that the grid renders.
	 */
	public void setColor(String color) {
		_color = color;
		_colorCircle = new Circle(5, color);
		this.set("selected_color", _colorCircle);
	}

	public void clearColor() {
		_color = null;
		_colorCircle = null;
		this.set("selected_color", null);
	}
	
	public boolean isSelected(){
		// The property is null until setSelected is first called, which reads as not selected.
		Boolean booleanObject = this.<Boolean>get("chart_selection");
		return booleanObject == null? false:booleanObject.booleanValue();
	}
	
	public void setSelected(boolean selected) {
		this.set("chart_selection", selected);
	}
	
	public String getColor() {
		return _color;
	}

	/**
	 * Normalises the alert before storing it; it does not change the row's state icon.
	 */
	public void addAlert(WebAlert alert){
		final String groupId = alert.getGroupId();
		WebAlertSeverity alertSeverity = alert.getAlertSeverity();
		WebAlertStatus alertStatus = alert.getAlertStatus();
		final AlertType alertType = alert.getAlertType();
		
		// Alerts other than CPU or physical-memory ones whose status is not NA or RESOLVED and
		// whose severity is not WARNING become RAISED WARNING, e.g. a raised CRITICAL alert of
		// another type shows as a warning, while a CPU alert keeps its own severity.
		if (!alertType.equals(AlertType.CPU_UTILIZATION) && !alertType.equals(AlertType.PHYSYCAL_MEMORY_UTILIZATION)  &&
				!alertStatus.equals(WebAlertStatus.NA) && !alertStatus.equals(WebAlertStatus.RESOLVED) && !alertSeverity.equals(WebAlertSeverity.WARNING)) {
			alertStatus = WebAlertStatus.RAISED;
			alertSeverity = WebAlertSeverity.WARNING;
		}
		
		AlertStateWrapper alertWrapper = new AlertStateWrapper(groupId, alertType, alertStatus, alertSeverity);
		Helper.updateModelDataWrapperMapWithAlert(_alertsMap, alertWrapper);
	}
	
	//Handlers of changes on different service types
	
	//GSC
	public boolean handleGscAddition(WebGSC gsc, boolean hasCurPuDeployed) {
		final String uid = gsc.getUid();
		//handle all services
		final boolean isAddedToAllGsa = _allGscUidSet.add(uid);
		//handle current pu service
		final boolean isAddedToCurPu = hasCurPuDeployed ?  _selServiceGscUidSet.add(uid) : false; 
		
		return isAddedToAllGsa || isAddedToCurPu;
	}

	//ESM
	public boolean handleEsmAddition(WebESM esm, boolean hasCurPuDeployed) {
		final String uid = esm.getUid();
		//handle all services
		final boolean isAddedToAllEsm = _allEsmUidSet.add(uid);
		//handle current pu service
		final boolean isAddedToCurPu = hasCurPuDeployed ? _selServicePuEsmUidSet.add(uid) : false; 
		
		return isAddedToAllEsm || isAddedToCurPu;
	}

	/**
	 * Removal clears both sets but reports only whether the machine-wide set held the UID.
	 */
	public boolean handleEsmRemove(WebESM esm) {
		final String uid = esm.getUid();
		final boolean isRemoved = _allEsmUidSet.remove(uid);
		_selServicePuEsmUidSet.remove(uid);

		return isRemoved;
	}

	public boolean handleGscRemove(WebGSC gsc) {
		final String uid = gsc.getUid();
		final boolean isRemoved = _allGscUidSet.remove(uid);
		_selServiceGscUidSet.remove(uid);

		return isRemoved;
	}

	//GSA
	public boolean handleGsaAddition(WebGSA gsa, boolean hasCurPuDeployed) {
		final String uid = gsa.getUid();
		//handle all services
		final boolean isAddedToAllGsa = _allGsaUidSet.add(uid);
		//handle current pu service
		final boolean isAddedToCurPu = hasCurPuDeployed ?  _selServicePuGsaUidSet.add(uid) : false; 
	
		return isAddedToAllGsa || isAddedToCurPu;
	}

	public boolean handleGsaRemove(WebGSA gsa) {
		final String uid = gsa.getUid();
		final boolean isRemoved = _allGsaUidSet.remove(uid);
		_selServicePuGsaUidSet.remove(uid);
		return isRemoved;
	}
	
	//GSM
	public boolean handleGsmAddition(WebGSM gsm, boolean hasCurPuDeployed) {
		final String uid = gsm.getUid();
		//handle all services
		final boolean isAddedToAllGsa = _allGsmUidSet.add(uid);
		//handle current pu service
		final boolean isAddedToCurPu = hasCurPuDeployed ? _selServicePuGsmUidSet.add(uid) : false;  
	
		return isAddedToAllGsa || isAddedToCurPu;
	}

	public boolean handleGsmRemove(WebGSM gsm) {
		final String uid = gsm.getUid();
		final boolean isRemoved = _allGsmUidSet.remove(uid);
		_selServicePuGsmUidSet.remove(uid);
		return isRemoved;
	}


	//PUInstances
	public boolean handlePUInstanceAddition(WebProcessingUnitInstance puInstance) {
		final String uid = puInstance.getUid();
		final boolean isAdded = _allPuInstancesSet.add(uid);
		// Assign this instance to the current filtered processing unit
		if (Helper.isProcessingUnitApplicable(_applicationName, _curProcessingUnit, puInstance.getProcessingUnit())) {
			_selServiceInstancesSet.add(uid);
		}
		if (isAdded) {
			updateCloudDetailsAdd(puInstance);
			updatePUInstancesWidgetAdd(puInstance);		
		}
		return isAdded;
	}

	/**
	 * The instance's box leaves the strip only if it was known, which keeps duplicate removals
	 * from deleting another instance's box.
	 */
	public boolean handlePUInstanceRemove(WebProcessingUnitInstance puInstance) {
		final String uid = puInstance.getUid();
		final boolean isRemoved = _allPuInstancesSet.remove(uid);
		_selServiceInstancesSet.remove(uid);
		if (isRemoved) {
			updatePUInstancesWidgetRemove(puInstance);
			// Once no instance of the selected PU remains, the selected GSC set is emptied and the
			// cloud fields are reloaded from another instance; otherwise they stay as they were.
			if(_selServiceInstancesSet.size() == 0) {
				_selServiceGscUidSet.clear();
				updateCloudDetailsRemove(puInstance);
			}
		}
		return isRemoved;
	}

	/**
	 * Only instances, GSMs and GSAs count here; selected GSCs and ESMs are not checked.
	 */
	public boolean hasCurrentProcessingUnitServices(){
		return !_selServiceInstancesSet.isEmpty() || !_selServicePuGsmUidSet.isEmpty() || !_selServicePuGsaUidSet.isEmpty();
	}
	
	/**
	 * Reads the cloud addresses and machine ID from the first custom service details only; with no
	 * such details, or with a missing attribute, that field shows the "not available" text.
	 */
	private void updateCloudDetailsAdd(WebProcessingUnitInstance puInstance) {
		String privateIP = null;
		String publicIP = null;
		String instanceId = null;
		WebServiceDetails[] serviceDetailsArray = puInstance.getServiceDetails();
		for (WebServiceDetails serviceDetails : serviceDetailsArray) {
			if (serviceDetails instanceof WebCustomServiceDetails) {
				// Cloud IPs
				Map<String, Object> attributes = serviceDetails.getAttributes();
				publicIP = (String) attributes.get("Cloud Public IP");
				privateIP = (String) attributes.get("Cloud Private IP");
				// Machine instance ID
				instanceId = (String) attributes.get("Machine ID");
				break;
			}
		}
		
		// Fall back to "not available" for missing values
		publicIP = publicIP == null ? I18N.CONSTANTS.notAvailable() : publicIP;
		privateIP = privateIP == null ? I18N.CONSTANTS.notAvailable() : privateIP;
		instanceId = instanceId == null ? I18N.CONSTANTS.notAvailable() : instanceId;
		this.set("publicIP", publicIP);
		this.set("privateIP", privateIP);
		this.set("machineInstanceId", instanceId);
	}
	
	private void updateCloudDetailsRemove(WebProcessingUnitInstance removedPuInstance) {
		boolean isNextInstanceFound = false;
		final String removedPUInstanceUID = removedPuInstance.getUid();
		
		// Search for another processing unit instance that is located on the same machine
		final WebProcessingUnitInstance[] instances = _machine.getProcessingUnitInstances().getInstances();

		for (WebProcessingUnitInstance instance : instances) {
			if (!instance.getUid().equals(removedPUInstanceUID)) {
				updateCloudDetailsAdd(instance);
				isNextInstanceFound = true;
				break;
			}
		}
		
		// No other instance remains on this machine
		if (!isNextInstanceFound) {
			this.set("publicIP", I18N.CONSTANTS.notAvailable());
			this.set("privateIP", I18N.CONSTANTS.notAvailable());
			this.set("machineInstanceId", I18N.CONSTANTS.notAvailable());
		}
	}
	
	private void updatePUInstancesWidgetAdd(WebProcessingUnitInstance puInstance) {
			final WebProcessingUnit processingUnit = puInstance.getProcessingUnit();
			final String puName =  processingUnit.getName();

			// Only PUs belonging to the application get a colour from the shared colour map; other
			// PUs are pushed with a null colour.
			final boolean displayPuColor = _applicationProcessingUnits.contains(puName);
			final String color = displayPuColor ? ProcessingUnitColorMap.getInstance().get(puName) : null;
			handleColorBoxCanvasPush(puName, color);
	}
	
	private void updatePUInstancesWidgetRemove(WebProcessingUnitInstance puInstance) {
		final String puName =  puInstance.getProcessingUnit().getName();
		handleColorBoxCanvasRemove(puName);
	}
	
	/**
	 * either push puIsColorBoxModel to the cache or to color box canvas.
	 * @param id proc unit name.
	 * @param color arranged color.
	 */
	private void handleColorBoxCanvasPush(String id, String color) {
		// Boxes go straight to the canvas only while it is attached; otherwise they are cached
		// under the PU name, for the attach handler to replay.
		if (_colorBoxCanvasPUIs.isAttached()){
			_colorBoxCanvasPUIs.push(id, color, id);
		} else {
			_puiColorBoxModelCache.put(id, new PUIColorBoxModel(id, color));
		}
	} 
	
	/**
	 * either delete puIsColorBoxModel from the cache or from color box canvas.
	 * @param key proc unit name.
	 */
	private void handleColorBoxCanvasRemove(String key) {
		// Mirrors handleColorBoxCanvasPush, so a removal reaches wherever the matching push was
		// stored.
		if (_colorBoxCanvasPUIs.isAttached()){
			_colorBoxCanvasPUIs.remove(key);
		} else {
			_puiColorBoxModelCache.remove(key);
		}
	}
	
	//ColorBox canvas
	/**
	 * Updates ID of color box canvas selected box
	 * @param selectedId the selected box id.
	 */
	public void updateColorBoxCanvasSetSelected(final String selectedId) {
		// Routes through the private handler so that a selection made while detached is stored in
		// the cache and restored on attach.
		handleColorBoxCanvasSetSelected(selectedId);
	}
	
	/**
	 * either set selected index to cache value or to colorBoxCanvasPUIs.
	 * @param selectedId the last selected box id.
	 */
	private void handleColorBoxCanvasSetSelected(String selectedId) {
		if (_colorBoxCanvasPUIs.isAttached()){
			_colorBoxCanvasPUIs.setSelectedBox(selectedId);
		} else {
			_puiColorBoxModelCache.setSelected(selectedId);
		}
	}

	public WebMachine getMachine() {
		return _machine;
	}

	private void updateOS() {
		final WebOperatingSystem operatingSystem = _machine.getOperatingSystem();
		final WebOperatingSystemDetails osDetails = operatingSystem.getDetails();
		// The OS icon HTML is wrapped in a span whose class is "gs-os-icon-" plus the OS name, so
		// styling can target each OS.
		final String imageHtml = AbstractImagePrototype.create(Helper.getOSIcon(osDetails)).getHTML();
		final String className = "gs-os-icon-"+osDetails.getName();
		final String span = Helper.wrapInSpan(imageHtml, null, className);
		this.set("os_type", span);
	}
	
	private void updateCoreCPU(){
		final WebOperatingSystem operatingSystem = _machine.getOperatingSystem();
		final int availProcessors = operatingSystem.getDetails().getAvailableProcessors();
		// Stored as a string so the grid shows it as plain text.
		this.set("corecpus", String.valueOf(availProcessors));
	}
	
	public Collection<AlertStateWrapper> getAlertWrappers(){
		return _alertsMap.values();
	}

	/**
	 * A null sample returns false. Changes are detected by comparing formatted strings, so a
	 * sample that formats the same as the last one changes nothing. Cached values are updated even
	 * when not visible, but meters animate and true is returned only when isVisible, so hidden
	 * rows stay silent until updateMeters runs.
	 */
	public boolean updateOSStatistics(WebOperatingSystemStatistics osStatistics, boolean isVisible) {
		boolean isChanged = false;
		if (osStatistics != null) {
			final double cpuPerc = osStatistics.getCpuPerc();
			final double usedMemoryPerc = osStatistics.getPhysicalMemoryUsedPerc();
			final double usedMemory = usedMemoryPerc / 100; //float representation for meter
			final long freePhysicalMemorySize = osStatistics.getFreePhysicalMemorySize();
			
			
			final String cpuPercFormatted = osStatistics.getCpuPercFormatted();
			// Used bytes are the total size from construction minus the current free size,
			// converted to GB and formatted.
			final String usedMemoryFormattedVal = Helper.formatWith1DigitAfterFloat(StatisticsUtils.convertToGB(_totalPhysicalMemorySizeInBytes - freePhysicalMemorySize));
			final String memUtilizationStr = usedMemoryFormattedVal + " (" + Helper.formatWith1DigitAfterFloat(usedMemoryPerc) +"%)";

			// The raw CPU value is stored only when its formatted text changes, so the meter value
			// and label stay in step.
			if (!_cpuPercFormatted.equals(cpuPercFormatted)) {
				_selServiceCpuPerc = cpuPerc;
				_cpuPercFormatted = cpuPercFormatted;
				if (isVisible) {
					updateCpuMeter();
					isChanged = true;
				}
			}
			
			
			// The memory label joins the used amount and the percentage, so a change in either
			// triggers a memory update.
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

	/**
	 * Returns the formatted CPU text last accepted by updateOSStatistics.
	 */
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
	 * Each call also pushes the flag into the colour-box canvas, so the two stay in sync.
	 */
	public void setRendering(boolean rendering) {
		this._rendering = rendering;
		updateSVGComponentsRenderingState();
	}
	
	/**
	 * Animates both meters from the cached values, e.g. to catch up on samples skipped while the
	 * row was hidden.
	 */
	public void updateMeters() {
		updateCpuMeter();
		updateMemoryMeter();
	}

	private void updateMemoryMeter() {
		// The null check guards calls made before initSvgComponents has created the meter.
		if (_meterBarMemory != null) {
			_meterBarMemory.animate(_selServiceUsedMemory, _memoryUtilizationFormatted);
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
		// setRendering runs in the constructor only after the canvas is built, but the null check
		// covers any earlier call.
		if (_colorBoxCanvasPUIs != null) {
			_colorBoxCanvasPUIs.setRendering(isRendering());
		}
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
