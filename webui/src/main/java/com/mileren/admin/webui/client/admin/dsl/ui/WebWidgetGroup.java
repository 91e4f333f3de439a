/*
 * Groups the widgets shown for one metric under a statistics category. The id, names and
 * subcategory all come from that metric, so it must not be null when they are read.
 */
package com.mileren.admin.webui.client.admin.dsl.ui;

import com.mileren.admin.webui.shared.WidgetType;
import com.mileren.admin.webui.shared.pu.MetricSubCategory;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A panel widget definition that can hold multiple widgets inside it.
 */
public class WebWidgetGroup implements Serializable {

    private final WebMetric _metric;
    private final StatisticsCategory _category;
    private final List<WebWidget> _widgets;

    /**
     * Two widget types, the balance gauge and the bar-line chart.
     */
    public static final WidgetType[] ALL_WIDGET_TYPES = new WidgetType[] {
        WidgetType.BALANCE_GAUGE,
        WidgetType.BAR_LINE_CHART
    };

    public WebWidgetGroup(WebMetric metric, StatisticsCategory category, List<WebWidget> widgets) {
        this._metric = metric;
		this._category = category;
        // The widget list is copied here, and getWidgets returns that copy itself.
        this._widgets = new ArrayList<WebWidget>(widgets);
    }
    
	public StatisticsCategory getCategory() {
		return _category;
	}
    
    public String getId() {
    	return _metric.getId();
    }

    public String getName() {
        return _metric.getName();
    }

    public String getShortName() {
        return _metric.getShortName();
    }

	public WebMetric getMetric() {
		return _metric;
	}

	
	public MetricSubCategory getMetricSubGroup() {
		return _metric.getMetricSubGroup();
	}

    public List<WebWidget> getWidgets() {
        return _widgets;
    }

}
