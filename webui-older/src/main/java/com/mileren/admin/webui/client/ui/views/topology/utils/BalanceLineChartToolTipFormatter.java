/*
 * Turns a hovered point on a balance line chart into an HTML tooltip, where x is a metric value
 * and y is the number of instances that share it. The map given at construction, keyed by metric
 * value, supplies the uids of those instances, and WebAdmin resolves each uid to a name, pid and
 * host.
 */
package com.mileren.admin.webui.client.ui.views.topology.utils;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.ui.utils.Helper;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.highchartsgwt.client.formatters.GraphSeriesPointFormatter;

public class BalanceLineChartToolTipFormatter implements
		GraphSeriesPointFormatter {
	
	private final String		     _metricName;
	private final boolean            _isBytesXVal;
	/**
	 * The map reference is stored, not copied, so later changes made by its owner show up in later
	 * tooltips.
	 */
	private final Map<Double, Set<String>>   _balanceMap;
	private final WebAdmin 		     _webAdmin;
	
    public BalanceLineChartToolTipFormatter(WebAdmin webAdmin, String metricName, boolean isBytesXVal, 
    		Map<Double, Set<String>> balanceMap) {
        _metricName = metricName;
        _isBytesXVal = isBytesXVal;
        _balanceMap  = balanceMap;
        _webAdmin    = webAdmin;
    }

	/**
	 * The result has a count line and a metric line. When at least one instance resolves, a blank
	 * line follows, then one line per instance. y is appended as a double, so a count of 3 shows
	 * as 3.0.
	 */
	public String formatValue(String seriesName, double x, double y, String customData) {
        StringBuilder tooltipBuilder = new StringBuilder();
         
        String blueBoldStyle = "style=\"font-family: Tahoma; font-weight: bold; color: #5086AB; line-height:150%\"";
        String greenBoldStyle = "style=\"font-family: Tahoma; font-weight: bold; color: #46c64f; line-height:150%\"";
        String orangeBoldStyle = "style=\"font-family: Tahoma;  font-weight: bold; color: #E58833; line-height:150%\"";
        String regularStyle1 = "style=\"font-family: Tahoma; color: #5086AB; line-height:150%\"";
         
        tooltipBuilder.append("<span " + blueBoldStyle + ">");
        tooltipBuilder.append("Instances Number:");
        tooltipBuilder.append("</span>");
        tooltipBuilder.append("<span " + greenBoldStyle + ">");
        tooltipBuilder.append(y);
        tooltipBuilder.append("</span>");
        tooltipBuilder.append("<br>");
        tooltipBuilder.append("<span " + blueBoldStyle + ">");
        tooltipBuilder.append(_metricName + ":");
        tooltipBuilder.append("</span>");
        tooltipBuilder.append("<span " + orangeBoldStyle + ">");
        
        String formattedValue = null;
        // For byte metrics, the value and unit from formatBytesBigValue are joined with no space
        // between them. Other metrics use formatBigValue.
        if(_isBytesXVal) {
            Helper.FormattedValue formatBytesBigValue = Helper.formatBytesBigValue(x);
            formattedValue = formatBytesBigValue.getValue() + formatBytesBigValue.getUnitOfMeasurement();
        } else {
            formattedValue = Helper.formatBigValue(x);
        }
        
        tooltipBuilder.append(formattedValue);
        
        tooltipBuilder.append("</span>");
        tooltipBuilder.append("<br>");
        				
		// List the instances whose metric value equals this point's value
		Set<String> set = _balanceMap.get(x);
				
		// x is boxed to a Double for the lookup above, so it matches only a key exactly equal to
		// the plotted value.
		Iterator<String> iterator = set.iterator();
		
		StringBuilder puInstancesStrBuilder = new StringBuilder();
		
		while (iterator.hasNext()) {
			String puInstanceUid            = iterator.next();
			WebProcessingUnitInstance puInstance = _webAdmin.getProcessingUnitInstances().getInstance(puInstanceUid);
			
			// Uids that WebAdmin no longer resolves are skipped without notice, so the list can be
			// shorter than y.
			if (puInstance != null) {
				String hostName = puInstance.getMachine().getHostName();
				long pid        = puInstance.getPid();
				String name     = puInstance.getInstanceName();
				
				puInstancesStrBuilder.append("<span " + blueBoldStyle + ">");
				puInstancesStrBuilder.append(name);
				puInstancesStrBuilder.append("</span>");
				
				puInstancesStrBuilder.append("<span " + regularStyle1 + ">");
				// Each instance line reads name[pid][host]. For example, pid 4312 on host h1 gives
				// name[4312][h1].
				puInstancesStrBuilder.append("[");
				puInstancesStrBuilder.append(pid);
				puInstancesStrBuilder.append("]");
				
				puInstancesStrBuilder.append("[");
				puInstancesStrBuilder.append(hostName);
				puInstancesStrBuilder.append("]");
				puInstancesStrBuilder.append("</span>");

				puInstancesStrBuilder.append("<br>");
			}
		}
		
		// The separating break is added only when at least one instance resolved. Otherwise the
		// tooltip ends right after the metric line.
		if (puInstancesStrBuilder.length() > 0) {
			tooltipBuilder.append("<br>");
			tooltipBuilder.append(puInstancesStrBuilder.toString());
		}
		
        return tooltipBuilder.toString();
    }

}
