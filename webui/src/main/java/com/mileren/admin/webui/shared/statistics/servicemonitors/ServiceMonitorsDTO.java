/*
 * Contract for a serializable snapshot: an id plus named numeric monitor values.
 */
package com.mileren.admin.webui.shared.statistics.servicemonitors;

import java.io.Serializable;
import java.util.Map;

public interface ServiceMonitorsDTO extends Serializable {

    String getId();

    Map<String, Number> getMonitors();

}
