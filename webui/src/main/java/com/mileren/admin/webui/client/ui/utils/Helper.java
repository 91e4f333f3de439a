package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.WindowEvent;
import com.extjs.gxt.ui.client.event.WindowListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Layout;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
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
import com.mileren.admin.webui.client.GSRpcRequestBuilder;
import com.mileren.admin.webui.client.GSRpcServicesDumpRequestBuilder;
import com.mileren.admin.webui.client.GSRpcSpaceDemoteRequestBuilder;
import com.mileren.admin.webui.client.Gs_webui;
import com.mileren.admin.webui.client.admin.WebAdmin;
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
import com.mileren.admin.webui.client.admin.memcached.WebMemcachedServiceMonitors;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemDetails;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemsStatistics;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstances;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.pu.WebServiceTierType;
import com.mileren.admin.webui.client.admin.pu.service.WebCustomServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebCustomServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEventBoardStatus;
import com.mileren.admin.webui.client.admin.quiesce.WebQuiesceDetails;
import com.mileren.admin.webui.client.admin.remoting.WebRemotingServiceMonitors;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstances;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.admin.space.WebSpaceType;
import com.mileren.admin.webui.client.admin.utils.ServiceDetailsType;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.admin.zone.WebZone;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.ESMTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.GSATreeNode;
import com.mileren.admin.webui.client.ui.treenodes.GSCTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.GSMTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.LUSTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.PUTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ServiceTreeNode;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSMenu;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.DetailsPanelStyles;
import com.mileren.admin.webui.client.ui.views.DemoteConfirmationDialog;
import com.mileren.admin.webui.client.ui.views.DemoteProgressDialog;
import com.mileren.admin.webui.client.ui.views.QuiesceConfirmationDialog;
import com.mileren.admin.webui.client.ui.views.QuiesceProgressDialog;
import com.mileren.admin.webui.client.ui.views.processingunits.ProcessingUnitsTreePanel;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.DisplayWidgetsMode;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.admin.webui.shared.pu.MetricSubCategory;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;
import com.mileren.admin.webui.shared.userinterface.MetricGroupBuilder;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.Style;
import com.google.gwt.http.client.URL;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.RpcRequestBuilder;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Image;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.mileren.gauge.client.gauges.PositiveBalanceGauge;
import org.highchartsgwt.client.formatters.DoubleValueFormatter;
import org.highchartsgwt.client.options.BaseChartOptions;

public class Helper implements Constants {

	private static final NumberFormat _numberFormat = NumberFormat.getFormat("0");
	private static final NumberFormat _numberWithFloatFormat = NumberFormat.getFormat("0.0");
	/**
	 * The "0" pattern prints no fraction digits, so 1.4 becomes "1"; the other patterns always
	 * print exactly 1, 2 or 3 fraction digits.
	 */
	private static final NumberFormat _numberFloatFormat2Digits = NumberFormat.getFormat("0.00");
	private static final NumberFormat _numberFloatFormat3Digits = NumberFormat.getFormat("0.000");
	private static final DateTimeFormat _timeFormat = DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.TIME_MEDIUM);
	private static final DateTimeFormat _dateTimeMediumFormat = DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.DATE_TIME_MEDIUM); 
	private static final DateTimeFormat _dateShortFormat = DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.DATE_SHORT);
	protected static final DateTimeFormat _dateMediumFormat = DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.DATE_MEDIUM);
	protected static final DateTimeFormat _dateTimeShortFormat = DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.DATE_TIME_SHORT); 
	

	/**
	 * Decimal multipliers used for plain counts by formatBigValue.
	 */
	private static final long K = 1000;
	private static final long M = 1000 * K;
	private static final long G = 1000 * M;
	private static final long T = 1000 * G;

	/**
	 * Binary multipliers used for byte sizes, so 1 KB here is 1024 bytes.
	 */
	private static final long KB = 1024;
	private static final long MB = 1024 * KB;
	private static final long GB = 1024 * MB;
	private static final long TB = 1024 * GB;
	
	public static final String BYTES_NAME = "B";
	private static final String KB_NAME = "KB";
	private static final String MB_NAME = "MB";
	private static final String GB_NAME = "GB";
	private static final String TB_NAME = "TB";

	/**
	 * Durations are in milliseconds: SEC is 1000 ms and HOUR is 3,600,000 ms.
	 */
	private static final long SEC = 1000;
	private static final long MIN = 60 * SEC;
	private static final long HOUR = 60 * MIN;
	private static final long DAY = 24 * HOUR;

    private static final String IMG_START_TAG = "<img src='";
    private static final String IMG_CLASS = "' class='";
    private static final String IMG_SPACE = "'>&nbsp;&nbsp;&nbsp;";
    private static final String IMG_END_TAG = "</img>";
    private static final char EXTENSION_SEPARATOR = '.';
    public static final String UNFORMATTED_VALUE_ATTRIBUTE = "unformatted-value";
    
	/**
	 * Creates ServiceTreeNode based on the concrete grid component type.
	 * @param gridComponent The grid component.
	 * @param isUpdateProperties Indicates whether the node's properties should be updated.
	 * @return Returns the concrete {@link ServiceTreeNode}.
	 */
	
	public static ServiceTreeNode createServiceTreeNode(WebAbstractGridComponent gridComponent, boolean isUpdateProperties) {
		ServiceTreeNode serviceTreeNode = null;
		
		if (gridComponent instanceof WebGSA) {
			serviceTreeNode = new GSATreeNode((WebGSA) gridComponent, "", isUpdateProperties, isUpdateProperties);
		}
		else if (gridComponent instanceof WebGSM) {
			serviceTreeNode = new GSMTreeNode((WebGSM) gridComponent, "", isUpdateProperties, isUpdateProperties);
		}
		else if (gridComponent instanceof WebGSC) {
			serviceTreeNode = new GSCTreeNode((WebGSC) gridComponent, "", isUpdateProperties, isUpdateProperties);
		}
		else if (gridComponent instanceof WebLUS) {
			serviceTreeNode = new LUSTreeNode((WebLUS) gridComponent, "", isUpdateProperties, isUpdateProperties);
		}
		else if (gridComponent instanceof WebESM) {
			serviceTreeNode = new ESMTreeNode((WebESM) gridComponent, "", isUpdateProperties, isUpdateProperties);
		}
		
		// Null is returned for any component that is not one of the five handled service types.
		return serviceTreeNode;
	}

	
	public static ImageResource getProcessingUnitIcon(WebProcessingUnit pu) {
		WebProcessingUnitType puType = pu.getType();
		ImageResource retVal;
		switch (puType) {
			case MIRROR:
				retVal = ImageRepository.IMAGES.processingUnitMirrorIdle();
				break;
			case STATEFUL:
				// For stateful units getQuiesceDetails() must not return null, because
				// getQuiesceState() is called on it.
				WebQuiesceDetails quiesceDetails = pu.getQuiesceDetails();
				// The quiesce state is read, but the idle icon is used in either case.
				quiesceDetails.getQuiesceState();
				retVal = ImageRepository.IMAGES.processingUnitStatefulIdle();
				break;
			case STATELESS:
				retVal = ImageRepository.IMAGES.processingUnitStatelessIdle();
				break;
			case WEB_APP:
				retVal = ImageRepository.IMAGES.processingUnitWebIdle();
				break;
			case GATEWAY:
				retVal = ImageRepository.IMAGES.wanIdle();
				break;
			default:
				retVal = ImageRepository.IMAGES.processingUnit();
				break;
		}
		return retVal;
	}
	
		
	public static ImageResource getServiceIcon(WebProcessingUnit processingUnit) {
		WebProcessingUnitType puType = processingUnit.getType();
		ImageResource retVal = null;
	    // Mirror, stateful, stateless, web app and gateway units return their icon at once.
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
			        retVal = ImageRepository.IMAGES.wanIdle();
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
				case CACHE :
				    retVal = ImageRepository.IMAGES.cache();
				    break;
				default:
					retVal = ImageRepository.IMAGES.processingUnit();											
					break;
				}
	        break;
	        default:
	        break;
	    }
	    
	    if (retVal == null) {
	        retVal = ImageRepository.IMAGES.processingUnit();
	    }
	    return retVal;
	}
	
	public static ImageResource getOSIcon(WebOperatingSystemDetails osDetails) {
	    WebOperatingSystemDetails.VendorDetails vendorDetails = osDetails.getVendorDetails();
	    String osName = osDetails.getName();
	    // Linux is tested first. A Linux name without a recognized vendor falls back to the
	    // generic Linux icon.
	    if (osName.toLowerCase().indexOf("linux") >= 0) {
	            if (vendorDetails != null) {
	                String vendor = vendorDetails.getVendor();
	                vendor = vendor.trim();
	                // Spaces are removed before matching, so a vendor of "Red Hat" matches
	                // "redhat". "cent" matches CentOS vendors.
	                vendor = removeSpaces(vendor);
	                if (vendor.toLowerCase().indexOf("redhat") >= 0) {
	                    return ImageRepository.IMAGES.osRedhat();
	                }
	                else if (vendor.toLowerCase().indexOf("suse") >= 0) {
	                    return ImageRepository.IMAGES.osSuse();
	                }
	                else if (vendor.toLowerCase().indexOf("cent") >= 0) {
	                    return ImageRepository.IMAGES.osCentos();
	                }
	                else if (vendor.toLowerCase().indexOf("ubuntu") >= 0) {
	                    return ImageRepository.IMAGES.osUbuntu();
	                }
	            }
	            return ImageRepository.IMAGES.osLinux();
	        }
	        else if (osName.toLowerCase().indexOf("win") >= 0) {
	            return ImageRepository.IMAGES.osWindows();
	        }
	        else if (osName.toLowerCase().indexOf("solaris") >= 0) {
	            return ImageRepository.IMAGES.osSolaris();
	        }
	        else if (osName.toLowerCase().indexOf("aix") >= 0) {
	            return ImageRepository.IMAGES.osAix();
	        }
	        else if (osName.toLowerCase().indexOf("macosx") >= 0) {
	            return ImageRepository.IMAGES.osMacOSX();
	        }
	    
	    return ImageRepository.IMAGES.osNA();
	}
	public static String removeSpaces(String s) {
		  // Only the space character is removed. Tabs and other whitespace remain.
		  String result = s.replaceAll(" ", "");
		  return result;
		}

	public static void updateModelDataWrapperMapWithAlert(Map<String, AlertStateWrapper> map, AlertStateWrapper alertWrapper) {

		// The wrapper is removed as soon as its alert is resolved.
		String groupId = alertWrapper.getGroupId();

		// Alerts are keyed by group id. A newer alert replaces the older one for its group, and a
		// resolved alert removes the group.
		if (alertWrapper.getAlertStatus().equals(WebAlertStatus.RESOLVED)) {

			map.remove(groupId);
		}

		else {
			map.put(groupId, alertWrapper);
		}
	}

	public static boolean updateModelDataStatus(Collection<AlertStateWrapper> values, StateProvider statusModelData, ListStore listStore) {

		// Find the alert with the highest status/severity coincidence.

		Iterator<AlertStateWrapper> iterator = values.iterator();
		WebAlertStatus resultStatus = WebAlertStatus.RESOLVED;
		WebAlertSeverity resultSeverity = WebAlertSeverity.INFO;

		while (iterator.hasNext()) {

			AlertStateWrapper wrapper = iterator.next();

			// A wrapper replaces the current result only if both its status and its severity are
			// at least the current ones. An alert that is higher in one and lower in the other is
			// skipped, so the outcome can depend on iteration order. An empty collection yields
			// RESOLVED/INFO.
			if (wrapper.getAlertStatus().getValue() >= resultStatus.getValue() && wrapper.getAlertSeverity().getValue() >= resultSeverity.getValue()) {

				resultStatus = wrapper.getAlertStatus();
				resultSeverity = wrapper.getAlertSeverity();
			}
		}

		// Nothing to update if the state did not change.

		if (statusModelData.getStatus().equals(resultStatus)

		&& statusModelData.getSeverity().equals(resultSeverity)) {

			return false;
		}

		// The icon changes only when status or severity differs. The store row is refreshed only
		// if the model is already in the store. The true return tells the caller that something
		// changed.
		statusModelData.setStateIcon(resultSeverity, resultStatus);

		if (listStore.contains((ModelData) statusModelData)) {

			listStore.update((ModelData) statusModelData);
		}

		return true;
	}

	public static String getPUTypeName(WebProcessingUnitType puType) {
		
		String retVal;
		switch (puType) {
			case MIRROR:
				retVal = "Mirror";
				break;
			case STATEFUL:				
				retVal = "Stateful";
				break;
			case STATELESS:				
				retVal = "Stateless";
				break;
			case WEB_APP:
				retVal = "Web App";
				break;
			case UNIVERSAL:
				retVal = "Universal";
				break;
			default:
				// Other types fall back to the lower-cased enum name, for example GATEWAY gives
				// "gateway".
				retVal = puType.name().toLowerCase();				
				break;
		}
		return retVal;
	}


	/**
	 * Returns type description for the given service details type.
	 * @param serviceType The service details type.
	 * @param serviceSubType The sub type for the service details type.
	 * @param attributes Extra attributes of the specified service details type.
	 * @return The description string.
	 */
	
	public static String getServiceDetailsTypeDescription(ServiceDetailsType serviceType, String serviceSubType, Map<String, Object> attributes) {
		
		// Any event container sub type other than "notify", "async-polling" or "polling" keeps
		// this "None".
		String retValue = "None";
		
		switch (serviceType) {
			case EVENT_CONTAINER:
				if (serviceSubType.equals("notify")) {
					retValue = I18N.CONSTANTS.puServiceDetailsTypeNotifyEventContainer();
				}
				else if (serviceSubType.equals("async-polling")) {
					retValue = I18N.CONSTANTS.puServiceDetailsTypeAsyncPollingEventContainer();
				}
				else if (serviceSubType.equals("polling")) {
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
				// For SPACE, attributes must hold a non-null WebSpaceType under "space-type",
				// since switching on a null enum throws.
				WebSpaceType spaceType = (WebSpaceType)attributes.get("space-type");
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
				break;
		}
		return retValue;
	}

	/**
	 * Calculates the display mode between a bar-line chart and a balance gauge.
	 * @param widgetGroup The widgets group.
	 * @return Returns the display mode.
	 */
	
	public static DisplayWidgetsMode calculateDisplayMode(WebWidgetGroup widgetGroup) {
		
		// Stays null when the group has neither a bar-line chart nor a balance gauge.
		DisplayWidgetsMode displayMode = null;
		
		List<WebWidget> widgets = widgetGroup.getWidgets();
		boolean isBarLineChart = false;
		boolean isBalanceGauge = false;
		
		for (WebWidget widget : widgets) {
			if (widget instanceof WebBarLineChart) {
				isBarLineChart = true;
			}
			else if (widget instanceof WebBalanceGauge) {
				isBalanceGauge = true;
			}
		}
		
		if (isBarLineChart && isBalanceGauge) {
			displayMode = DisplayWidgetsMode.SHOW_CHART_AND_GAUGE;
		}
		else if (isBarLineChart) {
			displayMode = DisplayWidgetsMode.SHOW_CHART_ONLY;
		}
		else if (isBalanceGauge) {
			displayMode = DisplayWidgetsMode.SHOW_GAUGE_ONLY;
		}
		return displayMode;
	}

	/**
	 * Returns the axis units for the chart within the given widget group.
	 * @param widgetGroup The widget group.
	 * @return The {@link AxisUnit} enum.
	 */
	
	public static AxisUnit getAxisYUnit(WebWidgetGroup widgetGroup) {
		
		List<WebWidget> widgets = widgetGroup.getWidgets();
		AxisUnit retValue = AxisUnit.REGULAR;
		
		for (WebWidget widget : widgets) {
			if (widget instanceof WebBarLineChart) {
				WebBarLineChart barLineChart = (WebBarLineChart)widget;
				retValue = barLineChart.getAxisYUnit();
				// The first bar-line chart decides the unit. Without one, REGULAR is returned.
				break;
			}
		}		
		
		return retValue;
	}

	/**
	 * Converts the given array into a string in which array elements are placed
	 * into one string and separated with the comma character. 
	 * @param arr The {@link Object} array to convert.
	 * @return Return an array in its string representation.
	 */
	
	public static String arrayToCommaDelimitedString(Object[] arr) {
		return arrayToDelimitedString(arr, ",");
	}

	/**
	 * A null array gives "". Null elements are written as "null".
	 */
	public static String arrayToDelimitedString(Object[] arr, String delim) {
		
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
	 * Returns comma-separated string that includes all zones associated with a given
	 * parent.
	 * @param zones Map of zones.
	 * @return Comma-separated zones string.
	 */
	
	public static String getZonesPresentation(Map<String, WebZone> zones) {
		String retValue = "";
		if (zones != null) {
			Set<String> keySet = zones.keySet();
			Iterator<String> iterator = keySet.iterator();
			while (iterator.hasNext()) {
				retValue += iterator.next() + ",";
			}
			if (retValue.length() > 0) {
				// The trailing comma is removed. Zones appear in the map's key iteration order.
				retValue = retValue.substring(0, retValue.length() - 1);
			}
		}
		return retValue;
	}

	
	public static String createGridServiceName(ServiceType serviceType, int agentID, long pid, Map<String, WebZone> zones) {

		// Build the needed pattern to display the specified service.
		String name = getGridServiceName(serviceType);
		String name1 = agentID < 0 ? name : name + "-" + agentID;
		String zonesRepresentation = getZonesPresentation(zones);
		if (zonesRepresentation.length() > 0) {
			zonesRepresentation = "[" + zonesRepresentation + "]";
		}
		// The agent suffix is added only for a non-negative agentID. The pid and zones are added
		// only for a non-negative pid, so zones never show without a pid. Example: agentID 2, pid
		// 1234, zones {a,b} gives name-2[1234][a,b].
		String name2 = pid < 0 ? name1 : name1 + "[" + pid + "]" + zonesRepresentation;
		return name2;
	}

	
	public static String getGridServiceName(ServiceType serviceType) {
		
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
				break;
		}		
		// Unknown service types are shown as the localized "not available" text.
		return retValue == null ? I18N.CONSTANTS.notAvailable() : retValue;
	}

	
	/**
	 * Quotes the given string so that it is matched literally by a regular expression,
	 * wrapping it in \Q...\E and handling any \E sequences it contains.
	 * @param s  String to be quoted
	 * @return quoted String
	 */
	
	public static String patternQuote(String s) {
		
		int slashEIndex = s.indexOf("\\E");
		if (slashEIndex == -1)
			return "\\Q" + s + "\\E";

		StringBuilder sb = new StringBuilder(s.length() * 2);
		sb.append("\\Q");
		slashEIndex = 0;
		int current = 0;
		// Each "\E" in the input closes the quote, emits an escaped backslash and E, and reopens
		// the quote. Example: a\Eb becomes \Qa\E\\E\Qb\E.
		while ((slashEIndex = s.indexOf("\\E", current)) != -1) {
			sb.append(s.substring(current, slashEIndex));
			current = slashEIndex + 2;
			sb.append("\\E\\\\E\\Q");
		}
		sb.append(s.substring(current, s.length()));
		sb.append("\\E");
		return sb.toString();
	}

	
	public interface ConfirmCallback {
	    void yes();
	}
	
	/**
	 * The cast is unchecked. The caller's T must accept a WebProcessingUnitInstance, otherwise a
	 * ClassCastException occurs at the call site. The first instance that contains the space wins.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends WebAbstractGridComponent> T findDeployer(WebAdmin webAdmin, WebSpaceInstance spaceInstance) {
		WebProcessingUnitInstances processingUnitInstances = webAdmin.getProcessingUnitInstances();
		for (WebProcessingUnitInstance processingUnitInstance : processingUnitInstances) {
			if (processingUnitInstance.containsSpaceInstance(spaceInstance)) {
				return (T)processingUnitInstance;
			}
		}
		return null;
	}
	
	
	public static class FormattedValue {
		
		private String unitOfMeasurement;
		private String value;

		public FormattedValue(String unitOfMeasurement, String value) {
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
			// A value of exactly "0" is shown without its unit, so it reads "0" and not "0 MB".
			return value.equals(String.valueOf(0)) ? value : (value + " " + unitOfMeasurement);
		}
	}
	
	public static FormattedValue formatBytesBigValue(double val) {
		double res;
		String unitOfMeasurement;
		if (val < KB) {
			unitOfMeasurement = BYTES_NAME;
			res = val;
		}
		else if (val < MB && val >= KB) {
			unitOfMeasurement = KB_NAME;
			res = val / KB;
		}
		else if (val < GB && val >= MB) {
			unitOfMeasurement = MB_NAME;
			res = val / MB;
		}
		else if (val < TB && val >= GB) {
			unitOfMeasurement = GB_NAME;
			res = val / GB;
		}
		else {
			unitOfMeasurement = TB_NAME;
			res = val / TB;
		}
		// Results below 10 get one decimal and larger ones none. Examples: 1536 becomes "1.5" KB,
		// 20 MB gives "20" MB, 500 gives "500" B. Sizes of a terabyte or more always stay in TB,
		// and zero is formatted as "0".
		return new FormattedValue(unitOfMeasurement, res < 10 && res != 0 ? formatWith1DigitAfterFloat(res) : format(res));
	}
	
	public static String formatBytesToMBValueWith1DigitAfterFloat(double val) {
		double res;
		// The input is in bytes. For example 5,242,880 gives "5.0", 52,428,800 gives "50" and 0
		// gives "0".
		res = val / MB;
		return res < 10 && res != 0 ? formatWith1DigitAfterFloat(res) : format(res);
	}
	
	public static String formatBytesToMBValueWith2DigitsAfterFloat(double val) {
		double res;
		res = val / MB;
		return res < 10 && res != 0 ? formatWith2DigitsAfterFloat(res) : format(res);
	}
	
	public static FormattedValue formatDurationValue(long val) {
		double res;
		String unitOfMeasurement;
		if (val < SEC) {
			unitOfMeasurement = "ms";
			res = val;
		}
		else if (val < MIN && val >= SEC) {
			unitOfMeasurement = "s";
			res = (double) val / SEC;
		}
		else if (val < HOUR && val >= MIN) {
			unitOfMeasurement = "m";
			res = (double) val / MIN;
		}
		else {
			unitOfMeasurement = "h";
			res = (double) val / HOUR;
		}
		// Examples: 45 gives "45 ms", 90,000 gives "1.5 m", two days (172,800,000) gives "48 h".
		// Hours is the largest unit.
		return new FormattedValue(unitOfMeasurement, res < 10 && res != 0 ? formatWith1DigitAfterFloat(res) : format(res));
	}
	
	public static String formatBigValue(double val) {
		return formatBigValue(val, true);
	}
	
	public static String formatBigValue(double val, boolean withDigitsAfterFloat) {
		double res;
		String unitOfMeasurement;
		if (val < K) {
			res = val;
			unitOfMeasurement = "";
		}
		else if (val < M && val >= K) {
			res = val / K;
			unitOfMeasurement = "K";
		}
		else {
			res = val / M;
			unitOfMeasurement = "M";
		}
		if (withDigitsAfterFloat) {
			if (res == 0) {
				return format(res) + unitOfMeasurement;
			}
			// Below 10 two decimals are used, otherwise one. Examples: 1500 gives "1.50K", 25,000
			// gives "25.0K", 999 gives "999.0", 2,500,000 gives "2.50M". M is the largest unit, so
			// 3e9 gives "3000.0M".
			return (res < 10 ? formatWith2DigitsAfterFloat(res) : formatWith1DigitAfterFloat(res)) + unitOfMeasurement;
		}
		else {
			// Without decimals, 1400 gives "1K".
			return format(res) + unitOfMeasurement;
		}
	}
	
	public static String format(double num) {
		return _numberFormat.format(num);
	}
	
	public static String formatWith3DigitsAfterFloat(double num) {
		return _numberFloatFormat3Digits.format(num);
	}
	
	public static String formatWith2DigitsAfterFloat(double num) {
		return _numberFloatFormat2Digits.format(num);
	}
	
	public static String formatWith1DigitAfterFloat(double num) {
		return _numberWithFloatFormat.format(num);
	}
	
	public static String formatTime(Date date) {
		return _timeFormat.format(date);
	}
	
	public static String formatDateTimeMedium(Date date) {
		return _dateTimeMediumFormat.format(date);
	}

	public static String formatDateShort(Date date) {
        return _dateShortFormat.format(date);
    }
	
	public static String formatDateMedium(Date date) {
        return _dateMediumFormat.format(date);
    }
	
	public static String formatDateTimeShort(Date date) {
        return _dateTimeShortFormat.format(date);
    }
	
	public static DateTimeFormat getDateTimeMediumFormat() {
		return _dateTimeMediumFormat;
	}
	
	public static void updateChartYAxisFormatter(BaseChartOptions chartOptions, AxisUnit axisYUnit) {
	
		
		DoubleValueFormatter yAxisFormatter;
		
		if (axisYUnit.equals(AxisUnit.PERCENTAGE)) {
			
			// Percentages are shown on a fixed 0..1 scale.
			chartOptions
			.maxYValue(1)
			.minYValue(0)
			.yAxisTickInterval(0.2);
			
			// The percent format multiplies by 100, so the 0.2 ticks read 0%, 20% and so on up to
			// 100%.
			yAxisFormatter = new DoubleValueFormatter() {
							
				@Override
				public String formatValue(double value) {
					return NumberFormat.getPercentFormat().format(value);
				}
			};
		}
		else if (axisYUnit.equals(AxisUnit.DURATION)) {
			yAxisFormatter = new DoubleValueFormatter() {
				
				@Override
				public String formatValue(double value) {
					// The cast drops fractional milliseconds before formatting.
					return Helper.formatDurationValue((long)value).toString();
				}
			};
		}
		else if (axisYUnit.equals(AxisUnit.MEMORY)) {
			yAxisFormatter = new DoubleValueFormatter() {
				
				@Override
				public String formatValue(double value) {
					return Helper.formatBytesBigValue(value).toString();
				}
			};
		}
		else {
			yAxisFormatter = new DoubleValueFormatter() {
				
				@Override
				public String formatValue(double value) {
					return Helper.formatBigValue(value);
				}
			};				
		}
		
		chartOptions.yAxisFormatter(yAxisFormatter);
	}

	public static String replace(String inString, String oldPattern, String newPattern) {

		if (inString == null) {
			return null;
		}
		if (oldPattern == null || newPattern == null) {
			return inString;
		}

		StringBuilder sbuf = new StringBuilder();
		// output StringBuilder we'll build up
		int pos = 0; // our position in the old string
		int index = inString.indexOf(oldPattern);
		// the index of an occurrence we've found, or -1
		int patLen = oldPattern.length();
		// Matches are replaced left to right without overlap. Text inserted by newPattern is never
		// searched again.
		while (index >= 0) {
			sbuf.append(inString.substring(pos, index));
			sbuf.append(newPattern);
			pos = index + patLen;
			index = inString.indexOf(oldPattern, pos);
		}
		sbuf.append(inString.substring(pos));

		// remember to append any characters to the right of a match
		return sbuf.toString();
	}

	// The backslash is escaped first so that escapes added for other characters are kept.
	private static final String[] specialCharactersArray = new String[] { "\\", "[", "^", "$", ".", "|", "?", "+", "(", ")", "{", "}" };

	public static String escapeSpecialCharacters(String str) {

		String retValue = str;
		for (String character : specialCharactersArray) {
			if (retValue.indexOf(character) >= 0) {
				// Each special character gets a backslash in front, for example "a.b" becomes
				// "a\.b".
				retValue = replace(retValue, character, "\\" + character);
			}
		}
		return retValue;
	}

	public static void stretchToolBox(ContentPanel panel, int headerExpectedHeight, String toolbarWidth, String floatDir) {

		// A non-positive height falls back to 18.
		headerExpectedHeight = headerExpectedHeight > 0 ? headerExpectedHeight : 18;

		// The panel is laid out first so that the header's toolbar and heading elements can be
		// looked up below.
		panel.layout();
		El toolbarEl = panel.getHeader().el().down(".x-panel-toolbar");
		if (floatDir == null) {
			toolbarEl.setStyleAttribute("float", "left");
		}
		else if (floatDir.equalsIgnoreCase("right") || floatDir.equalsIgnoreCase("left")) {
			toolbarEl.setStyleAttribute("float", floatDir);
		}
		if (toolbarWidth == null) {
			toolbarEl.setWidth("100%");
		}
		else {
			toolbarEl.setWidth(toolbarWidth);
		}
		toolbarEl.setHeight(headerExpectedHeight, true);
		El headingEl = panel.getHeader().el().down("span");
		headingEl.setStyleAttribute("position", "absolute");
	}

	public static String wrapInSpan(String innerHtml, String id, String...classNames) {
		StringBuilder snippet = new StringBuilder("<span");
		if (id != null && ! id.isEmpty()) {
			snippet.append(" id=\"" + id + "\"");
		}
		if (classNames != null) {
			snippet.append(" class=\"");
			for (String c : classNames) {
				// Every class name is followed by a space, so the class attribute ends with one. A
				// null classNames omits the attribute.
				snippet.append(c + " ");
			}
			snippet.append("\"");
		}

		snippet.append(">" + innerHtml + "</span>");
		return snippet.toString();
	}

	public static String createSpanWithQTip(String styleName, String innerHtml) {

		return createSpanWithQTip(styleName, innerHtml, innerHtml);
	}

	public static String createSpanWithQTip(String styleName, String innerHtml, String tooltip) {

		return createSpanWithQTip(styleName, innerHtml, tooltip, null, null);
	}

	public static String createSpanWithQTip(String styleName, String innerHtml, String tooltip, String attrName, String attrValue) {
		StringBuilder strBuilder = new StringBuilder("<span");
		if (styleName != null && !styleName.isEmpty()) {
			strBuilder.append(" class=\"");
			strBuilder.append(styleName);
			strBuilder.append("\"");
		}
		strBuilder.append(" qtip=\"");
		// A null tooltip is appended as the text "null".
		strBuilder.append(tooltip);
		strBuilder.append("\"");
		// The extra attribute is written only when both its name and its value are non-null.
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

        public static String createDivWithQTip(String styleName, String value, String tooltip) {
                StringBuilder strBuilder = new StringBuilder("<div class=\"");
                strBuilder.append(styleName);
				strBuilder.append("\" qtip=\"");
                strBuilder.append(tooltip);
                strBuilder.append("\">");
                strBuilder.append(value);
                strBuilder.append("</div>");
                return strBuilder.toString();
        }

        public static String[] getPrevAndNextItems(String[] array, String value) {

		int i;
		String prev = null;
		String next = null;
		boolean found = false;

		for (i = 0; i < array.length; i++) {
			if (array[i].equals(value)) {
				found = true;
				break;
			}
		}

		// The first match is used. When the value is absent both entries stay null, and at either
		// end of the array the missing neighbour is null.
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

	public static String createMonitoringTitle(StatisticsCategory category, String metricName) {

		return createMonitoringTitle(category, metricName, null);
	}

	public static String createMonitoringTitle(StatisticsCategory category, String metricName, MetricSubCategory subGroup) {

		StringBuilder sb = new StringBuilder();
		sb.append("<span style=\"font-weight: normal !important; margin-right: 0.3em;\">");
		sb.append(getStatisticsCategoryName(category));
		sb.append(":</span><span>");
		// Stateful sub groups are shown as a suffix in parentheses, other sub groups as a prefix.
		if ((subGroup != null) && ((subGroup == MetricSubCategory.STATEFUL_WITH_BACKUPS) || (subGroup == MetricSubCategory.STATEFUL_WITHOUT_BACKUPS))) {
			sb.append(metricName);
			sb.append("&nbsp;");
			sb.append("&#40;");
			sb.append(getStatisticsCategorySubGroupName(subGroup));
			sb.append("&#41;");
		}
		else {
			if (subGroup != null) {
				sb.append(getStatisticsCategorySubGroupName(subGroup));
				sb.append("&nbsp;");
			}
			sb.append(metricName);
		}
		sb.append("</span>");
		return sb.toString();

	}

	public static String getStatisticsCategorySubGroupName(MetricSubCategory subGroup) {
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
				break;
		}
		return retValue;
	}

	public static String getStatisticsCategoryName(StatisticsCategory category) {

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
			break;
		}

		return retValue;
	}

	public static String[] reverseArray(String[] array) {

		String[] arr = new String[array.length];
		for (int i = 0; i < array.length; i++) {
			// This index equals length - 1 - i, which is never negative here. For length 3, i = 0
			// goes to 2 and i = 2 goes to 0.
			arr[Math.abs(i - array.length + 1)] = array[i];
		}
		return arr;
	}

	public static boolean isObjectEquals(Object obj1, Object obj2) {
		// Two nulls count as equal, and one null never equals a non-null.
		if (obj1 == obj2) {
			return true;
		}
		if (obj1 == null || obj2 == null) {
			return false;
		}
		return obj1.equals(obj2);
	}

	public static void applyCollapsedPanelStyle(LayoutContainer borderLayoutContainer) {

		Layout layout = borderLayoutContainer.getLayout();
		if (layout != null && layout instanceof BorderLayout) {
			DetailsPanelStyles dps = DetailsPanelStyles.getInstance();
			NodeList<Element> selectedElementsList = borderLayoutContainer.el().select(".x-layout-collapsed.x-panel.x-component.x-border-panel");
			int listLength = selectedElementsList.getLength();
			for (int index = 0; index < listLength; index++) {
				Element element = selectedElementsList.getItem(index);
				element.addClassName(dps.getPanelStyles());
				element.addClassName(dps.getBodyStyles());
				element.addClassName("gs-rounded-corners-3px-top");
				// The first child of each collapsed panel is styled as its header.
				Element headerElement = DOM.getChild(element, 0);
				headerElement.addClassName(dps.getHeaderStyles());
			}
		}
	}

	public static ImageResource getProcessingUnitInstanceIcon(WebProcessingUnit processingUnit) {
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
			break;
		}
		return retIcon;
	}
	

	public static ImageResource getUniversalProcessingUnitIcon(WebProcessingUnit processingUnit) {
		ImageResource retIcon = null;
		String customIconUrl = processingUnit.getCustomIconUrl();
		// A custom icon URL takes precedence over the default custom service icon.
		if (customIconUrl != null) {
			retIcon = ImageRepository.IMAGE_GENERATOR.getExternalImage(customIconUrl);
		}
		else {
			retIcon = ImageRepository.IMAGES.customService();
		}
		return retIcon;
	}
	
	/**
	 * Check processing units applications and references to processing units objects for equality.
	 * @param filterApplicationName The processing unit's filter application name.
	 * @param filterProcessingUnit The processing unit to filter.
	 * @param targetProcessingUnit The processing unit to compare with filtered processing unit.
	 * @param checkApplication If the {@code checkApplication} flag is true than processing units app names must be equal.
	 * @return True if the target processing unit matches the filter.
	 */
	public static boolean isProcessingUnitApplicable(String filterApplicationName, WebProcessingUnit filterProcessingUnit, WebProcessingUnit targetProcessingUnit,
			boolean checkApplication) {

		// Check app names if necessary.

		if (checkApplication) {
			// When checkApplication is false only the units are compared, and a null
			// filterProcessingUnit then matches any target.
			boolean isApplicationsEqual = isApplicationApplicable(filterApplicationName, targetProcessingUnit);
			if (!isApplicationsEqual) {
				return false;
			}
		}
		// Check processing units.

		return filterProcessingUnit == null || filterProcessingUnit.equals(targetProcessingUnit);
	}

	/**
	 * The same check with the application names compared.
	 */
	public static boolean isProcessingUnitApplicable(String filterApplicationName, WebProcessingUnit filterProcessingUnit, WebProcessingUnit targetProcessingUnit) {
		return isProcessingUnitApplicable(filterApplicationName, filterProcessingUnit, targetProcessingUnit, true);
	}

	/**
	 * The "_NOT_INITIALIZED_" marker counts as no application. A null target unit has a null
	 * application name, so it matches only a null or marker filter.
	 */
	public static boolean isApplicationApplicable(String filterApplicationName, WebProcessingUnit targetProcessingUnit) {

		// Check applications.

		String targetApplicationName = targetProcessingUnit == null ? null : targetProcessingUnit.getApplicationName();

		// If filtered item appName is "_NOT_INITIALIZED_" then this
		// sign should be considered as null.

		if (filterApplicationName != null && filterApplicationName.equals("_NOT_INITIALIZED_")) {
			filterApplicationName = null;
		}

		// Check app names.

		return Helper.isObjectEquals(targetApplicationName, filterApplicationName);
	}

	public static String wrapImageWithTextAsString(Image image, String text) {
		Element result = wrapImageWithText(image, text);
		return result.getString();
	}

	public static Element wrapImageWithText(Image image, String text) {
		return wrapImageWithText(image, text, null, null);
	}

	public static String wrapImageWithTextAsString(Image image, String text, String style, String imageStyle) {
		Element result = wrapImageWithText(image, text, style, imageStyle);
		return result.getString();
	}

	public static Element wrapImageWithText(Image image, String text, String style, String imageStyle) {
		Element retValue;
        // No text then simply return an image.

        Element imageElement = image.getElement();
        // The class and margin are applied to the passed Image's own element, so the Image keeps
        // these changes.
        if (imageStyle != null && !imageStyle.trim().isEmpty()) {
            imageElement.addClassName(imageStyle);
        }
        if (text == null || text.trim().isEmpty()) {
            retValue = imageElement;
        }
        else {

            // Have a non-empty text.

            // Use a margin space to provide an existence of additional space between 
            // the image part and its text part.

            imageElement.getStyle().setMarginRight(0.7, Style.Unit.EM);
            Element wrapperElement = DOM.createSpan();
            if (style != null && !style.trim().isEmpty()) {
                wrapperElement.addClassName(style);
            }
            // The span holds a copy of the image parsed from its HTML string, not the Image's
            // element, so listeners on the Image do not carry over. The text is parsed as HTML
            // too.
            wrapperElement.setInnerHTML(imageElement.getString() + text);
            retValue = wrapperElement;
        }

        return retValue;
    
	}

	public static WebUserInterface createUserInterface(WebProcessingUnitInstance processingUnitInstance, WebServiceMonitors[] serviceMonitors,
			boolean isWholeClusterStatsMode) {

		WebUserInterface resultUserInterface = null;

		// Try to obtain user interface from service details.
		// Add custom monitors that are not part of the service's user
		// interface as an additional metric group.

		WebProcessingUnit processingUnit = processingUnitInstance.getProcessingUnit();
		WebProcessingUnitType type = processingUnit.getType();
		WebCustomServiceDetails customServiceDetails = processingUnitInstance.getCustomServiceDetails();

		// Construct incoming metric groups (metric groups and monitors
		// calculated from the service monitors).

		List<WebMetricGroup> metricGroups = createMetricsGroups(processingUnit, serviceMonitors, isWholeClusterStatsMode);
		if (customServiceDetails != null) {

			WebUserInterface userInterface = customServiceDetails.getUserInterface();
			if (userInterface != null) {

				for (WebMetricGroup metricGroup : metricGroups) {
					// check if found metric group is the custom one, e.g. shared one.
					if (metricGroup.getName().equalsIgnoreCase(StatisticsCategory.CUSTOM.name())) {
						// The service's CUSTOM group is renamed to MISC_LABEL. Metrics already
						// shown by the service's own interface are removed from it, and it is
						// added only if any metrics remain.
						metricGroup.setName(ConstantsUI.MISC_LABEL);
						// Check that metrics are not in
						// a UI provided by service.
						metricGroup.removeMetrics(userInterface.getMetricGroups());
						// If there exist any additional monitors not specified in UI
						// add a custom metric group to tabs.
						if (metricGroup.getMetrics().size() > 0) {
							userInterface.addMetricGroup(metricGroup);
						}
					}
				}
				// Set user interface widget groups from processing unit type
				// if they do not exist yet.

				if (userInterface.getWidgetGroups().size() == 0) {
					// A service interface without widget groups is given the stateless widget
					// groups.
					processingUnit.fillStatelessProcessingUnitWidgetGroups(userInterface.getWidgetGroups());
				}
				resultUserInterface = userInterface;
			}
		}
		// No custom. Create simple user interface.
		if (resultUserInterface == null) {
			List<WebWidgetGroup> widgetGroups = processingUnit.createWidgetGroups();
			// Universal units that define no widget groups fall back to the stateless ones.
			if (type.equals(WebProcessingUnitType.UNIVERSAL) && widgetGroups.size() == 0) {
				processingUnit.fillStatelessProcessingUnitWidgetGroups(widgetGroups);
			}
			resultUserInterface = new WebUserInterface(metricGroups, widgetGroups);
		}
		return resultUserInterface;
	}

	/**
	 * Checks if processing unit has a cluster schema with replication.
	 * @param processingUnit The processing unit to check.
	 * @return Returns {@code true} if processing unit has a cluster
	 *         schema with replication or {@code false} otherwise.
	 */
	
	public static boolean hasClusterReplication(WebProcessingUnit processingUnit) {
		
		if (processingUnit.getType().equals(WebProcessingUnitType.STATEFUL)) {
			String clusterSchema = processingUnit.getClusterSchema();
			if (clusterSchema == null) {
				return false;
			}
			int numberOfBackups = processingUnit.getNumberOfBackups();
			// A partitioned schema counts only with backups. Sync and async replicated schemas
			// count regardless of the backup count.
			return (clusterSchema.equals("partitioned") && numberOfBackups > 0) || 
					clusterSchema.equals("sync_replicated") || 
					clusterSchema.equals("async_replicated");
		}
		return false;
	}

	/**
	 * Checks if processing unit has a cluster schema with backups.
	 * @param processingUnit The processing unit to check.
	 * @return Returns {@code true} if processing unit has a cluster
	 *         schema with backups or {@code false} otherwise.
	 */
	
	public static boolean hasBackups(WebProcessingUnit processingUnit) {
		
		if (!processingUnit.getType().equals(WebProcessingUnitType.STATEFUL)) {
			return false;
		}
		String clusterSchema = processingUnit.getClusterSchema();
		if (clusterSchema == null) {
			return false;
		}		
		// Replicated schemas are not counted here, only partitioned schemas with at least one
		// backup.
		return clusterSchema.equals("partitioned") && processingUnit.getNumberOfBackups() > 0;
	}
	
	/**
	 * Groups are ordered: OS first, then VM and type-specific groups for non-universal units, then
	 * service groups in array order.
	 */
	private static List<WebMetricGroup> createMetricsGroups(WebProcessingUnit processingUnit, WebServiceMonitors[] serviceMonitorsArray, boolean isWholeClusterStatsMode) {

		WebProcessingUnitType type = processingUnit.getType();
		List<WebMetricGroup> metricGroupsList = new ArrayList<WebMetricGroup>();

		// 1. Common metrics for all types of processing units.

		// OS.

		WebMetricGroup osMetricGroup = MetricGroupBuilder.createOsMetricGroup(processingUnit, isWholeClusterStatsMode);
		metricGroupsList.add(osMetricGroup);

		// Specific stuff.

		if (!type.equals(WebProcessingUnitType.UNIVERSAL)) {

			// 2. Common metrics for a specific type of processing units.

			// VM.

			WebMetricGroup vmMetricGroup = MetricGroupBuilder.createVmMetricGroup(processingUnit, isWholeClusterStatsMode);
			metricGroupsList.add(vmMetricGroup);

			if (type.equals(WebProcessingUnitType.MIRROR)) {

				// Mirror specific metrics.

				WebMetricGroup mirrorMetricGroup = MetricGroupBuilder.createMirrorMetricGroup();
				metricGroupsList.add(mirrorMetricGroup);
			}
			else if (type.equals(WebProcessingUnitType.STATEFUL)) {

				// Specific metrics for stateful type of processing unit.

				WebMetricGroup spaceMetricGroup = MetricGroupBuilder.createSpaceMetricGroup(processingUnit, isWholeClusterStatsMode);

				WebMetricGroup spaceReplicationMetricGroup = MetricGroupBuilder.createSpaceReplicationMetricGroup(processingUnit, isWholeClusterStatsMode);

				metricGroupsList.add(spaceMetricGroup);
				// The replication group can be null and is then left out.
				if (spaceReplicationMetricGroup != null) {
					metricGroupsList.add(spaceReplicationMetricGroup);
				}
			}
			else if (type.equals(WebProcessingUnitType.WEB_APP)) {

				// Web metrics.

				WebMetricGroup spaceMetricGroup = MetricGroupBuilder.createWebMetricGroup();
				metricGroupsList.add(spaceMetricGroup);
			}
		}

		// 3. Service based metrics for applicable types of processing units.

		for (WebServiceMonitors serviceMonitors : serviceMonitorsArray) {

			WebMetricGroup metricGroup = null;
			// Custom monitors produce a group for every type. Event container monitors never do,
			// and universal units get no memcached or remoting groups.
			if (serviceMonitors instanceof WebCustomServiceMonitors) {

				metricGroup = createServiceMonitorsMetricGroup(StatisticsCategory.CUSTOM, serviceMonitors);
			}
			// Currently only not-universal service types are supported.
			else if (!type.equals(WebProcessingUnitType.UNIVERSAL)

			&& !(serviceMonitors instanceof WebAsyncPollingEventContainerServiceMonitors)

			&& !(serviceMonitors instanceof WebNotifyEventContainerServiceMonitors)

			&& !(serviceMonitors instanceof WebPollingEventContainerServiceMonitors)) {

				if (serviceMonitors instanceof WebMemcachedServiceMonitors) {

					metricGroup = createServiceMonitorsMetricGroup(StatisticsCategory.MEMCACHED, serviceMonitors);
				}
				else if (serviceMonitors instanceof WebRemotingServiceMonitors) {

					metricGroup = createServiceMonitorsMetricGroup(StatisticsCategory.REMOTING, serviceMonitors);
				}
			}
			if (metricGroup != null) {

				metricGroupsList.add(metricGroup);
			}
		}
		return metricGroupsList;
	}

	private static WebMetricGroup createServiceMonitorsMetricGroup(StatisticsCategory category, WebServiceMonitors serviceMonitors) {

		List<WebMetric> metricsList = new ArrayList<WebMetric>();
		Map<String, Object> monitors = serviceMonitors.getMonitors();
		Set<String> keySet = monitors.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String monitorName = iterator.next();
			// Each monitor name is used as both metric id and label. Order follows the map's key
			// iteration.
			metricsList.add(new WebMetric(monitorName, monitorName));
		}
		WebMetricGroup metricGroup = new WebMetricGroup(metricsList, category);

		return metricGroup;
	}

	public static void clearMenuItemsSelection(List<Component> menuItems) {

		for (Component menuItem : menuItems) {
			if (menuItem instanceof MetricMenuItem) {
				MetricMenuItem r = (MetricMenuItem) menuItem;
				if (r.isChecked()) {
					r.setChecked(false);
					// Only the first checked metric item in this list is unchecked. The scan then
					// stops, so later items and their sub menus are not visited.
					break;
				}
			}
			else if (menuItem instanceof MenuItem) {
				Menu subMenu = ((MenuItem) menuItem).getSubMenu();
				if (subMenu != null) {
					clearMenuItemsSelection(subMenu.getItems());
				}
			}
		}
	}

	/**
	 * Searches the menu items, including sub menus, for a metric menu item with the given id.
	 * @param foundCheckMenuItem An already found item, or null.
	 * @param menuItems The menu items to search.
	 * @param itemId The item id to look for.
	 * @return The found item, or null.
	 */
	
	public static CheckMenuItem getItemByItemId(CheckMenuItem foundCheckMenuItem, List<Component> menuItems, String itemId) {
		for (Component menuItem : menuItems) {
			// A non-null foundCheckMenuItem is returned without searching. Recursive calls pass
			// null and search the sub menu fully.
			if (foundCheckMenuItem != null) {
				break;
			}
			if (menuItem instanceof MetricMenuItem) {
				if (((MetricMenuItem) menuItem).getItemId().equals(itemId)) {
					foundCheckMenuItem = (MetricMenuItem)menuItem;
					break;
				}
			}
			else if (menuItem instanceof MenuItem) {
				Menu subMenu = ((MenuItem) menuItem).getSubMenu();
				if (subMenu != null) {
					foundCheckMenuItem = getItemByItemId(null, subMenu.getItems(), itemId);
				}
			}
		}
		return foundCheckMenuItem;
	}


	/**
	 * Returns formatted value for the given {@link AxisUnit} instance and value.
	 * @param axisUnit The given axisUnit. The format performed taking into account a value of this property.
	 * @param value The raw value which will be formatted. 
	 */
	
	public static String getFormattedChartValue(AxisUnit axisUnit, double value) {
		
		String retValue = null;
		
		// Each unit is formatted the same way as the chart's y-axis labels in
		// updateChartYAxisFormatter, so values match their axis.
		switch (axisUnit) {
			case PERCENTAGE:
				retValue = NumberFormat.getPercentFormat().format(value);
				break;
			case DURATION:
				retValue = formatDurationValue((long)value).toString();
				break;
			case MEMORY:
				retValue = formatBytesBigValue(value).toString();
				break;
			case REGULAR:
				retValue = formatBigValue(value);
				break;
			default:
				retValue = formatWith1DigitAfterFloat(value);
				break;
		}
		return retValue;
	}

	/**
	 * Adds a tab for each toggle button model to the tabs controller.
	 * @param toggleButtonModels Models of toggle buttons.
	 * @param innerPanels Panels which are placed to the tabs with the corresponding index of toggle buttons.
	 * @param tabsController Determines which item is set selected.
	 */
	
	public static void addLinkedInnerTabs(List<LinkedToggleButtonModel> toggleButtonModels, List<LayoutContainer> innerPanels, GSTabsControler tabsController) {
		
		int size = toggleButtonModels.size();
		// Models and panels are paired by position, so both lists must have the same length.
		assert(size == innerPanels.size()) : "toggle buttons must be the same number as tab items!";
		
		for (int i = 0; i < size; i++) {
			LinkedToggleButtonModel model = toggleButtonModels.get(i);
			LayoutContainer panel = innerPanels.get(i);
			// Add a tab to tab tabItems panel.
			String buttonText = model.getButtonText();
			int tabIndex = model.getIndex();
			String tabItemId = model.getLinkedTabItemId();
			tabsController.add(panel, buttonText, tabIndex, "gs-inner-tab", null, null, buttonText, tabItemId, new FitData(4));
		}
	}

	/**
	 * Makes interface modifications on the given {@link TabPanel} so it will play the role of
	 * inner tabs.
	 * @param tabPanel The wrapper {@link TabPanel} instance.
	 */
	
	public static void styleLinkedInnerTabPanel(TabPanel tabPanel) {
		
		El tabPanelHeaderEl = tabPanel.el().down(".x-tab-panel-header");
		// The real tab strip is hidden. The linked toggle buttons in the wrapper panel header
		// select tabs instead.
		tabPanelHeaderEl.addStyleName("gs-hidden");
		
		El tabPanelBodyEl = tabPanel.el().down(".x-tab-panel-body");
		tabPanelBodyEl.addStyleName("gs-app-background");
		
		tabPanel.addStyleName("gs-inner-tabs");
	}

	public static void buildLinkedInnerTabPanelHeaderToolbox(ContentPanel contentPanel) {
		
		// Passing "" keeps the toolbar's current float while stretching it to full width at height
		// 16.
		stretchToolBox(contentPanel, 16, null, "");
		El toolbarEl = contentPanel.getHeader().el().down(".x-panel-toolbar");
		toolbarEl.down("table").addStyleName("gs-margin-0-auto");
	}

	/**
	 * Creates instances of ToggleButton.
	 * @param toggleButtonModels Models of toggle buttons.
	 * @param tabPanel The tabs controller which handles the result of tab change.
	 * @param wrapperPanel The panel whose header holds the buttons.
	 * @return Array of toggle buttons.
	 */
	
	public static ToggleButton[] createLinkedInnerTabPanelButtons(List<LinkedToggleButtonModel> toggleButtonModels, GSTabsControler tabPanel,
			final ContentPanel wrapperPanel) {
		
		return createLinkedInnerTabPanelButtons(toggleButtonModels, tabPanel, wrapperPanel, 84);
	}
	
	/**
	 * Creates instances of ToggleButton.
	 * @param toggleButtonModels Models of toggle buttons.
	 * @param tabPanel The tabs controller which handles the result of tab change.
	 * @param wrapperPanel The panel whose header holds the buttons.
	 * @param width The width of each button.
	 * @return Array of toggle buttons.
	 */
	
	public static ToggleButton[] createLinkedInnerTabPanelButtons(List<LinkedToggleButtonModel> toggleButtonModels, GSTabsControler tabPanel,
			final ContentPanel wrapperPanel, int width) {
		
				
		ToggleButton[] buttons = new ToggleButton[toggleButtonModels.size()];

		Listener<ButtonEvent> toggleListener = createToggleButtonSelectionListener(toggleButtonModels, tabPanel);
		
		for (int i = 0; i < toggleButtonModels.size(); i++) {

			buttons[i] = addToggleButton(i, toggleListener, toggleButtonModels, wrapperPanel, width);
		}

		// The model list must not be empty, because the first and last buttons are used without a
		// check.
		buttons[0].addStyleName("gs-inner-tabs-toggler-first");
		buttons[buttons.length - 1].addStyleName("gs-inner-tabs-toggler-last");

		// The first button starts pressed. Its linked tab is not selected here, because only the
		// Select listener calls setSelectionById.
		buttons[0].toggle(true);

		return buttons;
	}
	
	private static Listener<ButtonEvent> createToggleButtonSelectionListener(final List<LinkedToggleButtonModel> toggleButtonModels, final GSTabsControler tabPanel) {
		
		return new Listener<ButtonEvent>() {

			public void handleEvent(ButtonEvent be) {

				ToggleButton button = (ToggleButton) be.getButton();
				if (button.isPressed()) {
					// The "index" data is the model's own index, but it is used as a position in
					// toggleButtonModels. A model's getIndex() must therefore equal its position
					// in that list.
					int index = (Integer) button.getData("index");
					String tabItemId = toggleButtonModels.get(index).getLinkedTabItemId();
					tabPanel.setSelectionById(tabItemId);
				}
				else {
					handleUnpressedToggleButton(button, be);
				}
			}
		};
	}
	
	public static void handleUnpressedToggleButton(ToggleButton button, ButtonEvent be) {
		
		// Clicking the already pressed button unpresses it. The button is pressed again with
		// events off, so this listener is not re-entered, and the event is then stopped. One
		// button of the group therefore stays pressed at all times.
		button.enableEvents(false);
		button.toggle(true);
		button.enableEvents(true);
		be.stopEvent();
	}

	private static ToggleButton addToggleButton(int index, Listener<ButtonEvent> toggleListener, List<LinkedToggleButtonModel> toggleButtonModels,
			final ContentPanel wrapperPanel, int width) {
		
		LinkedToggleButtonModel model = toggleButtonModels.get(index);
		String text = model.getButtonText();
		String buttonId = model.getButtonId();
		ToggleButton btn = new ToggleButton(text);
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
	 * Retrieves an icon for the given (interested) {@link TimelineEventBoardStatus} instance.
	 * @param status The (interested) {@link TimelineEventBoardStatus} element.
	 * @return The retrieved icon.
	 */
	
	public static ImageResource retrieveEventStatusIcon(TimelineEventBoardStatus status) {
		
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
				break;
		}
		
		return retValue;
	}
	
	public static ImageResource getSpaceModeImageResource(WebSpaceMode mode) {
        ImageResource image = null;
        switch (mode) {
            case PRIMARY:
                image = ImageRepository.IMAGES.primarySpace();
                break;
            case BACKUP:
                image = ImageRepository.IMAGES.backupSpace();
                break;
            // NONE and any other mode share the generic space icon.
            case NONE:
                image = ImageRepository.IMAGES.space();
                break;
            default:
                image = ImageRepository.IMAGES.space();
        }
        return image;
    }

	/**
	 * Null is treated as 0.
	 */
	public static int getProtectedIntegerArg(Integer arg) {
		return arg != null ? arg.intValue() : 0;
	}

	public static long getProtectedLongArg(Long arg) {
		return arg != null ? arg.longValue() : 0;
	}

	public static boolean isStringValid(String str) {
		return str != null && !str.isEmpty();
	}

	public static String insertStrings(String source, String regEx, String delimeter, String suffix) {
		
		String retValue = "";

		// No source string delimeter.
		if (source.indexOf(delimeter) < 0) {
			// When the delimiter is absent, the suffix is appended once at the end, so "abc"
			// becomes "abc ".
			retValue = source + suffix;
		}
		else {			
			// regEx is what splits and delimeter is what is re-inserted, so regEx must match
			// delimeter. Example: "a,b,c" with "," and suffix " " gives "a, b, c". String.split
			// drops trailing empty strings, so "a,b," gives "a, b".
			String[] split = source.split(regEx);
			for (int index = 0; index < split.length; index++) {
				String str = split[index];
				// Break off the last delimeter out of the concatenation process.
				String concatStr = null;				
				if (index < split.length - 1) {
					concatStr = str + delimeter + suffix;
				}
				else {
					concatStr = str;
				}				
				retValue += concatStr;
			}			
		}
		return retValue;
	}

	/**
	 * Capitalizes the first character of the given string.
	 * @return The string with the first capitalized character.
	 */
	
	public static String capitalize(String str) {
		// The string must not be empty. Only the first character changes, so "abc" becomes "Abc".
		String firstChar = str.substring(0, 1).toUpperCase();
		return firstChar + str.substring(1);
	}
	
	public static void mask(Component c, String msg) {
		// Masking twice is avoided, so the current mask message is kept.
		if (c.isMasked()) {
			return;
		}
		c.mask(msg);
	}
	
	private static final String DEFERRED_MASK_TIMER_KEY = "deferredMaskTimer";

	public static void unmask(Component c) {
		// A mask still pending from maskDeferred is cancelled as well.
		Timer pendingTimer = c.getData(DEFERRED_MASK_TIMER_KEY);
		if (pendingTimer != null) {
			pendingTimer.cancel();
			c.setData(DEFERRED_MASK_TIMER_KEY, null);
		}
		if (!c.isMasked()) {
			return;
		}
		c.unmask();
	}
	
	public static void maskDeferred(final Component c, final String msg) {
		maskDeferred(c, msg, 200);
	}
	
	public static void maskDeferred(final Component c, final String msg, int delayMillis) {
		if (c.isMasked()) {
			return;
		}
		// The masked state is checked when the timer is scheduled, not when it fires. The timer is
		// kept on the component, so an unmask during the delay cancels the later mask.
		Timer timer = new Timer() {
			@Override
			public void run() {
				if (c.getData(DEFERRED_MASK_TIMER_KEY) != this) {
					return;
				}
				c.setData(DEFERRED_MASK_TIMER_KEY, null);
				c.mask(msg);				
			}
		};
		c.setData(DEFERRED_MASK_TIMER_KEY, timer);
		timer.schedule(delayMillis);
	}
	
	public static Button initActionsButton(ActionsButtonAware aba, String tooltip, List<MenuItem> menuItems) {		
		Button b = null;
		if (menuItems != null && !menuItems.isEmpty()) {
			// An existing button on aba is reused as is, and the menu items are added only when a
			// new button is created. A null or empty list returns null and leaves aba untouched.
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
		}
		return b;
	}
	
	public static Button initActionsButton(ActionsButtonAware aba, String tooltip, Menu menu, String additionalButtonStyle) {		
		Button b = null;
		if (menu != null && menu.getItems() != null && !menu.getItems().isEmpty()) {
			// An empty or missing menu returns null without creating or fetching a button.
			b = aba.getActionsButton();
			if (b == null) {
				b = new GsActionsButton(additionalButtonStyle);
				if (tooltip != null && !tooltip.trim().isEmpty()) {
					b.setToolTip(tooltip);
				}				
				b.setMenu(menu);
				aba.setActionsButton(b);
			}
		}
		return b;
	}
	
	public static Button initSettingsButton(ActionsButtonAware aba, String tooltip) {
		// Unlike initActionsButton, this creates the button even without a menu.
		Button b = aba.getActionsButton();
		if (b == null) {
			b = new GsActionsButton();
			if (tooltip != null && !tooltip.trim().isEmpty()) {
				b.setToolTip(tooltip);
			}				
			aba.setActionsButton(b);
		}
		return b;
	}
	
	/**
     * Gets the extension from the given filename.
     * @param file The filename.
     * @return The extension.
     */
    
    public static String getFilenameExtension(String file) {
    	
    	if (file == null) {
    		return null;
    	}
        // The last dot decides, so "a.tar.gz" gives "gz" and "name." gives "". A name without a
        // dot gives null.
        int sepIndex = file.lastIndexOf(EXTENSION_SEPARATOR);
        return (sepIndex != -1 ? file.substring(sepIndex + 1) : null);
    }
    
    private static final List<String> IMAGE_COMMON_EXTENSIONS = Arrays.asList(new String[] {"gif", "png", "jpg", "jpeg", "bmp", "tif", "tiff"});
    
    /**
     *     Checks whether the filename is probably an image using common extensions.
     * @param file The filename.
     * @return if false then no image, otherwise probably image.
     */
    
    public static boolean isImage(String file) {
    	
    	String extension = getFilenameExtension(file);
    	if (extension != null) {
    		// The lookup is case sensitive against the lower-case list.
    		return IMAGE_COMMON_EXTENSIONS.contains(extension);
    	}
    	return false;
    }
    
    private static Map<String, Integer> _sshAppletWindowTtitlesMap = new HashMap<String, Integer>();
    
    /**
     * Produces moduleBase + "rpc/fileDownload?pu_name=<puName>&file_name=<fileName>" with the
     * values URL-encoded as query string parameters.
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
     * Creates a check box column instance with the specified id, name and width.
     * @param id Column id.
     * @param name Column name.
     * @param width Column width.
     * @return Resulted checkbox column.
     */
    
    public static CheckColumnConfig createCheckBoxColumn(String id, String name, int width) {

    	CheckColumnConfig checkBoxColumn = new CheckColumnConfig(id, name, width);
    	CellEditor checkBoxEditor = new CellEditor(new CheckBox());
    	checkBoxColumn.setEditor(checkBoxEditor);
    	checkBoxColumn.setAlignment(com.extjs.gxt.ui.client.Style.HorizontalAlignment.CENTER);
    	
    	return checkBoxColumn;
    }
    
    /**
     * Parses event container's status DSL value.
     * @param status DSL value of event container's status.
     * @return The {@link EventContainerStatus} enum instance.
     */
	
	public static EventContainerStatus parseEventContainerStatus(String status) {
		
		if (status != null) {
			// Matching is exact and case sensitive. Null or any other value gives NA.
			if (status.equals("started")) {
				return EventContainerStatus.STARTED;
			}
			else if (status.equals("stopped")) {
				return EventContainerStatus.STOPPED;
			}
		}
		return EventContainerStatus.NA;
	}

	public static String join(Object[] arr, String delimiter) {
		return join(arr, delimiter, 0, arr.length - 1);
	}
	
	public static String join(Object[] arr, char delimiter) {
		return join(arr, delimiter + "");
	}

	public static String join(Object[] arr, char delimiter, int start, int end) {
		return join(arr, delimiter + "", start, end);
	}
	
	public static String join(Object[] arr, String delimiter, int start, int end) {
		if (arr == null || arr.length == 0) {
			return "";
		}
		// An out-of-range or reversed start/end returns "" instead of throwing.
		if (start < 0 || end >= arr.length || start > end) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = start; i <= end; i++) {
			sb.append(String.valueOf(arr[i]));
			sb.append(delimiter);
		}
		// Every element is followed by the delimiter, and the last occurrence, which is the
		// trailing one, is cut off. Example: {"a","b","c"} with ", " gives "a, b, c, " and then
		// "a, b, c".
		sb.delete(sb.lastIndexOf(delimiter), sb.length());
		
		return sb.toString();
	}

	/**
	 * Checks whether uninstalling applications is enabled and secured actions are allowed.
	 * @return True in case uninstall applications is allowed, otherwise false.
	 */
	
	public static boolean shouldUninstallApplications() {
		// isSecuredActionsAllowed always returns true, so the result follows the uninstall feature
		// flag alone.
		return Gs_webui.getActiveFeatures().isUninstallApplications() && Helper.isSecuredActionsAllowed();
	}
	
	public static boolean isSecuredActionsAllowed() {
		return true;
	}
	
	public static String addHttpPrefixIfNeeded(String url) {
		// Any URL beginning with "http", including "https", is returned unchanged.
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		return url;
	}
	
	public static void confirmDialog(String body, final ConfirmCallback callback) {
		confirmDialog(I18N.CONSTANTS.confirm(), body, callback);
	}

	public static void confirmDialog(String title, String body, final ConfirmCallback callback) {
		MessageBox.confirm(title, body, new Listener<MessageBoxEvent>() {
			@Override
			public void handleEvent(MessageBoxEvent be) {
				Button btn = be.getButtonClicked();
				// The clicked button is identified by comparing its text with GXT's localized
				// "yes" label.
				if (btn.getHtml().equals(GXT.MESSAGES.messageBox_yes())) {
					callback.yes();
				}
			}
		});
	}
	
	/**
	 * This method sets {@link GSRpcRequestBuilder} object to the given ServiceDefTarget object
	 * @param service
	 */
	public static void setRpcRequestBuilder(ServiceDefTarget service) {
		
		RpcRequestBuilder rpcRequestBuilder = new GSRpcRequestBuilder();
		service.setRpcRequestBuilder(rpcRequestBuilder);
	}
	
	/**
	 * This method sets {@link GSRpcSpaceDemoteRequestBuilder} object to the given ServiceDefTarget object
	 * @param service
	 */
	public static void setSpaceDemoteRpcRequestBuilder(ServiceDefTarget service) {
		
		RpcRequestBuilder rpcRequestBuilder = new GSRpcSpaceDemoteRequestBuilder();
		service.setRpcRequestBuilder(rpcRequestBuilder);
	}
	
	/**
	 * This method sets {@link GSRpcServicesDumpRequestBuilder} instance to the given the specified {@link ServiceDefTarget} object
	 * @param service {@link ServiceDefTarget}
	 */
	public static void setServicesDumpRpcRequestBuilder(ServiceDefTarget service) {
		
		RpcRequestBuilder rpcRequestBuilder = new GSRpcServicesDumpRequestBuilder();
		service.setRpcRequestBuilder(rpcRequestBuilder);
	}

	/**
	 * Handles the undeployment process of the specified processing unit.
	 * @param fullProcessingUnitName The fully qualified name of the processing unit.
	 */
	
	public static void handleProcessingUnitUndeploy(final String fullProcessingUnitName) {
		
	
		Listener<MessageBoxEvent> confirmationListener = new Listener<MessageBoxEvent>() {

			public void handleEvent(MessageBoxEvent mbe) {

				Button btn = mbe.getButtonClicked();
				// The clicked button is matched by its text, compared with "yes" ignoring case.
				if (btn.getHtml().equalsIgnoreCase("yes")) {

					AdminActionsHelper.undeployProcessingUnitAsync(fullProcessingUnitName);
				}
			}
		};
		MessageBox.confirm(I18N.MESSAGES.confirmUndeployHeading(I18N.DYNAMIC_CONSTANTS.undeployAction()),
				I18N.MESSAGES.confirmUndeploy(I18N.DYNAMIC_CONSTANTS.undeployAction().toLowerCase(), fullProcessingUnitName), confirmationListener);
	}
	
	/**
	 * Shows a confirmation dialog for quiescing a processing unit and handles the result of
	 * users interaction with this dialog box.
	 * @param processingUnit The processing unit instance to quiesce.
	 */
	
	public static void handleProcessingUnitQuiesce(final WebProcessingUnit processingUnit, final ProcessingUnitsTreePanel processingUnitsTreePanel,
			final PUTreeNode puTreeNode) {
		
		final String processingUnitName = processingUnit.getName();
		final QuiesceConfirmationDialog quiesceConfirmationDialog = new QuiesceConfirmationDialog(processingUnitName);
		
		quiesceConfirmationDialog.addWindowListener(new WindowListener() {
			
			// This runs on every hide of the dialog. The action starts only if OK was pressed.
			public void windowHide(WindowEvent we) {
				
				// On confirmation, show a progress dialog and quiesce the processing unit.
				
				if (quiesceConfirmationDialog.isOkButtonPressed()) {
					
					final String description = quiesceConfirmationDialog.getDescription();
					final QuiesceProgressDialog quiesceProgressDialog = new QuiesceProgressDialog(processingUnitName);
					// The progress dialog is shown before the asynchronous call and passed to it.
					quiesceProgressDialog.show();
					
					AdminActionsHelper.quiesceProcessingUnitAsync(processingUnit, description, processingUnitsTreePanel, puTreeNode, quiesceProgressDialog);
				}
			}
		});
		quiesceConfirmationDialog.show();
	}

	/**
	 * Shows a confirmation dialog for unquiescing a processing unit and handles the result of
	 * users interaction with this dialog box.
	 * @param processingUnit The processing unit instance to unquiesce.
	 */
	
	public static void handleProcessingUnitUnquiesce(final WebProcessingUnit processingUnit, final ProcessingUnitsTreePanel processingUnitsTreePanel,
			final PUTreeNode puTreeNode) {
		
		final String processingUnitName = processingUnit.getName();
		Listener<MessageBoxEvent> confirmationListener = new Listener<MessageBoxEvent>() {

			public void handleEvent(MessageBoxEvent mbe) {

				Button btn = mbe.getButtonClicked();
				if (btn.getHtml().equalsIgnoreCase("yes")) {

					AdminActionsHelper.unquiesceProcessingUnitAsync(processingUnit, processingUnitsTreePanel, puTreeNode);
				}
			}
		};
		MessageBox.confirm(I18N.MESSAGES.confirmUnquiesceHeading(),
				I18N.MESSAGES.confirmUndeploy(I18N.CONSTANTS.unquiesceAction().toLowerCase(), processingUnitName), confirmationListener);
	}
	
	/**
	 * Shows a confirmation dialog for demoting a space instance and handles the result of
	 * users interaction with this dialog box.
	 * @param spaceInstance The {@link WebSpaceInstance} instance to demote.
	 */
	
	public static void handleSpaceInstanceDemote(final long clientId, final WebSpaceInstance spaceInstance) {
		
		final String spaceInstanceName = spaceInstance.getInstanceName();
		final DemoteConfirmationDialog confirmationDialog = new DemoteConfirmationDialog(spaceInstanceName);
		
		confirmationDialog.addWindowListener(new WindowListener() {
			
			public void windowHide(WindowEvent we) {
			
				if (confirmationDialog.isOkButtonPressed()) {
					
					final DemoteProgressDialog demoteProgressDialog = new DemoteProgressDialog();
					demoteProgressDialog.show();
					// The timeout entered in the dialog is passed on as an int.
					int timeout = confirmationDialog.getTimeout().intValue();
					AdminActionsHelper.demoteSpaceInstanceAsync(clientId, spaceInstance, timeout, demoteProgressDialog);
				}
			}
		});
		confirmationDialog.show();
	}
	
	/**
	 * Formats the status of the processing unit.
	 * @param status The current status of a processing unit.
	 * @return The formatted status.
	 */
	
	public static String getFormattedProcessingUnitStatus(String status) {
		
		// The status must not be empty. For example "INTACT" becomes "Intact".
		String statusInLowerCase = status.toLowerCase();
		return statusInLowerCase.substring(0, 1).toUpperCase() + statusInLowerCase.substring(1);
	}

	/**
	 * This method calculates a height of menu window.
	 * @param windowHeight The provided given height of a window for which a menu is built.
	 * @return The height of a menu window.
	 */
	
	public static int calculateMenuWindowHeight(int windowHeight) {
		
		// Example: a height of 800 gives 661.
		return windowHeight - ConstantsUI.MENU_POSITION_Y 
				- ConstantsUI.MENU_HEIGHT_DELTA;
	}

	/**
	 * Gets the space instance corresponding to the given outgoing channel instance.
	 * @param webAdmin Provides the {@link WebAdmin} instance.
	 * @param outgoingChannelDTO Provides the {@link OutgoingChannelDTO} instance.
	 * @return Returns the {@link WebSpaceInstance} instance
	 */
	
	public static WebSpaceInstance getSpaceInstance(WebAdmin webAdmin, OutgoingChannelDTO outgoingChannelDTO) {
		
		return getSpaceInstance(webAdmin, outgoingChannelDTO.getSourceSpaceUid(), outgoingChannelDTO.getSourceSpaceInstanceUid());
	}
	
	/**
	 * Gets the space instance corresponding to the given space and instance UIDs.
	 * @param webAdmin Provides the {@link WebAdmin} instance.
	 * @param spaceUid Provides the space's UID.
	 * @param spaceInstanceUid Provides the space instance's UID for the specified space UID.
	 * @return Returns the {@link WebSpaceInstance} instance
	 */
	
	public static WebSpaceInstance getSpaceInstance(WebAdmin webAdmin, String spaceUid, String spaceInstanceUid) {
		
		WebSpace space = webAdmin.getSpaces().getSpaceByUID(spaceUid);
		// Null is returned when no space has the given UID.
		if (space != null) {
			return space.getSpaceInstanceInstancebyUid(spaceInstanceUid);
		}
		return null;
	}
	
	/**
	 * Calculates the count information of instances contained within the specified modeled instances.
	 * @param processingUnitInstances {@link WebProcessingUnitInstances} instances.
	 * @return Returns the represented string.
	 */
	
	public static String calculateProcessingUnitInstancesCountInfo(WebProcessingUnitInstances processingUnitInstances) {
		
		// A TreeMap with no comparator orders entries by the keys' natural order, so
		// WebProcessingUnit must be Comparable. The output follows that order, for example "puA(2)
		// , puB(1)".
		Map<WebProcessingUnit, Integer> processingUnitInstancesCountsMap = new TreeMap<WebProcessingUnit, Integer>();
		
		for (WebProcessingUnitInstance processingUnitInstance : processingUnitInstances) {
			
			WebProcessingUnit processingUnit = processingUnitInstance.getProcessingUnit();
			Integer count = processingUnitInstancesCountsMap.get(processingUnit);
			if (count == null) {
				count = new Integer(0);
				processingUnitInstancesCountsMap.put(processingUnit, count);
			}
			int newCount = count.intValue() + 1;
			count = new Integer(newCount);
			processingUnitInstancesCountsMap.put(processingUnit, count);
		}
		
		StringBuilder resultStringBuilder = new StringBuilder();
		
		Set<Map.Entry<WebProcessingUnit, Integer>> entries = processingUnitInstancesCountsMap.entrySet();
		for (Map.Entry<WebProcessingUnit, Integer> entry : entries) {
			
			WebProcessingUnit processingUnit = entry.getKey();
			Integer count = entry.getValue();
			
			addSpaceIfNeeded(resultStringBuilder);
			
			addCount(resultStringBuilder, processingUnit.getSimpleName(), count.intValue());
		}
		
		return resultStringBuilder.toString();
	}
	
	/**
	 * Calculates the count information for {@link WebSpaceMode#PRIMARY} and {@link WebSpaceMode#BACKUP} elements
	 * contained within the specified GSC
	 * @param gsc The GSC to process.
	 * @return Returns the string representation of the calculated information.
	 */
	
	public static String calculatePrimaryBackupCountsInfo(WebGSC gsc) {
		
		return calculatePrimaryBackupCountsInfo(gsc.getProcessingUnitInstances());
	}
	
	/**
	 * Calculates the count information for {@link WebSpaceMode#PRIMARY} and {@link WebSpaceMode#BACKUP} elements
	 * contained within the specified processing unit instances
	 * @param processingUnitInstances The processing unit instances to process.
	 * @return Returns the string representation of the calculated information.
	 */
	
	public static String calculatePrimaryBackupCountsInfo(WebProcessingUnitInstances processingUnitInstances) {
		
		List<WebSpaceInstance> spaceInstances = new LinkedList<WebSpaceInstance>();
		for (WebProcessingUnitInstance processingUnitInstance : processingUnitInstances) {
			WebSpaceInstance spaceInstance = processingUnitInstance.getSpaceInstance();
			// Instances without a space instance are left out of the counts.
			if (spaceInstance != null) {
				spaceInstances.add(spaceInstance);
			}
		}
		
		
		return calculatePrimaryBackupCountsInfo(spaceInstances.toArray(new WebSpaceInstance[0]));
		
	}
	
	/**
	 * Calculates the count information for {@link WebSpaceMode#PRIMARY} and {@link WebSpaceMode#BACKUP} elements
	 * contained within the specified space instances
	 * @param spaceInstances The space instances to process.
	 * @return Returns the string representation of the calculated information.
	 */
	
	public static String calculatePrimaryBackupCountsInfo(WebSpaceInstances spaceInstances) {
		
		return calculatePrimaryBackupCountsInfo(spaceInstances.getSpaceInstances());
	}
	
	private static String calculatePrimaryBackupCountsInfo(WebSpaceInstance[] spaceInstances) {
		
		int primariesCount = 0;
		int backupsCount = 0;
		for (WebSpaceInstance spaceInstance : spaceInstances) {
			
			WebSpaceMode spaceMode = spaceInstance.getSpaceMode();
			if (spaceMode == WebSpaceMode.PRIMARY) {
				++primariesCount;
			}
			else if (spaceMode == WebSpaceMode.BACKUP) {
				++backupsCount;
			}
		}
		
		// Examples: 2 primaries and 1 backup give "P(2), B(1)", only backups give "B(1)", and none
		// give "". Modes other than PRIMARY and BACKUP are not counted.
		StringBuilder resultStringBuilder = new StringBuilder();
		if (primariesCount > 0) {
			resultStringBuilder.append("P(");
			resultStringBuilder.append(primariesCount);
			resultStringBuilder.append(")");
			if (backupsCount > 0) {
				resultStringBuilder.append(", ");
			}
		}
		if (backupsCount > 0) {
			resultStringBuilder.append("B(");
			resultStringBuilder.append(backupsCount);
			resultStringBuilder.append(")");
		}
		
		return resultStringBuilder.toString();
	}
	
	public static void addSpaceIfNeeded(StringBuilder strBuilder) {
		if (strBuilder.length() > 0) {
			// The separator is " , " with spaces on both sides, and it goes only between entries.
			strBuilder.append(" , ");
		}		
	}
	
	public static void addCount(StringBuilder stringBuilder, String label, int count) {
		stringBuilder.append(label);
		stringBuilder.append("(");
		stringBuilder.append(count);
		stringBuilder.append(")");
	}
	
	/**
	 * Creates a store's unique key in format modelKey_rowIndex_colIndex
	 * @param store
	 * @param model
	 * @param rowIndex
	 * @param colIndex
	 * @return The key.
	 */
	
	public static String createModelKey(Store store, ModelData model, int rowIndex, int colIndex) {
		// The store must have a key provider. Example: key "k1", row 3, column 1 gives "k1_3_1".
		return store.getKeyProvider().getKey(model) + '_' + rowIndex + '_' + colIndex;
	}
	
	public static String convertFormattedValue(FormattedValue formatMemoryBigValue){
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(formatMemoryBigValue.getValue());
		// Same rule as FormattedValue.toString: a "0" value gets no unit.
		if(! formatMemoryBigValue.getValue().equals(String.valueOf(0))){
			strBuilder.append(" ");
			strBuilder.append(formatMemoryBigValue.getUnitOfMeasurement());
		}
		return strBuilder.toString();
	}

	public static long calculateUsedOssMemory(WebOperatingSystemsStatistics opSystemsStatistics) {
		long freePhysicalMemorySizeInBytes = opSystemsStatistics.getFreePhysicalMemorySizeInBytes();
		long totalPhysicalMemorySizeInBytes = opSystemsStatistics.getTotalPhysicalMemorySizeInBytes();
		return totalPhysicalMemorySizeInBytes - freePhysicalMemorySizeInBytes;
	}

	public static PositiveBalanceGauge createBalanceGauge() {
		PositiveBalanceGauge balanceGauge = new PositiveBalanceGauge();
		Element balanceGaugeElement = balanceGauge.getElement();
		balanceGaugeElement.addClassName("gs-cursor-pointer");
		DOM.setElementAttribute(balanceGaugeElement, "qtip", I18N.CONSTANTS.balanceGaugeTooltip());
		return balanceGauge;
	}
}
