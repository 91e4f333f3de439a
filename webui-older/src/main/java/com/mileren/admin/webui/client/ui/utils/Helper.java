/*
 * Static helpers for a GXT/GWT admin console client. They map domain enums such as processing unit
 * types, tier types, OS names, space modes and timeline statuses to icons and localized labels.
 * They format counts, byte sizes, durations and dates for grids and chart axes, build HTML
 * snippets with tooltips, assemble metric groups and user interfaces for processing unit
 * instances, and wire toggle buttons to a tab controller as a replacement tab strip. The chart
 * Y-axis formatter and getFormattedChartValue both route through formatDurationValue,
 * formatBytesBigValue and formatBigValue, so axis labels and point values use the same units.
 * State outside the arguments is the static formatters, a static counter map of opened SSH windows
 * that lasts for the page's lifetime, and a pending-mask timer that maskDeferred stores on each
 * component and unmask cancels.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Layout;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.grid.CellEditor;
import com.extjs.gxt.ui.client.widget.grid.CheckColumnConfig;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.menu.CheckMenuItem;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.mileren.admin.webui.client.Gs_webui;
import com.mileren.admin.webui.client.admin.alert.WebAlertSeverity;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.dsl.ui.WebBalanceGauge;
import com.mileren.admin.webui.client.admin.dsl.ui.WebBarLineChart;
import com.mileren.admin.webui.client.admin.dsl.ui.WebMetric;
import com.mileren.admin.webui.client.admin.dsl.ui.WebMetricGroup;
import com.mileren.admin.webui.client.admin.dsl.ui.WebUserInterface;
import com.mileren.admin.webui.client.admin.dsl.ui.WebWidget;
import com.mileren.admin.webui.client.admin.dsl.ui.WebWidgetGroup;
import com.mileren.admin.webui.client.admin.esm.WebESM;
import com.mileren.admin.webui.client.admin.events.EventContainerStatus;
import com.mileren.admin.webui.client.admin.events.asyncpolling.WebAsyncPollingEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.notify.WebNotifyEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.polling.WebPollingEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.lus.WebLUS;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.memcached.WebMemcachedServiceMonitors;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemDetails;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemsStatistics;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.pu.WebServiceTierType;
import com.mileren.admin.webui.client.admin.pu.service.WebCustomServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebCustomServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEventBoardStatus;
import com.mileren.admin.webui.client.admin.remoting.WebRemotingServiceMonitors;
import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics.OutgoingChannel;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.admin.space.WebSpaceType;
import com.mileren.admin.webui.client.admin.utils.ServiceDetailsType;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.zone.WebZone;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.ESMTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.GSATreeNode;
import com.mileren.admin.webui.client.ui.treenodes.GSCTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.GSMTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.LUSTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ServiceTreeNode;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSMenu;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.DetailsPanelStyles;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.DisplayWidgetsMode;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.admin.webui.shared.pu.MetricSubCategory;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;
import com.mileren.admin.webui.shared.userinterface.MetricGroupBuilder;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.mileren.gauge.client.gauges.PositiveBalanceGauge;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.Style;
import com.google.gwt.http.client.URL;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.DateTimeFormat.PredefinedFormat;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Image;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.highchartsgwt.client.formatters.DoubleValueFormatter;
import org.highchartsgwt.client.options.BaseChartOptions;

public class Helper implements Constants {
	/**
	 * Pattern "0" prints no fractional digits, so results are whole numbers; the three patterns
	 * below keep exactly one, two or three decimals.
	 */
	private static final NumberFormat _numberFormat = NumberFormat.getFormat("0");
	private static final NumberFormat _numberWithFloatFormat = NumberFormat.getFormat("0.0");
	private static final NumberFormat _numberFloatFormat2Digits = NumberFormat.getFormat("0.00");
	private static final NumberFormat _numberFloatFormat3Digits = NumberFormat.getFormat("0.000");
	/**
	 * Predefined formats follow the current GWT locale, so the exact text of times and dates
	 * varies per locale.
	 */
	private static final DateTimeFormat _timeFormat = DateTimeFormat.getFormat(PredefinedFormat.TIME_MEDIUM);
	private static final DateTimeFormat _dateTimeMediumFormat = DateTimeFormat.getFormat(PredefinedFormat.DATE_TIME_MEDIUM);
	private static final DateTimeFormat _dateShortFormat = DateTimeFormat.getFormat(PredefinedFormat.DATE_SHORT);
	protected static final DateTimeFormat _dateMediumFormat = DateTimeFormat.getFormat(PredefinedFormat.DATE_MEDIUM);
	protected static final DateTimeFormat _dateTimeShortFormat = DateTimeFormat.getFormat(PredefinedFormat.DATE_TIME_SHORT);

	/**
	 * Decimal multipliers (1000-based), used by formatBigValue for plain counts.
	 */
	private static final long K = 1000;
	private static final long M = 1000 * K;
	private static final long G = 1000 * M;
	
	/**
	 * Binary multipliers (1024-based), used by formatBytesBigValue; TB is 1024^4 =
	 * 1,099,511,627,776, which still fits in a long.
	 */
	private static final long KB = 1024;
	private static final long MB = 1024 * KB;
	private static final long GB = 1024 * MB;
	private static final long TB = 1024 * GB;
	
	private static final String BYTES_NAME = "B";
	private static final String KB_NAME = "KB";
	private static final String MB_NAME = "MB";
	private static final String GB_NAME = "GB";
	private static final String TB_NAME = "TB";
	
	/**
	 * Millisecond units used by formatDurationValue.
	 */
	private static final long SEC = 1000;
	private static final long MIN = 60 * SEC;
	private static final long HOUR = 60 * MIN;
	private static final long DAY = 24 * HOUR;

	private static final String IMG_START_TAG = "<img src='";
	private static final String IMG_CLASS = "' class='";
	private static final String IMG_SPACE = "'>&nbsp;&nbsp;&nbsp;";
	private static final String IMG_END_TAG = "</img>";

	private final static char EXTENSION_SEPARATOR = '.';
	
	public final static String UNFORMATTED_VALUE_ATTRIBUTE = "unformatted-value";

	/**
	 * Picks the tree node subclass from the runtime type of the grid component and passes
	 * isUpdateProperties for both boolean constructor arguments, with an empty name. Any component
	 * that is not a GSA, GSM, GSC, LUS or ESM yields null, so callers must handle a null node.
	 */
	public static ServiceTreeNode createServiceTreeNode(final WebAbstractGridComponent gridComponent, boolean isUpdateProperties) {
		ServiceTreeNode serviceTreeNode = null;

		if (gridComponent instanceof WebGSA) {
			serviceTreeNode = new GSATreeNode((WebGSA) gridComponent, "", isUpdateProperties, isUpdateProperties);
		} else if (gridComponent instanceof WebGSM) {
			serviceTreeNode = new GSMTreeNode((WebGSM) gridComponent, "", isUpdateProperties, isUpdateProperties);
		} else if (gridComponent instanceof WebGSC) {
			serviceTreeNode = new GSCTreeNode((WebGSC) gridComponent, "", isUpdateProperties, isUpdateProperties);
		} else if (gridComponent instanceof WebLUS) {
			serviceTreeNode = new LUSTreeNode((WebLUS) gridComponent, "", isUpdateProperties, isUpdateProperties);
		} else if (gridComponent instanceof WebESM) {
			serviceTreeNode = new ESMTreeNode((WebESM) gridComponent, "", isUpdateProperties, isUpdateProperties);
		}

		return serviceTreeNode;
	}

	/**
	 * The default branch covers UNIVERSAL and any other type with the generic processing unit
	 * icon; a null type throws NullPointerException at the switch.
	 */
	public static ImageResource getProcessingUnitIcon(final WebProcessingUnitType processingUnitType) {
		ImageResource retVal = null;

		switch (processingUnitType) {
			case MIRROR:
				retVal = ImageRepository.IMAGES.processingUnitMirror();
				break;
	
			case STATEFUL:
				retVal = ImageRepository.IMAGES.processingUnitStateful();
				break;
	
			case STATELESS:
				retVal = ImageRepository.IMAGES.processingUnitStateless();
				break;
	
			case WEB_APP:
				retVal = ImageRepository.IMAGES.processingUnitWeb();
				break;
				
			case GATEWAY:
				retVal = ImageRepository.IMAGES.wan();
				break;
				
			default:
				retVal = ImageRepository.IMAGES.processingUnit();
		}

		return retVal;
	}
	
	/**
	 * Each listed type returns its icon directly from its case. UNIVERSAL looks one level deeper
	 * at the tier type, and any type without a case falls through to the generic icon at the end.
	 * The icons differ from getProcessingUnitIcon for the same type; for example, STATEFUL gives
	 * the segment icon here.
	 */
	public static ImageResource getServiceIcon(final WebProcessingUnit processingUnit) {
		WebProcessingUnitType puType = processingUnit.getType();
		ImageResource retVal = null;

		switch (puType) {
			case MIRROR:
				retVal = ImageRepository.IMAGES.serviceMirror();
				return retVal;
	
			case STATEFUL:
				retVal = ImageRepository.IMAGES.segment();
				return retVal;
	
			case STATELESS:
				retVal = ImageRepository.IMAGES.process();
				return retVal;
	
			case WEB_APP:
				retVal = ImageRepository.IMAGES.world();
				return retVal;
				
			case GATEWAY:
				retVal = ImageRepository.IMAGES.wan();
				return retVal;
			case UNIVERSAL:
				WebServiceTierType tierType = processingUnit.getTierType();

				switch (tierType) {					
					case APP_SERVER:
						retVal = ImageRepository.IMAGES.process();
						break;
					case DATABASE:
						retVal = ImageRepository.IMAGES.data();
						break;
					case ESB_SERVER:
						retVal = ImageRepository.IMAGES.serviceEsb();
						break;
					case LOAD_BALANCER:
						retVal = ImageRepository.IMAGES.serviceLoadBalancer();
						break;
					case MESSAGE_BUS:
						retVal = ImageRepository.IMAGES.pipe();
						break;
					case NOSQL_DB:
						retVal = ImageRepository.IMAGES.serviceNoSql();
						break;
					case SECURITY_SERVER:
						retVal = ImageRepository.IMAGES.serviceSecuriyServer();
						break;
					case WEB_SERVER:
						retVal = ImageRepository.IMAGES.world();
						break;
					case CACHE:
						retVal = ImageRepository.IMAGES.cache();
						break;
					default:
						retVal = ImageRepository.IMAGES.processingUnit();
						break;
				}		
				return retVal;
		}
		
		retVal = ImageRepository.IMAGES.processingUnit();
		return retVal;
	}

	/**
	 * Matching is by case-insensitive substring of the OS name, checked in a fixed order with
	 * Linux first. For Linux the vendor string is trimmed and stripped of spaces before matching,
	 * so "Red Hat" becomes "RedHat" and matches "redhat". An unrecognised or missing vendor falls
	 * back to the generic Linux icon, and a name matching none of the families gives the "not
	 * available" icon.
	 */
	public static ImageResource getOSIcon(final WebOperatingSystemDetails osDetails) {
		WebOperatingSystemDetails.VendorDetails vendorDetails = osDetails.getVendorDetails();
		String osName = osDetails.getName();

		if (osName.toLowerCase().indexOf("linux") >= 0) {
			if (vendorDetails != null) {
				String vendor = vendorDetails.getVendor();
				vendor = vendor.trim();
				vendor = removeSpaces(vendor);

				if (vendor.toLowerCase().indexOf("redhat") >= 0) {
					return ImageRepository.IMAGES.osRedhat();
				} else if (vendor.toLowerCase().indexOf("suse") >= 0) {
					return ImageRepository.IMAGES.osSuse();
				} else if (vendor.toLowerCase().indexOf("cent") >= 0) {
					return ImageRepository.IMAGES.osCentos();
				} else if (vendor.toLowerCase().indexOf("ubuntu") >= 0) {
					return ImageRepository.IMAGES.osUbuntu();
				}
			}

			return ImageRepository.IMAGES.osLinux();
		}

		if (osName.toLowerCase().indexOf("win") >= 0) {
			return ImageRepository.IMAGES.osWindows();
		}

		if (osName.toLowerCase().indexOf("solaris") >= 0) {
			return ImageRepository.IMAGES.osSolaris();
		}

		if (osName.toLowerCase().indexOf("aix") >= 0) {
			return ImageRepository.IMAGES.osAix();
		}
		
		if (osName.toLowerCase().indexOf("macosx") >= 0) {
			return ImageRepository.IMAGES.osMacOSX();
		}

		return ImageRepository.IMAGES.osNA();
	}

	/**
	 * replaceAll treats its first argument as a regular expression, but a single space has no
	 * special meaning there, so only literal space characters are removed and tabs or other
	 * whitespace stay.
	 */
	public static String removeSpaces(final String s) {
		String result = s.replaceAll(" ", "");
		return result;
	}

	/**
	 * Keeps at most one entry per alert group id: a resolved alert removes the group, and any
	 * other status replaces the previous wrapper for that group with the latest one.
	 */
	public static void updateModelDataWrapperMapWithAlert(final Map<String, AlertStateWrapper> mapToUpdate, final AlertStateWrapper alertWrapper) {
		String groupId = alertWrapper.getGroupId();

		if (alertWrapper.getAlertStatus().equals(WebAlertStatus.RESOLVED)) {
			mapToUpdate.remove(groupId);
		} else {
			mapToUpdate.put(groupId, alertWrapper);
		}
	}

	/**
	 * Derives the combined state from all active alerts, starting at RESOLVED/INFO, which is also
	 * the result for an empty collection. A wrapper replaces the running result only when both its
	 * status value and its severity value are at least as high. For example, with a current result
	 * of (status 2, severity 3), a wrapper with (status 3, severity 1) is not taken. Returns false
	 * without touching anything when the model already shows that state; otherwise it updates the
	 * icon and refreshes the row only if the store holds that model.
	 */
	public static boolean updateModelDataStatus(final Collection<AlertStateWrapper> values, final StateProvider statusModelData, final ListStore listStore) {
		Iterator<AlertStateWrapper> iterator = values.iterator();
		WebAlertStatus resultStatus = WebAlertStatus.RESOLVED;
		WebAlertSeverity resultSeverity = WebAlertSeverity.INFO;

		while (iterator.hasNext()) {
			AlertStateWrapper wrapper = iterator.next();

			if (wrapper.getAlertStatus().getValue() >= resultStatus.getValue() && wrapper.getAlertSeverity().getValue() >= resultSeverity.getValue()) {
				resultStatus = wrapper.getAlertStatus();
				resultSeverity = wrapper.getAlertSeverity();
			}
		}

		if (statusModelData.getStatus().equals(resultStatus) && statusModelData.getSeverity().equals(resultSeverity)) {
			return false;
		}

		statusModelData.setStateIcon(resultSeverity, resultStatus);

		// The cast is required because ListStore works with ModelData; the method assumes the
		// state provider object is also a ModelData.
		if (listStore.contains((ModelData) statusModelData)) {
			listStore.update((ModelData) statusModelData);
		}

		return true;
	}

	/**
	 * Types without a fixed label fall back to the lower-cased enum name, for example GATEWAY
	 * gives "gateway".
	 */
	public static String getPUTypeName(final WebProcessingUnitType puType) {

		switch (puType) {
			case MIRROR:
				return "Mirror";
	
			case STATEFUL:
				return "Stateful";
	
			case STATELESS:
				return "Stateless";
	
			case WEB_APP:
				return "Web App";
			case UNIVERSAL:
				return "Universal";
			default:
				return puType.name().toLowerCase();
		}
	}

	/**
	 * Returns "None" when nothing matches, including an event-container sub-type other than the
	 * three listed strings. Both sub-type matching and the SPACE branch dereference their input,
	 * so a null sub-type for EVENT_CONTAINER, or a missing "space-type" attribute for SPACE,
	 * throws NullPointerException.
	 */
	public static String getServiceDetailsTypeDescription(final ServiceDetailsType serviceType, final String serviceSubType,
		final Map<String, Object> attributes) {

		String retValue = "None";

		switch (serviceType) {
			case EVENT_CONTAINER:
				if (serviceSubType.equals("notify")) {
					retValue = I18N.CONSTANTS.puServiceDetailsTypeAsyncPollingEventContainer();
				} else if (serviceSubType.equals("async-polling")) {
					retValue = I18N.CONSTANTS.puServiceDetailsTypeAsyncPollingEventContainer();
				} else if (serviceSubType.equals("polling")) {
					retValue = I18N.CONSTANTS.puServiceDetailsTypePollingEventContainer();
				}
				break;
	
			case REMOTING:
				retValue = I18N.CONSTANTS.puServiceDetailsTypeRemoting();
				break;
	
			case TX_MANAGER:
				retValue = I18N.CONSTANTS.puServiceDetailsTypeTxManager();
				break;
	
			case JEE:
				retValue = I18N.CONSTANTS.puServiceDetailsTypeJee();
				break;
	
			case DOT_NET:
				retValue = I18N.CONSTANTS.puServiceDetailsTypeDotNet();
				break;
	
			case MEMCACHED:
				retValue = I18N.CONSTANTS.puServiceDetailsTypeMemcached();
				break;
	
			case GATEWAY:
				retValue = I18N.CONSTANTS.puServiceDetailsTypeGateway();
				break;
	
			case SPACE:
				// The attributes map must hold a WebSpaceType under "space-type"; any other value
				// type fails the cast.
				WebSpaceType spaceType = (WebSpaceType) attributes.get("space-type");

				switch (spaceType) {
					case EMBEDDED:
						retValue = I18N.CONSTANTS.puServiceDetailsTypeSpaceEmbedded();
						break;
	
					case LOCAL_CACHE:
						retValue = I18N.CONSTANTS.puServiceDetailsTypeSpaceLocalCache();
						break;
	
					case LOCAL_VIEW:
						retValue = I18N.CONSTANTS.puServiceDetailsTypeSpaceLocalView();
						break;
	
					case REMOTE:
						retValue = I18N.CONSTANTS.puServiceDetailsTypeSpaceRemote();
						break;
	
					default:
						retValue = I18N.CONSTANTS.puServiceDetailsTypeSpaceEmbedded();
						break;
				}
	
				break;
	
			case CUSTOM:
				retValue = I18N.CONSTANTS.puServiceDetailsTypeCustom();
				break;
			default:
		}

		return retValue;
	}

	/**
	 * Scans every widget once and remembers only whether at least one bar-line chart and at least
	 * one balance gauge appear. A group with neither, including an empty group, returns null.
	 */
	public static DisplayWidgetsMode calculateDisplayMode(final WebWidgetGroup widgetGroup) {
		DisplayWidgetsMode displayMode = null;
		List<WebWidget> widgets = widgetGroup.getWidgets();
		boolean isBarLineChart = false;
		boolean isBalanceGauge = false;

		for (WebWidget widget : widgets) {
			if (widget instanceof WebBarLineChart) {
				isBarLineChart = true;
			} else if (widget instanceof WebBalanceGauge) {
				isBalanceGauge = true;
			}
		}

		if (isBarLineChart && isBalanceGauge) {
			displayMode = DisplayWidgetsMode.SHOW_CHART_AND_GAUGE;
		} else if (isBarLineChart) {
			displayMode = DisplayWidgetsMode.SHOW_CHART_ONLY;
		} else if (isBalanceGauge) {
			displayMode = DisplayWidgetsMode.SHOW_GAUGE_ONLY;
		}

		return displayMode;
	}

	/**
	 * Uses the Y unit of the first bar-line chart in list order and ignores the rest; REGULAR is
	 * returned when the group has no chart.
	 */
	public static AxisUnit getAxisYUnit(final WebWidgetGroup widgetGroup) {
		List<WebWidget> widgets = widgetGroup.getWidgets();
		AxisUnit retValue = AxisUnit.REGULAR;

		for (WebWidget widget : widgets) {
			if (widget instanceof WebBarLineChart) {
				retValue = ((WebBarLineChart) widget).getAxisYUnit();
				break;
			}
		}

		return retValue;
	}

	/**
	 * Convenience method to return a String array as a CSV String.
	 * 
	 * @param arr
	 *            array to display. Elements may be of any type (toString will
	 *            be called on each element).
	 */
	public static String arrayToCommaDelimitedString(final Object[] arr) {
		return arrayToDelimitedString(arr, ",");
	}

	/**
	 * Convenience method to return a String array as a delimited (e.g. CSV)
	 * String. E.g. useful for toString() implementations.
	 * 
	 * @param arr
	 *            array to display. Elements may be of any type (toString will
	 *            be called on each element).
	 * @param delim
	 *            delimiter to use (probably a ",")
	 */
	public static String arrayToDelimitedString(final Object[] arr, final String delim) {
		// A null array gives an empty string; null elements are appended by StringBuilder as
		// "null", so [1, "a", null] with "," gives "1,a,null".
		if (arr == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < arr.length; i++) {
			if (i > 0) {
				sb.append(delim);
			}
			sb.append(arr[i]);
		}

		return sb.toString();
	}

	/**
	 * Joins the zone names, not the zone objects, in the key-set iteration order of the given map.
	 * A trailing comma is added after every name and the last one is cut off afterwards. A null or
	 * empty map gives "".
	 */
	public static String getZonesPresentation(final Map<String, WebZone> zones) {
		String retValue = "";

		if (zones != null) {
			Set<String> keySet = zones.keySet();
			Iterator<String> iterator = keySet.iterator();

			while (iterator.hasNext()) {
				retValue += iterator.next() + ",";
			}

			if (retValue.length() > 0) {
				retValue = retValue.substring(0, retValue.length() - 1);
			}
		}

		return retValue;
	}

	/**
	 * Builds a display name from the localized service name. A negative agent id omits the "-id"
	 * part, and a negative pid omits both the pid and the zone list. For example, a GSC with agent
	 * 2, pid 1234 and one zone "z1" gives "<gsc name>-2[1234][z1]".
	 */
	public static String createGridServiceName(final ServiceType serviceType, final int agentID, final long pid, final Map<String, WebZone> zones) {
		String gridServiceName = getGridServiceName(serviceType);
		String nameWithAgentId = agentID < 0 ? gridServiceName : gridServiceName + "-" + agentID;
		String zonesRepresentation = getZonesPresentation(zones);

		if (zonesRepresentation.length() > 0) {
			zonesRepresentation = "[" + zonesRepresentation + "]";
		}

		String nameWithPid = pid < 0 ? nameWithAgentId : nameWithAgentId + "[" + pid + "]" + zonesRepresentation;

		return nameWithPid;
	}

	/**
	 * Types without a localized name, or with one that resolves to null, give "N/A".
	 */
	public static String getGridServiceName(final ServiceType serviceType) {
		String retValue = null;
	
		switch (serviceType) {
			case GSA:
				retValue = I18N.DYNAMIC_CONSTANTS.gsaName();
				break;
			case GSM:
				retValue = I18N.DYNAMIC_CONSTANTS.gsmName();
				break;
	
			case GSC:
				retValue = I18N.DYNAMIC_CONSTANTS.gscName();
				break;
			case ESM:
				retValue = I18N.DYNAMIC_CONSTANTS.esmName();
				break;
			case LUS:
				retValue = I18N.DYNAMIC_CONSTANTS.lusName();
				break;
			default:
		}
	
		return retValue == null ? "N/A" : retValue;
	}

	/**
	 * Holds a formatted number and its unit separately so callers can style them apart; toString
	 * glues them with no space, for example "1.5" and "MB" give "1.5MB".
	 */
	public static class FormattedValue {
		private String unitOfMeasurement;
		private String value;

		public FormattedValue(final String unitOfMeasurement, final String value) {
			this.unitOfMeasurement = unitOfMeasurement;
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public String getUnitOfMeasurement() {
			return unitOfMeasurement;
		}

		@Override
		public String toString() {
			return value + unitOfMeasurement;
		}
	}

	/**
	 * Chooses the largest binary unit not exceeding the value; negative values stay in bytes. A
	 * non-zero result below 10 keeps one decimal, anything else is rounded to a whole number. For
	 * example, 1,572,864 is at least MB (1,048,576) but below GB, so it gives 1.5 and "1.5MB".
	 * 20,000 bytes gives 19.53 KB, printed as "20KB".
	 */
	public static FormattedValue formatBytesBigValue(final double val) {
		String unitOfMeasurement;
		double res;

		if (val < KB) {
			unitOfMeasurement = BYTES_NAME;
			res = val;
		} else if (val < MB && val >= KB) {
			unitOfMeasurement = KB_NAME;
			res = val / KB;
		} else if (val < GB && val >= MB) {
			unitOfMeasurement = MB_NAME;
			res = val / MB;
		} else if (val < TB && val >= GB) {
			unitOfMeasurement = GB_NAME;
			res = val / GB;
		} else {
			unitOfMeasurement = TB_NAME;
			res = val / TB;
		}

		return new FormattedValue(unitOfMeasurement, res < 10 && res != 0 ? formatWith1DigitAfterFloat(res) : format(res));
	}

	/**
	 * Works on milliseconds and never goes beyond hours. The one-decimal rule below 10 matches
	 * formatBytesBigValue: 90,000 is at least MIN (60,000) and below HOUR, so it gives 1.5 and
	 * "1.5m". 45,000 gives "45s", and 500 gives "500ms".
	 */
	public static FormattedValue formatDurationValue(final long val) {
		String unitOfMeasurement;
		double res;

		if (val < SEC) {
			unitOfMeasurement = "ms";
			res = val;
		} else if (val < MIN && val >= SEC) {
			unitOfMeasurement = "s";
			res = (double) val / SEC;
		} else if (val < HOUR && val >= MIN) {
			unitOfMeasurement = "m";
			res = (double) val / MIN;
		} else {
			unitOfMeasurement = "h";
			res = (double) val / HOUR;
		}

		return new FormattedValue(unitOfMeasurement, res < 10 && res != 0 ? formatWith1DigitAfterFloat(res) : format(res));
	}

	/**
	 * Default overload keeps decimals.
	 */
	public static String formatBigValue(final double val) {
		return formatBigValue(val, true);
	}

	/**
	 * Uses decimal K/M/G with an empty unit below 1000. Without decimals the scaled value is
	 * rounded to a whole number, for example 2,700 gives "3K". With decimals, a non-zero result
	 * below 10 gets two decimals and anything else one, so 2,500 gives "2.50K", 25,000 gives
	 * "25.0K" and 0 gives "0.0".
	 */
	public static String formatBigValue(final double val, final boolean withDigitsAfterFloat) {
		double res;
		String unitOfMeasurement;

		if (val < K) {
			res = val;
			unitOfMeasurement = "";
		} else if (val < M && val >= K) {
			res = val / K;
			unitOfMeasurement = "K";
		} else if (val < G && val >= M) {
			res = val / M;
			unitOfMeasurement = "M";
		} else {
			res = val / G;
			unitOfMeasurement = "G";
		}

		if (! withDigitsAfterFloat) {
			return format(res) + unitOfMeasurement;
		}

		return (res < 10 && res != 0 ? formatWith2DigitsAfterFloat(res) : formatWith1DigitAfterFloat(res)) + unitOfMeasurement;
	}

	/**
	 * Installs a Y-axis label formatter that matches the unit used by getFormattedChartValue. For
	 * PERCENTAGE the axis is also fixed to 0..1 with 0.2 ticks, so series values must be
	 * fractions: 0.25 is labelled "25%".
	 */
	public static void updateChartYAxisFormatter(final BaseChartOptions chartOptions, final AxisUnit axisYUnit) {
		DoubleValueFormatter yAxisFormatter;

		if (axisYUnit.equals(AxisUnit.PERCENTAGE)) {
			chartOptions.maxYValue(1).minYValue(0).yAxisTickInterval(0.2);

			yAxisFormatter = new DoubleValueFormatter() {
				@Override
				public String formatValue(final double value) {
					return NumberFormat.getPercentFormat().format(value);
				}
			};
		} else if (axisYUnit.equals(AxisUnit.DURATION)) {
			yAxisFormatter = new DoubleValueFormatter() {
				@Override
				public String formatValue(final double value) {
					// Axis values arrive as doubles and are truncated to whole milliseconds before
					// formatting.
					return Helper.formatDurationValue((long) value).toString();
				}
			};
		} else if (axisYUnit.equals(AxisUnit.MEMORY)) {
			yAxisFormatter = new DoubleValueFormatter() {
				@Override
				public String formatValue(final double value) {
					return Helper.formatBytesBigValue(value).toString();
				}
			};
		} else {
			yAxisFormatter = new DoubleValueFormatter() {
				@Override
				public String formatValue(final double value) {
					return Helper.formatBigValue(value);
				}
			};
		}

		chartOptions.yAxisFormatter(yAxisFormatter);
	}

	/**
	 * Used physical memory in bytes is total minus free, taken from a single statistics snapshot.
	 */
	public static long calculateUsedOssMemory(WebOperatingSystemsStatistics opSystemsStatistics) {
		long freePhysicalMemorySizeInBytes = opSystemsStatistics.getFreePhysicalMemorySizeInBytes();
		long totalPhysicalMemorySizeInBytes = opSystemsStatistics.getTotalPhysicalMemorySizeInBytes();
		long usedMemoryInBytes = totalPhysicalMemorySizeInBytes - freePhysicalMemorySizeInBytes;		
		
		return usedMemoryInBytes;
	}

	/**
	 * The formatting helpers share the static NumberFormat and DateTimeFormat instances declared
	 * at the top rather than creating new ones per call.
	 */
	public static String format(final double num) {
		return _numberFormat.format(num);
	}

	public static String formatWith3DigitsAfterFloat(final double num) {
		return _numberFloatFormat3Digits.format(num);
	}

	public static String formatWith2DigitsAfterFloat(final double num) {
		return _numberFloatFormat2Digits.format(num);
	}

	public static String formatWith1DigitAfterFloat(final double num) {
		return _numberWithFloatFormat.format(num);
	}

	public static String formatTime(final Date date) {
		return _timeFormat.format(date);
	}

	public static String formatDateTimeMedium(final Date date) {
		return _dateTimeMediumFormat.format(date);
	}
	
	public static String formatDateShort(final Date date) {
		return _dateShortFormat.format(date);
	}
	
	public static String formatDateMedium(final Date date) {
		return _dateMediumFormat.format(date);
	}
	
	public static String formatDateTimeShort(final Date date) {
		return _dateTimeShortFormat.format(date);
	}
	
	/**
	 * Exposes the shared medium date-time format so callers can parse or format with the same
	 * pattern.
	 */
	public static DateTimeFormat getDateTimeMediumFormat() {
		return _dateTimeMediumFormat;
	}
	
	/**
	 * Replaces literal, non-overlapping occurrences from left to right, with no regular expression
	 * semantics. After each match the scan resumes past the matched text, so replacement text is
	 * never rescanned; replace("aaa", "aa", "b") gives "ba". A null input returns null, and a null
	 * pattern or replacement returns the input unchanged.
	 */
	public static String replace(final String inString, final String oldPattern, final String newPattern) {
		if (inString == null) {
			return null;
		}
		if (oldPattern == null || newPattern == null) {
			return inString;
		}

		StringBuilder sbuf = new StringBuilder();
		// output StringBuilder we'll build up
		int pos = 0; // Our position in the old string
		int index = inString.indexOf(oldPattern);
		// the index of an occurrence we've found, or -1
		int patLen = oldPattern.length();

		while (index >= 0) {
			sbuf.append(inString.substring(pos, index));
			sbuf.append(newPattern);

			pos = (index + patLen);
			index = inString.indexOf(oldPattern, pos);
		}

		// Copies whatever follows the last match; when nothing matched, this is the whole input.
		sbuf.append(inString.substring(pos));

		return sbuf.toString();
	}
	
	/**
	 * The backslash comes first on purpose: escaping runs in array order, so backslashes inserted
	 * for later characters are not escaped a second time.
	 */
	private static final String[] specialCharactersArray = {"\\", "[", "^", "$", ".", "|", "?", "+", "(", ")", "{", "}"};
	
	/**
	 * Prefixes every occurrence of each listed character with a backslash, for example "a.b(c)"
	 * becomes "a\.b\(c\)". The indexOf check only skips the copy when a character is absent.
	 */
	public static String escapeSpecialCharacters(String str) {
		String retValue = str;

		for (String character : specialCharactersArray) {
			if (retValue.indexOf(character) >= 0 ) {
				retValue = replace(retValue, character, "\\" + character);
			}
		}

		return retValue;
	}

	/**
	 * Reads the backup and instance counts from the processing unit and delegates to the
	 * arithmetic overload.
	 */
	public static int calcPuPlannedInstances(final WebProcessingUnit wpu) {
		int numOfBackups = wpu.getNumberOfBackups();
		int numOfInstances = wpu.getNumberOfInstances();
		return calcPuPlannedInstances(numOfBackups, numOfInstances);
	}
	
	/**
	 * Counts each primary plus its backups: instances × (backups + 1), so 4 instances with 1
	 * backup gives 8.
	 */
	public static int calcPuPlannedInstances(int numOfBackups, int numOfInstances) {
		return numOfInstances * numOfBackups + numOfInstances;
	}

	/**
	 * Forces a layout first so the header's DOM exists before it is queried, then stretches its
	 * toolbar element. A height of zero or less falls back to 18. A null floatDir means float
	 * left, "left" or "right" in any case is applied, and any other value, such as "", leaves
	 * float untouched. A null width means 100%. The heading span is then positioned absolutely,
	 * which takes it out of the normal flow next to the toolbar.
	 */
	public static void stretchToolBox(final ContentPanel panel, final int headerExpectedHeight, final String toolbarWidth,
		final String floatDir) {

		final int expectedHeight = headerExpectedHeight > 0 ? headerExpectedHeight : 18;

		panel.layout();
		El toolbarEl = panel.getHeader().el().down(".x-panel-toolbar");

		if (floatDir == null) {
			toolbarEl.setStyleAttribute("float", "left");
		} else if (floatDir.equalsIgnoreCase("right") || floatDir.equalsIgnoreCase("left")) {
			toolbarEl.setStyleAttribute("float", floatDir);
		}

		if (toolbarWidth == null) {
			toolbarEl.setWidth("100%");
		} else {
			toolbarEl.setWidth(toolbarWidth);
		}

		toolbarEl.setHeight(expectedHeight, true);

		El headingEl = panel.getHeader().el().down("span");
		headingEl.setStyleAttribute("position", "absolute");
	}

	/**
	 * Writes the values as raw HTML without escaping. Each class name is followed by a space, so
	 * ("x", "a", "b", "c") gives <span id="a" class="b c ">x</span>. Calling with no class names
	 * passes an empty array, not null, so an empty class attribute is still written.
	 */
	public static String wrapInSpan(final String innerHtml, final String id, final String... classNames) {
		StringBuilder snippet = new StringBuilder("<span");

		if (id != null && !id.isEmpty()) {
			snippet.append(" id=\"" + id + "\"");
		}

		if (classNames != null) {
			snippet.append(" class=\"");

			for (String c : classNames) {
				snippet.append(c + " ");
			}

			snippet.append("\"");
		}

		snippet.append(">" + innerHtml + "</span>");

		return snippet.toString();
	}

	/**
	 * Uses the inner HTML as its own tooltip.
	 */
	public static String createSpanWithQTip(final String styleName, final String innerHtml) {
		return createSpanWithQTip(styleName, innerHtml, innerHtml);
	}

	public static String createSpanWithQTip(final String styleName, final String innerHtml, final String tooltip) {
		return createSpanWithQTip(styleName, innerHtml, tooltip, null, null);
	}
		
	/**
	 * Class is written only for a non-empty style name and the extra attribute only when both its
	 * name and value are non-null. The qtip attribute is always written, so a null tooltip is
	 * appended by StringBuilder as qtip="null". Values are inserted without escaping.
	 */
	public static String createSpanWithQTip(final String styleName, final String innerHtml, final String tooltip, final String attrName, final String attrValue) {
		StringBuilder strBuilder = new StringBuilder("<span");

		if (styleName != null && !styleName.isEmpty()) {
			strBuilder.append(" class=\"");
			strBuilder.append(styleName);
			strBuilder.append("\"");
		}

		strBuilder.append(" qtip=\"");
		strBuilder.append(tooltip);
		strBuilder.append("\"");
		
		if (attrName != null && attrValue != null) {
			strBuilder.append(" ");
			strBuilder.append(attrName);
			strBuilder.append("=\"");
			strBuilder.append(attrValue);
			strBuilder.append("\"");
		}

		strBuilder.append(">");
		strBuilder.append(innerHtml);
		strBuilder.append("</span>");

		return strBuilder.toString();
	}

	/**
	 * Unlike createSpanWithQTip, the class attribute is always written, so a null style name
	 * appears as class="null".
	 */
	public static String createDivWithQTip(final String styleName, final String value, final String tooltip) {
		StringBuilder strBuilder = new StringBuilder("<div class=\"");
		strBuilder.append(styleName);
		strBuilder.append("\" qtip=\"");
		strBuilder.append(tooltip);
		strBuilder.append("\">");
		strBuilder.append(value);
		strBuilder.append("</div>");

		return strBuilder.toString();
	}

	/**
	 * Returns a two-element array [previous, next] around the first element equal to value. Either
	 * side is null at the edges, and both are null when value is absent. For example,
	 * ["a","b","c"] with "a" gives [null, "b"].
	 */
	public static String[] getPrevAndNextItems(final String[] array, final String value) {
		String prev = null;
		String next = null;
		boolean found = false;
		int i;

		for (i = 0; i < array.length; i++) {
			if (array[i].equals(value)) {
				found = true;
				break;
			}
		}

		if (found) {
			if (i > 0) {
				prev = array[i - 1];
			}

			if (i < array.length - 1) {
				next = array[i + 1];
			}
		}

		String[] arr = { prev, next };
		return arr;
	}

	public static String createMonitoringTitle(final StatisticsCategory category, final String metricName) {
		return createMonitoringTitle(category, metricName, null);
	}

	/**
	 * Renders the category label in normal weight followed by a colon, then the metric in a second
	 * span. Stateful sub-groups are appended in parentheses after the metric name, using HTML
	 * entities for the brackets; any other non-null sub-group is put in front of the name. For
	 * example, SPACE, "Reads" and TOTAL_SPACE give "<space label>:" then "<total
	 * label>&nbsp;Reads".
	 */
	public static String createMonitoringTitle(final StatisticsCategory category, final String metricName, final MetricSubCategory subGroup) {
		StringBuilder sb = new StringBuilder();
		sb.append("<span style=\"font-weight: normal !important; margin-right: 0.3em;\">");
		sb.append(getStatisticsCategoryName(category));
		sb.append(":</span><span>");
		
		if (subGroup != null
			&& (subGroup == MetricSubCategory.STATEFUL_WITH_BACKUPS || subGroup == MetricSubCategory.STATEFUL_WITHOUT_BACKUPS)) {
			
			sb.append(metricName);
			sb.append("&nbsp;");
			sb.append("&#40;");
			sb.append(getStatisticsCategorySubGroupName(subGroup));
			sb.append("&#41;");
		} else {
			if (subGroup != null) {
				sb.append(getStatisticsCategorySubGroupName(subGroup));
				sb.append("&nbsp;");
			}

			sb.append(metricName);
		}

		sb.append("</span>");

		return sb.toString();
	}

	/**
	 * Sub-categories without a label give an empty string, so titles simply omit them.
	 */
	public static String getStatisticsCategorySubGroupName(final MetricSubCategory subGroup) {
		String retValue;
		switch (subGroup) {
			case TOTAL_SPACE:
				retValue = I18N.CONSTANTS.totalSubGroup();
				break;
	
			case AVERAGE_SPACE:
				retValue = I18N.CONSTANTS.averageSubGroup();
				break;
	
			case STATEFUL_WITH_BACKUPS:
				retValue = I18N.CONSTANTS.statefulWithBackups();
				break;
	
			case STATEFUL_WITHOUT_BACKUPS:
				retValue = I18N.CONSTANTS.statefulWithoutBackups();
				break;
	
			default:
				retValue = "";
		}

		return retValue;
	}

	/**
	 * Categories without a case give the localized "unknown services" text instead of failing.
	 */
	public static String getStatisticsCategoryName(final StatisticsCategory category) {
		String retValue;
		switch (category) {
			case VM:
				retValue = I18N.CONSTANTS.vmStatsCategory();
				break;
	
			case OS:
				retValue = I18N.CONSTANTS.osStatsCategory();
				break;
	
			case SPACE:
				retValue = I18N.CONSTANTS.spaceStatsCategory();
				break;
	
			case ASYNC_POLLING_EVENT_CONTAINER:
				retValue = I18N.CONSTANTS.asyncPollingEventContainerStatsCategory();
				break;
	
			case CUSTOM:
				retValue = I18N.CONSTANTS.customStatsCategory();
				break;
	
			case MEMCACHED:
				retValue = I18N.CONSTANTS.memcachedStatsCategory();
				break;
	
			case MIRROR:
				retValue = I18N.CONSTANTS.mirrorStatsCategory();
				break;
	
			case NOTIFY_EVENT_CONTAINER:
				retValue = I18N.CONSTANTS.notifyEventContainerStatsCategory();
				break;
	
			case POLLING_EVENT_CONTAINER:
				retValue = I18N.CONSTANTS.pollingEventContainerStatsCategory();
				break;
	
			case REMOTING:
				retValue = I18N.CONSTANTS.remotingStatsCategory();
				break;
	
			case SPACE_REPLICATION:
				retValue = I18N.CONSTANTS.spaceReplicationCategory();
				break;
	
			case WEB_REQUESTS:
				retValue = I18N.CONSTANTS.webRequestsStatsCategory();
				break;
	
			default:
				retValue = I18N.CONSTANTS.unknownServices();
		}

		return retValue;
	}

	/**
	 * Writes each element to the mirrored position. Since i never exceeds length-1, abs(i - length
	 * + 1) equals length-1-i; for length 3, index 0 goes to 2 and 2 goes to 0.
	 */
	public static String[] reverseArray(final String[] array) {
		String[] arr = new String[array.length];

		for (int i = 0; i < array.length; i++) {
			arr[Math.abs(i - array.length + 1)] = array[i];
		}

		return arr;
	}

	/**
	 * Null-tolerant equality: two nulls are equal, one null is not, and otherwise the first
	 * object's equals decides.
	 */
	public static boolean isObjectEquals(Object obj1, Object obj2) {
		if (obj1 == obj2) {
			return true;
		}
		if ((obj1 == null) || (obj2 == null)) {
			return false;
		}
		
		return obj1.equals(obj2);
	}

	/**
	 * Works only on containers whose layout is a BorderLayout. It selects the collapsed border
	 * panels currently present in the container's DOM, so it must run after rendering and
	 * collapsing. Each collapsed panel gets the details-panel styles, and its first child element
	 * is styled as the header.
	 */
	public static void applyCollapsedPanelStyle(final LayoutContainer borderLayoutContainer) {
		final LayoutContainer layoutContainer = borderLayoutContainer;
		
		Layout layout = layoutContainer.getLayout();
		
		if (layout == null || !(layout instanceof BorderLayout)) {
			return;
		}
		
		DetailsPanelStyles dps = DetailsPanelStyles.getInstance();
		NodeList<Element> selectedElementsList = layoutContainer.el()
			.select(".x-layout-collapsed.x-panel.x-component.x-border-panel");
		int listLength = selectedElementsList.getLength();
		
		for (int index = 0; index < listLength; ++index) {
			Element element = (Element) selectedElementsList.getItem(index);
			element.addClassName(dps.getPanelStyles());
			element.addClassName(dps.getBodyStyles());
			element.addClassName("gs-rounded-corners-3px-top");
			
			Element headerElement = DOM.getChild(element, 0);
			headerElement.addClassName(dps.getHeaderStyles());
		}
		
		return;
	}

	/**
	 * Covers fewer cases than the type-based overload: only stateless, web app and universal units
	 * get specific icons, and every other type, including STATEFUL and MIRROR, gets the instance
	 * icon.
	 */
	public static ImageResource getProcessingUnitIcon(final WebProcessingUnit processingUnit) {
		ImageResource retIcon = null;
		WebProcessingUnitType puType = processingUnit.getType();

		switch (puType) {
			case STATELESS:
				retIcon = ImageRepository.IMAGES.process();
				break;
	
			case WEB_APP:
				retIcon = ImageRepository.IMAGES.world();
				break;

			case UNIVERSAL:
				retIcon = getUniversalProcessingUnitIcon(processingUnit);
				break;
	
			default:
				retIcon = ImageRepository.IMAGES.processingUnitInstance();
		}

		return retIcon;
	}

	/**
	 * A custom icon URL, when set, is loaded as an external image; otherwise the generic
	 * custom-service icon is used.
	 */
	public static ImageResource getUniversalProcessingUnitIcon(final WebProcessingUnit processingUnit) {
		ImageResource  retIcon = null;
		String customIconUrl = processingUnit.getCustomIconUrl();

		if (customIconUrl != null) {
			retIcon = ImageRepository.IMAGE_GENERATOR.getExternalImage(customIconUrl);
		} else {
			retIcon = ImageRepository.IMAGES.customService();
		}

		return retIcon;
	}

	/**
	 * Adds a pointer cursor class and a localized qtip tooltip directly on the gauge element, so
	 * it looks clickable and explains itself on hover.
	 */
	public static PositiveBalanceGauge createBalanceGauge() {
		PositiveBalanceGauge balanceGauge = new PositiveBalanceGauge();
		Element balanceGaugeElement = balanceGauge.getElement();
		balanceGaugeElement.addClassName("gs-cursor-pointer");
		DOM.setElementAttribute(balanceGaugeElement, "qtip", I18N.CONSTANTS.balanceGaugeTooltip());
		
		return balanceGauge;
	}

	/**
	 * The application filter is checked first and must match exactly, with null matching null. A
	 * null processing-unit filter then accepts any unit in that application.
	 */
	public static boolean isProcessingUnitApplicable(final String filterApplicationName, final WebProcessingUnit filterProcessingUnit,
		final WebProcessingUnit targetProcessingUnit) {

		boolean isApplicationsEqual = isApplicationApplicable(filterApplicationName, targetProcessingUnit);

		if (!isApplicationsEqual) {
			return false;
		}

		return filterProcessingUnit == null || filterProcessingUnit.equals(targetProcessingUnit);
	}
	
	/**
	 * A null target unit counts as having no application name, so it matches only a null filter.
	 */
	public static boolean isApplicationApplicable(final String filterApplicationName, final WebProcessingUnit targetProcessingUnit) {
		String targetApplicationName = targetProcessingUnit == null ? null : targetProcessingUnit.getApplicationName();
		
		return isObjectEquals(targetApplicationName, filterApplicationName);
	}

	public static String wrapImageWithTextAsString(final Image image, final String text) {
		return wrapImageWithText(image, text).getString();
	}

	/**
	 * Passes null styles, so no classes are added.
	 */
	public static Element wrapImageWithText(final Image image, final String text) {
		return wrapImageWithText(image, text, null, null);
	}
	
	/**
	 * The string form returns the outer HTML of whichever element the element-returning overload
	 * produced.
	 */
	public static String wrapImageWithTextAsString(final Image image, final String text, final String style, final String imageStyle) {
		return wrapImageWithText(image, text, style, imageStyle).getString();
	}

	/**
	 * Returns the bare image element when the text is null or blank, so callers get either an img
	 * or a span. Otherwise the image gets a 0.7em right margin and is placed with the text into a
	 * new span through innerHTML. The text is therefore interpreted as HTML, and the span holds a
	 * copy of the image markup rather than the image element itself.
	 */
	public static Element wrapImageWithText(final Image image, final String text, final String style, final String imageStyle) {
		Element imageElement = image.getElement();

		if (imageStyle != null && !imageStyle.trim().isEmpty()) {
			imageElement.addClassName(imageStyle);
		}

		if (text == null || text.trim().isEmpty()) {
			return imageElement;
		}

		imageElement.getStyle().setMarginRight(0.7, Style.Unit.EM);

		Element wrapperElement = DOM.createSpan();

		if (style != null && !style.trim().isEmpty()) {
			wrapperElement.addClassName(style);
		}

		wrapperElement.setInnerHTML(imageElement.getString() + text);

		return wrapperElement;
	}

	/**
	 * Builds the metric groups first, then prefers the user interface supplied by custom service
	 * details, modifying that object in place. Its CUSTOM group is renamed to the misc label and
	 * loses any metrics the custom interface already lists; it is added only if metrics remain.
	 * Without a custom interface, a default one is built from the metric groups and the unit's
	 * widget groups. Universal units with no widgets, or custom interfaces without widget groups,
	 * get the stateless defaults.
	 */
	public static WebUserInterface createUserInterface(final WebProcessingUnitInstance processingUnitInstance,
		final WebServiceMonitors[] serviceMonitors, boolean isWholeClusterStatsMode) {

		WebUserInterface resultUserInterface = null;
		WebProcessingUnit processingUnit = processingUnitInstance.getProcessingUnit();
		WebProcessingUnitType type = processingUnit.getType();
		WebCustomServiceDetails customServiceDetails = processingUnitInstance.getCustomServiceDetails();
		List<WebMetricGroup> metricGroups = createMetricsGroups(processingUnit, serviceMonitors, isWholeClusterStatsMode);

		if (customServiceDetails != null) {
			WebUserInterface userInterface = customServiceDetails.getUserInterface();

			if (userInterface != null) {
				for (WebMetricGroup metricGroup : metricGroups) {

					// Compares the group name with the enum constant's name, ignoring case.
					if (metricGroup.getName().equalsIgnoreCase(StatisticsCategory.CUSTOM.name())) {
						metricGroup.setName(ConstantsUI.MISC_LABEL);
						metricGroup.removeMetrics(userInterface.getMetricGroups());

						if (metricGroup.getMetrics().size() > 0) {
							userInterface.addMetricGroup(metricGroup);
						}
					}
				}

				if (userInterface.getWidgetGroups().size() == 0) {
					processingUnit.fillStatelessProcessingUnitWidgetGroups(userInterface.getWidgetGroups());
				}

				resultUserInterface = userInterface;
			}
		}

		if (resultUserInterface == null) {
			List<WebWidgetGroup> widgetGroups = processingUnit.createWidgetGroups();

			if (type.equals(WebProcessingUnitType.UNIVERSAL) && widgetGroups.size() == 0) {
				processingUnit.fillStatelessProcessingUnitWidgetGroups(widgetGroups);
			}

			resultUserInterface = new WebUserInterface(metricGroups, widgetGroups);
		}

		return resultUserInterface;
	}

	/**
	 * Only stateful units can replicate. A partitioned sync2backup schema counts only with at
	 * least one backup, while either replicated schema counts regardless of the backup count.
	 * Non-stateful units and units with a null schema return false.
	 */
	public static boolean hasClusterReplication(final WebProcessingUnit processingUnit) {
		if (! processingUnit.getType().equals(WebProcessingUnitType.STATEFUL)) {
			return false;
		}

		String clusterSchema = processingUnit.getClusterSchema();
		
		if (clusterSchema == null) {
			return false;
		}

		int numberOfBackups = processingUnit.getNumberOfBackups();
		
		return (clusterSchema.equals("partitioned-sync2backup") && (numberOfBackups > 0))
				|| clusterSchema.equals("sync_replicated")
				|| clusterSchema.equals("async_replicated");
	}
	
	/**
	 * Narrower than hasClusterReplication: true only for the partitioned sync2backup schema with
	 * at least one backup.
	 */
	public static boolean hasBackups(final WebProcessingUnit processingUnit) {
		if (! processingUnit.getType().equals(WebProcessingUnitType.STATEFUL)) {
			return false;
		}

		String clusterSchema = processingUnit.getClusterSchema();
		
		if (clusterSchema == null) {
			return false;
		}

		return (clusterSchema.equals("partitioned-sync2backup")
			&& (processingUnit.getNumberOfBackups() > 0));
	}

	/**
	 * Group order is fixed: OS always first; then, for every type except UNIVERSAL, VM followed by
	 * a type-specific group, where STATEFUL adds space and, only if the builder returns one,
	 * replication. Custom service monitors always get a CUSTOM group. Memcached and remoting
	 * monitors get groups only for non-universal units, and event-container monitors are skipped.
	 * A universal unit therefore ends up with only OS and custom groups.
	 */
	private static List<WebMetricGroup> createMetricsGroups(final WebProcessingUnit processingUnit, final WebServiceMonitors[] serviceMonitorsArray,
		boolean isWholeClusterStatsMode) {

		WebProcessingUnitType type = processingUnit.getType();
		List<WebMetricGroup> metricGroupsList = new ArrayList<WebMetricGroup>();

		WebMetricGroup osMetricGroup = MetricGroupBuilder.createOsMetricGroup(processingUnit, isWholeClusterStatsMode);
		metricGroupsList.add(osMetricGroup);

		if (!type.equals(WebProcessingUnitType.UNIVERSAL)) {
			WebMetricGroup vmMetricGroup = MetricGroupBuilder.createVmMetricGroup(processingUnit, isWholeClusterStatsMode);
			metricGroupsList.add(vmMetricGroup);

			if (type.equals(WebProcessingUnitType.MIRROR)) {
				WebMetricGroup mirrorMetricGroup = MetricGroupBuilder.createMirrorMetricGroup();
				metricGroupsList.add(mirrorMetricGroup);
			} else if (type.equals(WebProcessingUnitType.STATEFUL)) {
				WebMetricGroup spaceMetricGroup = MetricGroupBuilder.createSpaceMetricGroup(processingUnit, isWholeClusterStatsMode);
				WebMetricGroup spaceReplicationMetricGroup = MetricGroupBuilder.createSpaceReplicationMetricGroup(processingUnit, isWholeClusterStatsMode);

				metricGroupsList.add(spaceMetricGroup);

				if (spaceReplicationMetricGroup != null) {
					metricGroupsList.add(spaceReplicationMetricGroup);					
				}
			} else if (type.equals(WebProcessingUnitType.WEB_APP)) {
				WebMetricGroup spaceMetricGroup = MetricGroupBuilder.createWebMetricGroup();
				metricGroupsList.add(spaceMetricGroup);
			}
		}

		for (WebServiceMonitors serviceMonitors : serviceMonitorsArray) {
			WebMetricGroup metricGroup = null;

			if (serviceMonitors instanceof WebCustomServiceMonitors) {
				metricGroup = createServiceMonitorsMetricGroup(StatisticsCategory.CUSTOM, serviceMonitors);
			} else if (!type.equals(WebProcessingUnitType.UNIVERSAL) && !(serviceMonitors instanceof WebAsyncPollingEventContainerServiceMonitors)
					&& !(serviceMonitors instanceof WebNotifyEventContainerServiceMonitors) && !(serviceMonitors instanceof WebPollingEventContainerServiceMonitors)) {
				if (serviceMonitors instanceof WebMemcachedServiceMonitors) {
					metricGroup = createServiceMonitorsMetricGroup(StatisticsCategory.MEMCACHED, serviceMonitors);
				} else if (serviceMonitors instanceof WebRemotingServiceMonitors) {
					metricGroup = createServiceMonitorsMetricGroup(StatisticsCategory.REMOTING, serviceMonitors);
				}
			}

			if (metricGroup != null) {
				metricGroupsList.add(metricGroup);
			}
		}

		return metricGroupsList;
	}

	/**
	 * Creates one metric per monitor key, using the key for both constructor arguments, in the
	 * map's key iteration order. Monitor values are not read here.
	 */
	private static WebMetricGroup createServiceMonitorsMetricGroup(final StatisticsCategory category, final WebServiceMonitors serviceMonitors) {
		List<WebMetric> metricsList = new ArrayList<WebMetric>();
		Map<String, Object> monitors = serviceMonitors.getMonitors();
		Set<String> keySet = monitors.keySet();
		Iterator<String> iterator = keySet.iterator();

		while (iterator.hasNext()) {
			String monitorName = iterator.next();

			metricsList.add(new WebMetric(monitorName, monitorName));
		}

		WebMetricGroup metricGroup = new WebMetricGroup(metricsList, category);
		return metricGroup;
	}

	/**
	 * Unchecks the first checked metric item in the given list and stops scanning that list;
	 * sibling lists higher up keep being scanned. Other menu items are searched recursively
	 * through their sub-menus.
	 */
	public static void clearMenuItemsSelection(final List<Component> menuItems) {
		for (Component menuItem : menuItems) {
			// MetricMenuItem is tested before MenuItem because it is assignable to CheckMenuItem,
			// and so is itself a MenuItem, which the broader test would otherwise catch.
			if (menuItem instanceof MetricMenuItem) {
				MetricMenuItem metricMenuItem = (MetricMenuItem) menuItem;

				if (metricMenuItem.isChecked()) {
					metricMenuItem.setChecked(false);
					break;
				}
			} else if (menuItem instanceof MenuItem) {
				Menu subMenu = ((MenuItem) menuItem).getSubMenu();

				if (subMenu != null) {
					clearMenuItemsSelection(subMenu.getItems());
				}
			}
		}
	}

	/**
	 * Depth-first search by item id through nested sub-menus. The accumulator argument lets each
	 * level stop once a match came back from a recursive call; callers pass null to start. Returns
	 * null when nothing matches.
	 */
	public static CheckMenuItem getItemByItemId(CheckMenuItem foundCheckMenuItem, final List<Component> menuItems, final String itemId) {
		for (Component menuItem : menuItems) {
			if (foundCheckMenuItem != null) {
				break;
			}

			if (menuItem instanceof MetricMenuItem) {
				if (((MetricMenuItem) menuItem).getItemId().equals(itemId)) {
					foundCheckMenuItem = (MetricMenuItem) menuItem;
					break;
				}
			} else if (menuItem instanceof MenuItem) {
				Menu subMenu = ((MenuItem) menuItem).getSubMenu();

				if (subMenu != null) {
					// A null result from the sub-menu leaves the loop running over the remaining
					// siblings.
					foundCheckMenuItem = getItemByItemId(null, subMenu.getItems(), itemId);
				}
			}
		}

		return foundCheckMenuItem;
	}

	/**
	 * Same unit rules as the formatter installed by updateChartYAxisFormatter. Percentages expect
	 * fractions and durations are truncated to whole milliseconds; a unit without a case gets one
	 * decimal.
	 */
	public static String getFormattedChartValue(final AxisUnit axisUnit, final double value) {
		String retValue = null;

		switch (axisUnit) {
			case PERCENTAGE:
				retValue = NumberFormat.getPercentFormat().format(value);
				break;
	
			case DURATION:
				retValue = formatDurationValue((long) value).toString();
				break;
	
			case MEMORY:
				retValue = formatBytesBigValue(value).toString();
				break;
	
			case REGULAR:
				retValue = formatBigValue(value);
				break;
	
			default:
				retValue = formatWith1DigitAfterFloat(value);
		}

		return retValue;
	}

	/**
	 * Pairs models and panels by position, so both lists must be the same size and in the same
	 * order. A mismatch prints a message to standard output and adds nothing. Each panel is added
	 * under the model's tab index with the button text as its title, and the model's linked tab
	 * item id lets the toggle buttons select it later.
	 */
	public static void addLinkedInnerTabs(final List<LinkedToggleButtonModel> toggleButtonModels, final List<LayoutContainer> innerPanels,
		final GSTabsControler tabsController) {

		int size = toggleButtonModels.size();

		if (size != innerPanels.size()) {
			System.out.println("> Helper.addLinkedInnerTabs: (size != innerPanels.size())");
			return;
		}

		for (int i = 0; i < size; i++) {
			LinkedToggleButtonModel model = toggleButtonModels.get(i);
			LayoutContainer panel = innerPanels.get(i);
			String buttonText = model.getButtonText();
			int tabIndex = model.getIndex();
			String tabItemId = model.getLinkedTabItemId();

			tabsController.add(panel, buttonText, tabIndex, null, null, null, buttonText, tabItemId, new FitData(4));
		}
	}

	/**
	 * Hides the native tab strip so the linked toggle buttons act as the only tab selector. It
	 * reads the panel's DOM, so the panel must already be rendered.
	 */
	public static void styleLinkedInnerTabPanel(final TabPanel tabPanel) {
		El tabPanelHeaderEl = tabPanel.el().down(".x-tab-panel-header");
		tabPanelHeaderEl.addStyleName("gs-hidden");

		El tabPanelBodyEl = tabPanel.el().down(".x-tab-panel-body");
		tabPanelBodyEl.addStyleName("gs-app-background");

		tabPanel.addStyleName("gs-inner-tabs");
	}

	/**
	 * Passing "" leaves the toolbar's float untouched, and the auto-margin class then centres the
	 * button table in the 16-pixel header.
	 */
	public static void buildLinkedInnerTabPanelHeaderToolbox(final ContentPanel contentPanel) {
		stretchToolBox(contentPanel, 16, null, "");
		El toolbarEl = contentPanel.getHeader().el().down(".x-panel-toolbar");
		El floatDiv = toolbarEl.down("table");
		floatDiv.addStyleName("gs-margin-0-auto");
	}

	/**
	 * Default button width is 84 pixels.
	 */
	public static ToggleButton[] createLinkedInnerTabPanelButtons(final List<LinkedToggleButtonModel> toggleButtonModels,
		final GSTabsControler tabPanel, final ContentPanel wrapperPanel) {

		return createLinkedInnerTabPanelButtons(toggleButtonModels, tabPanel, wrapperPanel, 84);
	}

	/**
	 * Creates one button per model in list order, all sharing one selection listener. At least one
	 * model is required, since the first and last buttons receive edge styles and the first is
	 * pressed initially.
	 */
	public static ToggleButton[] createLinkedInnerTabPanelButtons(final List<LinkedToggleButtonModel> toggleButtonModels,
		final GSTabsControler tabPanel, final ContentPanel wrapperPanel, final int width) {

		ToggleButton[] buttons = new ToggleButton[toggleButtonModels.size()];
		Listener<ButtonEvent> toggleListener = createToggleButtonSelectionListener(toggleButtonModels, tabPanel);

		for (int i = 0; i < toggleButtonModels.size(); i++) {
			buttons[i] = addToggleButton(i, toggleListener, toggleButtonModels, wrapperPanel, width);
		}

		buttons[0].addStyleName("gs-inner-tabs-toggler-first");
		buttons[buttons.length - 1].addStyleName("gs-inner-tabs-toggler-last");
		buttons[0].toggle(true);

		return buttons;
	}

	private static Listener<ButtonEvent> createToggleButtonSelectionListener(final List<LinkedToggleButtonModel> toggleButtonModels,
		final GSTabsControler tabPanel) {

		return new Listener<ButtonEvent>() {
			@Override
			public void handleEvent(final ButtonEvent be) {
				// The "index" stored on the button is the model's own index and is used here to
				// look up the list, so each model's index must equal its position in the list.
				ToggleButton button = (ToggleButton) be.getButton();

				if (button.isPressed()) {
					int index = (Integer) button.getData("index");
					String tabItemId = toggleButtonModels.get(index).getLinkedTabItemId();
					tabPanel.setSelectionById(tabItemId);
				} else {
					// Clicking the pressed button would otherwise leave no tab selected.
					handleUnpressedToggleButton(button, be);
				}
			}
		};
	}

	/**
	 * Re-presses the button with events disabled, so the toggle does not fire another Select event
	 * into the listener. Stopping the event ends further handling of the click, so the group
	 * always keeps one pressed button.
	 */
	public static void handleUnpressedToggleButton(final ToggleButton button, final ButtonEvent be) {
		button.enableEvents(false);
		button.toggle(true);
		button.enableEvents(true);
		be.stopEvent();
	}

	/**
	 * The button lives in the wrapper panel's header tools and is grouped by the model's toggle
	 * group, so pressing one releases the others in that group.
	 */
	private static ToggleButton addToggleButton(final int index, final Listener<ButtonEvent> toggleListener,
			final List<LinkedToggleButtonModel> toggleButtonModels, final ContentPanel wrapperPanel, final int width) {
		
		final LinkedToggleButtonModel model = toggleButtonModels.get(index);
		final String text = model.getButtonText();
		final String buttonId = model.getButtonId();
		final ToggleButton btn = new ToggleButton(text);
		btn.setId(buttonId);
		btn.setEnabled(model.isEnabled());
		btn.setHeight(16);
		btn.setWidth(width);
		btn.setToggleGroup(model.getToggleGroup());
		btn.addStyleName(model.getStyleName());
		btn.setData("index", model.getIndex());
		wrapperPanel.getHeader().addTool(btn);
		btn.addListener(Events.Select, toggleListener);

		return btn;
	}

	/**
	 * Statuses without a case get the empty status icon.
	 */
	public static ImageResource retrieveEventStatusIcon(final TimelineEventBoardStatus status) {
		ImageResource retValue = null;
		
		switch (status) {
			case FAILURE:
				retValue = ImageRepository.IMAGES.statusCritical();
				break;
	
			case IN_PROGRESS:
				retValue = ImageRepository.IMAGES.statusInProgress();
				break;
	
			case SUCCESS:
				retValue = ImageRepository.IMAGES.statusOk();
				break;
	
			case WARNING:
				retValue = ImageRepository.IMAGES.statusAlert();
				break;
	
			default:
				retValue = ImageRepository.IMAGES.statusEmpty();
		}
		
		return retValue;
	}
	
	/**
	 * NONE and any unlisted mode share the plain space icon.
	 */
	public static ImageResource getSpaceModeImageResource(final WebSpaceMode mode) {
		ImageResource image = null;

		switch (mode) {
			case PRIMARY:
				image = ImageRepository.IMAGES.primarySpace();
				break;
			case BACKUP:
				image = ImageRepository.IMAGES.backupSpace();
				break;
			case NONE:
				image = ImageRepository.IMAGES.space();
				break;
			default:
				image = ImageRepository.IMAGES.space();
		}
		
		return image;
	}	
	
	/**
	 * Unboxes with zero as the value for null, avoiding the NullPointerException of plain
	 * auto-unboxing.
	 */
	public static int getProtectedIntegerArg(final Integer arg) {
		return arg != null ? arg : 0;
	}
	
	public static long getProtectedLongArg(final Long arg) {
		return arg != null ? arg : 0;
	}
	
	public static boolean isStringValid(final String str) {
		return str != null && ! str.isEmpty();
	}
	
	/**
	 * When the delimiter is absent the suffix goes at the end. Otherwise the source is split by
	 * regEx and each piece except the last is followed by delimiter and suffix, so "a,b,c" with
	 * ",", "," and " " gives "a, b, c". String.split drops trailing empty pieces, so "a,b," gives
	 * "a, b".
	 */
	public static String insertStrings(final String source, final String regEx, final String delimeter, final String suffix) {
		String retValue = "";
		
		if (source.indexOf(delimeter) < 0) {
			retValue = source + suffix;
		} else {
			String[] split = source.split(regEx);

			for (int index = 0; index < split.length; index++) {
				String str = split[index];
				String concatStr = null;
				
				if (index < split.length - 1) {
					concatStr = str + delimeter + suffix;
				} else {
					concatStr = str;
				}
				
				retValue += concatStr;
			}
		}
		
		return retValue;
	}
	
	/**
	 * Requires at least one character; substring(0, 1) throws on an empty string. Only the first
	 * character changes case.
	 */
	public static String capitalize(final String str) {
		String firstChar = str.substring(0, 1).toUpperCase();
		
		return firstChar + str.substring(1);
	}
	
	/**
	 * Skips components that are already masked so the current message is not replaced.
	 */
	public static void mask(final Component c, final String msg) {
		if (c.isMasked()) {
			return;
		}

		c.mask(msg);
	}

	/**
	 * Component data key under which maskDeferred keeps its pending timer, so unmask and later
	 * timers can find it.
	 */
	private static final String DEFERRED_MASK_TIMER_KEY = "deferredMaskTimer";

	/**
	 * Cancels a still-pending deferred mask first so it cannot appear after the work has finished,
	 * then removes an existing mask if there is one.
	 */
	public static void unmask(final Component c) {
		Timer pendingTimer = c.getData(DEFERRED_MASK_TIMER_KEY);

		if (pendingTimer != null) {
			pendingTimer.cancel();
			c.setData(DEFERRED_MASK_TIMER_KEY, null);
		}

		if (! c.isMasked()) {
			return;
		}

		c.unmask();
	}

	/**
	 * Default delay of 200 ms.
	 */
	public static void maskDeferred(final Component c, final String msg) {
		maskDeferred(c, msg, 200);
	}
	
	/**
	 * Shows the mask only after the delay. The timer stored on the component is the current one; a
	 * later call overwrites it without cancelling the older timer, which then sees it is no longer
	 * current and does nothing. A component that is already masked gets no timer.
	 */
	public static void maskDeferred(final Component c, final String msg, final int delayMillis) {
		if (c.isMasked()) {
			return;
		}

		Timer timer = new Timer() {
			@Override
			public void run() {
				Object pendingTimer = c.getData(DEFERRED_MASK_TIMER_KEY);

				if (pendingTimer != this) {
					return;
				}

				c.setData(DEFERRED_MASK_TIMER_KEY, null);
				c.mask(msg);				
		    }
		};

		c.setData(DEFERRED_MASK_TIMER_KEY, timer);
		timer.schedule(delayMillis);
	}
	
	/**
	 * Returns null when there are no menu items. An existing actions button is reused as is, so
	 * new items are not added to it. Otherwise a button with a menu of the given items is created
	 * once and stored on the owner.
	 */
	public static Button initActionsButton(final ActionsButtonAware aba, final String tooltip, final List<MenuItem> menuItems) {
		Button b = null;

		if (menuItems == null || menuItems.isEmpty()) {
			return b;
		}
		

		b = aba.getActionsButton();

		if (b == null) {
			b = new GsActionsButton();
			
			if (tooltip != null && !tooltip.trim().isEmpty()) {
				b.setToolTip(tooltip);
			}
			
			Menu menu = new GSMenu();
			b.setMenu(menu);
			
			for (MenuItem mi : menuItems) {
				menu.add(mi);
			}
			
			aba.setActionsButton(b);
		}

		return b;
	}

	/**
	 * Returns the text after the last dot, keeping its case: "a.tar.gz" gives "gz" and "archive."
	 * gives "". A name without a dot, or null, gives null.
	 */
	public static String getFilenameExtension(final String file) {
		if (file == null) {
			return null;
		}

		final int sepIndex = file.lastIndexOf(EXTENSION_SEPARATOR);

		return (sepIndex != -1 ? file.substring(sepIndex + 1) : null);
	}

	/**
	 * Lower-case only, and the lookup is case-sensitive, so "photo.PNG" is not treated as an
	 * image.
	 */
	private static final List<String> IMAGE_COMMON_EXTENSIONS = Arrays.asList(
			"gif", "png", "jpg", "jpeg", "bmp", "tif", "tiff");

	public static boolean isImage(final String file) {
		final String extension = getFilenameExtension(file);

		if (extension != null) {
			return IMAGE_COMMON_EXTENSIONS.contains(extension);
		}

		return false;
	}

	/**
	 * Counts opened SSH windows per user-and-host query string for the page's lifetime, so each
	 * window gets a distinct name.
	 */
	private static Map<String, Integer> _sshAppletWindowTtitlesMap = new HashMap<String, Integer>();

	/**
	 * Takes the user name from the first virtual machine's details (null when there are none,
	 * which appears as "username=null") and prefers the public IP over the host address. The
	 * per-target counter makes every window name unique, so the browser opens a new window instead
	 * of reusing an existing one with the same name.
	 */
	public static void openSSHApplet(WebMachine machine) {
		WebVirtualMachine[] virtualMachines = machine.getVirtualMachines().getVirtualMachines();
		String userName = virtualMachines.length > 0 ? virtualMachines[0].getDetails().getUserName() : null;
		String publicIP = machine.getPublicIP();
		String hostAddress = publicIP != null ? publicIP : machine.getHostAddress();
		String userNameSuffix = "username=" + userName + "&hostname=" + hostAddress;

		Integer titleCounter = _sshAppletWindowTtitlesMap.get(userNameSuffix);
		int curCount = titleCounter == null ? 0 : titleCounter;

		curCount++;

		_sshAppletWindowTtitlesMap.put(userNameSuffix, curCount);

		String strWindowFeatures = "directories=0,titlebar=0,toolbar=0,location=0,status=0,menubar=0,scrollbars=0,resizable=no,width=650,height=500";
		String sshUrl = "ssh-applet.html?" + userNameSuffix + "&counter=" + curCount;
		String href = Window.Location.getHref();
		int gsWebUiHtmlStartIndex = href.indexOf("Gs_webui.html");
		
		// Swaps the page name in the current URL for the applet page; if the page name is not
		// found, the current URL is used unchanged.
		if (gsWebUiHtmlStartIndex >= 0) {
			href = href.substring(0, gsWebUiHtmlStartIndex) + sshUrl;
		}

		Window.open(href, "SSH:" + userNameSuffix + " -" + curCount, strWindowFeatures);
	}

	/**
	 * Each query value is encoded with encodeQueryString; the servlet path is relative to the
	 * module base URL.
	 */
	public static String buildFileDownloadServiceRequestUrl(String puName, String fileName) {
		StringBuilder sb = new StringBuilder();

		sb.append(GWT.getModuleBaseURL());
		sb.append("rpc/fileDownload");
		sb.append("?");

		sb.append("pu_name");
		sb.append("=");
		sb.append(URL.encodeQueryString(puName));
		sb.append("&");

		sb.append("file_name");
		sb.append("=");
		sb.append(URL.encodeQueryString(fileName));

		return sb.toString();
	}

	/**
	 * Keys channels by target member name, so a later channel with the same name replaces an
	 * earlier one. A null list gives an empty map.
	 */
	public static Map<String, OutgoingChannel> convertOutgoingChannelsListToMap(List<OutgoingChannel> channels) {
		Map<String, OutgoingChannel> resultMap = new HashMap<String, WebReplicationStatistics.OutgoingChannel>();

		if (channels != null) {
			for (OutgoingChannel outgoingChannel : channels) {
				resultMap.put(outgoingChannel.getTargetMemberName(), outgoingChannel);
			}
		}

		return resultMap;
	}

	/**
	 * Attaches a checkbox cell editor and centres the column.
	 */
	public static CheckColumnConfig createCheckBoxColumn(String id, String name, int width) {
		CheckColumnConfig checkBoxColumn = new CheckColumnConfig(id, name, width);
		CellEditor checkBoxEditor = new CellEditor(new CheckBox());
		checkBoxColumn.setEditor(checkBoxEditor);
		checkBoxColumn.setAlignment(com.extjs.gxt.ui.client.Style.HorizontalAlignment.CENTER);
		return checkBoxColumn;
	}

	/**
	 * Only the exact lower-case strings are recognised; null and anything else give NA.
	 */
	public static EventContainerStatus parseEventContainerStatus(String status) {
		if (status != null) {
			if (status.equals("started")) {
				return EventContainerStatus.STARTED;
			} else if (status.equals("stopped")) {
				return EventContainerStatus.STOPPED;
			}
		}

		return EventContainerStatus.NA;
	}

	/**
	 * The array must be non-null here, since its length is read before the other overload's null
	 * check.
	 */
	public static String join(Object[] arr, char delimiter) {
		return join(arr, delimiter, 0, arr.length - 1);
	}

	/**
	 * Joins the inclusive range start..end. A delimiter is appended after every element and the
	 * last one is deleted, so ["a","b","c"] with '-', 1 and 2 gives "b-c". A null or empty array,
	 * or an out-of-range or reversed range, gives "".
	 */
	public static String join(Object[] arr, char delimiter, int start, int end) {
		if (arr == null || arr.length == 0) {
			return "";
		}

		if (start < 0 || end >= arr.length || start > end) { 
			return "";
		}

		StringBuilder sb = new StringBuilder();

		for (int i = start; i <= end; ++i) {
			sb.append(String.valueOf(arr[i]));
			sb.append(delimiter);
		}

		sb.deleteCharAt(sb.length() - 1);

		return sb.toString();
	}

	/**
	 * Requires both install authorization and the recipes-repository feature flag.
	 */
	public static boolean shouldActivateRecipesRepository() {
		return Gs_webui.isAuthorizedToInstall() && Gs_webui.getActiveFeatures().isRecipesRepository();
	}

	public static String addHttpPrefixIfNeeded(String url) {
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		return url;
	}

}
