/*
 * Three chart and gauge kinds, serializable over GWT RPC.
 */
package com.mileren.admin.webui.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

public enum WidgetType implements IsSerializable {
    BAR_LINE_CHART,
    LINE_CHART,
    BALANCE_GAUGE
}
