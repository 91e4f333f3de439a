/*
 * Chooses whether gauges, charts, or both are displayed; GWT RPC serializable.
 */
package com.mileren.admin.webui.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

public enum DisplayWidgetsMode implements IsSerializable {
												SHOW_GAUGE_ONLY,
												SHOW_CHART_ONLY,
												SHOW_CHART_AND_GAUGE;
}
